/*
 * A chat room member, identified by the token and nickname given at construction; head image,
 * role, affiliation and user id are set later, and role and affiliation decide whether the member
 * counts as a manager.
 */
package com.britenor.mobile.chat.service.muc;

import java.io.Serializable;

/**
 * 聊天室成员
 */
public class MUCUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private String nickname;
	private String headImage;
	private String role;
	private String affiliation;
	private String userid;

	public MUCUser(String token, String nickname) {
		this.token = token;
		this.nickname = nickname;
	}

	/**
	 * 是否为管理员：角色为主持人（moderator），或者身份为房主（owner）或管理员（admin）
	 */
	public boolean isUserManager() {
		// A null role or affiliation simply fails its match, so a member with neither set is not a
		// manager.
		return "moderator".equals(role) || "owner".equals(affiliation) || "admin".equals(affiliation);
	}

	public String getToken() {
		return token;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(String affiliation) {
		this.affiliation = affiliation;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	@Override
	public String toString() {
		// The head image is left out of the text.
		return "MUCUser [token=" + token + ", nickname=" + nickname + ", role=" + role + ", affiliation="
				+ affiliation + ", userid=" + userid + "]";
	}

}
