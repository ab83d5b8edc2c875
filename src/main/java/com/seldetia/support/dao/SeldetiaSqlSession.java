/*
 * Data-access interface with one method per operation, each taking a statement string and a
 * parameter object; insert, update and delete return an int.
 */
package com.seldetia.support.dao;

import java.util.List;

public interface SeldetiaSqlSession {

	public <T> T selectOne(String statement, Object parameter);

	public <E> List<E> selectList(String statement, Object parameter);

	public int insert(String statement, Object parameter);

	public int update(String statement, Object parameter);

	public int delete(String statement, Object parameter);
}
