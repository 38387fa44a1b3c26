/*
 * Serializable, read-only profile of a member: id, nickname, age, sex, head photo, birthday,
 * follow counts both ways, tips, create, collect and praise counts, points and a topic flag. All
 * fourteen fields are strings with getters only, so numbers such as points must be parsed by the
 * reader. Many of these names also appear in UserInfo, which, unlike this class, has setters.
 */
package com.quaririo.bean;

import java.io.Serializable;

public class QueryMemberReponse implements Serializable {
	private String id;
	private String nickName;
	private String age;
	private String sex;
	private String headPhoto;
	private String followingNum;
	private String followedNum;
	private String tipsNum;
	private String createNum;
	private String collectNum;
	private String birthday;
	private String praiseNum;
	private String points;
	private String topicFlag;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAge() {
		return age;
	}

	public String getSex() {
		return sex;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public String getFollowingNum() {
		return followingNum;
	}

	public String getFollowedNum() {
		return followedNum;
	}

	public String getTipsNum() {
		return tipsNum;
	}

	public String getCreateNum() {
		return createNum;
	}

	public String getCollectNum() {
		return collectNum;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getPoints() {
		return points;
	}

	public String getTopicFlag() {
		return topicFlag;
	}

}
