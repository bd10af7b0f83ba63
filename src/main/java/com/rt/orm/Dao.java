/*
 * Declares data access over SQL and identified entities: raw queries that return row lists,
 * optionally with named parameters from a map, an EntityFace row transformer and offset and
 * row-limit paging; single-row lookups by query or by class and id; and statements and entity
 * writes that save, update, delete or flush.
 */
package com.rt.orm;

import com.rt.orm.entity.EntityFace;
import com.rt.orm.entity.IDEntity;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface Dao {
	public List createSQLQuery(String query);
	public List createSQLQuery(String query, Map prop);
	public List createSQLQuery(String query, Map prop, long offset, long maxRows);
	public List createSQLQuery(String query,EntityFace entityFace);
	public List createSQLQuery(String query, Map prop,EntityFace entityFace);
	public List createSQLQuery(String query, Map prop,EntityFace entityFace, long offset,long maxRows);
	public IDEntity unique(String query);
	public IDEntity unique(String query, Map prop);
	public IDEntity load(Class clazz, Serializable id);
	public int executeSQL(String sql);
	public int executeSQL(String sql,Map prop);
	public Serializable save(IDEntity entity);
	public IDEntity saveOrUpdate(IDEntity entity);
	public int update(IDEntity entity);
	public void delete(IDEntity entity);
	public void deleteAll(Collection<IDEntity> entityArray);
	public void flush();
}
