/*
 * Exercises data access through UserDAO against the test mapper. Each mapped statement returns the
 * expected counts and values. Statements run between SeldetiaTXUtil start and rollback or commit
 * take part in that transaction. Misusing the transaction calls raises the expected errors.
 */
package com.seldetia.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.seldetia.support.context.SeldetiaContextUtil;
import com.seldetia.support.test.TestContextUtil;
import com.seldetia.support.tx.SeldetiaTXUtil;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.UnexpectedRollbackException;
import org.springframework.transaction.support.TransactionTemplate;

public class DataAccessTest {

	private static UserDAO dao = null;

	@BeforeClass
	public static void init() {
		// The table is created once for the class. Each test deletes the rows it inserts, so the
		// tests do not depend on order.
		dao = TestContextUtil.initTestContext().getBean(UserDAO.class);
		dao.createTable();
	}

	@Test
	public void statementsOfTheMapper() {
		assertEquals(1, dao.insert(1, "a"));
		assertEquals(1, dao.insert(2, "b"));
		assertEquals("a", dao.findName(1));
		assertEquals(1, dao.rename(2, "c"));
		assertEquals(Arrays.asList("a", "c"), dao.findNames());
		assertEquals(1, dao.delete(1));
		assertEquals(1, dao.delete(2));
		assertNull(dao.findName(1));
	}

	@Test
	public void statementsJoinTheTransaction() {
		SeldetiaTXUtil.startTX();
		dao.insert(100, "x");
		assertEquals("x", dao.findName(100));
		// Rollback discards the insert that was visible inside the transaction, so the same id
		// reads back null afterwards.
		SeldetiaTXUtil.rollbackTX();
		assertNull(dao.findName(100));

		SeldetiaTXUtil.startTX();
		dao.insert(101, "y");
		SeldetiaTXUtil.commitTX();
		assertEquals("y", dao.findName(101));
		dao.delete(101);
	}

	@Test
	public void transactionStateErrors() {
		SeldetiaTXUtil.startTX();
		assertEquals("当前代码已经在一个事务中。", assertThrows(RuntimeException.class, SeldetiaTXUtil::startTX).getMessage());
		SeldetiaTXUtil.rollbackTX();
		assertEquals("当前代码没有在一个事务中。", assertThrows(RuntimeException.class, SeldetiaTXUtil::commitTX).getMessage());
		assertEquals("当前代码没有在一个事务中。", assertThrows(RuntimeException.class, SeldetiaTXUtil::rollbackTX).getMessage());

		// 事务中的一段代码标记了回滚，提交失败后本线程仍可开启新事务
		SeldetiaTXUtil.startTX();
		// TransactionTemplate joins the thread's open transaction, and setRollbackOnly marks it,
		// so the later commit throws UnexpectedRollbackException.
		new TransactionTemplate(SeldetiaContextUtil.getSeldetiaContext().getBean("transactionManager",
				PlatformTransactionManager.class)).executeWithoutResult(TransactionStatus::setRollbackOnly);
		assertThrows(UnexpectedRollbackException.class, SeldetiaTXUtil::commitTX);
		// A new startTX succeeds, which shows the failed commit still cleared the thread's
		// transaction state.
		SeldetiaTXUtil.startTX();
		SeldetiaTXUtil.rollbackTX();
	}
}
