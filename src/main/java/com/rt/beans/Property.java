/*
 * A TreeElement that keeps a second keyed map of nested Property objects under the "property" key,
 * beside the inherited child map, and stores code, alias, type, state, format and level as entries
 * of the same JSON object. Every property lookup goes through getPropertys. The two-level helpers
 * first find a property by id and then query that property's own map, returning null or an empty
 * string when an id is missing.
 */
package com.rt.beans;

import com.json.JSONArray;
import com.rt.constant.RTConst;
import com.rt.core.util.BaseUtil;

import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class Property extends TreeElement {
	
	private static final long serialVersionUID = 1L;
	
	protected static final String CODE = "code";
	protected static final String ALIAS = "alias";
	protected static final String TYPE = "type";
    protected static final String STATE = "state";
    protected static final String FORMAT = "format";
    protected static final String PROPERTY = "property";
	
	public Property(){ 
		super(); 
	}
	
	public Property(Map map) { 
		super(map); 
	}
	
	public Property(String jsonStr) throws Exception { 
		super(jsonStr); 
	}

	@Override
	@SuppressWarnings("unchecked")
	public Property getChild(String id) {
		// Narrows the inherited generic lookup; a child that is not a Property throws
		// ClassCastException here.
		return (Property) super.getChild(id);
	}
	
	public Map getPropertys() {
		return getJSONObject(Property.PROPERTY, true);
	}
	
	public List getPropertysList() {
		return new JSONArray(getPropertys().values());
	}
	
	public void setPropertys(Map<String, TreeElement> objectChild) {
		put(Property.PROPERTY, objectChild);
	}
	
	public boolean hasProperty(String id) {
		if (getProperty(id) != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public Property getProperty(String id) {
		if (id == null) {
			return null;
		}
		return (Property) getPropertys().get(id);
	}
	
	public void addProperty(Property property) {
		if (property == null) {
			return;
		}
		// Keyed by the property's getId(), so adding a second property with the same id replaces
		// the first.
		getPropertys().put(property.getId(), property);
	}
	
	public String getPropertyValue(String id) {
		if (id == null) {
			// A null id and an unknown id both give an empty string, never null.
			return "";
		}
		Property obj = getProperty(id);
		if (obj==null) {
			return "";
		}
		return obj.getValueToString();
	}
	
	public Property getPropertyContent(String id, String childId) {
		Property p = getProperty(id);
		if (p == null) {
			return null;
		} 
		return p.getProperty(childId);
	}

	public List getPropertyContentList(String id) {
		// Null only when the outer property is missing; otherwise the list holds that property's
		// nested properties.
		Map p = getPropertyContent(id);
		if (p == null) {
			return null;
		} 
		return new JSONArray(p.values());
	}
	
	@SuppressWarnings("unchecked")
	public Map getPropertyContent(String id) {
		Property p = getProperty(id);
		if (p == null) {
			return null;
		} 
		return p.getPropertys();
	}
	
	public String getPropertyContentValue(String id, String childId) {
		Property p = getProperty(id);
		if (p == null) {
			return null;
		} 
		// Returns null when the outer property is missing but an empty string when only the inner
		// one is, because getPropertyValue handles the inner lookup.
		return p.getPropertyValue(childId);
	}
	
	@Override
	public String getId() {
		// Passes the inherited id through BaseUtil.nullToSpace, so map keys and lookups here use
		// that result.
		return BaseUtil.nullToSpace(super.getId());
	}
	
	
	//-------------------------------------------------
	
	public String getCode(){ 
		return getString(Property.CODE); 
	}
	public void setCode(String code) {
		put(Property.CODE, code);
	}
	
	public String getAlias(){ 
		return getString(Property.ALIAS); 
	}
	public void setAlias(String alias) {
		put(Property.ALIAS, alias);
	}
	
	public String getType() { 
		return getString(Property.TYPE); 
	}
	public void setType(String type) {
		put(Property.TYPE, type);
	}

	public String getState() { 
		return getString(Property.STATE); 
	}
	public void setState(String state) {
		put(Property.STATE, state);
	}

	public String getFormat() { 
		return getString(Property.FORMAT); 
	}
	public void setFormat(String format) {
		put(Property.FORMAT, format);
	}

	public long getLevel() { 
		// Reads the shared RTConst.LEVEL key ("level"); setLevel below stores the value as a Long
		// under the same key.
		return getlong(RTConst.LEVEL); 
	}
	public void setLevel(long level) {
		put(RTConst.LEVEL, Long.valueOf(level));
	}

	
}
