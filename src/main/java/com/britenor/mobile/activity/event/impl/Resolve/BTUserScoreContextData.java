/*
 * Stores the total as a long set by setTotal; it stays 0 until that setter is called.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 用户牛豆(积分)总数: the UserScore response, data.total.
 */
public class BTUserScoreContextData extends BTComResponseContextData {
	private long total;

	public BTUserScoreContextData() {
		super();
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}
}
