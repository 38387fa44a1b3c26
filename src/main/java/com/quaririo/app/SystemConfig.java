/*
 * Holds the server addresses and the debug flag as mutable statics. setUrl picks the test or
 * product base from RELEASE_TYPE, sets IS_DEBUG and the logging flag to match, and builds each
 * module URL by appending a path to the base. RELEASE_TYPE must be set before setUrl is called,
 * and the module URLs are null until it runs.
 */
package com.quaririo.app;

import com.quaririo.utils.MyDebug;

public class SystemConfig {
	/** 是否debug模式，默认为false,设置为true时，会打印所有日志 */
	public static boolean IS_DEBUG = false;
	
	/**正式环境类型*/
	public static final String PRODUCT_TYPE = "product";
	public static String QUARIRIO_AGREEMENT_URL = "http://app-host.example/app/resource/agreement.html";
	public static String SYSTEM_SERVEL_PRODUCT = "http://app-host.example/app/api/";
	
	/**测试环境类型*/
	public static final String TEST_TYPE = "test";
	public static String SYSTEM_SERVEL_TEST = "http://app-host.example/app/api/";
															
	/**MIMOO服务器地址*/
	public static String SYSTEM_SERVEL;
			                             
	/**MIMOO会员服务器地址*/
	public static String MEMBER_SERVEL_URL;
	
	/**MIMOO话题服务器地址*/
	public static String TOPIC_SERVEL_URL;
	/**MIMOO发现服务器地址*/
	public static String FIND_NEW_TOPIC;
	
	/**MIMOO消息服务器地址*/
	public static String TIPS_SERVEL_URL;
	
	/**MIMOO关注服务器地址*/
	public static String FOLLOW_SERVEL_URL;
	
	/**MIMOO商品服务器地址*/
	public static String GOODS_SERVEL_URL;
	
	/**MIMOO圈子服务器地址*/
	public static String CHAT_SERVEL_URL;
	
	/**MIMOO通讯录服务器地址*/
	public static String CONTACT_SERVEL_URL;
	
	/**MIMOO评论服务器地址*/
	public static String COMMENT_SERVEL_URL;
	
	/**MIMOO升级服务器地址*/
	public static String UPDATE_SERVEL_URL;
	
	/**MIMOO验证码服务器地址*/
	public static String CHECK_CODE_SERVEL_URL;

	/**微信登录获取Token地址*/
	public static String WIN_XIN_GET_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/";
	
	/**积分规则页面地址*/
	public static String QUARIRIO_ZIXUN_MALL_RULE = "http://app-host.example/app/resource/pointRule.html";
	
	public static String RELEASE_TYPE;
	
	public static void setUrl() {
		// Only the exact value "test" picks the test base. Anything else, such as "product" or
		// "staging", gets the product base with debug off. A null RELEASE_TYPE throws here.
		if(RELEASE_TYPE.equals(TEST_TYPE)){
			SYSTEM_SERVEL = SYSTEM_SERVEL_TEST;
			IS_DEBUG = true;
		}else{
			SYSTEM_SERVEL = SYSTEM_SERVEL_PRODUCT;
			IS_DEBUG = false;
		}
		// Keeps the logging switch in step with the selected environment.
		MyDebug.isDebug = IS_DEBUG;
		// Each module URL is the chosen base, which ends in "api/", plus a path ending in a slash,
		// so this one ends in "api/member/".
		MEMBER_SERVEL_URL = SYSTEM_SERVEL+"member/";
		TOPIC_SERVEL_URL = SYSTEM_SERVEL+ "topic/";
		FIND_NEW_TOPIC = SYSTEM_SERVEL+ "discover/";
		TIPS_SERVEL_URL = SYSTEM_SERVEL+"tips/";
		FOLLOW_SERVEL_URL = SYSTEM_SERVEL+ "follow/";
		GOODS_SERVEL_URL = SYSTEM_SERVEL+ "goods/";
		CHAT_SERVEL_URL = SYSTEM_SERVEL+ "circle/";
		CONTACT_SERVEL_URL = SYSTEM_SERVEL+"im/";
		COMMENT_SERVEL_URL  = SYSTEM_SERVEL+"comment/";
		UPDATE_SERVEL_URL  = SYSTEM_SERVEL+"version/";
		CHECK_CODE_SERVEL_URL  = SYSTEM_SERVEL+"chkcode/";
	}
	/**微信登录获取UserInfo地址*/
	public static String WIN_XIN_GET_USERINFO_URL = "https://api.weixin.qq.com/sns/userinfo";
	/**微博登录获取UserInfo地址*/
	public static String WEI_BO_GET_USERINFO_URL = "https://api.weibo.com/2/users/show.json";
}
