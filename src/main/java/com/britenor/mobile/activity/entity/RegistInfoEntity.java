package com.britenor.mobile.activity.entity;

/**
 * 注册页开关信息: one item of the registration page config, as parsed by
 * JsonTool.parseRegistPageInfo. type selects the item in RegistActivity, show says whether it is
 * shown.
 */
public class RegistInfoEntity {
	private String title;
	private int type;
	private boolean show;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}
}
