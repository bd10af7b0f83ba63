/*
 * A raw ArrayList that prints itself as JSON text through JSONStringer, so nested maps,
 * collections and scalars are written too.
 */
package com.json;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list whose toString() is JSON text.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JSONArray extends ArrayList {

	private static final long serialVersionUID = 1L;

	public JSONArray() {
		super();
	}

	public JSONArray(Collection collection) {
		super(collection);
	}

	@Override
	public String toString() {
		return new JSONStringer().value(this).toString();
	}
}
