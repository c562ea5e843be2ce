package com.britenor.mobile.activity.event.impl.Resolve;

import android.text.TextUtils;

import com.britenor.mobile.activity.parse.Json;

/**
 * @ClassName: BTComPageInfoContextData
 * @Description: 列表接口返回的分页信息 (data.pageInfo), e.g.
 *               {"totalContent":4,"totalPage":4,"page":1,"perPage":1}
 */
public class BTComPageInfoContextData {
	/**
	 * 总条数
	 */
	private int totalContent;
	/**
	 * 总页数
	 */
	private int totalPage;
	/**
	 * 当前页
	 */
	private int page;
	/**
	 * 每页条数
	 */
	private int perPage;

	/**
	 * @Description 解析分页信息
	 * @param jsonData
	 *            the text of the pageInfo object
	 * @return null when there is no pageInfo (null or empty text); a missing key reads as 0
	 */
	public static BTComPageInfoContextData parseInfo(String jsonData) {
		if (TextUtils.isEmpty(jsonData)) {
			return null;
		}
		Json json = new Json(jsonData);
		BTComPageInfoContextData pageInfo = new BTComPageInfoContextData();
		pageInfo.totalContent = json.getInt("totalContent");
		pageInfo.totalPage = json.getInt("totalPage");
		pageInfo.page = json.getInt("page");
		pageInfo.perPage = json.getInt("perPage");
		return pageInfo;
	}

	public int getTotalPage() {
		return totalPage;
	}

	@Override
	public String toString() {
		return "totalContent=" + totalContent + " totalPage=" + totalPage + " page=" + page
				+ " perPage=" + perPage;
	}
}
