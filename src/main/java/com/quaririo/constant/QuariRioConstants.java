/*
 * Holds the app's shared string keys, tags, request and result codes and sizes as static fields,
 * plus two static maps. Most request and result codes are NORMAL_LOGIN_RESPONSE_CODE (10001) plus
 * an offset: for example, forgot-password is 10001 + 1 = 10002 and the main tab is 10001 + 5 =
 * 10006, so changing that base moves all of them together. A static initializer fills txt_color
 * with nine colours keyed 1 to 9 when the class is first initialized. mUserInfo starts empty and
 * is one HashMap shared by every caller in the process. The class-level SuppressLint turns off the
 * lint hint that would suggest a SparseArray for the Integer-keyed map.
 */
package com.quaririo.constant;

import android.annotation.SuppressLint;

import com.quaririo.bean.Contact;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class QuariRioConstants {
	/**
	 * Same value as QUARIRIO_PACKAGE_NAME, so this process name equals the package name.
	 */
	public static final String QUARIRIO_PROCESS = "com.quaririo"; // app进程

	/**
	 * Lower-case app tag; REPONSE_TAG below holds a differently cased value, and String.equals is
	 * case-sensitive, so the two cannot be swapped.
	 */
	public static final String APP_TAG = "quaririo";
	/**
	 * All lower-case, unlike the camel-case circleId key that VoteRequest puts into its map;
	 * string keys must match exactly, so the two do not address the same entry.
	 */
	public static final String TZ_CIRCLE_ID_KEY = "circleid";// 附近话题此话题id
	public static final String TZ_POST_ID_KEY = "postid";// 附近话题此帖子id
	/**
	 * Its value differs from PICTURES_PATHS_KEY ("paths") and SELECT_PICTURES_KEY, so all three
	 * can sit in one bundle without clashing.
	 */
	public static final String EXTRA_PICS_KEY = "pics";
	public static final String REPONSE_TAG = "QuariRio";// 回复用，发送信息的标签
	public static final String PLACE_HOLDER_URL ="";

	public static final String ADD_TIPS_DIALOG_TAG = "addtipschoosedialog";//选择发帖的种类
	/**
	 * Each of the three GUIDE_ keys below has its own distinct value, so each one can mark a
	 * separate guide step under this name.
	 */
	public static final String GUIDE_SETTING_NAME = "quaririo_guide_setting";
	public static final String GUIDE_ADD_TIPS = "guide_add_tips";
	public static final String GUIDE_FIND_CHAT = "guide_find_chat";
	public static final String GUIDE_JIFEN_MALL = "guide_jifen_mall";

	/**
	 * Camel-case counter keys, spelled exactly as written; changing the case of any letter makes a
	 * lookup miss the entry.
	 */
	public static final String COMMENTSNUM_KEY = "commentsNum";
	public static final String FORWARDNUM_KEY = "forwardNum";
	public static final String PRAISENUM_KEY = "praiseNum";
	public static final String COLLECTNUM_KEY = "collectNum";
	/**
	 * Same text as the key VoteRequest uses for the member id, so a map filled through either one
	 * uses the same entry.
	 */
	public static final String MEMBERID_KEY = "memberId";
	// 分享的用户名
	public static final String USER_NAME_KEY = "name";
	// 分享的地址
	public static final String ADDRESS_KEY = "address";
	// 分享的手机号码
	public static final String MOBILE_KEY = "mobile";
	// 登录用户名的key
	public static final String QUARIRIO_LOGIN_USERNAME_KEY = "mobile";
	// 分享的描述
	public static final String SHARE_DESCRIBE_KEY = "describe";
	// 聊天室的主题
	public static final String TOPICNAME_KEY = "topicname";
	// 区分登录的是哪种类型的账号
	public static final String QUARIRIO_CHANNEL = "QUARIRIO_CHANNEL";
	// 用户登录后的返回包
	public static final String QUARIRIO_KEY = "QUARIRIO_KEY";
	// app包名
	public static final String QUARIRIO_PACKAGE_NAME = "com.quaririo";
	// app标题的高度
	public static final int APP_TITLE_HEIGHT = 32;
	// app系统的高度
	public static final int SYSTEM_TITLE_HEIGHT = 20;
	// 用grid加载照片，gridview的显示列数
	public static final int GRIDVIEW_COLUMNS = 3;
	// 标题
	public static final String TITLE_NAME_KEY = "title";
	// 申明注册的时候USertype
	public static final String REGISTER_LOGIN_NAME_KEY = "login_name";
	// 分享的h5地址
	public static final String SHARE_H5_URL_KEY = "h5url";
	// 照片原来标记
	public static final String PHOTO_GRAPH = "CropImage";
	// 聊天室的topic
	public static final String TOPICID_KEY = "topicid";
	// 照片原来的width
	public static final String ORIGINAL_WIDTH = "width";
	// 照片原来的height
	public static final String ORIGINAL_HEIGHT = "height";
	// 活动说说的缩略图
	public static final String THUMBNAIL_KEY = "thumbnail";
	/**
	 * Camel-case like the counter keys above; it must match the exact spelling used when the value
	 * is read back.
	 */
	public static final String GOODS_ID_KEY = "goodsId";
	/**
	 * Holds "preview", the same text as PREVIEW_KEY further down, so both names reach one entry
	 * wherever either is used as a key.
	 */
	public static final String IS_PREVIEW_KEY = "preview";
	// 从哪里进入的
	public static final String FROM_WHERE = "where";
	// 从详情里进入
	public static final String FROM_TIPS = "tips";
	// 从注册里进入
	public static final String FROM_REGIST = "regist";
	/**
	 * Short entry-point values that stand beside FROM_TIPS, FROM_REGIST and FROM_LOGIN; all five
	 * differ, so a receiver reading FROM_WHERE can tell them apart with equals.
	 */
	public static final String FROM_ME = "i";
	/**
	 * Same text "ta" as TA_INFOR_KEY near the end of the class, so the two can reach one entry if
	 * both are used as keys in one bundle.
	 */
	public static final String FROM_TA = "ta";
	// 从登录界面进来
	public static final String FROM_LOGIN = "login";
	// 设置的话题
	public static final String SETTING_TOPIC_KEY = "set_topic_key";
	// 查看大图是否带着删除图标
	public static final String IS_CLICK_REVIEW_KEY = "review";
	/**
	 * A short key whose name reads as a yes/no flag; the name does not fix the type of the value
	 * stored under it.
	 */
	public static final String IS_VOTE_DETAIL_KEY = "vote";
	/**
	 * Two-letter key; its value is unrelated to the SELF_PUBLISH_ tags, which use pchat and pvote.
	 */
	public static final String IS_PUBLISH_KEY = "pk";
	// 活动跳转类型
	public static final String GO_EXCHANGE_RECORD_KEY = "record";
	// 分享的图片地址
	public static final String SHARE_IMG_URL_KEY = "imgurl";
	// 默认头像地址
	public static final String DEFAULT_HEAD_URL = "http://cdn.example/headDefault.png";

	// 瀑布流图距离彼此的padding
	public static final int WATERFALL_FLOW_PADDING_TOP = 6;
	/**
	 * Zero, so a check against it matches any int field that was left at its Java default of zero.
	 */
	public static final int BACKGROUND_NULL = 0;
	/**
	 * Negative, which no measured width of zero or more can equal, so a check for it cannot be
	 * confused with a real size.
	 */
	public static final int ERROR_WIDTH = -1;
	// 正常登陆
	public static final int NORMAL_LOGIN_REQUEST_CODE = 10000;
	// 正常登陆回调
	public static final int NORMAL_LOGIN_RESPONSE_CODE = 10001;
	// 忘记密码
	public static final int FROGET_PASSWORD_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 1;
	// 忘记密码回调
	public static final int FROGET_PASSWORD_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 2;
	// 注册
	public static final int NEW_USER_REGIST_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 3;
	// 注册回调
	public static final int NEW_USER_REGIST_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 4;
	// 主页面
	public static final int MAINTAB_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 5;
	// 主页面回调
	public static final int MAINTAB_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 6;
	// 用户信息设置
	public static final int USERINFO_SETTING_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 7;
	// 用户信息设置回调
	public static final int USERINFO_SETTING_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 8;
	// 设置昵称
	public static final int SETTING_NICKNAME_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 9;
	// 设置昵称回调
	public static final int SETTING_NICKNAME_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 10;
	// 设置性别
	public static final int SEX_SETTING_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 11;
	// 设置性别回调
	public static final int SEX_SETTING_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 12;
	// 设置生日
	public static final int BIRTHDAY_SETTING_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 13;
	// 设置生日回调
	public static final int BIRTHDAY_SETTING_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 14;
	// 设置感兴趣的页面
	public static final int MAIN_THEME_SETTING_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 15;
	// 设置感兴趣的页面回调
	public static final int MAIN_THEME_SETTING_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 16;
	// 跳转子页面的添加
	public static final int SUB_TOPIC_SKILL_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 19;
	// 跳转子页面的添加回调
	public static final int SUB_TOPIC_SKILL_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 20;
	// 跳转了技能添加的页面
	public static final int ADD_SKILLS_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 21;
	// 跳转了技能添加的页面回调
	public static final int ADD_SKILLS_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 22;
	// 跳转道具商城的页面
	public static final int JIFEN_MALL_HALL_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 23;
	// 跳转道具商城的页面回调
	public static final int JIFEN_MALL_HALL_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 24;
	// 跳转服务列表
	public static final int SUB_TOPIC_SHOW_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 17;
	// 跳转服务列表回调
	public static final int SUB_TOPIC_SHOW_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 18;
	// 跳转商品详情的页面
	public static final int GOODS_DETAIL_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 25;
	// 跳转商品详情的页面回调
	public static final int GOODS_DETAIL_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 26;
	// 跳转积分规则的页面
	public static final int JIFEN_RULE_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 27;
	// 跳转积分规则的页面回调
	public static final int JIFEN_RULE_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 28;
	// 跳转积分明细的页面
	public static final int JIFEN_MINGXI_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 29;
	// 跳转积分明细的页面回调
	public static final int JIFEN_MINGXI_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 30;
	// 设置收获地址
	public static final int SHOPPING_ADDRESS_SETTING_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 31;
	// 设置收货地址回调
	public static final int SHOPPING_ADDRESS_SETTING_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 32;
	// 跳转兑换记录页面
	public static final int JIFEN_EXCHANGE_RECORD_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 33;
	// 跳转兑换记录页面回调
	public static final int JIFEN_EXCHANGE_RECORD_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 34;
	// 跳转技能详情页面
	public static final int SKILL_DETAIL_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 37;
	// 跳转技能详情页面回调
	public static final int SKILL_DETAIL_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 38;
	// 跳转技能发布成功回调code
	public static final int SKILL_REALSE_SUCCESS_CODE = NORMAL_LOGIN_RESPONSE_CODE + 39;
	// 跳转添加活动说说页面
	public static final int ADD_GRAPHIC_PUBLISH_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 48;
	// 跳转添加活动说说页面回调
	public static final int ADD_GRAPHIC_PUBLISH_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 49;
	// 跳转发布活动成功返回
	public static final int CHAT_REALSE_SUCCESS_CODE = NORMAL_LOGIN_RESPONSE_CODE + 50;
	// chat_realse_chat_publish拍照请求标记
	public static final int IMAGE_CAPTURE_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 51;
	// 启动浏览大图的activity
	public static final int IMAGE_PAGER_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 52;
	// 启动浏览大图的activity
	public static final int IMAGE_PAGER_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 53;
	// 启动话题详情的activity
	public static final int TOPIC_OR_VOTING_DETAIL_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 54;
	// 启动话题详情的activity
	public static final int TOPIC_OR_VOTING_DETAIL_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 55;
	// 启动评论详情Activity
	public static final int COMMENT_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 56;
	// 启动评论详情Activity
	public static final int COMMENT_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 57;
	// 跳转图片选择Activity
	public static final int IMAGE_SELECTOR_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 42;
	// 跳转图片选择Activity回调
	public static final int IMAGE_SELECTOR_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 43;
	// 跳转与我聊聊页面
	public static final int CHAT_LIST_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 44;
	// 跳转与我聊聊页面回调
	public static final int CHAT_LIST_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 45;
	// 详情页面活动标签点击跳转后选择活动标签
	public static final int ADD_CHAT_CHOOSE_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 46;
	// 详情页面活动标签点击跳转后选择活动标签回调
	public static final int ADD_CHAT_CHOOSE_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 47;
	// 跳转蜜友也玩过的页面
	public static final int CONTACT_LIST_ACTIVITY_REQUEST = NORMAL_LOGIN_RESPONSE_CODE + 59;
	// 跳转蜜友也玩过的页面回调
	public static final int CONTACT_LIST_ACTIVITY_RESPONSE = NORMAL_LOGIN_RESPONSE_CODE + 60;
	// 跳转蜜书的页面
	public static final int HONEY_SHU_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 65;
	// 跳转蜜书的页面回调
	public static final int MY_HONEY_SHU_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 66;
	// 跳转蜜书上的蜜友页面
	public static final int MY_HONEY_FRIEND_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 67;
	// 跳转蜜书上的蜜友页面回调
	public static final int MY_HONEY_FRIEND_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 68;
	// 跳转投票排行和参入投票者
	public static final int TOPIC_VOTING_RECORDS_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 69;
	// 跳转投票排行和参入投票者回调
	public static final int TOPIC_VOTING_RECORDS_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 70;
	// 跳转ta的信息
	public static final int TA_INFORMATION_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 71;
	// 跳转ta的信息回调
	public static final int TA_INFORMATION_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 72;
	// 跳转tips的详情页面
	public static final int TW_TIPS_PAGE_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 75;
	// 跳转tips的详情页面回调
	public static final int TW_TIPS_PAGE_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 76;
	// 跳转tips的详情页面回调
	public static final int TW_TIPS_PAGE_ACTIVITY_DEL_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 77;
	// 跳转我的tips的详情页面
	public static final int TIPS_DETAIL_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 61;
	// 跳转tips的详情页面回调
	public static final int TIPS_DETAIL_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 62;
	// 创建tips的页面
	public static final int ADD_TXT_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 63;
	// 创建tips的页面回调
	public static final int ADD_TXT_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 64;
	// 创建tips的页面
	public static final int CREATE_NEW_TIPS_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 73;
	// 创建tips的页面回调
	public static final int CREATE_NEW_TIPS_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 74;
	// 删除tips的回调
	public static final int ADD_TXT_ACTIVITY_DEL_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 73;
	// 跳转引导的页面
	public static final int GUIDE_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 78;
	// 跳转引导的页面
	public static final int GUIDE_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 79;
	// 注册码去注册的页面
	public static final int MOBILE_REGISTER_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 80;
	// 注册码去注册的页面返回
	public static final int MOBILE_REGISTER_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 81;
	// 登录界面进行登录接口返回
	public static final int NEW_LOGIN_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 82;
	// 登录界面返回
	public static final int NEW_LOGIN_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 83;
	// 设置新密码
	public static final int MOBILE_RETRYPWD_ACTIVITY_REQUEST_CODE = NORMAL_LOGIN_RESPONSE_CODE + 84;
	// 设置新密码回调
	public static final int MOBILE_RETRYPWD_ACTIVITY_RESPONSE_CODE = NORMAL_LOGIN_RESPONSE_CODE + 85;
	// 账号类型
	public static final int TYPE_QQ = 0;
	/**
	 * Account types run from 0 (TYPE_QQ) to 4 (TYPE_MOBILE); a stored int outside 0..4 matches
	 * none of them.
	 */
	public static final int TYPE_WEIXIN = 1;
	public static final int TYPE_WEIBO = 2;
	public static final int TYPE_EMAIL = 3;
	public static final int TYPE_MOBILE = 4;
	/**
	 * String forms exist only for the first three account types (0 to 2); email and mobile have no
	 * string counterpart in this class.
	 */
	public static final String UNTYPE_QQ = "qq";
	public static final String UNTYPE_WEIXIN = "wechat";
	public static final String UNTYPE_WEIBO = "weibo";
	/**
	 * Fragment or dialog tags for the exchange dialog and the points dialog; the two differ so
	 * each can be found on its own.
	 */
	public static final String DIALOG_TAG = "exchangedialog";
	public static final String JIFEN_DIALOG_TAG = "jifenbuzudialog";
	/**
	 * Upper-case key, unlike most keys here; lookups must keep the same case.
	 */
	public static final String CODE_ID = "CODE_ID";
	/**
	 * Same text as IS_PREVIEW_KEY above, so the two are interchangeable as keys.
	 */
	public static final String PREVIEW_KEY = "preview";

	// 生日
	public static final String BIRTHDAY_KEY = "birthday";
	/**
	 * Separate from BIRTHDAY_KEY ("birthday"): one names a dialog tag, the other a data key.
	 */
	public static final String BIRTHDAY_DIALOG_TAG = "birthdaydialog";

	// 跳转话题详情页面
	public static final String CATEGORY_ID_KEY = "categoryId";
	// 话题名称
	public static final String CATEGORY_NAME_KEY = "categoryName";
	// 登录回调的头像key
	public static final String MEMBERPHOTO_KEY = "memberPhoto";

	// 微信登录
	public static final String WX_LOGIN_TARGET = "weixinlogin";
	// 标记微信登录后退回到登录页面重新点
	public static final String WX_RECHECK = "mimooweixin";
	/**
	 * Field names in the form of OAuth 2.0 token responses (access_token, expires_in,
	 * refresh_token, scope), plus openid and headimgurl; they must match the server's field names
	 * character for character.
	 */
	public static final String PARAM_ACCESS_TOKEN = "access_token";
	public static final String PARAM_EXPIRES_IN = "expires_in";
	public static final String PARAM_OPEN_ID = "openid";
	public static final String PARAM_REFRESH_TOKEN = "refresh_token";
	public static final String PARAM_SCOPE = "scope";
	public static final String PARAM_HEADIMGURL = "headimgurl";
	/**
	 * Same text as APP_TAG; if it is appended to a login id, changing it changes every id built
	 * that way.
	 */
	public static final String LOGIN_OPENIM_SUFFIX = "quaririo";

	// 属性key
	public static final String MODIFY_TXT_KEY = "txt";
	/**
	 * Paired with MODIFY_TXT_KEY above, so an edited text and its position can travel in one
	 * bundle under different keys.
	 */
	public static final String MODIFY_TXT_INDEX = "index";


	// 对话框使用
	public static final String WHAT_ACTION_KEY = "action";
	/**
	 * Pairs with WHAT_ACTION_KEY above as the two keys a dialog's arguments can carry.
	 */
	public static final String BUNDLE_DATA_KEY = "bundle";

	/**
	 * SEX_KEY and NICK_NAME_KEY are lower-case, unlike MEMBERNICKNAME_KEY below; the two nickname
	 * keys have different values and do not reach the same entry.
	 */
	public static final String SEX_KEY = "sex";
	public static final String NICK_NAME_KEY = "nickname";
	/**
	 * Stored as the literal Chinese characters for male and female; any comparison must use the
	 * same characters, not a translated word.
	 */
	public static final String SEX_NAN = "男";
	public static final String SEX_WOMEN = "女";
	/**
	 * Two distinct action values, so code that branches on equals can tell an edit from an add.
	 */
	public static final String ACTION_EDIT = "edit";
	public static final String ACTION_ADD = "add";

	/**
	 * Camel-case like the counter keys; CREATE_TIME holds "createTimeStr", so its name and its
	 * value differ.
	 */
	public static final String MEMBERNICKNAME_KEY = "memberNickName";
	public static final String CREATE_TIME = "createTimeStr";


	/**
	 * Year range bounds spanning 200 years: 2100 - 1900 = 200 entries if the end is left out, 201
	 * if it is counted.
	 */
	public static final int START_YEAR = 1900;
	public static final int END_YEAR = 2100;

	/**
	 * Camel-case key; TIPS_DETAIL_TYPE_KEY and TIP_PAGE_KEY at the end of the class use different
	 * text and do not collide with it.
	 */
	public static final String TIPID_KEY = "tipId";

	// 成功提示码
	public static final String SUCCEE_CODE = "OK";
	/**
	 * Differs from SUCCEE_CODE ("OK") in text and case, so a check against one does not match the
	 * other.
	 */
	public  static final String SUCCESS_TIPS = "success";
	// 话题fragment tag
	public static final String LATEST_FRAGMENT_TAG = "latest";
	/**
	 * Fragment tags; within one FragmentManager, findFragmentByTag returns a fragment added with
	 * the given tag, so tags used there need distinct values, and these values are all different.
	 */
	public static final String HOT_FRAGMENT_TAG = "hot";
	public static final String PERSONAL_FRAGMENT_TAG = "personal";
	public static final String DYNAMIC_FRAGMENT_TAG = "dynamic";
	public static final String TIPS_FRAGMENT_TAG = "tips";
	public static final String FOCUS_FRAGMENT_TAG = "pfocus";
	public static final String FANS_FRAGMENT_TAG = "pfans";
	/**
	 * Same text "find" as no other constant here, unlike TIPS_FRAGMENT_TAG, whose value "tips"
	 * equals FROM_TIPS.
	 */
	public static final String FIND_FRAGMENT_TAG = "find";
	// 关注查询参数
	public static final String FOLLOW_QUERY_FOLLOWING = "following";
	/**
	 * Query values for the follow lists; the two differ only by their last letters, so they must
	 * be spelled exactly.
	 */
	public static final String FOLLOW_QUERY_FOLLOWER = "follower";

	// 图片选择器
	public static final String IMAGE_SELECTOR_TAG = "image_selector";
	/**
	 * Its value "center" does not echo its name; go by the value wherever it is matched.
	 */
	public static final String ADD_SKILLS_FRAGMENT_TAG = "center";
    /**
     * Ends in "dialog" like ADD_TIPS_DIALOG_TAG, but the two values differ, so both dialogs can be
     * looked up separately.
     */
    public static final String ADD_SKILL_DIALOG_TAG = "addskillchoosedialog";
	// 技能查询参数
	public static final String SKILL_QUERY_TYPE_NEW = "/new";
	/**
	 * Path pieces that start with a slash so they can be added straight after a base path; for
	 * example, a base of "skill" plus "/hot" gives "skill/hot".
	 */
	public static final String SKILL_QUERY_TYPE_HOT = "/hot";
	public static final String SKILL_QUERY_TYPE_CREATE = "/create";
	/**
	 * Its value is "/comment" though the name says REVIEW; the value is what reaches a built path.
	 */
	public static final String SKILL_QUERY_TYPE_REVIEW = "/comment";
	public static final String SKILL_QUERY_TYPE_INTEREST = "/interested";
	public static final String SKILL_QUERY_TYPE_COLLECT = "/collect";
	/**
	 * Ends with a slash and has no leading one, so an id can be appended directly: "query/topic/"
	 * + "12" gives "query/topic/12".
	 */
	public static final String SKILL_QUERY_BY_TOPICID = "query/topic/";
	// 是否是添加技能用户头像
	public static final String IS_ADD_SKILL_KEY = "iskill";
	// SKILL key
	public static final String SKILL_MAIN_TOPICNAME_KEY = "m_topic_name";
	/**
	 * The s_ prefix keeps these skill keys apart from plain keys such as TITLE_NAME_KEY ("title")
	 * and THUMBNAIL_KEY ("thumbnail").
	 */
	public static final String SKILL_TOPICNAME_KEY = "s_topic_name";
	public static final String SKILL_TITLE_KEY = "s_title";
	public static final String SKILL_THUMBNAIL_KEY = "s_thumbnail";
	public static final String SKILL_TOPIC_ID_KEY = "s_topic_id";
	/**
	 * Same family of content tags as TIPS_CONTENT_TAG, with a different value, so the two cannot
	 * be mistaken for each other.
	 */
	public static final String SKILL_CONTENT_TAG = "skill";
	// 技能详情页面
	public static final int SKILL_DETAIL_PIC_WIDTH = 295;
	/**
	 * Height bounds for a skill detail picture; if a height is scaled to the 295 width, a 1000 by
	 * 2000 source gives 590, above the 460 cap, and a 1000 by 500 source gives 147.5, below the
	 * 240 floor.
	 */
	public static final int SKILL_DETAIL_PIC_MAX_HEIGHT = 460;
	public static final int SKILL_DETAIL_PIC_MIN_HEIGHT = 240;
	/**
	 * Camel-case flag keys; they must match the exact spelling used when the value is read back.
	 */
	public static final String ISPRAISE_KEY = "isPraise";
	public static final String ISCOLLECT_KEY = "isCollect";

	/**
	 * Tags for the user's own published and joined chats and votes; the TA_ tags further down hold
	 * the same words with a ta_ prefix, so the two sets never clash.
	 */
	public static final String SELF_PUBLISH_CHAT_TAG = "pchat";
	public static final String SELF_JOIN_CHAT_TAG = "jchat";
    public static final String SELF_PUBLISH_VOTE_TAG = "pvote";
    public static final String SELF_JOIN_VOTE_TAG = "jvote";
    public static final String TIPS_CONTENT_TAG = "tips_content";
    // chat talk openim tag
    public static final String TEST_TAG = "event";
    /**
     * Not final, so it can be reassigned; it starts as "event" (the value of TEST_TAG), and any
     * new value is seen by every reader in the process.
     */
    public static  String TIPS_PART_KEY = TEST_TAG;
	// custom_view_conversation_quaririo
    public static final String PRAISE_TAG = "custom_view_conversation_quaririo_praise";
    /**
     * Long names with a shared prefix, told apart only by the praise and review endings.
     */
    public static final String REVIEW_TAG = "custom_view_conversation_quaririo_review";

	//活动更新标记
	public static final String SKILL_CHILD_LOVE_TAG = "love";
	/**
	 * Short update tags; SKILL_CHILD_REVIEW_TAG holds "review", the same text as
	 * IS_CLICK_REVIEW_KEY, so the two match if compared.
	 */
	public static final String SKILL_CHILD_SAVE_TAG = "save";
	public static final String SKILL_CHILD_CREATE_TAG = "create";
	public static final String SKILL_CHILD_REVIEW_TAG = "review";
	/**
	 * Every TA_ value starts with ta_, except TA_INFOR_KEY, which is just "ta".
	 */
	public static final String TA_SAVE_TAG = "ta_save";
	public static final String TA_PUBLISH_CHAT_TAG = "ta_pchat";
	public static final String TA_JOIN_CHAT_TAG = "ta_jchat";
	public static final String TA_PUBLISH_VOTE_TAG = "ta_pvote";
	public static final String TA_JOIN_VOTE_TAG = "ta_jvote";
	public static final String TA_CREATE_TAG = "ta_create";
	/**
	 * Key for the other member's information, distinct from TA_MEMBERID_KEY, which holds only
	 * their id.
	 */
	public static final String TA_MEMBER_INFO_KEY = "ta_information";
	public static final String TA_REVIEW_TAG = "ta_review";
	public static final String TA_MEMBERID_KEY = "ta_memberid";
	/**
	 * Same text "ta" as FROM_TA, so a bundle that uses both as keys holds one entry for them.
	 */
	public static final String TA_INFOR_KEY = "ta";
	//投票的颜色
	public static final String VOTE_OPTION_ONE_STARTCOLOR = "#FFC720";
	/**
	 * Private, so outside code reaches these colours only through txt_color.
	 */
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_ONE = "#FCE9EA";
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_TWO = "#EEF5FE";
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_THREE = "#F1FEDD";
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_FOUR = "#FCE7FD";
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_FIVE = "#DDFEFD";

	/**
	 * Continues the private colour list up to nine entries, one for each key from 1 to 9 below.
	 */
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_SIX = "#FFE9DE";
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_SEVEN = "#F8EEE8";
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_EIGHT = "#D8F6DD";
	private static final String VOTE_PUBLISH_ADD_TEXT_COLOR_NINE = "#FFE7DB";


	/**
	 * Keys start at 1, not 0, so a zero-based position must have one added before lookup: position
	 * 0 reads key 1 and gets "#FCE9EA".
	 */
	private static final int TEXT_COLOR_ONE_KEY = 1;
	private static final int TEXT_COLOR_TWO_KEY = 2;
	private static final int TEXT_COLOR_THREE_KEY = 3;
	private static final int TEXT_COLOR_FOUR_KEY = 4;
	private static final int TEXT_COLOR_FIVE_KEY = 5;
	private static final int TEXT_COLOR_SIX_KEY = 6;
	private static final int TEXT_COLOR_SEVEN_KEY = 7;
	private static final int TEXT_COLOR_EIGHT_KEY = 8;
	/**
	 * The highest key; txt_color.get with any int outside 1..9 returns null, because only these
	 * nine keys are ever put.
	 */
	private static final int TEXT_COLOR_NINE_KEY = 9;


	//setting pictures
	public static final String SELECT_PICTURES_KEY = "aready_select";
	/**
	 * Differs from EXTRA_PICS_KEY ("pics"), so picked paths and other picture data can share one
	 * bundle.
	 */
	public static final String PICTURES_PATHS_KEY = "paths";

	//聊天室主题色
	public static final HashMap<Integer, String> txt_color = new HashMap<Integer, String>();
	// 用户信息缓存
	public static Map<String, Contact> mUserInfo = new HashMap<String, Contact>();
	static {
		// Runs once when the class is initialized; the map reference is final but its contents are
		// not, so entries put here can still be replaced later.
		txt_color.put(TEXT_COLOR_ONE_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_ONE);
		txt_color.put(TEXT_COLOR_TWO_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_TWO);
		txt_color.put(TEXT_COLOR_THREE_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_THREE);
		txt_color.put(TEXT_COLOR_FOUR_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_FOUR);
		txt_color.put(TEXT_COLOR_FIVE_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_FIVE);
		txt_color.put(TEXT_COLOR_SIX_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_SIX);
		txt_color.put(TEXT_COLOR_SEVEN_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_SEVEN);
		txt_color.put(TEXT_COLOR_EIGHT_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_EIGHT);
		// Last put; after the block, txt_color holds exactly nine entries.
		txt_color.put(TEXT_COLOR_NINE_KEY, VOTE_PUBLISH_ADD_TEXT_COLOR_NINE);
	}
	/**
	 * Short generic keys ("type", "posthead", "content", "page"); each value appears only once in
	 * this class, so none collides with another constant.
	 */
	public static final String TIPS_DETAIL_TYPE_KEY = "type";
	public static final String POST_HEAD_DATA = "posthead";
	public static final String ADD_TXT_CONTENT_KEY = "content";
	public static final String TIP_PAGE_KEY = "page";
}
