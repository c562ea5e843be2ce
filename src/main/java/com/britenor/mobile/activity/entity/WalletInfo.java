/*
 * Holds one product entry of wallet data: product id and code, title and memo, the owning
 * lecturer, a time unit and count, unit price, a start and end window, status fields and audit
 * times. It is a plain bean with its setters grouped before its getters and no logic of its own.
 * Every field starts at 0 or null until its setter runs, and setters accept any value without
 * checks.
 */
package com.britenor.mobile.activity.entity;

public class WalletInfo {
	private int productInfoId;
	/**
	 * isMulti is an int flag, and nothing here limits it to 0 or 1.
	 */
	private int isMulti;
	private String productCode;
	private String title;
	private String memo;
	private int appId;
	private int lecturerId;
	private String lecturerUsername;
	private int sourceObjId;
	/**
	 * timeUnit and timeCount are separate ints that this class never combines. Any duration built
	 * from them is computed by the caller.
	 */
	private int timeUnit;
	private int timeCount;
	private String timeRemark;
	/**
	 * unitPrice and salaryRate are plain ints with no scale defined in this class.
	 */
	private int unitPrice;
	private int serviceType;
	/**
	 * startTime, endTime, createTime and updateTime are long rather than int, so they can hold
	 * values such as epoch milliseconds, which exceed the int range.
	 */
	private long startTime;
	private long endTime;
	/**
	 * quantity is a String while the other counts are ints, so callers must parse it before doing
	 * arithmetic. Null or non-numeric text is stored as it is.
	 */
	private String quantity;
	private int isOnline;
	private int salaryRate;
	private int type;
	private int status;
	private long createTime;
	private long updateTime;
	private int opId;
	public void setProductInfoId(int productInfoId) {
		this.productInfoId = productInfoId;
	}
	
	public void setIsMulti(int isMulti) {
		this.isMulti = isMulti;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setMemo(String memo) {
		this.memo = memo;
	}
	
	public void setAppId(int appId) {
		this.appId = appId;
	}
	
	public void setLecturerId(int lecturerId) {
		this.lecturerId = lecturerId;
	}
	
	public void setLecturerUsername(String lecturerUsername) {
		this.lecturerUsername = lecturerUsername;
	}
	
	public void setSourceObjId(int sourceObjId) {
		this.sourceObjId = sourceObjId;
	}
	
	public void setTimeUnit(int timeUnit) {
		this.timeUnit = timeUnit;
	}
	
	public void setTimeCount(int timeCount) {
		this.timeCount = timeCount;
	}
	
	public void setTimeRemark(String timeRemark) {
		this.timeRemark = timeRemark;
	}
	
	public void setUnitPrice(int unitPrice) {
		this.unitPrice = unitPrice;
	}
	
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	
	public void setSalaryRate(int salaryRate) {
		this.salaryRate = salaryRate;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	
	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
	
	public void setOpId(int opId) {
		this.opId = opId;
	}
	
	
	public int getProductInfoId() {
		return productInfoId;
	}
	
	public int getIsMulti() {
		return isMulti;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getTitle() {
		return title;
	}
	public String getMemo() {
		return memo;
	}
	public int getAppId() {
		return appId;
	}
	public int getLecturerId() {
		return lecturerId;
	}
	public String getLecturerUsername() {
		return lecturerUsername;
	}
	public int getSourceObjId() {
		return sourceObjId;
	}
	public int getTimeUnit() {
		return timeUnit;
	}
	public int getTimeCount() {
		return timeCount;
	}
	public String getTimeRemark() {
		return timeRemark;
	}
	public int getUnitPrice() {
		return unitPrice;
	}
	public int getServiceType() {
		return serviceType;
	}
	public long getStartTime() {
		return startTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public String getQuantity() {
		return quantity;
	}
	public int getIsOnline() {
		return isOnline;
	}
	public int getSalaryRate() {
		return salaryRate;
	}
	public int getType() {
		return type;
	}
	public int getStatus() {
		return status;
	}
	public long getCreateTime() {
		return createTime;
	}
	public long getUpdateTime() {
		return updateTime;
	}
	public int getOpId() {
		return opId;
	}

}
