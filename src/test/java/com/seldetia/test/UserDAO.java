/*
 * DAO for the test user table. Each method passes a mapped statement id and its parameter to the
 * session from SeldetiaSqlSessionDAO. Inserts and renames send a map holding id and name; lookups
 * and deletes send the bare id.
 */
package com.seldetia.test;

import com.seldetia.support.dao.SeldetiaSqlSessionDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/** 使用src/test/resources/mapper/UserMapper.xml中的语句 */
@Component
public class UserDAO extends SeldetiaSqlSessionDAO {

	private Map<String, Object> user(int id, String name) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("name", name);
		return map;
	}

	public void createTable() {
		// The DDL is sent through update, with null as the parameter.
		getSqlSession().update("user.createTable", null);
	}

	public int insert(int id, String name) {
		return getSqlSession().insert("user.insert", user(id, name));
	}

	public String findName(int id) {
		return getSqlSession().selectOne("user.findName", id);
	}

	public List<String> findNames() {
		return getSqlSession().selectList("user.findNames", null);
	}

	public int rename(int id, String name) {
		return getSqlSession().update("user.rename", user(id, name));
	}

	public int delete(int id) {
		return getSqlSession().delete("user.delete", id);
	}
}
