/*
 * Base for a list whose first row uses one layout and every later row another, with helpers that
 * subclasses call from convert to fill six hot-chat slots and topic tiles. getImageView resolves a
 * slot index to its image, count panel and clickable frame, writes the join and article counts
 * into the panel, wires the frame to open ChatListActivity, and returns the ImageView for the
 * caller to load. topicBindClickListener opens SubTopicShowActivity for a topic, and
 * setToicImageDefault blanks the two topic images. Both launches cast the adapter's context to
 * FragmentActivity, so the adapter must be built with one.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.activity.ChatListActivity;
import com.quaririo.activity.SubTopicShowActivity;
import com.quaririo.bean.Chat;
import com.quaririo.bean.QueryThemeResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.utils.MyDebug;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public abstract class FindNewAdapter<T> extends MultiItemTypeAdapter<T> {

	// 热门话题
	private final int HOT_CHAT_ONE = 0;
	private final int HOT_CHAT_TWO = 1;
	private final int HOT_CHAT_THREE = 2;
	private final int HOT_CHAT_FOUR = 3;
	private final int HOT_CHAT_FIVE = 4;
	private final int HOT_CHAT_SIX = 5;

	// 一般话题
	private final int TYPE_1 = 0;
	private final int TYPE_2 = 1;
	protected boolean hasTwoPic;

	protected int FIRST_TOPIC_INDEX = 0;
	protected int TWO_TOPIC_INDEX = 1;
	protected int PER_LINE_TWO_TOPIC = 2;

	public FindNewAdapter(Context context, List<T> mDatas, final int[] multiitemLayoutId) {
		super(context, mDatas, multiitemLayoutId);
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 reports type 0 and every other row type 1, so the layout array needs at least
		// two entries, since getViewTypeCount returns its length.
		return position == 0 ? TYPE_1 : TYPE_2;
	}

	protected ImageView getImageView(ViewHolder helper, int chat_index, Chat chat) {
		ImageView iv = null;
		View inc = null;
		View fl = null;

		// Slot order follows the id suffixes, not reading order: 0 maps to the _lt ids, 1 to _rt,
		// 2 to _rm, 3 to _rb, 4 to _lm and 5 to _lb. Any other index leaves all three views null.
		switch (chat_index) {
		case HOT_CHAT_ONE:
			iv = (ImageView) helper.getView(R.id.iv_lt);
			inc = helper.getView(R.id.inc_lt);
			fl = helper.getView(R.id.fl_lt);
			break;
		case HOT_CHAT_TWO:
			iv = (ImageView) helper.getView(R.id.iv_rt);
			inc = helper.getView(R.id.inc_rt);
			fl = helper.getView(R.id.fl_rt);
			break;
		case HOT_CHAT_THREE:
			iv = (ImageView) helper.getView(R.id.iv_rm);
			inc = helper.getView(R.id.inc_rm);
			fl = helper.getView(R.id.fl_rm);
			break;
		case HOT_CHAT_FOUR:
			iv = (ImageView) helper.getView(R.id.iv_rb);
			inc = helper.getView(R.id.inc_rb);
			fl = helper.getView(R.id.fl_rb);
			break;
		case HOT_CHAT_FIVE:
			iv = (ImageView) helper.getView(R.id.iv_lm);
			inc = helper.getView(R.id.inc_lm);
			fl = helper.getView(R.id.fl_lm);
			break;
		case HOT_CHAT_SIX:
			iv = (ImageView) helper.getView(R.id.iv_lb);
			inc = helper.getView(R.id.inc_lb);
			fl = helper.getView(R.id.fl_lb);
			break;
		}
		// Both helpers test their view for null first, so an unmatched index binds nothing and the
		// method returns null.
		hotChatSetText(inc, chat);
		hotChatBindClickListener(fl, chat);
		return iv;
	}

	private void hotChatSetText(View inc, Chat chat) {
		if (inc != null && chat != null) {
			TextView tv_joinnum = (TextView) inc.findViewById(R.id.tv_pn);
			TextView tv_article_num = (TextView) inc.findViewById(R.id.tv_wz);

			String joinNum = chat.getJoinNum();
			String articleNum = chat.getArticleNum();

			// Both counts must be decimal integer strings; a null or non-numeric value makes
			// parseInt throw NumberFormatException.
			int jn = Integer.parseInt(joinNum);
			int an = Integer.parseInt(articleNum);
			// Default-locale number format capped at one fraction digit, used only for counts of
			// ten thousand or more.
			DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
			df.setMaximumFractionDigits(1);

			// Below 10000 the raw string is shown unchanged; otherwise the count is shown in units
			// of 10000 with 万, e.g. 25000 gives 2.5 and displays as "   2.5万". Every label keeps
			// the three leading spaces.
			if (jn < 10000) {
				tv_joinnum.setText("   " + joinNum);
			} else {
				tv_joinnum.setText("   " + df.format(jn / (10000f)) + "万");
			}

			if (an < 10000) {
				tv_article_num.setText("   " + articleNum);
			} else {
				tv_article_num.setText("   " + df.format(an / (10000f)) + "万");
			}
		}
	}

	private void hotChatBindClickListener(View fl, Chat item) {
		if (fl != null) {
			fl.setOnClickListener(new View.OnClickListener() {
				// The listener holds the chat in its own field and puts it into the bundle under
				// "chat" with putSerializable, so Chat must be Serializable; the request code lets
				// the launching activity's onActivityResult recognise this result.
				private Chat data = item;

				@Override
				public void onClick(View v) {
					MyDebug.printD("quaririo", "热门话题：url:-->> " + item.getMainImg());
					Intent intent = new Intent(context, ChatListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("chat", data);
					intent.putExtras(bundle);
					((FragmentActivity) context).startActivityForResult(intent,
							QuariRioConstants.CHAT_LIST_ACTIVITY_REQUEST_CODE);
				}
			});
		}
	}

	protected void topicBindClickListener(View inc, final QueryThemeResponse item) {
		inc.setOnClickListener(new View.OnClickListener() {
			// Name and id are read from the captured response when the view is clicked, not when
			// it is bound, and are sent as the "topicid" and "topicname" extras.
			private QueryThemeResponse mItems;
			{
				mItems = item;
			}

			private String topic_name;
			private String topic_id;

			@Override
			public void onClick(View v) {
				topic_name = mItems.getName();
				topic_id = mItems.getTopicId();
				Intent intent = new Intent(context, SubTopicShowActivity.class);
				intent.putExtra("topicid", topic_id);
				intent.putExtra("topicname", topic_name);
				((FragmentActivity) context).startActivityForResult(intent,
						QuariRioConstants.SUB_TOPIC_SHOW_ACTIVITY_REQUEST_CODE);
			}
		});
	}

	protected void setToicImageDefault(ViewHolder helper) {
		// Both included layouts inc1 and inc2 must hold a view with id image; setting a null
		// bitmap removes whatever picture a reused row still showed.
		ImageView iv1 = (ImageView) helper.getView(R.id.inc1).findViewById(R.id.image);
		ImageView iv2 = (ImageView) helper.getView(R.id.inc2).findViewById(R.id.image);
		iv1.setImageBitmap(null);
		iv2.setImageBitmap(null);
	}

}
