/*
 * Singleton that owns the OpenIM kit and core objects, login state and connection listener.
 * initSDK reads the app key and initialises the agent. initIMKit then fetches the kit and core and
 * registers the listener. Only after that do login and loginOut reach a login service, chosen by
 * TYPE_IMKIT or TYPE_IMCORE. Any other type value does nothing. The listener writes a disconnect
 * state into the shared instance when the account is logged in on another device.
 */
package com.quaririo.openimui.utils;

import android.app.Application;
import android.widget.Toast;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.YWLoginState;
import com.quaririo.app.QuariRioApplication;
import com.umeng.openim.OpenIMAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 登录服务有两套入口，一套是以IMKit为操作入口；另一套是以IMCore作为操作入口
 * 这里都封装了一下。
 *
 */
public class OpenIMLoginHelper {
    /**
     * Static and null until initSDK has run.
     */
    public static String APP_KEY;
    public static final int TYPE_IMKIT = 0;
    public static final int TYPE_IMCORE = 1;

    private YWIMKit mIMKit;
    private YWIMCore imCore;
    /**
     * 当前登录状态
     */
    private YWLoginState mAutoLoginState = YWLoginState.idle;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static OpenIMLoginHelper sInstance = new OpenIMLoginHelper();
    /**
     * Returned as-is by its getter, so callers share and modify the same list; nothing in this
     * class adds to it.
     */
    private List<Map<YWTribe, YWTribeMember>> mTribeInviteMessages = new ArrayList<Map<YWTribe, YWTribeMember>>();
    /**
     * A single instance, so the remove-then-add in addConnectionListener leaves at most one
     * registration.
     */
    private YWConnectionListenerImpl mYWConnectionListenerImpl = new YWConnectionListenerImpl();

    public static OpenIMLoginHelper getInstance(){
        return sInstance;
    }

    public List<Map<YWTribe, YWTribeMember>> getTribeInviteMessages() {
        return mTribeInviteMessages;
    }

    public YWIMKit getIMKit() {
        return mIMKit;
    }

    public YWIMCore getImCore() {
        return imCore;
    }

    public YWLoginState getAutoLoginState() {
        return mAutoLoginState;
    }

    public void setAutoLoginState(YWLoginState mAutoLoginState) {
        this.mAutoLoginState = mAutoLoginState;
    }

    /**
     * 初始化openimsdk
     * @param application
     */
    public void initSDK(Application application){

        //从OpenIMAgent取得AppKey
        APP_KEY = OpenIMAgent.getInstance(application).getMessageBCAppkey();

        // Reads the app key before init; both calls use the agent instance for the same
        // application.
        OpenIMAgent.getInstance(application).init();
    }

    /**
     *初始化imkit和imcore
     * @param user
     * @param appkey
     */
    public void initIMKit(String user, String appkey){

        // Must run before login and UserProfileHelper.initProfileCallback, since both need mIMKit
        // set.
        mIMKit = YWAPI.getIMKitInstance();

        imCore = mIMKit.getIMCore();

        // Registered after imCore is set; calling initIMKit again does not add a second listener.
        addConnectionListener();
    }

    /**
     *登录imkit或imcore
     * @param type
     * @param user
     * @param password
     * @param callback
     */
    public void login(int type,String user, String password,IWxCallback callback){
        // If initIMKit has not run, nothing happens and the callback is never invoked.
        if (mIMKit != null) {
            YWLoginParam loginParam = YWLoginParam.createLoginParam(user, password);
            IYWLoginService mLoginService = null;
            if (type == TYPE_IMKIT) {
                mLoginService = mIMKit.getLoginService();
            } else if (type == TYPE_IMCORE) {
                mLoginService = imCore.getLoginService();
            }
            // Stays null for an unknown type, so the login is skipped without calling the
            // callback.
            if (mLoginService != null) {
                mLoginService.login(loginParam, callback);
            }
        }
    }

    /**
     * 账号是否在别处登录监听
     */
    private void addConnectionListener() {
        if (mIMKit != null) {
            YWIMCore imCore = mIMKit.getIMCore();
            imCore.removeConnectionListener(mYWConnectionListenerImpl);
            imCore.addConnectionListener(mYWConnectionListenerImpl);
        }

    }

    /**
     * Only onDisconnect acts; reconnect events are ignored.
     */
    private class YWConnectionListenerImpl implements IYWConnectionListener {
        @Override
        public void onReConnecting() {

        }

        @Override
        public void onReConnected() {
        }

        @Override
        public void onDisconnect(int code, String info) {
            // -3：账号在其他设备登录
            if (code == -3) {
                // Goes through the singleton, so getAutoLoginState reports disconnect afterwards;
                // any other disconnect code leaves the state unchanged.
                OpenIMLoginHelper.getInstance().setAutoLoginState(YWLoginState.disconnect);
                Toast.makeText(QuariRioApplication.getContext(),"被踢下线",Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * 退出imkit或imcore登录
     * @param type
     */
    public void loginOut(int type){
        // Unlike login, each branch checks its own field for null, so logging out of the core
        // works whenever imCore is set.
        IYWLoginService mLoginService = null;
        if (type == TYPE_IMKIT) {
            if (mIMKit != null) {
                mLoginService = mIMKit.getLoginService();
            }
        } else if (type == TYPE_IMCORE) {
            if (imCore != null) {
                mLoginService = imCore.getLoginService();
            }
        }
        // The logout callback has empty bodies, so success or failure is ignored and the stored
        // login state is not changed.
        if (mLoginService != null) {
            //退出登录，注意要重新启动登录流程
            mLoginService.logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {

                }

                @Override
                public void onProgress(int arg0) {

                }
                @Override
                public void onError(int arg0, String arg1) {

                }
            });
        }
    }
}
