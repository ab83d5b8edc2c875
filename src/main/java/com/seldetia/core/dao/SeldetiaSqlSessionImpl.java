/*
 * Implements SeldetiaSqlSession by passing each call unchanged to the injected MyBatis SqlSession.
 * The statement argument is a mapped statement id such as "user.insert", and the return values are
 * the results or row counts MyBatis produces.
 */
package com.seldetia.core.dao;

import com.seldetia.support.dao.SeldetiaSqlSession;

import java.util.List;

import org.apache.ibatis.session.SqlSession;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 基于MyBatis的SqlSessionTemplate执行映射文件中的语句，使用Spring管理的事务(如SeldetiaTXUtil开启的事务)。
 */
@Component("SeldetiaSqlSession")
public class SeldetiaSqlSessionImpl implements SeldetiaSqlSession {

	/**
	 * Filled by Spring field injection, which replaces the null initializer. Only the
	 * container-managed instance can run statements; an instance created with new would fail on
	 * its first call.
	 */
	@Autowired
	private SqlSession sqlSession = null;

	@Override
	public <T> T selectOne(String statement, Object parameter) {
		return sqlSession.selectOne(statement, parameter);
	}

	@Override
	public <E> List<E> selectList(String statement, Object parameter) {
		return sqlSession.selectList(statement, parameter);
	}

	@Override
	public int insert(String statement, Object parameter) {
		return sqlSession.insert(statement, parameter);
	}

	@Override
	public int update(String statement, Object parameter) {
		return sqlSession.update(statement, parameter);
	}

	@Override
	public int delete(String statement, Object parameter) {
		return sqlSession.delete(statement, parameter);
	}
}
