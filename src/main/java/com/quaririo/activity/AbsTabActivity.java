/*
 * Abstract tab host: onCreate inflates activity_main, keeps the guide overlay, tab bars, content
 * frame and empty-page views, and builds a QuariRioFragmentManager that places fragments in
 * realtabcontent. The subclass's initView runs next, then the layout becomes the content view and
 * this activity is registered as click listener on the four tab buttons, the guide overlay and, if
 * set, the middle tab. setCurFragment hides the empty page and shows the fragment for a tag,
 * reusing one that already exists. The back key is swallowed, and the image cache is cleared when
 * the UI is hidden.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.listener.IEmptyPageHandler;
import com.quaririo.utils.QuariRioFragmentManager;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.NetImageHandle;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public abstract class AbsTabActivity extends FragmentActivity implements
		View.OnClickListener, IEmptyPageHandler {

	protected View ctv_leftOne, ctv_leftTwo, ctv_rightOne, ctv_rightTwo,
			ctv_middleTab;

	protected View mView;

	/**
	 * Filled when the object is built, while the ctv_ fields are still null, so later assignments
	 * to those fields do not reach this array; initView must store the four buttons in btns
	 * itself, or setOnClickListener throws NullPointerException.
	 */
	protected View btns[] = { ctv_leftOne, ctv_leftTwo, ctv_rightOne,
			ctv_rightTwo };

	protected TextView tv_leftOne, tv_leftTwo, tv_rightOne, tv_rightTwo;

	protected View tvs[] = { tv_leftOne, tv_leftTwo, tv_rightOne,
			tv_rightTwo };

	protected FrameLayout ll_tabs, tabs, realTabContent;

	protected FrameLayout fl_guide;

	protected ImageView iv_guide_find_chat, iv_guide_jifen_mall,
			iv_guide_add_tips;

	private QuariRioFragmentManager quariRioFragmentManager;

	protected Context context;

	private View inc_empty_page;

	protected Fragment targetFragment;

	protected String curFragmentTag;

	private FragmentManager fManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.activity_main, null);
		fl_guide = (FrameLayout) mainView.findViewById(R.id.fl_guide);
		iv_guide_find_chat = (ImageView) mainView
				.findViewById(R.id.iv_guide_find_chat);
		iv_guide_jifen_mall = (ImageView) mainView
				.findViewById(R.id.iv_guide_jifen_mall);
		iv_guide_add_tips = (ImageView) mainView
				.findViewById(R.id.iv_guide_add_tips);
		realTabContent = (FrameLayout) mainView
				.findViewById(R.id.realtabcontent);
		inc_empty_page = mainView.findViewById(R.id.inc_empty_page);
		ll_tabs = (FrameLayout) mainView.findViewById(R.id.ll_tabs);
		tabs = (FrameLayout) mainView.findViewById(R.id.tabs);
		fManager = getSupportFragmentManager();
		// Fragments shown through this manager are placed in the realtabcontent frame.
		quariRioFragmentManager = new QuariRioFragmentManager(
				fManager, R.id.realtabcontent);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KITKAT), so older devices keep an
		// opaque status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		// Runs before setContentView, so inside initView this activity's findViewById cannot yet
		// find the activity_main views.
		initView(context);
		setContentView(mainView);
		setOnClickListener(this);
	}

	@Override
	public void hideEmptyPage(String fromWhere) {
		// INVISIBLE still keeps the empty page's layout space; fromWhere is not used.
		inc_empty_page.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showEmptyPage(String fromWhere) {
		inc_empty_page.setVisibility(View.VISIBLE);
		inc_empty_page.bringToFront();
	}

	protected void goToNextActivity(Class<?> cls, int requestCode) {
		Intent intent = new Intent(context, cls);
		startActivityForResult(intent, requestCode);
	}

	public QuariRioFragmentManager getQuariRioFragmentManager() {
		return quariRioFragmentManager;
	}

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	protected abstract void onClickEvent(View v);

	/**
	 * Left empty, so the back key neither finishes this activity nor pops fragments.
	 */
	@Override
	public void onBackPressed() {
	}

	protected void setOnClickListener(View.OnClickListener l) {
		btns[0].setOnClickListener(l);
		btns[1].setOnClickListener(l);
		btns[2].setOnClickListener(l);
		btns[3].setOnClickListener(l);
		fl_guide.setOnClickListener(l);
		if (null != ctv_middleTab) {
			ctv_middleTab.setOnClickListener(l);
		}
	}

	protected abstract void initView(Context context);

	public void setCurFragment(String tag, Class<?> clazz) {

		// The empty page belongs to the list that showed it, not to the next tab.
		hideEmptyPage(tag);
		curFragmentTag = tag;
		targetFragment = quariRioFragmentManager
				.findFragmentByTag(tag);
		MyDebug.printD("quaririo", "targetFragment-->> " + targetFragment);
		if (targetFragment == null) {
			try {
				targetFragment = (Fragment) clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} else {
			targetFragment.setUserVisibleHint(true);
		}
		quariRioFragmentManager.replaceFragment(targetFragment, tag);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		switch (level) {
			// Only TRIM_MEMORY_UI_HIDDEN, sent when the app's UI is no longer visible, clears the
			// shared image cache; every other level keeps it.
			case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
				NetImageHandle.getInstance(context).clearCache();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
