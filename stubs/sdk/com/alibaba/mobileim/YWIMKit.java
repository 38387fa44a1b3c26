// Stand-in for the OpenIM SDK's YWIMKit (not the real SDK).
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.ChattingActivity;
import com.alibaba.mobileim.conversation.ConversationListFragment;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.wxlib.util.SysUtil;

public class YWIMKit {
	private final YWIMCore mIMCore = new YWIMCore();
	private final IYWConversationService mConversationService = new IYWConversationService();
	private final IYWTribeService mTribeService = new IYWTribeService();

	YWIMKit() {
	}

	public YWIMCore getIMCore() {
		return mIMCore;
	}

	public IYWLoginService getLoginService() {
		return mIMCore.getLoginService();
	}

	public IYWConversationService getConversationService() {
		return mConversationService;
	}

	public IYWTribeService getTribeService() {
		return mTribeService;
	}

	public Intent getChattingActivityIntent(String userId) {
		return new Intent(SysUtil.getApplication(), ChattingActivity.class).putExtra(ChattingActivity.EXTRA_USER_ID, userId);
	}

	public Intent getTribeChattingActivityIntent(long tribeId) {
		return new Intent(SysUtil.getApplication(), ChattingActivity.class).putExtra(ChattingActivity.EXTRA_TRIBE_ID, tribeId);
	}

	public Class<? extends Fragment> getConversationFragmentClass() {
		return ConversationListFragment.class;
	}
}
