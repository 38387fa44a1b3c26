/*
 * Registers two contact callbacks on the OpenIM contact service, behind an enable flag. A tap on
 * an avatar shows a toast with the user id and returns no intent. The profile callback looks up
 * the user through fetchUserInfo, maps any exception to null, and returns the result. That result
 * is always null because fetchUserInfo returns null. UserInfo adapts stored id, nickname and
 * avatar path to the SDK contact interface.
 */
package com.quaririo.openimui.utils;

import android.content.Intent;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickCallback;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.quaririo.app.QuariRioApplication;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *修改Message的用户头像和昵称一般是基于sdk提供的昵称和头像的修改回调类
 *            第一，获取服务器上的用户信息
 *            第二：拿到服务器上的用户信息后，再通过自定义的资料卡页面，显示用户的信息
 *
 */
public class UserProfileHelper {

    /**
     * 您可以自己的数据结构存储用户信息，只需要将用户信息赋值给这个类即可。
     */
    private static class UserInfo implements IYWContact {

        /**
         * These fields back getUserId, getShowName and getAvatarPath directly; getAppKey always
         * returns null.
         */
        private String userId;
        private String nickName;
        private String headPhoto;
        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getShowName() {
            return nickName;
        }

        @Override
        public String getAvatarPath() {
            return headPhoto;
        }

        @Override
        public String getAppKey() {
            return null;
        }

    }
    /**
     * 是否启用资料卡回调
     */
    private static boolean enableUserProfile = true;

    /**
     * 用户信息缓存
     */
    private static Map<String,UserInfo> mUserInfo = new HashMap<String, UserInfo>();

    /**
     * 获取指定用户信息，目前未实现，返回null
     * @return
     */
    private static UserInfo fetchUserInfo(String userid){
        // Returns null for every user id, so onFetchContactInfo always returns null.
        return null;
    }


    /**
     * 这个方法是初始化资料卡的点击操作，是需要全局调用一次
     */
    public static void initProfileCallback(){
        // getIMKit returns null until OpenIMLoginHelper.initIMKit has run, so this must be called
        // after it or the next line throws.
        if(enableUserProfile){
            YWIMKit imKit = OpenIMLoginHelper.getInstance().getIMKit();
            IYWContactService contactManager = imKit.getIMCore().getContactService();
            /**
             * 点击头像后的操作
             */
            contactManager.setContactHeadClickCallback(new IYWContactHeadClickCallback() {

                @Override
                public Intent onShowProfileActivity(String userId, /** userId*/
                                                    String appKey /**appkey*/){
                    // Returning null means no activity is opened; the toast is the only effect.
                    Toast.makeText(QuariRioApplication.getContext(), String.format("你点击了 %s 的头像哦~",userId), Toast.LENGTH_SHORT).show();
                    return null;
                }
            });
           /**
            * 资料卡回调，返回用户信息
           */
            contactManager.setContactProfileCallback(new IYWContactProfileCallback() {
                @Override
                public IYWContact onFetchContactInfo(String userId) {
                    UserInfo userInfo = null;
                    // Any exception from the lookup turns into a null contact rather than escaping
                    // into the SDK callback.
                    try {
                        userInfo = fetchUserInfo(userId);
                    } catch (Exception e) {
                        userInfo = null;
                    }
                    return userInfo;
                }

                @Override
                public Intent onShowProfileActivity(String userId) {
                    // Returns null, so no profile activity is supplied from here.
                    return null;
                }
            });
        }
    }
}
