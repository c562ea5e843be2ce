/*
 * Holds app dictionary data, namely the list of report reasons, stored and returned as one list.
 */
package com.britenor.mobile.activity.entity;

import java.util.ArrayList;

/**
 * 用于统一存放App字典数据
 */
public class AppParam {
	ArrayList<ReportEntity> reportEntities;

	public ArrayList<ReportEntity> getReportEntities() {
		return reportEntities;
	}


	public void setReportEntities(ArrayList<ReportEntity> r) {
		this.reportEntities = r;
	}

	
	
}
