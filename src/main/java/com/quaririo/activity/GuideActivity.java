/*
 * Shows three inflated guide pages in a ViewPager. The button on the last page opens
 * NewLoginActivity with a fade transition and finishes this screen. initView must inflate the
 * pages and find btn_login before setOnClickListener uses it, and initData binds the fixed page
 * list to the pager.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaririo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，最后一页的按钮进入登录页
 */
public class GuideActivity extends AbsBaseFragmentActivity {

	private ViewPager guide_viewpager;
	/**
	 * Pages are inflated once and kept here, so the adapter adds and removes the same View objects
	 * as the user swipes.
	 */
	private List<View> views = new ArrayList<View>();
	private View btn_login;

	@Override
	protected int getMainViewId() {
		return R.layout.guide_activity;
	}

	@Override
	protected void initView() {
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		LayoutInflater inflater = LayoutInflater.from(context);
		views.add(inflater.inflate(R.layout.guide_view1, null));
		views.add(inflater.inflate(R.layout.guide_view2, null));
		View lastView = inflater.inflate(R.layout.guide_view3, null);
		views.add(lastView);
		btn_login = lastView.findViewById(R.id.btn_login);
	}

	@Override
	protected void initData() {
		guide_viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page View is its own key object, because instantiateItem returns the View
				// itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the page only from the container; it stays in views and is added again
				// when the user swipes back.
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void setOnClickListener() {
		btn_login.setOnClickListener(this);
	}

	@Override
	protected void configTitle() {
	}

	@Override
	protected void onClickEvent(View view) {
		if (view.getId() == R.id.btn_login) {
			startActivity(new Intent(context, NewLoginActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			// Finishing drops the guide from the back stack, so pressing back on the login screen
			// does not return here.
			finish();
		}
	}
}
