/*
 * Holds the inputs and results of a logic call as keyed entries in a Property map, such as query
 * text, paging bounds, parameters, messages, a success flag and a data object with its row count.
 * The getters for messageArray, data and param create an empty JSON container on first read and
 * store it. Callers can therefore add to the result directly. setData fills totalRow from the
 * data's size only while no totalRow is present, so a total set beforehand is kept.
 */
package com.rt.logic.beans;

import com.json.JSONArray;
import com.json.JSONObject;
import com.rt.beans.Property;
import com.rt.core.util.BaseUtil;

import java.util.List;
import java.util.Map;

public class LogicBean extends Property {

	private static final long serialVersionUID = 1L;

	public LogicBean() {
		super();
	}

	public LogicBean(String string) throws Exception {
		super(string);
	}

	public LogicBean(Map map) throws Exception {
		super(map);
	}

	/**
	 * 返回消息数组
	 * 
	 * @return
	 */
	public Map getMessageArray() {
		// The new map is stored back under messageArray, so later putMessage calls add to this
		// same map rather than to a discarded one.
		Map map = (Map) get("messageArray");
		if (map == null) {
			map = new JSONObject();
			put("messageArray", map);
		}
		return map;
	}

	public void putMessage(String code, String message) {
		getMessageArray().put(code, message);
	}

	/**
	 * 获取消息
	 * 
	 * @return
	 */
	public String getMessage() {
		return getString("message");
	}

	/**
	 * 设置消息
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		put("message", message);
	}

	/**
	 * 是否存在操作状态
	 * 
	 * @return
	 */
	public boolean hasSuccess() {
		return has("success");
	}

	/**
	 * 获取操作状态
	 * 
	 * @return
	 */
	public boolean isSuccess() {
		return getBoolean("success");
	}

	/**
	 * 设置操作状态（true为成功，false为失败）
	 * 
	 * @param success
	 */
	public void setSuccess(boolean success) {
		put("success", Boolean.valueOf(success));
	}

	/**
	 * 返回统计查询总记录数SQL
	 * 
	 * @return
	 */
	public String getCountQuery() {
		return getString("countQuery");
	}

	/**
	 * 设置统计查询总记录数SQL
	 * 
	 * @param countQuery
	 */
	public void setCountQuery(String countQuery) {
		put("countQuery", countQuery);
	}

	/**
	 * 返回查询SQL语句
	 * 
	 * @return
	 */
	public String getQuery() {
		return getString("query");
	}

	/**
	 * 设置查询SQL语句
	 * 
	 * @param query
	 */
	public void setQuery(String query) {
		put("query", query);
	}

	/**
	 * 返回数据对象
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends Object> T getData() {
		Object o = get("data");
		// A missing data entry becomes an empty JSONArray stored through setData, so the totalRow
		// rule there applies to it as well.
		if (o == null) {
			o = new JSONArray();
			setData(o);
		}
		return (T) o;
	}

	/**
	 * 设置数据对象
	 * 
	 * @param o
	 */
	public void setData(Object o) {
		put("data", o);
		// The first call wins. Setting data of 3 rows and then data of 5 rows leaves totalRow at
		// 3, because the second call finds totalRow already set. Data that is neither a List nor a
		// Map sets no total.
		if (!has("totalRow")) {
			if (o instanceof List) {
				setTotalRow(((List) o).size());
			} else if (o instanceof Map) {
				setTotalRow(((Map) o).size());
			}
		}
	}

	/**
	 * 获取查询条件
	 * 
	 * @return
	 */
	public JSONObject getParam() {
		JSONObject param = getJSONObject("param");
		if (param == null) {
			param = new JSONObject();
			setParam(param);
		}
		return param;
	}

	/**
	 * 设置查询条件
	 * 
	 * @param param
	 */
	public void setParam(Map param) {
		put("param", param);
	}

	/**
	 * 添加查询条件（不能为NULL字符串，需要设置为空格）
	 * 
	 * @param field
	 * @param value
	 */
	public void putParam(String field, String value) {
		// A null value is kept as an empty string, so the param map never holds a null for a field
		// written here.
		if (value == null) {
			getParam().put(field, "");
		} else {
			getParam().put(field, value);
		}
	}

	/**
	 * 获取查询条件（不能为NULL字符串，需要设置为空格）
	 * 
	 * @param field
	 * @return
	 */
	public String getParam(String field) {
		// This goes through getParam(), so reading an absent field still creates and stores an
		// empty param map.
		return BaseUtil.nullToSpace(getParam().get(field));
	}

	/**
	 * 获取查询符合条件的总记录数
	 * 
	 * @return
	 */
	public long getTotalRow() {
		return getlong("totalRow");
	}

	/**
	 * 设置查询符合条件的总记录数
	 * 
	 * @param totalRow
	 */
	public void setTotalRow(long totalRow) {
		put("totalRow", Long.valueOf(totalRow));
	}

	/**
	 * 获取查询最大行数
	 * 
	 * @return
	 */
	public long getMaxRow() {
		return getlong("maxRow");
	}

	/**
	 * 设置查询最大行数
	 * 
	 * @param maxRow
	 */
	public void setMaxRow(long maxRow) {
		put("maxRow", Long.valueOf(maxRow));
	}

	/**
	 * 获取查询启始行数
	 * 
	 * @return
	 */
	public long getStartRow() {
		return getlong("startRow");
	}

	/**
	 * 设置查询启始行数
	 * 
	 * @param startRow
	 */
	public void setStartRow(long startRow) {
		put("startRow", Long.valueOf(startRow));
	}

}
