// Stand-in for the OpenIM SDK's chat screen (not the real SDK): shows whom it chats with and keeps the conversation.
package com.alibaba.mobileim.conversation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class ChattingActivity extends Activity {
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_TRIBE_ID = "tribeId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YWIMKit kit = YWAPI.getIMKitInstance();
		String title;
		String conversationId;
		if (getIntent().hasExtra(EXTRA_TRIBE_ID)) {
			long tribeId = getIntent().getLongExtra(EXTRA_TRIBE_ID, 0);
			YWTribe tribe = kit.getTribeService().getTribe(tribeId);
			title = tribe != null ? tribe.getTribeName() : String.valueOf(tribeId);
			conversationId = "tribe" + tribeId;
		} else {
			title = getIntent().getStringExtra(EXTRA_USER_ID);
			conversationId = "p2p" + title;
		}
		kit.getConversationService().open(conversationId, title, getIntent());
		TextView textView = new TextView(this);
		textView.setText(title);
		setContentView(textView);
		setTitle(title);
	}
}
