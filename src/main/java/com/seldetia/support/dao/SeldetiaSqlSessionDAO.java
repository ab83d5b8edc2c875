/*
 * Holds an autowired SeldetiaSqlSession and exposes it to subclasses through getSqlSession().
 */
package com.seldetia.support.dao;

import org.springframework.beans.factory.annotation.Autowired;

public class SeldetiaSqlSessionDAO {
	
	@Autowired
	private SeldetiaSqlSession seldetiaSqlSession;
	
	protected SeldetiaSqlSession getSqlSession() {
		return this.seldetiaSqlSession;
	}
}
