/*
 * Hosts a HotFragment that shows content for one sub-topic, whose id and name arrive as intent
 * extras. The fragment pulls them through a callback object rather than receiving copies, and can
 * close this activity through the same object. The activity also shows or hides an empty-page view
 * on request.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quaririo.R;
import com.quaririo.fragment.HotFragment;

public class SubTopicSkillActivity extends AbsBaseFragmentActivity {

	private HotFragment skillContent;
	
	private String topicName;
	
	private String topicId;
	
	private View inc_empty_page;
	
	@Override
	protected void initView() {
		this.inc_empty_page=findViewById(R.id.inc_empty_page);
		this.skillContent = new HotFragment();
		this.skillContent
		.setiGetActivityData(new HotFragment.GetActivityData() {

			// These return the fields at call time, so they give null until initData has stored
			// the extras.
			@Override
			public String getTopicName() {
				return topicName;
			}

			@Override
			public String getTopicId() {
				return topicId;
			}

			@Override
			public void finishCurrentActivity() {
				finishActivity();
			}
		});
		FragmentManager fmManager = getSupportFragmentManager();
		FragmentTransaction ft = fmManager.beginTransaction();
		ft.add(R.id.skillcontent, skillContent, "skill");
		ft.commit();
	}

	@Override
	protected void onClickEvent(View v) {

	}

	@Override
	protected void setOnClickListener() {

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		this.topicId = intent.getStringExtra("topicid");
		this.topicName = intent.getStringExtra("topicname");
	}

	@Override
	protected void configTitle() {

	}

	@Override
	protected int getMainViewId() {

		return R.layout.subtopic_skill;
	}

	@Override
	public void hideEmptyPage(String fromWhere) {
		this.inc_empty_page.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showEmptyPage(String fromWhere) {
		this.inc_empty_page.setVisibility(View.VISIBLE);
		// Raises the empty page above the fragment container so it is not drawn underneath.
		this.inc_empty_page.bringToFront();
	}

}
