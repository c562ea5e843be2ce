package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 精彩预告: a single forecast, with its start time already formatted as text.
 */
public class BTGetWonderfulRoomForecastContextData extends BTComResponseContextData {
	private String title;
	private String startTime;
	private String lectureName;

	public BTGetWonderfulRoomForecastContextData() {
		super();
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setLectureName(String lectureName) {
		this.lectureName = lectureName;
	}
}
