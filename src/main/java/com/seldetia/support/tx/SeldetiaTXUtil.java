/*
 * Lets code open, commit or roll back a programmatic transaction per thread, keeping the manager
 * and its status in a ThreadLocal between calls. startTX must come first, followed by one commitTX
 * or rollbackTX. A second start, or an end with nothing open, throws a RuntimeException.
 */
package com.seldetia.support.tx;

import com.seldetia.support.context.SeldetiaContextUtil;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * 尽量避免使用本方法。
 */
public class SeldetiaTXUtil {

	protected static class StoreObject {
		public TransactionStatus t = null;
		public PlatformTransactionManager m = null;

		public StoreObject(TransactionStatus status, PlatformTransactionManager manager) {
			this.t = status;
			this.m = manager;
		}

		public StoreObject() {
		}

	}

	protected static ThreadLocal<StoreObject> tx = new ThreadLocal<StoreObject>();// 本方法必须在Spring的IOC加载完成之后才能使用

	protected static TransactionDefinition generateDefaultTransactionDefinition() {
		DefaultTransactionDefinition td = new DefaultTransactionDefinition();
		// REQUIRES_NEW makes the manager open a fresh transaction, suspending any Spring
		// transaction already bound to the thread.
		td.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		return td;
	}

	public static void startTX() {
		StoreObject so = tx.get();
		if (so == null) {
			// The manager is looked up on each start, so the context must already be loaded.
			PlatformTransactionManager manager = SeldetiaContextUtil.getSeldetiaContext().getBean("transactionManager",
					PlatformTransactionManager.class);
			TransactionStatus status = manager.getTransaction(generateDefaultTransactionDefinition());

			// This is stored only after getTransaction returns, so a failure there leaves the
			// thread free to retry.
			tx.set(new StoreObject(status, manager));
		} else {
			throw new RuntimeException("当前代码已经在一个事务中。");
		}
	}

	public static void commitTX() {
		StoreObject so = tx.get();
		if (so != null) {
			PlatformTransactionManager manager = so.m;
			TransactionStatus status = so.t;
			try {
				manager.commit(status);
			} finally {
				// Cleared even when the manager call throws (the transaction is completed by then),
				// which lets this thread start another transaction.
				tx.set(null);
			}
		} else {
			throw new RuntimeException("当前代码没有在一个事务中。");
		}
	}

	public static void rollbackTX() {
		StoreObject so = tx.get();
		if (so != null) {
			PlatformTransactionManager manager = so.m;
			TransactionStatus status = so.t;
			try {
				manager.rollback(status);
			} finally {
				// This is cleared in finally, as in commitTX, so a failing rollback does not block
				// the next startTX.
				tx.set(null);
			}
		} else {
			throw new RuntimeException("当前代码没有在一个事务中。");
		}
	}
}
