/*
 * Sorts filters by ascending order value; for orders 11 and 12, compare returns -1, putting 11
 * first.
 */
package com.network.socket.nio.filter;

import java.io.Serializable;
import java.util.Comparator;

public class FilterComparator implements Comparator<Filter>,Serializable{

	private static final long serialVersionUID = -6433253691990065751L;

	@Override
	public int compare(Filter f1, Filter f2) {
		return f1.getOrder()-f2.getOrder();
	}

}
