package com.rt.logic;

/**
 * 逻辑接口类，实现此接口的类作为逻辑处理，可以被其它业务逻辑调用
 */
public interface Logic {

	/**
	 * 执行入口
	 * 
	 * @param obj
	 * @return
	 */
	public Object execute(Object obj) throws Exception;

}
