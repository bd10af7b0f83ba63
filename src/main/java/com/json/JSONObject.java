package com.json;

import com.rt.core.util.BaseUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONTokener;

/**
 * A map of JSON values whose toString() is JSON text. It keeps its entries in the map it is
 * given, so a LinkedHashMap keeps their order and a wrapped map sees every change.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JSONObject implements Map, Serializable {

	private static final long serialVersionUID = 1L;

	private final Map map;

	public JSONObject() {
		this(new HashMap());
	}

	public JSONObject(Map map) {
		this.map = map == null ? new HashMap() : map;
	}

	/**
	 * Reads JSON object text; nested objects and arrays become JSONObject and JSONArray.
	 * 
	 * @throws Exception
	 *             when the text is not a JSON object
	 */
	public JSONObject(String jsonStr) throws Exception {
		this();
		Object value = new JSONTokener(jsonStr).nextValue();
		if (!(value instanceof org.json.JSONObject)) {
			throw new org.json.JSONException("A JSON object text must begin with '{'");
		}
		putAll((Map) toValue(value));
	}

	/** Turns a value of the platform's org.json parser into com.json types. */
	private static Object toValue(Object value) {
		if (value instanceof org.json.JSONObject) {
			org.json.JSONObject source = (org.json.JSONObject) value;
			JSONObject object = new JSONObject();
			for (Iterator<String> it = source.keys(); it.hasNext();) {
				String key = it.next();
				object.put(key, toValue(source.opt(key)));
			}
			return object;
		}
		if (value instanceof org.json.JSONArray) {
			org.json.JSONArray source = (org.json.JSONArray) value;
			JSONArray array = new JSONArray();
			for (int i = 0; i < source.length(); i++) {
				array.add(toValue(source.opt(i)));
			}
			return array;
		}
		return value == org.json.JSONObject.NULL ? null : value;
	}

	public String getId() {
		return getString("id");
	}

	public void setId(String id) {
		put("id", id);
	}

	public void setValue(Object value) {
		put("value", value);
	}

	public String getValueToString() {
		return BaseUtil.nullToSpace(get("value"));
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public Long getLong(String key) {
		return BaseUtil.toLong(get(key));
	}

	public long getlong(String key) {
		return BaseUtil.tolong(get(key));
	}

	public boolean getBoolean(String key) {
		return BaseUtil.toboolean(get(key));
	}

	public boolean has(String key) {
		return containsKey(key);
	}

	public Iterator<String> keys() {
		return keySet().iterator();
	}

	/**
	 * Null when the key is absent. A plain map under the key comes back as a JSONObject over the
	 * same entries.
	 */
	public JSONObject getJSONObject(String key) {
		Object value = get(key);
		if (value instanceof Map && !(value instanceof JSONObject)) {
			return new JSONObject((Map) value);
		}
		return (JSONObject) value;
	}

	/**
	 * With create true, an empty JSONObject is stored under an absent key and returned.
	 */
	public JSONObject getJSONObject(String key, boolean create) {
		JSONObject value = getJSONObject(key);
		if (value == null && create) {
			value = new JSONObject();
			put(key, value);
		}
		return value;
	}

	@Override
	public String toString() {
		return new JSONStringer().value(this).toString();
	}

	// ------------------------------------------------- Map

	public int size() {
		return map.size();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return map.containsValue(value);
	}

	public Object get(Object key) {
		return map.get(key);
	}

	public Object put(Object key, Object value) {
		return map.put(key, value);
	}

	public Object remove(Object key) {
		return map.remove(key);
	}

	public void putAll(Map m) {
		map.putAll(m);
	}

	public void clear() {
		map.clear();
	}

	public Set keySet() {
		return map.keySet();
	}

	public Collection values() {
		return map.values();
	}

	public Set entrySet() {
		return map.entrySet();
	}

	@Override
	public boolean equals(Object o) {
		return o == this || map.equals(o);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}
}
