/*
 * Common contract for connector filters: lifecycle hooks plus a sort order.
 */
package com.network.socket.nio.filter;

import com.network.common.ComException;

public interface Filter {
	
	public void init()throws ComException;
	
	public void destroy()throws ComException;
	
	public int getOrder();
	
}
