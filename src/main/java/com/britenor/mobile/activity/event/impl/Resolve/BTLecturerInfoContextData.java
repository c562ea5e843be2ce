/*
 * Holds a lecturer's profile; fields are filled through setters and read back unchanged, with no
 * validation of any value.
 */
package com.britenor.mobile.activity.event.impl.Resolve;

/**
 * 讲师信息: the lecturerInfo block of the lecturer-to-product response.
 */
public class BTLecturerInfoContextData {
	/**
	 * lecturerId is an int and stays 0 if setLecturerId is never called.
	 */
	private int lecturerId;
	private String nickName;
	/**
	 * realName, introduce, certificate and certificateNumber have setters only, so code reading
	 * this object can use just the id, nickname, avatar and certificateDeclare.
	 */
	private String realName;
	private String avatar;
	private String introduce;
	private String certificate;
	private String certificateDeclare;
	private String certificateNumber;

	public int getLecturerId() {
		return lecturerId;
	}

	public void setLecturerId(int lecturerId) {
		this.lecturerId = lecturerId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}

	public String getCertificateDeclare() {
		return certificateDeclare;
	}

	public void setCertificateDeclare(String certificateDeclare) {
		this.certificateDeclare = certificateDeclare;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}
}
