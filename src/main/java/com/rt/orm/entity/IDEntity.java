package com.rt.orm.entity;

import com.json.JSONObject;

/**
 * A record keyed by its "id". A subclass stands for a table named after its simple class name.
 */
public class IDEntity extends JSONObject {

	private static final long serialVersionUID = 1L;

	public IDEntity() {
		super();
	}
}
