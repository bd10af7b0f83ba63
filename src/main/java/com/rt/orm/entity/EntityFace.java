/*
 * Callback for query results, where initItem turns row i into the item stored in the result list.
 */
package com.rt.orm.entity;

import java.util.List;

public interface EntityFace {
	void initReturnAliases(String sqlString,List returnAliases);
	Object initItem(int i, Object item);
}
