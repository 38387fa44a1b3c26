/*
 * Merges login, registration and address results into the one stored UserInfo. Each public method
 * loads the current object from UserInfoHelper, or starts a new one, overwrites some fields and
 * saves it back. Fields a call doesn't touch keep their stored values, so a joint login leaves an
 * earlier password in place and a password login leaves earlier token fields. Both login paths
 * copy the same member profile fields through configUserInfo.
 */
package com.quaririo.app;

import com.quaririo.bean.JointLoginRequest;
import com.quaririo.bean.LoginRequest;
import com.quaririo.bean.MobileRegisterRequest;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.bean.ShoppingAddressQueryResponse;
import com.quaririo.bean.UserInfo;
import com.quaririo.utils.UserInfoHelper;

public class UserInfoManger {
	/**
	 * 用户联合登录
	 * @param queryMemberReponse 用户信息
	 * @param uniteLogin 登录信息
	 * @param loginType 登录方式
	 */
	public static void afterUniteLogin(QueryMemberReponse queryMemberReponse, JointLoginRequest uniteLogin, int loginType) {
		// The stored object is reused, so fields this method doesn't set, such as the address,
		// carry over.
		UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		// The password is not set here, so LoginManager.isLogin depends on whatever password was
		// stored before.
		userInfo.setAccessToken(uniteLogin.getAccessToken());
		userInfo.setUnMemberId(uniteLogin.getUnMemberId());
		userInfo.setUnType(uniteLogin.getUnType());
		userInfo.setLoginType(loginType);
		configUserInfo(userInfo, queryMemberReponse);
		UserInfoHelper.getInstance().setUserInfo(userInfo);
	}
	/**
	 * 用户普通登录 
	 * @param queryMemberReponse 用户信息
	 * @param loginRequestBean 登录信息
	 * @param loginType 登录方式
	 */
	public static void afterCommonLogin(QueryMemberReponse queryMemberReponse, LoginRequest loginRequestBean, int loginType) {
		UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo();
		if(userInfo == null) {
			userInfo = new UserInfo();
		}
		userInfo.setLoginName(loginRequestBean.getLoginName());
		userInfo.setPassword(loginRequestBean.getPassword());
		userInfo.setLoginType(loginType);
		configUserInfo(userInfo, queryMemberReponse);
		UserInfoHelper.getInstance().setUserInfo(userInfo);
	}
	/**
	 * 手机注册
	 * @param queryMemberReponse
	 * @param mrRequest
	 * @param loginType
	 */
	public static void afgerMobileRegister(QueryMemberReponse queryMemberReponse, MobileRegisterRequest mrRequest, int loginType) {
		// Registration goes through the password-login path, with the mobile number as the login
		// name.
		LoginRequest loginRequestBean = new LoginRequest();
		loginRequestBean.setLoginName(mrRequest.getMobile());
		loginRequestBean.setPassword(mrRequest.getPassword());
		afterCommonLogin(queryMemberReponse, loginRequestBean, loginType);
	}
	/**
	 * 配置用户信息
	 * @param userInfo 用户信息
	 * @param queryMemberReponse 返回的查询用户字段
	 */
	private static void configUserInfo(UserInfo userInfo, QueryMemberReponse queryMemberReponse) {
		// Every field listed is replaced with the response's value, whatever was stored before.
		userInfo.setMemberId(queryMemberReponse.getId());
		userInfo.setNickName(queryMemberReponse.getNickName());
		userInfo.setAge(queryMemberReponse.getAge());
		userInfo.setSex(queryMemberReponse.getSex());
		userInfo.setHeadPhoto(queryMemberReponse.getHeadPhoto());
		userInfo.setFollowingNum(queryMemberReponse.getFollowingNum());
		userInfo.setFollowedNum(queryMemberReponse.getFollowedNum());
		userInfo.setTipsNum(queryMemberReponse.getTipsNum());
		userInfo.setCreateNum(queryMemberReponse.getCreateNum());
		userInfo.setCollectNum(queryMemberReponse.getCollectNum());
		userInfo.setBirthday(queryMemberReponse.getBirthday());
		userInfo.setPraiseNum(queryMemberReponse.getPraiseNum());
	}
	/**
	 * 设置收货地址
	 * @param queryShoppingAddressResponse
	 */
	public static void setShoppingAddress(ShoppingAddressQueryResponse queryShoppingAddressResponse) {
		// Changes only the three address fields and keeps the login and profile fields.
		UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		userInfo.setUserName(queryShoppingAddressResponse.getName());
		userInfo.setAddress(queryShoppingAddressResponse.getAddress());
		userInfo.setMobile(queryShoppingAddressResponse.getMobile());
		UserInfoHelper.getInstance().setUserInfo(userInfo);
	}
}
