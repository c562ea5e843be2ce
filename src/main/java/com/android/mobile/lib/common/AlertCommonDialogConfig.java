package com.android.mobile.lib.common;

import java.util.HashMap;

/**
 * Plain holder read by AlertCommonDialog. Each button's click name must be a public method of
 * eventClickobj taking (DialogInterface, HashMap). The matching param map is passed to that method
 * as given, even when null. otherButton and its two fields are used only by
 * showAlertDialogForMutiBtn.
 */
public class AlertCommonDialogConfig {
	// Dialog 标题  【Could ContentValues Empty】 
	private String title;
	// Dialog 图标  【Could ContentValues Empty】 
	private int icon = 0;
	// Dialog 正文说明  【Could ContentValues Empty】 
	private String message;

	// Dialog 确认按钮Title  【Empty：Not Display】 
	private String yesButton;
	// Dialog 确认按键Click Event Name【为class内部方法名称】   【Could ContentValues Empty】 
	private String yesButtonClickName;
	// Dialog 确认按键Click Event 方法参数
	private HashMap yesButtonClickMethodParam;
	// Dialog 非确认按钮Title 【Empty：Not Display】 
	private String noButton;
	// Dialog 非确认按键ClickEvent Name【为class内部方法名称】   【Could ContentValues Empty】 
	private String noButtonClickName;
	// Dialog 非确认按键Click Event 方法参数
	private HashMap noButtonClickMethodParam;
	// Dialog 另外一个按钮Title 【Empty：Not Display】 
	private String otherButton;
	// Dialog 另外一个按钮Click Event Name【为class内部方法名称】   【Could ContentValues Empty】 
	private String otherButtonClickName;
	// Dialog 另外一个按钮Click Event 方法参数
	private HashMap otherButtonClickMethodParam;

	// Dialog 按钮ClickEvent的所属类【Instance】 【Could ContentValues Empty】
	private Object eventClickobj;

	/*
	==============================
	getter and setter begin
	==============================
	*/
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	/**
	 * Only values above 0 are applied; 0 leaves the dialog without an icon.
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getYesButton() {
		return yesButton;
	}

	public void setYesButton(String yesButton) {
		this.yesButton = yesButton;
	}

	public String getYesButtonClickName() {
		return yesButtonClickName;
	}

	public void setYesButtonClickName(String yesButtonClickName) {
		this.yesButtonClickName = yesButtonClickName;
	}
	
	public String getNoButton() {
		return noButton;
	}

	public void setNoButton(String noButton) {
		this.noButton = noButton;
	}

	public String getNoButtonClickName() {
		return noButtonClickName;
	}

	public void setNoButtonClickName(String noButtonClickName) {
		this.noButtonClickName = noButtonClickName;
	}

	public Object getEventClickobj() {
		return eventClickobj;
	}

	/**
	 * Shared by all three buttons, so this one object must hold every handler method named in this
	 * config.
	 */
	public void setEventClickobj(Object eventClickobj) {
		this.eventClickobj = eventClickobj;
	}
	public HashMap getYesButtonClickMethodParam() {
		return yesButtonClickMethodParam;
	}

	public void setYesButtonClickMethodParam(HashMap yesButtonClickMethodParam) {
		this.yesButtonClickMethodParam = yesButtonClickMethodParam;
	}

	public HashMap getNoButtonClickMethodParam() {
		return noButtonClickMethodParam;
	}

	public void setNoButtonClickMethodParam(HashMap noButtonClickMethodParam) {
		this.noButtonClickMethodParam = noButtonClickMethodParam;
	}
	
	public String getOtherButton() {
		return otherButton;
	}

	/**
	 * Shown as the neutral button, and only by showAlertDialogForMutiBtn; showAlertDialog ignores
	 * it.
	 */
	public void setOtherButton(String otherButton) {
		this.otherButton = otherButton;
	}
	
	public String getOtherButtonClickName() {
		return otherButtonClickName;
	}

	public void setOtherButtonClickName(String otherButtonClickName) {
		this.otherButtonClickName = otherButtonClickName;
	}

	public HashMap getOtherButtonClickMethodParam() {
		return otherButtonClickMethodParam;
	}

	public void setOtherButtonClickMethodParam(HashMap otherButtonClickMethodParam) {
		this.otherButtonClickMethodParam = otherButtonClickMethodParam;
	}
	
	/*
	==============================
	getter and setter end
	==============================
	*/
}
