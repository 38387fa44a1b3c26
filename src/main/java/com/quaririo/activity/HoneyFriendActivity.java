/*
 * Shows a member's followers or followed members as a pull-to-refresh list: a header row of
 * follower and following counts, then rows that each hold up to two friends. initData reads
 * whether the list belongs to the signed-in user or to another member, sets the row layouts, and
 * then initEmptyPage starts a chain. doQueryUserInfo fetches the counts into a new header, and on
 * success doQueryFollow fetches page 0 of the chosen list and appends pair rows to mDatas.
 * Pull-down refresh, tab switches, a successful follow and a matching return from the member-info
 * screen all clear mDatas and rerun that chain. Load-more appends later pages to the same list.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.HoneyFriendAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.FocusContent;
import com.quaririo.bean.FocusResponse;
import com.quaririo.bean.HoneyFriend;
import com.quaririo.bean.Image;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 蜜友
 */
public class HoneyFriendActivity extends AbsBaseFragmentActivity implements OnRefreshListener {
    /**
     * Intent extra "where": "ta" means another member's list, whose id comes from "ta_memberid";
     * "i" means the signed-in user's own list.
     */
    private String fromWhere;
    private String memberId;
    private QuariRioRefreshListView honey_list;
    /**
     * Row list shared with the adapter. After page 0 loads with content, rows 0 and 1 are the
     * header, and each later row holds one or two friends in its page content.
     */
    private List<HoneyFriend> mDatas = new ArrayList<HoneyFriend>();
    private HoneyFriendAdapter<HoneyFriend> adapter;
    private Handler mHandler;
    /**
     * Layout per row type: [0] is the empty-page layout, which depends on fromWhere; [1] is the
     * count header; [2] is a friend-pair row.
     */
    private int[] multiitemLayoutId = new int[3];
    /**
     * Zero-based index of the last page the server reported; onLoadingMore compares it with
     * pageTotal to decide whether another page exists.
     */
    private int pageId;
    private int pageTotal;
    /**
     * Page size sent as the "pageSize" request parameter, so each page yields at most five pair
     * rows.
     */
    private final String TOTALNUMS_PER_PAGE = "10";
    private final int HEAD_WIDTH_DP = 74;
    /**
     * These two constants serve both as indexes into a pair's page content and as layout slots;
     * TWO_FRIEND is also the adapter position of the count header.
     */
    private final int ONE_FRIEND = 0;
    private final int TWO_FRIEND = 1;
    private final int VIRTUAL_HEAD = 1;
    /**
     * Either "follower" or "following". It is sent as the path argument of the follow-list request
     * and picks which of the two header icons is shown.
     */
    private String func;

    @Override
    protected void initView() {
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        tv_middle = (TextView) findViewById(R.id.tv_middle);
        honey_list = (QuariRioRefreshListView) findViewById(R.id.honey_list);
        honey_list.setOnRefreshListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_left:
                this.onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    protected void setOnClickListener() {
        bt_left.setOnClickListener(this);

    }

    /**
     * Builds the image request for friend index (0 or 1) of a pair row. The size is a square of
     * HEAD_WIDTH_DP converted to pixels with the screen density, and contructImageUrl adds that
     * size to the head-photo URL.
     */
    protected Image contructTag(int index, HoneyFriend item) {
        boolean isHead = true;
        String url = item.getPageContent().get(index).getHeadPhoto();
        int width = DisplayUtil.dip2px(HEAD_WIDTH_DP, context.getResources()
                .getDisplayMetrics().density);
        int height = width;
        String resultUrl = contructImageUrl(url, width, height);
        return new Image(isHead, resultUrl, width, height);
    }

    @Override
    protected void initData() {
        // A "where" value other than "ta" or "i" leaves layout slot 0 unset and memberId null, so
        // doQueryUserInfo still runs but the follow list is never requested.
        fromWhere = this.getIntent().getStringExtra("where");
        if ("ta".equals(fromWhere)) {
            multiitemLayoutId[ONE_FRIEND] = R.layout.ta_honey_friend_empty_page;
            memberId = this.getIntent().getStringExtra("ta_memberid");
        } else if ("i".equals(fromWhere)) {
            multiitemLayoutId[ONE_FRIEND] = R.layout.my_honey_friend_empty_page;
            userInfo = UserInfoHelper.getInstance().getUserInfo();
            if (userInfo != null) {
                memberId = userInfo.getMemberId();
            }
        }
        multiitemLayoutId[TWO_FRIEND] = R.layout.item_honey_friend;
        multiitemLayoutId[TWO_FRIEND + 1] = R.layout.item_honey_friend_content;

        // Order matters: configTitle sets func to "follower", initAdapter needs honey_list from
        // initView, and initEmptyPage then sends its requests with that func and memberId.
        configTitle();
        initAdapter();
        initEmptyPage();
    }

    private void initAdapter() {

        adapter = new HoneyFriendAdapter<HoneyFriend>(context, mDatas,
                multiitemLayoutId) {
            @Override
            public void convert(boolean isScroll, ViewHolder helper,
                    final HoneyFriend item, int position) {
                // Position 1 is the count header, filled from the hfHead object. Every other
                // position passed here is treated as a pair row, which needs at least one entry in
                // getPageContent().
                if (position == TWO_FRIEND) {
                    helper.setText(R.id.tv_fansnum, item.getFollowedNum());
                    helper.setText(R.id.tv_focusnum, item.getFollowingNum());
                    // The icon under the active tab is shown: "follower" shows iv_fans, and any
                    // other func shows iv_focus.
                    if (func.equals("follower")) {
                        helper.setVisiblity(R.id.iv_fans, View.VISIBLE);
                        helper.setVisiblity(R.id.iv_focus, View.INVISIBLE);
                    } else {
                        helper.setVisiblity(R.id.iv_fans, View.INVISIBLE);
                        helper.setVisiblity(R.id.iv_focus, View.VISIBLE);
                    }
                    this.setOnClickListener(helper.getView(R.id.ll_fans), item,
                            helper);
                    this.setOnClickListener(helper.getView(R.id.ll_focus), item,
                            helper);
                } else {
                    helper.setText(R.id.one_focus, item.getPageContent()
                            .get(ONE_FRIEND).getNickName());
                    Image imageOne = contructTag(ONE_FRIEND, item);
                    ImageView ivOne = helper
                            .getView(R.id.one_friend);
                    // The tag is the row position followed by the image URL, for example "3" plus
                    // the URL for row 3. loadBitmaps rebuilds the same string to find this
                    // ImageView later, so both must use the same format.
                    ivOne.setTag(new StringBuilder(position + "").append(
                            imageOne.getUrl()).toString());
                    helper.setLayoutParams(R.id.one_friend, imageOne.getWidth(),
                            imageOne.getHeight());
                    // One friend means size 1; any other size is treated as a full pair and reads
                    // index 1.
                    boolean hasTwo = item.getPageContent().size() != 1;
                    Image imageTWO = null;
                    ImageView ivTWO = helper
                            .getView(R.id.two_friend);
                    if (hasTwo) {
                        helper.setVisiblity(R.id.ll_two, View.VISIBLE);
                        helper.setText(R.id.two_focus, item.getPageContent()
                                .get(TWO_FRIEND).getNickName());
                        imageTWO = contructTag(TWO_FRIEND, item);
                        ivTWO.setTag(new StringBuilder(position + "").append(
                                imageTWO.getUrl()).toString());
                        helper.setLayoutParams(R.id.two_friend,
                                imageTWO.getWidth(), imageTWO.getHeight());
                    } else {
                        // INVISIBLE rather than GONE keeps the second slot's space, so a lone
                        // friend stays in the left column.
                        helper.setVisiblity(R.id.ll_two, View.INVISIBLE);
                    }

                    // While the list is scrolling, pictures are blanked instead of fetched;
                    // loadBitmaps later fills the visible rows by looking up their tags.
                    if (!isScroll) {
                        loadNetPicQuickly(imageOne, ivOne);
                        if (hasTwo) {
                            loadNetPicQuickly(imageTWO, ivTWO);
                        }
                    } else {
                        ivOne.setImageBitmap(null);
                        if (hasTwo) {
                            ivTWO.setImageBitmap(null);
                        }
                    }
                    // 设置图片的点击事件
                    this.setOnClickListener(helper.getView(R.id.ll_one), item,
                            helper);
                    this.setOnClickListener(helper.getView(R.id.ll_two), item,
                            helper);
                    // 点昵称关注
                    this.setOnClickListener(helper.getView(R.id.one_focus), item,
                            helper);
                    this.setOnClickListener(helper.getView(R.id.two_focus), item,
                            helper);
                }
            }
        };

        adapter.setChangeDataSet(new HoneyFriendAdapter.IChangeDataSet() {

            @Override
            public void changeAdapter(String curPage) {
                // A tab switch clears the rows at once. "pfocus" selects following and "pfans"
                // selects followers; any other non-empty value reloads with the current func, and
                // an empty value leaves the list empty.
                mDatas.clear();
                if (!TextUtils.isEmpty(curPage)) {
                    if (curPage.equals("pfocus")) {
                        func = "following";
                    } else if (curPage.equals("pfans")) {
                        func = "follower";
                    }
                    initEmptyPage();
                }

            }

            @Override
            public void payAttentionToFriends(String followingMemberId) {
                doPayAttention(followingMemberId);

            }
        });
        honey_list.setAdapter(adapter);
    }

    /**
     * Follows followingMemberId on behalf of the signed-in user, even on another member's page. A
     * "success" tip triggers onDownPullRefresh, so the counts and the list reload after the delay.
     */
    protected void doPayAttention(String followingMemberId) {
        RequestParams requestParams = new RequestParams();
        // 关注者是当前登录用户，"ta"页的memberId是对方
        requestParams.put("memberId", UserInfoHelper.getInstance().getUserInfo().getMemberId());
        requestParams.put("followingMemberId", followingMemberId);
        QuariRioHttpClient.sendMsgToServer(true, SystemConfig.FOLLOW_SERVEL_URL,
                "", requestParams,
                new TypeGsonHttpResponseHandler<TipsResponse>(context, false,
                        TipsResponse.class) {

                    @Override
                    public void onSuccess(int statusCode,
                            TipsResponse response) {
                        if (response != null
                                && "success".equals(response.getTips())) {
                            onDownPullRefresh();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String mErrorMsg) {
                    }
                });
    }

    private void initEmptyPage() {
        // Each reload starts from a new header object, so counts from an earlier load never carry
        // into the new rows.
        HoneyFriend followNum = new HoneyFriend();
        doQueryUserInfo(memberId, followNum, func);
    }

    /**
     * On success, hfHead becomes mDatas[0] and is passed on as the header for page 0, where it is
     * added again. Rows 0 and 1 are therefore the same object. A failure adds nothing and leaves
     * the refresh indicator running.
     */
    public void doQueryUserInfo(final String id, final HoneyFriend hfHead,
            final String funcName) {
        // 先获取个人关注信息
        RequestParams rq = new RequestParams();
        // The member id is sent as the path argument with no parameters; the reply supplies the
        // follower and following counts.
        QuariRioHttpClient.sendMsgToServer(false,
                SystemConfig.MEMBER_SERVEL_URL, id, rq,
                new TypeGsonHttpResponseHandler<QueryMemberReponse>(context,
                        false, QueryMemberReponse.class) {

                    @Override
                    public void onSuccess(int statusCode,
                            QueryMemberReponse response) {
                        if (response != null) {
                            hfHead.setFollowedNum(response.getFollowedNum());
                            hfHead.setFollowingNum(response.getFollowingNum());
                            mDatas.add(hfHead);
                            // The follow list is requested only when both func and memberId are
                            // set; otherwise the list stays at the single header row.
                            if (!TextUtils.isEmpty(funcName)
                                    && !TextUtils.isEmpty(memberId)) {
                                doQueryFollow(funcName, memberId, 0, hfHead);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String mErrorMsg) {
                    }
                });
    }

    private void doQueryFollow(String func, String memberId, int curPage,
            final HoneyFriend hfHead) {
        final RequestParams requestParams = new RequestParams();
        requestParams.put("memberId", memberId);
        requestParams.put("curPage", String.valueOf(curPage));
        requestParams.put("pageSize", TOTALNUMS_PER_PAGE);
        QuariRioHttpClient.sendMsgToServer(false, SystemConfig.FOLLOW_SERVEL_URL,
                func, requestParams, new TypeGsonHttpResponseHandler<FocusResponse>(
                        context, false, FocusResponse.class) {

                    @Override
                    public void onSuccess(int statusCode, FocusResponse response) {
                        if (response != null) {
                            // pageId and pageTotal come from the server's strings;
                            // Integer.parseInt throws NumberFormatException on a non-numeric
                            // value.
                            pageId = Integer.parseInt(response.getPageId());
                            pageTotal = Integer.parseInt(response.getPageTotal());
                            if (AppUtil.listHasData(response.getPageContent())) {
                               // The header is added a second time only on page 0. Load-more calls
                               // pass null for hfHead, but their pageId is above 0, so the null is
                               // never added.
                               if(pageId == 0){
                                   mDatas.add(hfHead);
                               }
                               contructDataSet(response);
                            }
                            // A single row means only the header from doQueryUserInfo is present
                            // and no friends came back, so the adapter is told to show its empty
                            // state.
                            if (mDatas.size() == 1) {
                                adapter.noData = true;
                            } else {
                                adapter.noData = false;
                            }
                            adapter.setmDatas(mDatas);
                        }
                        // Stops the refresh or load-more indicator after any successful reply,
                        // including a null body; onFailure leaves it running.
                        honey_list.onRefreshComplete();
                    }

                    private void contructDataSet(FocusResponse response) {
                        List<FocusContent> friends = response.getPageContent();
                        int size = friends.size();
                        int count=0;
                        // The friend count is split into ceil(size/2) rows. For 5 friends, count =
                        // 3 and the rows take [0,2), [2,4) and [4,5); for 4 friends, count = 2 and
                        // the rows take [0,2) and [2,4).
                        if (size % 2 == 0) {
                           count = size / 2;
                        } else {
                            count +=size/2 +1; 
                        }
                        for (int i = 0; i < count; i++) {
                            HoneyFriend data = new HoneyFriend();
                            List<FocusContent> sub = new ArrayList<FocusContent>(2);
                            // The last row takes whatever remains, one or two friends, so an odd
                            // size leaves a single-friend row that convert shows with the second
                            // slot hidden.
                            if (i == count - 1 ) {
                                sub.addAll(friends.subList(i * 2, size));
                            } else {
                                sub.addAll(friends.subList(i * 2, i * 2 + 2));
                            }
                            data.setPageContent(sub);
                            mDatas.add(data);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String mErrorMsg) {

                    }
                });

    }

    @Override
    protected void configTitle() {
        int resResId = R.drawable.quaririo_title_back_default;
        // Followers are the default tab on every configTitle call; changeAdapter switches func
        // afterwards.
        func = "follower";
        int txtResid = R.string.my_honey_friend_title;
        setTitleResource(resResId, txtResid, QuariRioConstants.BACKGROUND_NULL);
        changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    @Override
    protected int getMainViewId() {
        return R.layout.my_honey_friend;
    }

    @Override
    public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
        try {
            // Walks the visible rows and starts each friend picture whose tagged ImageView is
            // still attached. Any exception, such as an index past the end of mDatas, silently
            // ends the walk.
            for (int i = mFirstVisibleItem; i < mFirstVisibleItem
                    + mVisibleItemCount; i++) {
                // the first two rows hold no friend pictures
                if (i >= 2) {
                    int size = mDatas.get(i).getPageContent().size();
                    for (int j = 0; j < size; j++) {
                        Image image = contructTag(j, mDatas.get(i));
                        ImageView imageView = (ImageView) honey_list
                                .findViewWithTag(new StringBuilder(i + "")
                                        .append(image.getUrl()).toString());
                        if (imageView != null) {
                            loadNetPicQuickly(image, imageView);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDownPullRefresh() {
        // The reload runs 300 ms later on the main thread; mDatas is cleared inside the runnable,
        // not at the moment of the pull.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mDatas.clear();
                initEmptyPage();

            }
        }, 300);
    }

    @Override
    public void onLoadingMore() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // pageId is zero-based, so with pageTotal 3 the loads go to pages 1 and 2, and the
                // next attempt only shows the "no more data" toast.
                if (pageId < pageTotal - 1) {
                    pageId++;
                    doQueryFollow(func, memberId, pageId, null);
                } else {
                    honey_list.onRefreshComplete();
                    ToastUtil.diaplayMesShort(context, "没有更多数据");
                }
            }
        }, 300);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list only for this exact request and result code pair; other results just
        // pass to the superclass.
        if (requestCode == QuariRioConstants.TA_INFORMATION_ACTIVITY_REQUEST_CODE && resultCode == QuariRioConstants.TA_INFORMATION_ACTIVITY_RESPONSE_CODE) {
            mDatas.clear();
            initEmptyPage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
