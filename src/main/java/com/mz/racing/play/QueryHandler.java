package com.mz.racing.play;

/**
 * Gives an Object result for a numbered query and its arguments.
 */
public interface QueryHandler {

	/**
	 * query something by id and given args
	 */
	public Object query(int query_id, Object[] args);
}
