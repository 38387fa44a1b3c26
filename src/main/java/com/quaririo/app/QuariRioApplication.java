/*
 * Application subclass that, in the process named com.quaririo, fills static version, channel and
 * screen fields, then sets up app folders, the instant-messaging SDK, push handling, a Baidu
 * location client and analytics. Other code reads these statics and getAppContext or
 * getMainThread, so they hold values only after onCreate runs, and in any other process the
 * version and screen fields keep their defaults. The QUARIRIO_KEY meta-data value decides which
 * server URLs SystemConfig builds. Location runs on demand: startLocate applies the options and
 * starts the client, and the listener's first result writes text to an optional TextView and stops
 * the client.
 */
package com.quaririo.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wxlib.util.SysUtil;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaririo.R;
import com.quaririo.activity.TipsDetailActivity;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.openimui.utils.InitHelper;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.MiPushRegistar;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class QuariRioApplication extends Application{
	/**
	 * Null until onCreate runs; set in every process, unlike the fields filled by initVersion.
	 */
	private static Context appContext;
	private static Thread mainThread;
	public static Context getAppContext() {
		return appContext;
	}
	public static Thread getMainThread() {
		return mainThread;
	}
	public static Context getContext() {
		return appContext;
	}

	/**
	 * Built lazily by getRequestQueue and kept on the application object, which lives for the
	 * whole process.
	 */
	private RequestQueue requestQueue;

	/** The app's one Volley queue: its dispatcher threads start once and serve every screen. */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		// The cast throws ClassCastException if the manifest names a different Application class.
		QuariRioApplication app = (QuariRioApplication) context.getApplicationContext();
		// The static synchronized method locks on the class, so two threads calling at once can't
		// each build a queue.
		if (app.requestQueue == null) {
			app.requestQueue = Volley.newRequestQueue(app);
		}
		return app.requestQueue;
	}
	
	public static String VERSION_NAME;
	public static String SYSVER;
	public static int VERSION_CODE;
	public static String sourceId;
	public static String MACH_ID;
	public static String DEBUG_CODE;
	
	public static String QUARIRIO_KEY;
	/**
	 * These stay 0 until initScreenSize runs, which happens only in the main process.
	 */
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static float DENSITY = 0;
	/******缓存路径***********/
	public static String APP_PATH;
	public static String CACHE_PATH;
	public static String OBJECT_CACHE_PATH;
	public static String JSON_CACHE_PATH;
	public static String IMG_CACHE_PATH;
	public static String DEBUG_PATH;
	public static String PROJECT_CACHE_PATH;
	public static float SCREEN_H_W_RATIO; // 屏幕高宽比
	public static float WATERFALL_FLOW_H_DIVIDE_W_RADIO; // 瀑布流高宽比
	public static float IMAGE_BROWSING_H_DIVIDE_W_MAX_RADIO; // 图片浏览最大高宽比
	public static float IMAGE_BROWSING_H_DIVIDE_W_MIN_RADIO; // 图片浏览最小高宽比
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		mainThread = Thread.currentThread();
		// Matches the process name to the package name. If the pid isn't in the running list, the
		// name is empty and all setup below is skipped.
		if(getCurProcessName(appContext).equals("com.quaririo")) {
			// initVersion must come first: it calls SystemConfig.setUrl, which sets the IS_DEBUG
			// flag that initUmengPush and initUmengAnalytics read.
			initVersion(appContext);
			AppUtil.initAppFileDir(appContext);
			initJSTX();
			initUmengPush();
			initBaiDuDW();
			initUmengAnalytics();
		}
	}
	private void initUmengAnalytics() {
		//友盟分析
		MobclickAgent.setDebugMode(SystemConfig.IS_DEBUG);
		// Turns off the SDK's automatic per-activity duration tracking.
		MobclickAgent.openActivityDurationTrack(false);
	}
	private String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return "";
	}
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public TextView mLocationResult;
	/**
	 * initLocation reads these two each time startLocate runs, so a change takes effect at the
	 * next start.
	 */
	public LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	public String coorType="gcj02";
	private void initBaiDuDW() {
		// Only creates the client and registers the listener. Nothing is requested until
		// startLocate.
		mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类    
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听函数
	}
	private void initJSTX() {
		//即时通讯SDK初始化
		SysUtil.setApplication(this);
		// In the SDK's own service process, setApplication is the only step taken.
		if (SysUtil.isTCMSServiceProcess(this)) {
			return;
		}
		InitHelper.initYWSDK(this);
	}
	public static PushAgent mPushAgent;
	private void initUmengPush() {
		
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(SystemConfig.IS_DEBUG);
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			
			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// new Handler() binds to the looper of the thread running this callback, so the
				// tracking and toast run on a later turn of that loop.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
					boolean isClickOrDismissed = true;
					if(isClickOrDismissed) {
					        //自定义消息的点击统计
					        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
					} else {
					        //自定义消息的忽略统计
					    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
					}
					Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
					}
				});
				}
				@Override
				public Notification getNotification(Context context, UMessage msg) {
				
				// Only builder_id 1 gets the custom notification_view layout. Any other id gets
				// the SDK's default notification.
				switch (msg.builder_id) {
				case 1:
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
				RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
				myNotificationView.setTextViewText(R.id.notification_title, msg.title);
				myNotificationView.setTextViewText(R.id.notification_text, msg.text);
				// getLargeIcon and getSmallIconId are inherited from UmengMessageHandler and take
				// their icons from the message.
				myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
				myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
				builder.setContent(myNotificationView);
				builder.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setTicker(msg.ticker)
				.setAutoCancel(true);
				
				Notification mNotification = builder.build();
				mNotification.contentView = myNotificationView;
				return mNotification;
				
				default:
				//其他builder_id使用默认通知
				return super.getNotification(context, msg);
				}
			}
		};
		mPushAgent.setMessageHandler(messageHandler);
		 
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
		@Override
		public void dealWithCustomAction(Context context, UMessage msg) {
		Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void openActivity(Context context, UMessage msg) {
			Map<String, String> map =  msg.extra;
			String whatGo = map.get(QuariRioConstants.TIPS_PART_KEY);
			// Without the tips key in the extras, tapping the notification opens nothing.
			if(TextUtils.isEmpty(whatGo)){
				return;
			}
			Intent intent = new Intent(context, TipsDetailActivity.class);
			// The activity starts from the Application, which is not an Activity, so it needs a
			// new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// "comment" maps to 评论 and "praise" to 点赞; any other non-empty value opens the screen
			// with no type extra.
			if(whatGo.equals("comment")) {
				intent.putExtra("type", "评论");
			}else if(whatGo.equals("praise")) {
				intent.putExtra("type", "点赞");
			}
			startActivity(intent);
		}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
        //小米推送
		if(MiPushRegistar.checkDevice(this)) {
			MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY"); 
		}
	}
	
	/** 初始化版本信息*/
	private void initVersion(Context context) {
		// The screen metrics are filled before the package lookups, so they are set even if a
		// lookup fails.
		initScreenSize(context);
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		ApplicationInfo appInfo = null;
		String packageName = context.getPackageName();
		try{
			packageInfo = packageManager.getPackageInfo(packageName, 0);
			appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		}catch(Exception e){
			e.printStackTrace();
			// If the first attempt throws, the same two lookups are tried once more.
			try{
				packageInfo = packageManager.getPackageInfo(packageName, 0);
				appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			}catch(PackageManager.NameNotFoundException ex){
				ex.printStackTrace();
			}
		}
		/** 手机设备号，唯一标示 */
		MACH_ID = AppUtil.getDeviceId(context);
		/** 手机系统版本 */
		SYSVER = "android " + Build.VERSION.RELEASE;
		
		// The version name is upper-cased, so "1.2.0-beta" becomes "1.2.0-BETA".
		VERSION_NAME = packageInfo.versionName.toUpperCase();
		VERSION_CODE = packageInfo.versionCode;
		
		// Manifest meta-data that looks like a number comes back as an Integer, so 1001 is turned
		// into "1001". A missing key or any other type falls back to "1000".
		Object metaValue = appInfo.metaData.get("QUARIRIO_CHANNEL");
		if(metaValue instanceof Integer){
			sourceId = Integer.toString((Integer)metaValue);
		}else if(metaValue instanceof String){
			sourceId = (String)metaValue;
		}else {
			sourceId = "1000";
		}
		// A decimal value such as 1.5 comes back as a Float, which neither branch matches, so it
		// falls back to "1.0".
		metaValue = appInfo.metaData.get("CODE_ID");
		if(metaValue instanceof Integer){
			DEBUG_CODE = Integer.toString((Integer)metaValue);
		}else if(metaValue instanceof String){
			DEBUG_CODE = (String)metaValue;
		}else {
			DEBUG_CODE = "1.0";
		}
		// Only a String value sets the key and calls setUrl; "test" selects the test server with
		// debug on. Otherwise the SystemConfig module URLs stay unset.
		metaValue = appInfo.metaData.get("QUARIRIO_KEY");
		if(metaValue instanceof String){
			QUARIRIO_KEY = (String) metaValue;
			SystemConfig.RELEASE_TYPE = QUARIRIO_KEY;
			SystemConfig.setUrl();
		}
	}
	/** 获取手机的屏幕大小 */
	private void initScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		DENSITY = dm.density;
		// For example, 1080x1920 gives 1920/1080 ≈ 1.778.
		SCREEN_H_W_RATIO = SCREEN_HEIGHT / (float)SCREEN_WIDTH;
		// Only the 58dp size is halved, not the difference. If dip2px gives 174 px, 87 px comes
		// off the height: (1920 - 87) / 1080 ≈ 1.697.
		WATERFALL_FLOW_H_DIVIDE_W_RADIO = (SCREEN_HEIGHT-DisplayUtil.dip2px(58, DENSITY)/2)/(float)SCREEN_WIDTH;
		// A ratio of two dp sizes, 460/295 ≈ 1.559, so density cancels apart from rounding in
		// dip2px. The minimum below is 240/295 ≈ 0.814.
		IMAGE_BROWSING_H_DIVIDE_W_MAX_RADIO = (float)DisplayUtil.dip2px(460, DENSITY)/DisplayUtil.dip2px(295, DENSITY);
		IMAGE_BROWSING_H_DIVIDE_W_MIN_RADIO = (float)DisplayUtil.dip2px(240, DENSITY)/DisplayUtil.dip2px(295, DENSITY);
	}
	
	/**
	 * Non-static inner class, so it can call the application's logMsg.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			StringBuffer sb = new StringBuffer(256);
			// Successful fix types add the address, and the three error types add a message. Any
			// other type leaves the text empty, yet the client is still stopped.
			if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
				sb.append("    ");
				sb.append(location.getAddrStr());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
				sb.append("    ");
				sb.append(location.getAddrStr());
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation){// 离线定位结果
				sb.append("    ");
	            sb.append(location.getAddrStr());
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("    ");
				sb.append("服务端网络定位失败");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("    ");
				sb.append("请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("    ");
				sb.append("无法获取有效定位");
			}
			// logMsg stops the client, so each startLocate yields one delivered result even though
			// the scan span is 1000 ms.
			logMsg(sb.toString());
			MyDebug.printD("quaririo", "BaiduLocationApiDem-->>"+sb.toString());
		}
	}
	/**
	 * 显示定位结果并停止定位
	 */
	public void logMsg(String str) {
		try {
			// mLocationResult is a public field that other code assigns; when it is null, nothing
			// is shown.
			if (mLocationResult != null)
				mLocationResult.setText(str);
			stopLocate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 开启百度定位SDK
	 */	
	public void startLocate(){
		// The options are applied on every start. mLocationClient exists only when initBaiDuDW
		// ran, which happens in the main process.
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();
	}
	/**
	 * 关闭百度定位SDK
	 */	
	public void stopLocate(){
		mLocationClient.stop();
	}
	
	/**
	 * 百度定位SDK配置参数
	 */
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		
		option.setLocationMode(locationMode);//设置定位模式，高精度，低功耗，仅设备
		option.setCoorType(coorType);//设置返回的定位结果坐标系
		
		option.setScanSpan(1000);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);//设置是否需要地址信息
		option.setOpenGps(true);//设置是否使用gps
		option.setLocationNotify(true);//设置是否当gps有效时按照1S/1次频率输出GPS结果
		option.setIgnoreKillProcess(true);//设置是否在stop的时候杀死定位服务进程
		
		mLocationClient.setLocOption(option);
	}
}
