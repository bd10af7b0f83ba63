/*
 * Implements the Dao contract over an Android SQLite database. Each query or write that proceeds
 * opens a readable or writable database from the helper, runs one statement, and closes the cursor
 * and database before returning. Queries pass through addParameter, which inlines "(:name)"
 * placeholders as SQL literals, and optionally through limit. resultSetToList then copies every
 * row into an IDEntity map, which an EntityFace may transform. Entity writes use the entity's
 * simple class name as the table and its id column as the key, so subclasses must create tables
 * named that way in onCreate.
 */
package com.rt.orm.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.json.JSONArray;
import com.rt.core.log.Log;
import com.rt.core.util.BaseUtil;
import com.rt.orm.Dao;
import com.rt.orm.entity.EntityFace;
import com.rt.orm.entity.IDEntity;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SQLiteDao extends SQLiteHelper implements Dao {
	
	/**
	 * Logger keyed on the runtime subclass, so entries name the concrete DAO.
	 */
	protected Log log = Log.getLog(this.getClass());
	
	/**
	 * Where clause for single-row deletes and updates; its one ? is bound to the entity's id
	 * string.
	 */
	private static final String ID_WHERE = "id=?" ;

	public SQLiteDao(Context context, String path, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, path, name, factory, version);
	}

	/**
	 * Subclasses create the tables here, named after the simple class names of the entities that
	 * are written.
	 */
	public abstract void onCreate(SQLiteDatabase db) ;

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	/**
	 * Rows are copied into the list before the cursor and database close, so the result stays
	 * usable after return. The query runs as given, with no placeholder substitution.
	 */
	public List createSQLQuery(String query) {
		SQLiteDatabase db 	= this.getReadableDatabase();
		Cursor c 			= db.rawQuery(query,null);
		List rs 			= this.resultSetToList(c);
		
		this.closeCursor(c);
		this.closeDB(db);
		
		return rs;
	}

	public List createSQLQuery(String query, Map prop) {
		SQLiteDatabase db 	= this.getReadableDatabase();
		String sql 			= addParameter(query,prop);
		Cursor c 			= db.rawQuery(sql,null);
		List rs 			= this.resultSetToList(c);
		
		this.closeCursor(c);
		this.closeDB(db);
		
		return rs;
	}

	/**
	 * Example: offset 20 and maxRows 10 append " LIMIT 20,10 ", giving rows 21 to 30 in query
	 * order.
	 */
	public List createSQLQuery(String query, Map prop, long offset, long maxRows) {
		SQLiteDatabase db 	= this.getReadableDatabase();
		String sql 			= addParameter(query,prop);
		sql					= limit(sql,offset,maxRows);
		Cursor c 			= db.rawQuery(sql,null);
		List rs 			= this.resultSetToList(c);
		
		this.closeCursor(c);
		this.closeDB(db);
		
		return rs;
	}

	/**
	 * Each row map goes through entityFace.initItem before it is stored, so the list holds
	 * whatever type initItem returns.
	 */
	public List createSQLQuery(String query, EntityFace entityFace) {
		SQLiteDatabase db 	= this.getReadableDatabase();
		Cursor c 			= db.rawQuery(query,null);
		List rs 			= this.resultSetToList(c,entityFace);
		
		this.closeCursor(c);
		this.closeDB(db);
		
		return rs;
	}

	public List createSQLQuery(String query, Map prop, EntityFace entityFace) {
		SQLiteDatabase db 	= this.getReadableDatabase();
		String sql 			= addParameter(query,prop);
		Cursor c 			= db.rawQuery(sql,null);
		List rs 			= this.resultSetToList(c,entityFace);
		
		this.closeCursor(c);
		this.closeDB(db);
		
		return rs;
	}

	public List createSQLQuery(String query, Map prop, EntityFace entityFace, long offset, long maxRows) {
		SQLiteDatabase db 	= this.getReadableDatabase();
		String sql 			= addParameter(query,prop);
		sql					= limit(sql,offset,maxRows);
		Cursor c 			= db.rawQuery(sql,null);
		List rs 			= this.resultSetToList(c,entityFace);
		
		this.closeCursor(c);
		this.closeDB(db);
		
		return rs;
	}
	
	/**
	 * Does nothing for a null entity or an empty id. Otherwise it deletes the row with a matching
	 * id from the table named after the entity's class.
	 */
	public void delete(IDEntity entity) {
		if (entity == null || BaseUtil.isEmpty(entity.getId())) {
			return;
		}
		
		SQLiteDatabase db 	= this.getWritableDatabase();
		db.delete(entity.getClass().getSimpleName(), ID_WHERE, new String[]{entity.getId()});
		this.closeDB(db);
	}

	/**
	 * Opens one writable database for the whole batch and closes it after the loop. Null entities
	 * and entities without an id are skipped silently.
	 */
	public void deleteAll(Collection<IDEntity> entityArray) {
		if (BaseUtil.isEmpty(entityArray)) {
			return;
		}
		
		SQLiteDatabase db 	= this.getWritableDatabase();
		IDEntity entity;
		for(Iterator iterator = entityArray.iterator(); iterator.hasNext();){
			entity = (IDEntity) iterator.next();
			if (entity == null || BaseUtil.isEmpty(entity.getId())) {
				continue;
			}
			db.delete(entity.getClass().getSimpleName(), ID_WHERE, new String[]{entity.getId()});
		}
		this.closeDB(db);
	}

	/**
	 * Passes through addParameter with no map, which returns the SQL unchanged. The result is 0
	 * for empty SQL and 1 once execSQL returns, not a row count.
	 */
	public int executeSQL(String sql) {
		if (BaseUtil.isEmpty(sql)) {
			return 0;
		}
		
		SQLiteDatabase db 	= this.getWritableDatabase();
		
		db.execSQL(this.addParameter(sql, null));
		this.closeDB(db);
		
		return 1;
	}

	/**
	 * Same as the overload above, but prop values are first inlined into "(:name)" placeholders.
	 */
	public int executeSQL(String sql, Map prop) {
		if (BaseUtil.isEmpty(sql)) {
			return 0;
		}
		
		SQLiteDatabase db 	= this.getWritableDatabase();
		
		db.execSQL(this.addParameter(sql, prop));
		this.closeDB(db);
		
		return 1;
	}
	
	/**
	 * Nothing is buffered here, since each write opens, applies and closes its own database.
	 */
	public void flush() {
		
	}

	/**
	 * Example: a class named User and id "7" build " SELECT * FROM User WHERE id = (:id) ", which
	 * addParameter turns into WHERE id = ('7'). The first row is returned, or null when no row
	 * matches.
	 */
	public IDEntity load(Class clazz, Serializable id) {
		if (clazz == null || BaseUtil.isEmpty(id)) {
			return null;
		}
		
		StringBuffer query = new StringBuffer();
		query.append(" SELECT * FROM ");
		query.append(clazz.getSimpleName());
		query.append(" WHERE id = (:id) ");
		
		Map prop = new HashMap();
		prop.put("id",id);
		List rs = createSQLQuery(query.toString(), prop);
		
		return BaseUtil.isEmpty(rs) ? null : (IDEntity) rs.get(0);
	}

	/**
	 * An entity without an id gets one from BaseUtil.getUUID before the insert, so the returned id
	 * is the one written to the row. Every key of the entity map becomes a column.
	 */
	public Serializable save(IDEntity entity) {
		if (BaseUtil.isEmpty(entity)) {
			return null;
		}
		
		ContentValues cv = new ContentValues();
		
		if (BaseUtil.isEmpty(entity.getId())) {
			entity.setId(BaseUtil.getUUID());
		}
		
		for (Iterator iterator = entity.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			cv.put(key, BaseUtil.nullToSpace(entity.get(key)));
		}
		
		SQLiteDatabase db 	= this.getWritableDatabase();
		db.insert(entity.getClass().getSimpleName(), null, cv);
		this.closeDB(db);
		
		return entity.getId();
	}

	/**
	 * Writes every key of the entity map, id included, to the row matching its id. It returns
	 * SQLite's count of changed rows, or 0 for an empty entity or an empty id.
	 */
	public int update(IDEntity entity) {
		if (BaseUtil.isEmpty(entity) || BaseUtil.isEmpty(entity.getId())) {
			return 0;
		}
		
		ContentValues cv	= new ContentValues();
		String id 			= entity.getId();
		
		for (Iterator iterator = entity.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			cv.put(key, BaseUtil.nullToSpace(entity.get(key)));
		}
		
		SQLiteDatabase db 	= this.getWritableDatabase();
		
		int rs = db.update(entity.getClass().getSimpleName(), cv, ID_WHERE, new String[]{id});
		this.closeDB(db);
		
		return rs;
	}

	/**
	 * Tries update first and inserts only when update reports 0 rows. An entity with no id fails
	 * the update and is then saved with a new id, which is set on the entity that is returned.
	 */
	public IDEntity saveOrUpdate(IDEntity entity) {
		int rs = update(entity);
		if (rs == 0) {
			save(entity);
			return entity;
		}
		
		return entity;
	}

	/**
	 * Returns the first row of the query result, or null for an empty query or a result with no
	 * rows.
	 */
	public IDEntity unique(String query) {
		if (BaseUtil.isEmpty(query)) {
			return null;
		}
		
		List rs = createSQLQuery(query);
		if (BaseUtil.isEmpty(rs)) {
			return null;
		}
		
		return (IDEntity) rs.get(0);
	}

	public IDEntity unique(String query, Map prop) {
		if (BaseUtil.isEmpty(query)) {
			return null;
		}
		
		List rs = createSQLQuery(query,prop);
		if (BaseUtil.isEmpty(rs)) {
			return null;
		}
		
		return (IDEntity) rs.get(0);
	}
	
	/**
	 * Reads the name inside each "(:name)" placeholder. For "a = (:a) AND b IN (:ids)" the names
	 * are a and ids.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List getSQLParameter(String sql) {
		return BaseUtil.matcherList("\\(:(.*?)\\)", sql, 1) ;
	}
	
	private List resultSetToList(Cursor cursor) {
		return this.resultSetToList(cursor,null);
	}

	/**
	 * Every column is read with getString, so numbers come back as text. With no cursor or zero
	 * rows, the empty list is returned. The row index passed to initItem counts from 0.
	 */
	@SuppressWarnings("unchecked")
	private List resultSetToList(Cursor cursor,EntityFace entityFace) {
		IDEntity bean 		= null;
		List rs 			= new JSONArray();
		
		if (cursor == null) {
			return rs;
		}
		
		int count = cursor.getCount() ;
		if (count == 0) {
			return rs;
		}
		
		// Positions on the first row; the loop then steps one row per iteration, count times in
		// all.
		cursor.moveToFirst();
		int columnCount = cursor.getColumnCount() ;
		
		for (int i = 0; i < count; i++) {
			bean = new IDEntity();
			
			for (int j = 0; j < columnCount; j++) {
				bean.put(cursor.getColumnName(j), cursor.getString(j));
			}
			
			if (entityFace == null) {
				rs.add(bean);
			} else {
				rs.add(entityFace.initItem(i, bean));
			}
			
			cursor.moveToNext();
		}
		
		return rs;
	}
	
	/**
	 * Uses SQLite's offset-first form, LIMIT offset,count.
	 */
	private static String limit(String query, long offset,long maxRows) {
		StringBuilder s = new StringBuilder();
		s.append(query);
		s.append(" LIMIT ");
		s.append(offset);
		s.append(",");
		s.append(maxRows);
		s.append(" ");
		return s.toString();
	}
	
	/**
	 * This overload always logs the substituted SQL.
	 */
	@SuppressWarnings("rawtypes")
	private String addParameter(String sql,Map prop) {
		return addParameter(sql, prop, true);
	}
	
	/**
	 * Replaces each "(:name)" placeholder with the matching value from prop,
	 * written as an SQL literal.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private String addParameter(String sql,Map prop,boolean showLog) {
		if (BaseUtil.isEmpty(sql)) {
			return sql;
		}
		
		// Without a map, the SQL is returned untouched, placeholders included, and nothing is
		// logged.
		if (prop == null) {
			return sql;
		}
		
		List var = getSQLParameter(sql);
		if (var == null || var.size() == 0	) {
			return sql;
		}
		
		StringBuilder s = new StringBuilder();
		Object object;
		Object value;
		// One pass over the given SQL, so text inside a value is never taken for a placeholder.
		Matcher matcher = Pattern.compile("\\(:(.*?)\\)").matcher(sql);
		StringBuffer out = new StringBuffer();
		
		for (Iterator iterator = var.iterator(); iterator.hasNext();) {
			s.delete(0, s.length());
			object		= iterator.next();
			value		= prop.get(object);
			// Each find moves on to the next placeholder, in the order the names were read.
			matcher.find();
			// A value that is missing from the map, or null, leaves a bare ? in the SQL.
			if (value == null) {
				matcher.appendReplacement(out, "?");
				continue;
			}
			// Numbers go in unquoted. quoteReplacement keeps $ and \ in the value from being read
			// by appendReplacement as group references.
			if (value instanceof Number) {
				matcher.appendReplacement(out, Matcher.quoteReplacement(value.toString()));
				continue;
			}
			// Example: O'Neil becomes 'O''Neil', doubling the quote as SQL string literals
			// require.
			if (value instanceof String) {
				s.append("'");
				s.append(String.valueOf(value).replace("'", "''"));
				s.append("'");
				matcher.appendReplacement(out, Matcher.quoteReplacement(s.toString()));
				continue;
			}
			// Collections become a comma-separated list, meant to sit inside the IN (...) written
			// around the placeholder.
			if (value instanceof Collection) {
				matcher.appendReplacement(out, Matcher.quoteReplacement(collectionToInSQLVariables((Collection)value)));
				continue;
			}
			
			// Any other type is quoted through its toString form, the same way as a string.
			s.append("'");
			s.append(String.valueOf(value).replace("'", "''"));
			s.append("'");
			matcher.appendReplacement(out, Matcher.quoteReplacement(s.toString()));
		}
		// Copies the text that follows the last replaced placeholder.
		matcher.appendTail(out);
		sql = out.toString();
		
		if (showLog) {
			log.debug(sql);
		}
		
		return sql;
	}

	/**
	 * Example: [1, "a'b", null] gives 1,'a''b'. Null elements are dropped, and every other value
	 * is written the same way as in addParameter.
	 */
	@SuppressWarnings("rawtypes")
	private String collectionToInSQLVariables(Collection collection) {
		if (collection == null) {
			return null;
		}
		
		StringBuilder s = new StringBuilder();
		Object object;
		
		for(Iterator iterator = collection.iterator(); iterator.hasNext();){
			object = iterator.next();
			
			if (object == null) {
				continue;
			}
			if (object instanceof Number) {
				s.append(object);
				s.append(",");
				continue;
			}
			if (object instanceof String) {
				s.append("'");
				s.append(String.valueOf(object).replace("'", "''"));
				s.append("'");
				s.append(",");
				continue;
			}
			
			s.append("'");
			s.append(String.valueOf(object).replace("'", "''"));
			s.append("'");
			s.append(",");
		}
		
		// Trims the trailing comma. An empty or all-null collection gives "", so IN () matches nothing.
		return s.length() == 0 ? "" : s.substring(0, s.length() - 1);
	}

	/**
	 * Accepts null, so callers can close without checking first.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close() ;
			log.debug("close cursor.");
		}
	}
	
	private void closeDB(SQLiteDatabase db) {
		if (db != null) {
			db.close();
			log.debug("close db.");
		}
	}
}
