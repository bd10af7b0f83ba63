/*
 * Base EntityFace whose initReturnAliases does nothing, so subclasses need only implement
 * initItem.
 */
package com.rt.orm.entity;

import java.util.List;

public abstract class EntityFaceImpl implements EntityFace {

	@SuppressWarnings("rawtypes")
	public void initReturnAliases(String sqlString,List returnAliases) {
		
	}

	public abstract Object initItem(int i, Object item);
}
