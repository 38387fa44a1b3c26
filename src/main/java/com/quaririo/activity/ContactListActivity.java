/*
 * Shows the signed-in member's contacts in letter groups, lets the user tick contacts into a strip
 * of head thumbnails, and starts an IM chat with them. initData installs the row adapter, puts one
 * placeholder row at index 0 and requests the contact list, and the response appends one row per
 * non-empty letter from A to Z. Each row builds its contact views inline, and ticking a contact
 * adds a thumbnail to ll_hsv and an entry to contacts, both keyed by the same tag string. On
 * submit, the thumbnail count picks the action: none shows a prompt, one opens a single chat, more
 * create a chatting group.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeCreationParam;
import com.quaririo.R;
import com.quaririo.adapter.CommonAdapter;
import com.quaririo.adapter.ContactsDetailAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Contact;
import com.quaririo.bean.ContactListItemBean;
import com.quaririo.bean.ContactRequest;
import com.quaririo.bean.ContactResponse;
import com.quaririo.bean.Image;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.openimui.utils.OpenIMLoginHelper;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactListActivity extends AbsBaseFragmentActivity implements
		OnRefreshListener {

	private QuariRioRefreshListView contact_list;
	private ContactsDetailAdapter<ContactListItemBean> contactListAdapter;
	/**
	 * Rows of the outer list; index 0 is the placeholder from initVirtualHead, and every other
	 * index is the g_position used in head tags and in the click listeners' lookups.
	 */
	private List<ContactListItemBean> mItems = new ArrayList<ContactListItemBean>();
	private int[] multiitemLayoutId = { R.layout.contacts_no_people,
			R.layout.item_contact_list };
	private CommonAdapter<Contact> contactAdapter;
	private LinearLayout ll_hsv;
	private TextView tv_submit;
	private final int SINGLE_CHAT = 1;
	/**
	 * Number of placeholder rows in mItems; when the list size still equals it after a response,
	 * no letter group had any contacts.
	 */
	private final int VIRTUAL_HEAD = 1;
	/**
	 * Selected contacts keyed by their head tag string; entries are added and removed together
	 * with the matching thumbnail in ll_hsv, so its size follows ll_hsv's child count.
	 */
	private Map<String, Contact> contacts = new HashMap<String, Contact>();
	private final String TYPE_SINGLE = "single";
	private final String TYPE_GROUP = "group";
	/**
	 * Filled by happyChatNow for group chats only: the user ids become the tribe's initial members
	 * and the nicknames build its name.
	 */
	private List<String> users = new ArrayList<String>();
	private List<String> users_nickNames = new ArrayList<String>();

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		contact_list = (QuariRioRefreshListView) findViewById(R.id.contact_list);
		contact_list.setOnRefreshListener(this);
		// Pull-up loading is turned off, which matches the empty onLoadingMore.
		contact_list.setForbidPullUpLoad(true);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_hsv = (LinearLayout) findViewById(R.id.ll_hsv);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_submit:
			// The thumbnail count stands for the number of ticked contacts, since each tick adds
			// one thumbnail and each untick removes one.
			int counts = ll_hsv.getChildCount();
			if (counts == 0) {
				ToastUtil.diaplayMesShort(context, "请选择聊天对象");
				return;
			} else if (SINGLE_CHAT == counts) {// 单聊
				happyChatNow(TYPE_SINGLE);
				return;
			} else {// 群聊
				ToastUtil.diaplayMesShort(context, "群聊");
				happyChatNow(TYPE_GROUP);

			}

			break;
		case R.id.bt_left:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void happyChatNow(String chatType) {
		// Clearing first keeps a repeated tap from carrying over members gathered by an earlier
		// attempt.
		users.clear();
		users_nickNames.clear();

		for (Iterator<String> iterator = contacts.keySet().iterator(); iterator
				.hasNext();) {
			String key = iterator.next();
			if (TYPE_SINGLE.equals(chatType)) {// 单聊
				// In single mode the loop opens a chat for each entry; onClickEvent picks this
				// mode only when exactly one thumbnail is present.
				singChat(contacts.get(key).getUserId());
			} else {
				users.add(contacts.get(key).getUserId());
				users_nickNames.add(contacts.get(key).getNickName());
			}
		}
		if (TYPE_GROUP.equals(chatType)) {// 群聊
			createTribe(YWTribeType.CHATTING_GROUP);
		}
	}

	private void createTribe(YWTribeType type) {
		// 群名称取前三个成员的昵称
		StringBuilder nameBuilder = new StringBuilder();
		// Up to three nicknames are joined with 、 and then "... " is appended, so nicknames a, b,
		// c, d give "a、b、c... ". Their order follows the HashMap key iteration in happyChatNow,
		// which has no defined order.
		for (int i = 0; i < users_nickNames.size() && i < 3; i++) {
			if (i > 0) {
				nameBuilder.append("、");
			}
			nameBuilder.append(users_nickNames.get(i));
		}
		String tribeName = nameBuilder.append("... ").toString();
		IYWTribeService tribeService = OpenIMLoginHelper.getInstance()
				.getIMKit().getTribeService();
		YWTribeCreationParam param = new YWTribeCreationParam();
		param.setTribeType(type);// 设置群类型
		param.setTribeName(tribeName);// 设置群名称
		param.setNotice("notice");// 设置群公告
		param.setUsers(users);// 设置初始群成员
		tribeService.createTribe(new IWxCallback() {

			@Override
			public void onSuccess(Object... result) {
				// The first result is taken as the new tribe; with no result nothing happens and
				// this screen stays open.
				if (result != null && result.length > 0) {
					YWTribe tribe = (YWTribe) result[0];
					// 建群成功后，打开群会话页面
					Intent intent = OpenIMLoginHelper
							.getInstance()
							.getIMKit()
							.getTribeChattingActivityIntent(
									tribe.getTribeId());
					startActivity(intent);
					finishActivity();
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(int code, String info) {
				// Creation failure only shows the service message; the selections and the strip
				// stay as they were.
				ToastUtil.diaplayMesShort(context, info);
			}
		}, param);
	}

	/**
	 * 单聊
	 * 
	 * @param target
	 */
	private void singChat(String target) {

		// Opens the IM kit's chat screen for the given user id and then calls finishActivity.
		Intent intent = OpenIMLoginHelper.getInstance().getIMKit()
				.getChattingActivityIntent(target);
		startActivity(intent);
		finishActivity();
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		configTitle();
		// Each row shows its letter and then rebuilds its contacts; isScroll is passed on so head
		// images are skipped while the list is moving.
		contactListAdapter = new ContactsDetailAdapter<ContactListItemBean>(
				context, mItems, multiitemLayoutId) {
			@Override
			public void convert(boolean isScroll, ViewHolder helper,
					ContactListItemBean item, int position) {
				helper.setText(R.id.tv_group, item.getGroup());
				addContact(isScroll, helper, item, position);
			}

		};
		contact_list.setAdapter(contactListAdapter);
		// The placeholder goes in before the response arrives, so letter rows start at index 1.
		initVirtualHead();
		doQueryContact();
	}

	// 添加一个初始的虚拟
	private void initVirtualHead() {
		ContactListItemBean virtualHead = new ContactListItemBean();
		mItems.add(virtualHead);
	}

	protected Image contructHeadTag(Contact item) {

		String url = item.getHeadPhoto();
		// Heads are square, one eighth of the screen width: a 1080-pixel screen gives 135 by 135,
		// and that size is passed to contructImageUrl together with the URL.
		int width = (int) (QuariRioApplication.SCREEN_WIDTH / 8.0);
		int height = width;
		String resultUrl = contructImageUrl(url, width, height);
		return new Image(true, resultUrl, width, height);
	}

	protected void addContact(final boolean isScroll, ViewHolder helper,
			ContactListItemBean item, final int position) {
		final List<Contact> g_list = item.getG_list();
		// The field is replaced on every row bind; it serves only to produce the child views for
		// this one row in the loop below.
		contactAdapter = new CommonAdapter<Contact>(context, g_list,
				R.layout.item_contact) {
			private boolean scrollState = isScroll;
			private int g_position = position;

			@Override
			public void convert(ViewHolder helper, Contact item, int position) {
				helper.setText(R.id.tv_nickname, item.getNickName());
				// Selection state lives on the Contact object, so a rebuilt row shows the same
				// tick state as before.
				if (item.isSelect()) {// 选中
					((ImageView) helper.getView(R.id.iv_select))
							.setImageResource(R.drawable.contact_select);
				} else {// 未选中
					((ImageView) helper.getView(R.id.iv_select))
							.setImageResource(R.drawable.contact_unselect);
				}
				Image imageUser = contructHeadTag(item);
				ImageView userView = helper.getView(R.id.iv_head);
				String userTag = imageUser.getUrl();
				// The tag is the group's index, a comma and the contact's index within its group,
				// followed by the head URL, for example group 1, index 2 and URL "u" give "1,2u".
				// The same string is used by loadBitmaps, as the thumbnail tag in ll_hsv and as the
				// key in contacts, so all four must build it the same way.
				userView.setTag(g_position + "," + position + userTag);
				helper.setLayoutParams(R.id.iv_head, imageUser.getWidth(),
						imageUser.getHeight());
				// While scrolling the head is cleared instead of loaded; loadBitmaps can find it
				// afterwards through its tag.
				if (scrollState) {
					((ImageView) helper.getView(R.id.iv_head))
							.setImageBitmap(null);
				} else {
					loadNetPicQuickly(imageUser, userView);
				}
				bindOnClickListener(
						((ImageView) helper.getView(R.id.iv_select)), userView,
						position);

			}

			private void bindOnClickListener(ImageView v,
					final ImageView userView, final int position) {
				final int g_position = this.g_position;
				v.setOnClickListener(new View.OnClickListener() {
					// The contact is looked up once through mItems when the listener is created,
					// which gives the same object convert drew from as long as mItems is
					// unchanged.
					private Contact data = mItems.get(g_position).getG_list()
							.get(position);
					private ImageView head = userView;

					@Override
					public void onClick(View v) {
						if (data.isSelect()) {
							((ImageView) v)
									.setImageResource(R.drawable.contact_unselect);
							data.setSelect(false);
							// 移除用户出来
							removeFromHscrollView(head);
						} else {
							((ImageView) v)
									.setImageResource(R.drawable.contact_select);
							data.setSelect(true);
							addViewToHscrollView(head, data);
						}

						// 更改确认按钮的显示
						if (ll_hsv.getChildCount() == 0) {
							tv_submit.setText("开聊");
						} else {
							// With two thumbnails in the strip the button reads 开聊（2）.
							tv_submit.setText("开聊（" + ll_hsv.getChildCount()
									+ "）");
						}
					}

					private void removeFromHscrollView(View v) {
						// 遍历从哪里移除
						String tag = (String) v.getTag();
						int counts = ll_hsv.getChildCount();
						// Only the first thumbnail with an equal tag is removed; the tag comes
						// from the head view, the same string copied onto the thumbnail when it
						// was added.
						for (int i = 0; i < counts; i++) {
							if (tag.equals(ll_hsv.getChildAt(i).getTag())) {
								ll_hsv.removeViewAt(i);
								break;
							}
						}
						// The selection entry uses the same tag as its key, so the map and the
						// strip stay in step.
						for (Iterator<String> iterator = contacts.keySet()
								.iterator(); iterator.hasNext();) {
							String key = iterator.next();
							if (tag.equals(key)) {
								iterator.remove();
								contacts.remove(key);
							}
						}
					}

					private void addViewToHscrollView(View v, Contact data) {
						ImageView view = new ImageView(context);
						view.setBackgroundResource(R.drawable.head_place_holder_shape);
						Image head = contructHeadTag(data);
						// 设置头像大小
						ViewGroup.LayoutParams params = v.getLayoutParams();
						// The thumbnail takes the head size from contructHeadTag; the LinearLayout
						// params set below replace these and add a right margin of 10dp converted
						// with the screen density.
						params.width = head.getWidth();
						params.height = head.getHeight();
						view.setLayoutParams(params);
						// 设置边距
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								head.getWidth(), head.getHeight());
						int rightMargin = DisplayUtil.dip2px(10,
								context.getResources().getDisplayMetrics().density);
						lp.setMargins(0, 0, rightMargin, 0);
						view.setLayoutParams(lp);
						loadNetPicQuickly(head, view);

						// Copying the head's tag lets removeFromHscrollView find this thumbnail
						// again and gives contacts the same key.
						view.setTag(v.getTag());
						ll_hsv.addView(view);
						contacts.put((String) v.getTag(), data);
					}

				});

			}

		};
		((LinearLayout) helper.getView(R.id.ll_list)).removeAllViews();
		for (int i = 0; i < g_list.size(); i++) {
			// Child views are created fresh with no recycled view; removing all children first
			// keeps a reused row from stacking the contacts of earlier binds.
			View childView = contactAdapter.getView(i, null, null);
			((LinearLayout) helper.getView(R.id.ll_list)).addView(childView);
		}
	}

	/**
	 * 查询联系人列表
	 */
	private void doQueryContact() {
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		String memberId = userInfo.getMemberId();
		// Without a member id no request is sent, so the list keeps only the placeholder row.
		if (!TextUtils.isEmpty(memberId)) {
			ContactRequest cRequest = new ContactRequest();
			cRequest.setMemberId(memberId);
			QuariRioHttpClient.sendMsgToServer(false,
					SystemConfig.CONTACT_SERVEL_URL, "contacts", cRequest,
					new TypeGsonHttpResponseHandler<ContactResponse>(context,
							false, ContactResponse.class) {

						@Override
						public void onSuccess(int statusCode,
								ContactResponse response) {
							MyDebug.printD("quaririo", "查询联系人列表回来");
							if (response != null) {
								// Rows are appended to mItems behind the placeholder; the adapter
								// then gets the whole list, with noData set when only the
								// placeholder remains.
								contructContactListDataSource(response);
								if (mItems.size() == VIRTUAL_HEAD) {
									contactListAdapter.noData = true;
								} else {
									contactListAdapter.noData = false;
								}
								contactListAdapter.setmDatas(mItems);
							}
							contact_list.onRefreshComplete();
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
							// The refresh indicator is closed on failure as well as on success.
							contact_list.onRefreshComplete();
							ToastUtil.diaplayMesShort(context, mErrorMsg);
						}
					});
		}
	}

	/**
	 * 当联系人解析出来之后，传过来集合和当前的A...Z信息
	 * 
	 * @param group
	 * @param g_list
	 */
	protected void addItemBean(String group, List<Contact> g_list) {
		ContactListItemBean clItemBean = new ContactListItemBean();
		// Letters whose list AppUtil.listHasData rejects add no row, so row indexes count only
		// filled letters: with A empty and B filled, B sits at index 1.
		if (AppUtil.listHasData(g_list)) {
			clItemBean.setG_list(g_list);
			clItemBean.setGroup(group);
			mItems.add(clItemBean);
		}

	}

	protected void contructContactListDataSource(ContactResponse response) {
		addItemBean("A", response.getA());
		addItemBean("B", response.getB());
		addItemBean("C", response.getC());
		addItemBean("D", response.getD());
		addItemBean("E", response.getE());
		addItemBean("F", response.getF());
		addItemBean("G", response.getG());
		addItemBean("H", response.getH());
		addItemBean("I", response.getI());
		addItemBean("J", response.getJ());
		addItemBean("K", response.getK());
		addItemBean("L", response.getL());
		addItemBean("M", response.getM());
		addItemBean("N", response.getN());
		addItemBean("O", response.getO());
		addItemBean("P", response.getP());
		addItemBean("Q", response.getQ());
		addItemBean("R", response.getR());
		addItemBean("S", response.getS());
		addItemBean("T", response.getT());
		addItemBean("U", response.getU());
		addItemBean("V", response.getV());
		addItemBean("W", response.getW());
		addItemBean("X", response.getX());
		addItemBean("Y", response.getY());
		addItemBean("Z", response.getZ());
	}

	@Override
	public void onDownPullRefresh() {
		// Pulling down only closes the indicator; contacts are not requested again.
		contact_list.onRefreshComplete();

	}

	@Override
	public void onLoadingMore() {
	}

	@Override
	protected void configTitle() {

		tv_middle.setText("选择联系人");
	}

	@Override
	protected int getMainViewId() {
		return R.layout.contact_list_activity;
	}

	@Override
	public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
		// 为可见的分组加载头像
		try {
			// The loop runs through the last visible group.
			for (int i = mFirstVisibleItem; i < mFirstVisibleItem
					+ mVisibleItemCount; i++) {
				// Any exception raised in this loop is caught by the empty handler below, which
				// ends the pass for the remaining groups without notice.
				List<Contact> g_list = mItems.get(i).getG_list();
				for (int j = 0; j < g_list.size(); j++) {
					Image imageUser = contructHeadTag(g_list.get(j));
					// This lookup must match the tag format set in convert: the group's index, a
					// comma and the index within the group, followed by the head URL.
					ImageView imageView = (ImageView) contact_list
							.findViewWithTag(i + "," + j
									+ imageUser.getUrl());
					// A null result means no view with this tag is in the list's view tree, for
					// example when its row has been scrolled away.
					if (imageView != null) {
						loadNetPicQuickly(imageUser, imageView);
					}
				}

			}
		} catch (Exception e) {
		}
	}
}
