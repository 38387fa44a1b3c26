/*
 * Hosts the skill-adding screen inside a three-pane sliding menu. AddSkillsFragment sits in the
 * center frame, and choosing a topic there opens a SubTopicFragment in the right frame. Each
 * SubTopicFragment is tagged with its topic id, so a topic chosen again reuses its existing
 * fragment. Either fragment can finish the activity with ADD_SKILLS_ACTIVITY_RESPONSE_CODE and its
 * own intent. A SKILL_REALSE_SUCCESS_CODE result from a child activity also finishes it and passes
 * that code on.
 */
package com.quaririo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.fragment.AddSkillsFragment;
import com.quaririo.fragment.SubTopicFragment;
import com.quaririo.ui.view.layout.SlidingMenu;
import com.quaririo.utils.QuariRioFragmentManager;
import com.quaririo.utils.MyDebug;

/**
 * @info: 添加技能页面入口类
 */
@SuppressLint("InflateParams") public class AddSkillsActivity extends AbsBaseFragmentActivity {

	private LayoutInflater layoutInflater; // 视图布局器
	private SlidingMenu mSlidingMenu; // 侧滑菜单控件
	private SubTopicFragment targetFragment; // 目标fragment
	private AddSkillsFragment addSkillsFragment; // 添加技能fragment

	@Override
	protected int getMainViewId() {
		return R.layout.add_skills;
	}

	@Override
	protected void configTitle() {
		int txtResid = R.string.add_skills_title;
		setTitleResource(R.drawable.quaririo_title_back_default, txtResid, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
	}

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// The inflater is stored for initData, which inflates the three menu panes with it.
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		configTitle();
		// 初始化侧滑菜单控件各个子view
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The right pane is two fifths of the screen width, and the division happens first: 1080 /
		// 5 * 2 = 432, and 1081 also gives 216 * 2 = 432.
		int width = dm.widthPixels / 5 * 2;
		mSlidingMenu.setMenuWidth(width); // set right width
		MyDebug.printD("quaririo","rightView-->> width: " +width);
		mSlidingMenu.setLeftView(layoutInflater.inflate(R.layout.add_skill_left_view, null)); // set left view
		mSlidingMenu.setRightView(layoutInflater.inflate(R.layout.add_skill_right, null));
		mSlidingMenu.setCenterView(layoutInflater.inflate(R.layout.add_skill_center, null));

		// 开启事务,fragment控制;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		addSkillsFragment = new AddSkillsFragment();
		addSkillsFragment.setShowRightView(new AddSkillsFragment.IShowRightView() {
			@Override
			public void showRightFragment(String topic_id, String mainTopic_name) {
				MyDebug.printD("quaririo"," mainTopic_name " + mainTopic_name + "topic_id" + topic_id);
				setCurFragment(topic_id, SubTopicFragment.class, topic_id, mainTopic_name);
			}

			@Override
			public void finishParent(Intent intent) {
				finishActivityByData(QuariRioConstants.ADD_SKILLS_ACTIVITY_RESPONSE_CODE, intent);
			}
		});
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, without throwing.
		transaction.replace(R.id.center_frame, addSkillsFragment, "center");
		transaction.commitAllowingStateLoss();
		// Bound to the right frame; it must exist before any topic is chosen, because
		// setCurFragment looks fragments up and replaces them through it.
		quariRioFragmentManager = new QuariRioFragmentManager(fragmentManager, R.id.right_frame);
	}

	/**
	 * Reveals the right pane, then looks up a fragment by tag, which is the topic id. If none
	 * exists, it creates one whose callbacks return the captured topic id and name. An existing
	 * fragment is marked visible to the user instead. In both cases the fragment then replaces the
	 * content of the right frame.
	 */
	private void setCurFragment(String tag, Class<?> cls, final String topicId, final String mainTopic_name) {
		mSlidingMenu.showRightView();
		targetFragment = (SubTopicFragment) quariRioFragmentManager.findFragmentByTag(tag);
		MyDebug.printD("quaririo","targetFragment-->> " + targetFragment + " tag-->> " + tag + " mainTopic_name-->> "
				+ mainTopic_name);
		if (targetFragment == null) {
			try {
				targetFragment = SubTopicFragment.newInstance(true);
				targetFragment.setGetTopicInfo(new SubTopicFragment.IGetTopicInfo() {

					@Override
					public String getTopicID() {
						return topicId;
					}

					@Override
					public String getMainTopicName() {
						return mainTopic_name;
					}

					@Override
					public void finishParent(Intent intent) {
						finishActivityByData(QuariRioConstants.ADD_SKILLS_ACTIVITY_RESPONSE_CODE, intent);
					}

				});
			} catch (Fragment.InstantiationException e) {
				e.printStackTrace();
			}
		} else {
			targetFragment.setUserVisibleHint(true);
		}
		quariRioFragmentManager.replaceFragment(targetFragment, tag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reacts to the result code alone, whatever request started the child activity.
		if (resultCode == QuariRioConstants.SKILL_REALSE_SUCCESS_CODE) {
			MyDebug.printD("quaririo","发布成功->AddSkillActivity");
			finishActivityNow(QuariRioConstants.SKILL_REALSE_SUCCESS_CODE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
