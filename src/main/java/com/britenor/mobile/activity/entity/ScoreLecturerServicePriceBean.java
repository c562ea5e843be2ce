/*
 * Holds price data for one lecturer service: the ids, price code and amount, whether it is single
 * or multi-person, and whether refunds without a reason are allowed. The class has only plain
 * accessors with no checks, so each flag keeps whatever int it is given.
 */
package com.britenor.mobile.activity.entity;

/**
 * 老师服务价格相关信息
 */
public class ScoreLecturerServicePriceBean {
	private int lecturerId;
	private int serviceId;
	private int unit;
	private int priceId;
	private String priceCode;
	/**
	 * The price is stored as an int, and this class does not set its money unit.
	 */
	private int price;
	
	/**
	 * isMulti and isNoReasonRefund are 0/1 flags stored as int. Until set, they default to 0,
	 * meaning single-person and no refund.
	 */
	private int isMulti;// 服务类型:0-单人 1-多人
	private String unitStr;// 服务类型名称
	private int unitDay;// 服务计数 针对时间
	private int isNoReasonRefund;// 是否可无理由退款标识,1-可以,0-不能
	private String noReasonRefundDesc;// 非可退款理由

	public int getLecturerId() {
		return lecturerId;
	}

	public void setLecturerId(int lecturerId) {
		this.lecturerId = lecturerId;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public int getPriceId() {
		return priceId;
	}

	public void setPriceId(int priceId) {
		this.priceId = priceId;
	}

	public String getPriceCode() {
		return priceCode;
	}

	public void setPriceCode(String priceCode) {
		this.priceCode = priceCode;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getIsMulti() {
		return isMulti;
	}

	public void setIsMulti(int isMulti) {
		this.isMulti = isMulti;
	}

	public String getUnitStr() {
		return unitStr;
	}

	public void setUnitStr(String unitStr) {
		this.unitStr = unitStr;
	}

	public int getUnitDay() {
		return unitDay;
	}

	public void setUnitDay(int unitDay) {
		this.unitDay = unitDay;
	}

	public int getIsNoReasonRefund() {
		return isNoReasonRefund;
	}

	public void setIsNoReasonRefund(int isNoReasonRefund) {
		this.isNoReasonRefund = isNoReasonRefund;
	}

	public String getNoReasonRefundDesc() {
		return noReasonRefundDesc;
	}

	public void setNoReasonRefundDesc(String noReasonRefundDesc) {
		this.noReasonRefundDesc = noReasonRefundDesc;
	}
	
	
}
