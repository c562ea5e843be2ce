/*
 * Holds one product offer for a lecturer, filled from a productList entry by
 * BTLectureInfoToProductResponseDataResolver.parseListData, with plain getters and setters
 * otherwise. Codes such as unit, unitDay, isMulti and unitPriceId are stored exactly as the server
 * sends them, with no mapping.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

public class BTMyProductInfoContextData {

    private int lecturerId;
    private int serviceId;
    private int unit;
    private String unitStr;
    private int unitDay;
    /**
     * A float, although the resolver reads price with getInt, so stored values are always whole
     * numbers; the sample's 900 is held as 900.0.
     */
    private float price;
    private int isMulti;
    private int unitPriceId;
    private String unitPriceCode;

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

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getIsMulti() {
        return isMulti;
    }

    public void setIsMulti(int isMulti) {
        this.isMulti = isMulti;
    }

    public int getUnitPriceId() {
        return unitPriceId;
    }

    public void setUnitPriceId(int unitPriceId) {
        this.unitPriceId = unitPriceId;
    }

    public String getUnitPriceCode() {
        return unitPriceCode;
    }

    public void setUnitPriceCode(String unitPriceCode) {
        this.unitPriceCode = unitPriceCode;
    }






}
