// Stand-in for the OpenIM SDK's conversation list fragment (not the real SDK): lists the kept conversations.
package com.alibaba.mobileim.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;

public class ConversationListFragment extends Fragment {
	private ArrayAdapter<YWConversation> mAdapter;
	private IMConversationListOperation mOperation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Class<?> advice = AdviceBinder.getAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT);
		mOperation = new IMConversationListOperation(new Pointcut());
		if (advice != null) {
			try {
				mOperation = (IMConversationListOperation) advice.getConstructor(Pointcut.class).newInstance(new Pointcut());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		mAdapter = new ArrayAdapter<YWConversation>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				YWConversation conversation = mAdapter.getItem(position);
				if (mOperation.onItemClick(ConversationListFragment.this, conversation)) {
					return;
				}
				Intent intent = mOperation.getConversationItemClickIntent(ConversationListFragment.this, conversation);
				if (intent == null) {
					intent = conversation.mChatIntent;
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return mOperation.onConversationItemLongClick(ConversationListFragment.this, mAdapter.getItem(position));
			}
		});
		return listView;
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdapter.clear();
		mAdapter.addAll(YWAPI.getIMKitInstance().getConversationService().list());
	}
}
