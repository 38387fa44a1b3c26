/*
 * Serializable, mutable record of a user: profile fields, follow and content counts, an access
 * token, unMemberId, unType and unHeadPhotoUrl, a login type, a login name and password, and
 * address data. Many fields have setters but no getters: age, the six counts, userName, address
 * and mobile, so values stored there cannot be read back through this class's methods.
 */
package com.quaririo.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * Field names largely match QueryMemberReponse, but the id that class calls id is named
	 * memberId here.
	 */
	private String memberId;
	private String nickName;
	private String headPhoto;
	private String sex;
	private String age;
	private String birthday;
	private String followingNum;
	private String followedNum;
	private String tipsNum;
	private String createNum;
	private String collectNum;
	private String praiseNum;
	private String accessToken;
	/**
	 * unMemberId, unType and unHeadPhotoUrl each have a getter and a setter and are kept apart
	 * from memberId and headPhoto; setting one does not change the other.
	 */
	private String unMemberId;
	private String unType;
	/**
	 * loginType is the only int field; it stays 0 until setLoginType is called.
	 */
	private int loginType;
	private String loginName;
	private String password;
	private String unHeadPhotoUrl;
	private String userName;
	private String address;
	private String mobile;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * age has a setter but no getter, unlike sex and birthday next to it.
	 */
	public void setAge(String age) {
		this.age = age;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setFollowingNum(String followingNum) {
		this.followingNum = followingNum;
	}

	public void setFollowedNum(String followedNum) {
		this.followedNum = followedNum;
	}

	public void setTipsNum(String tipsNum) {
		this.tipsNum = tipsNum;
	}

	public void setCreateNum(String createNum) {
		this.createNum = createNum;
	}

	public void setCollectNum(String collectNum) {
		this.collectNum = collectNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getUnMemberId() {
		return unMemberId;
	}

	public void setUnMemberId(String unMemberId) {
		this.unMemberId = unMemberId;
	}

	public String getUnType() {
		return unType;
	}

	public void setUnType(String unType) {
		this.unType = unType;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUnHeadPhotoUrl() {
		return unHeadPhotoUrl;
	}

	public void setUnHeadPhotoUrl(String unHeadPhotoUrl) {
		this.unHeadPhotoUrl = unHeadPhotoUrl;
	}

	/**
	 * userName, address and mobile have setters only; no getter returns them.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
