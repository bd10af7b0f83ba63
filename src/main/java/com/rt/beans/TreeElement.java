/*
 * A JSONObject that is also a tree node: children live in a nested map under "child", keyed by
 * each child's id, and the parent object is stored under "parent". Plain attributes (name, qname,
 * tag, indexs, multiParent) sit beside them. getChild() creates the child map on first use, so
 * most child methods add an empty "child" entry. setParent keeps a single-parent node consistent
 * by detaching it from its old parent's child map, while a multi-parent node keeps every earlier
 * link.
 */
package com.rt.beans;

import com.json.JSONArray;
import com.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public class TreeElement extends JSONObject {
	
	private static final long serialVersionUID = 1L;
	
	protected static final String ID = "id";
	protected static final String QNAME = "qname";
	protected static final String NAME = "name";
	protected static final String TAG = "tag";
	protected static final String INDEXS = "indexs";
	protected static final String MULTI_PARENT = "multiParent";
	
	protected static final String CHILD = "child";
	protected static final String PARENT = "parent";
	
	public TreeElement() {
		super();
	}
	
	public TreeElement(Map map) {
		super(map);
	}
	
	public TreeElement(String jsonStr) throws Exception {
		super(jsonStr);
	}

	public Object getTag() { 
		return get(TreeElement.TAG); 
	}
	public void setTag(Object tag) { 
		put(TreeElement.TAG, tag); 
	}
	
	public Long getIndexs() { 
		return getLong(TreeElement.INDEXS); 
	}
	public void setIndexs(Long indexs) { 
		put(TreeElement.INDEXS, indexs); 
	}
	
	@SuppressWarnings("unchecked")
	public Map getChild() {
		// Created on first access and stored, so later calls return the same map; even read-only
		// calls such as hasChild or hasChild(id) therefore add an empty "child" entry.
		Map child = getJSONObject(TreeElement.CHILD);
		if (child == null) {
			child = new JSONObject();
			put(TreeElement.CHILD, child);
		}
		return child;
	}
	
	public List getChildList() {
		return new JSONArray(getChild().values());
	}
	
	@SuppressWarnings("unchecked")
	public boolean hasChild() {
		if (getChild().size() > 0) {
			return true;
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	public boolean hasChild(String id) {
		return getChild().containsKey(id);
	}

	public boolean hasParent() {
		return containsKey(TreeElement.PARENT);
	}

	@SuppressWarnings("unchecked")
	public <T> T getParent() {
		return (T)get(TreeElement.PARENT);
	}
	public void setParent(TreeElement parent) {
		// Compares by reference, so setting the same parent object again does nothing, and passing
		// null never clears an existing link.
		if (parent==null || parent==getParent()) {
			return;
		}
		//多节点设置，不去掉parent关系
		if (hasParent() && !isMultiParent()) { //单节点，去掉原有parent关系
			// For a single-parent node, the old parent's child map loses this node's id before the
			// new parent is recorded. This method never adds the node to the new parent's child
			// map, so callers must do that with addChild.
			if (getParent()!=null) {
				TreeElement p = getParent();
				p.removeChild(getId());
			}
		}
		put(TreeElement.PARENT, parent);
	}
	
	@SuppressWarnings("unchecked")
	public void addChild(JSONObject child) {
		if (child == null) {
			return;
		}
		// Keyed by the child's id, so a second child with the same id replaces the first.
		getChild().put(child.getId(), child);
	}
	
	@SuppressWarnings("unchecked")
	public void addChild(List<JSONObject> child) {
		if (child == null) {
			return;
		}
		Iterator iterator = child.iterator();
		while (iterator.hasNext()) {
			// Elements must be non-null; a null element throws NullPointerException at getId().
			JSONObject obj = (JSONObject) iterator.next();
			getChild().put(obj.getId(), obj);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T getChild(String id) {
		return (T) getChild().get(id);
	}
	
	@SuppressWarnings("unchecked")
	public void removeChild(String id) {
		if (hasChild(id)) {
			getChild().remove(id);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void removeChild() {
		remove(TreeElement.CHILD);
	}
	
	@SuppressWarnings("unchecked")
	public void setChild(Map<String, JSONObject> child) {
		if (child == null) {
			return;
		}
		put(TreeElement.CHILD, child);
	}
	
	@SuppressWarnings("unchecked")
	public void setChildren(List<TreeElement> children) {
		if (children == null) {
			return;
		}
		// Dropping the whole entry first makes this a replacement rather than a merge. An empty
		// list leaves no children, and the next getChild() recreates an empty map.
		removeChild();
		for (TreeElement obj : children) {
			addChild(obj);
		}
	}
	
	public String getChildValue(String id) {
		if (id == null) {
			return "";
		}
		// A missing id or child yields an empty string rather than null.
		JSONObject obj = getChild(id);
		if (obj==null) {
			return "";
		}
		return obj.getValueToString();
	}
	
	@SuppressWarnings("unchecked")
	public <T> T getChildContent(String id, String childId) {
		TreeElement p = getChild(id);
		if (p == null) {
			return null;
		} 
		return p.getChild(childId);
	}

	public List getChildContentList(String id) {
		Map p = getChildContent(id);
		if (p == null) {
			return null;
		} 
		return new JSONArray(p.values());
	}
	
	@SuppressWarnings("unchecked")
	public Map getChildContent(String id) {
		TreeElement p = getChild(id);
		if (p == null) {
			return null;
		} 
		// Because getChild() creates the map, a child without children yields an empty map here,
		// and getChildContentList an empty list, rather than null.
		return p.getChild();
	}
	
	public String getChildContentValue(String id, String childId) {
		TreeElement p = getChild(id);
		if (p == null) {
			return null;
		} 
		// Null when the first-level child is missing, an empty string when only the second-level
		// one is.
		return p.getChildValue(childId);
	}
	
	
	//-------------------------------------------------
	
	public String getQName(){ 
		return getString(TreeElement.QNAME); 
	}
	public void setQName(String qName) {
		put(TreeElement.QNAME, qName);
	}
	
	public String getName() { 
		return getString(TreeElement.NAME); 
	}
	public void setName(String name) {
		put(TreeElement.NAME, name);
	}
	
	public boolean isMultiParent() {
		return getBoolean(TreeElement.MULTI_PARENT);
	}
	public void setMultiParent(boolean multiParent) {
		put(TreeElement.MULTI_PARENT, Boolean.valueOf(multiParent));
	}
	
}
