/*
 * Holds one report reason: a numeric type and its description text.
 */
package com.britenor.mobile.activity.entity;

/**
 * 举报原因
 */
public class ReportEntity{
	
	public int type;
	public String desc;
	

}
