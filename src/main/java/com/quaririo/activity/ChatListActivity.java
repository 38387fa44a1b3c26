/*
 * Shows one circle's topics as a paged list. The circle comes from the intent extra "chat", and a
 * header row built from it sits at position 0 ahead of posts fetched from the server. initData
 * builds the header, requests page "0" and binds an anonymous multi-item adapter whose convert
 * handles position 0 differently from all later rows. The success callback turns each returned
 * page into ChatListBean objects, appends them to the shared items list and hands the list to the
 * adapter. onLoadingMore requests the next page while pageId is below pageTotal - 1. Content rows
 * tag their views with position-prefixed strings, so loadBitmaps can find them later and fill in
 * the images and text that convert skipped while scrolling.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.ChatListMultiItemAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Chat;
import com.quaririo.bean.ChatListBean;
import com.quaririo.bean.ChatListHead;
import com.quaririo.bean.ChatListResponse;
import com.quaririo.bean.ChatPageContent;
import com.quaririo.bean.Content;
import com.quaririo.bean.Image;
import com.quaririo.bean.QueryChatListRequest;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.ChatMoreChooseWindow;
import com.quaririo.ui.view.customview.CustomImageView;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.ui.view.customview.NineGridlayout;
import com.quaririo.utils.AppUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ScreenTools;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class ChatListActivity extends AbsBaseFragmentActivity implements
        OnRefreshListener {

    /**
     * Created in initData after the first query is sent; contructTag reads image widths from it
     * and the success callback calls setmDatas on it, so both depend on it being assigned.
     */
    private ChatListMultiItemAdapter<ChatListBean> adapter;
    private QuariRioRefreshListView chat_list;
    private TextView tv_title, tv_back, tv_add;

    private RelativeLayout rl_tools;
    private ChatMoreChooseWindow mMoreWindow;

    /**
     * Read from the intent in contructHeadBean; doQueryChatList reads chat.getId(), so the header
     * must be built before any query.
     */
    private Chat chat;
    /**
     * Position of the header row: convert branches on it and loadBitmaps skips index 0.
     */
    private static final int CHAT_HEAD_PART = 0;
    /**
     * Passed to the adapter as the layouts for its two row kinds, the circle header and a topic
     * item.
     */
    private int[] multiitemLayoutId = {R.layout.item_add_chat_head,
            R.layout.item_add_chat_cotent};
    /**
     * Image type codes: getImageWidth picks the width from them and contructTag picks the URL
     * source and height.
     */
    private final static int HEAD_BG_IMAGE = 0;
    private final static int HEAD_ADMIN_PHOTO = 1;
    private final static int CONTENT_USER_PHOTO = 2;
    /**
     * Background height is 0.7 of its width, e.g. a 1080 px wide background gets height 756.
     */
    private final static float HEAD_BG_RATE = 0.7f;

    /**
     * Index 0 holds the header bean added by contructHeadBean; each loaded page is appended after
     * it, and clearPostData cuts the list back to that header.
     */
    private List<ChatListBean> items = new ArrayList<ChatListBean>();
    /**
     * Page size is sent to the server as a string.
     */
    private final String TOTALNUMS_PER_PAGE = "10";
    /**
     * Zero-based index of the last page requested. onLoadingMore increments it before a query, a
     * successful response overwrites it with the server's pageId, and onFailure rolls it back.
     */
    private int pageId;
    private int pageTotal;
    /**
     * Side length of a square thumbnail, set by calculateSingleWidth before any page is parsed.
     */
    private int singleWidth;
    private int singleHeight;
    private Handler mHandler;
    /**
     * Y position of the last ACTION_DOWN, compared against each move to decide toolbar visibility.
     */
    private int downY;

    @Override
    protected void initView() {
        chat_list = (QuariRioRefreshListView) findViewById(R.id.chat_list);
        chat_list.setOnRefreshListener(this);
        // Pull-down refresh is disabled, which matches the empty onDownPullRefresh; only load-more
        // paging is used.
        chat_list.setForbidDropDownRefresh(true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_tools = (RelativeLayout) findViewById(R.id.rl_tools);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_add = (TextView) findViewById(R.id.tv_add);
    }

    /**
     * 加载popWindow
     */
    private void showMoreWindow(View v) {
        // The popup is built once and then reused for later taps.
        if (mMoreWindow == null) {
            mMoreWindow = new ChatMoreChooseWindow(this);
            mMoreWindow.init();
        }
        mMoreWindow.showMoreWindow(v, R.layout.add_chat_choose, 100);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finishActivity();
                break;
            case R.id.tv_add:

                showMoreWindow(v);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture started so later moves can be measured from it.
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                // A negative diff means the finger moved up, which hides the toolbar. For example,
                // down at 500 and move to 460 gives -40, so rl_tools becomes invisible; any move
                // to 500 or below on screen shows it again.
                int diff = moveY - downY;
                if (diff < 0) {
                    rl_tools.setVisibility(View.INVISIBLE);
                } else {
                    rl_tools.setVisibility(View.VISIBLE);
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // The event is always passed on, so the list still receives and scrolls with every touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void setOnClickListener() {
        tv_back.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Order matters: singleWidth must be set before responses are parsed, and the header bean
        // must exist (and chat be set) before doQueryChatList runs.
        calculateSingleWidth();
        contructHeadBean();
        // 首次查询第一页话题数据
        doQueryChatList("0");
        adapter = new ChatListMultiItemAdapter<ChatListBean>(context, items,
                multiitemLayoutId) {

            @Override
            public void convert(boolean isScroll, ViewHolder helper,
                                ChatListBean item, int position) {
                // Text is bound for every row, header included; only images and topic content are
                // deferred while scrolling.
                setText(helper, item, position);
                if (position == CHAT_HEAD_PART) {
                    Image imageBg = ChatListActivity.this.contructTag(HEAD_BG_IMAGE, item);
                    Image imageAdmin = ChatListActivity.this.contructTag(HEAD_ADMIN_PHOTO, item);

                    ImageView adminView = helper.getView(R.id.admin);
                    ImageView imgView = helper.getView(R.id.iv_bg);
                    String bgTag = imageBg.getUrl();
                    String adminTag = imageAdmin.getUrl();

                    // Header views carry their URLs as tags, while content rows use
                    // position-prefixed tags that loadBitmaps rebuilds to find them.
                    imgView.setTag(bgTag);
                    adminView.setTag(adminTag);

                    helper.setLayoutParams(R.id.admin,
                            imageAdmin.getWidth(), imageAdmin.getHeight());
                    helper.setLayoutParams(R.id.iv_bg, imageBg.getWidth(),
                            imageBg.getHeight());

                    // While the list is scrolling, header images are not loaded here.
                    if (!isScroll) {
                        loadNetPicQuickly(imageBg, imgView);
                        loadNetPicQuickly(imageAdmin, adminView);
                    }
                } else {
                    NineGridlayout ivMore = null;
                    CustomImageView ivOne = null;
                    // Tags such as "3ivOne" and "3ivMore" for row 3; loadBitmaps builds the same
                    // strings for index 3 to find these views.
                    String ivOneTag = String.valueOf(position) + "ivOne";
                    String ivMoreTag = String.valueOf(position) + "ivMore";

                    ivOne = helper.getView(R.id.iv_oneimage);
                    ivMore = helper.getView(R.id.iv_ngrid_layout);
                    ivOne.setTag(ivOneTag);
                    ivMore.setTag(ivMoreTag);

                    Image imageUser = ChatListActivity.this.contructTag(CONTENT_USER_PHOTO, item);
                    ImageView userView = helper.getView(R.id.iv_head);
                    String userTag = imageUser.getUrl();
                    // The photo tag is the position followed by the sized URL. loadBitmaps
                    // recomputes that URL through contructTag, so both must size the photo the
                    // same way for the lookup to match.
                    userView.setTag(String.valueOf(position) + userTag);

                    TextView bodyView = helper.getView(R.id.tv_body);
                    String bodyTag = String.valueOf(position) + "body";
                    bodyView.setTag(bodyTag);

                    helper.setLayoutParams(R.id.iv_head,
                            imageUser.getWidth(), imageUser.getHeight());
                    // During a scroll the photo is not fetched and the bitmap is cleared, so a
                    // reused row view does not keep showing another row's photo.
                    if (!isScroll) {
                        loadNetPicQuickly(imageUser, userView);
                    } else {
                        userView = helper.getView(R.id.iv_head);
                        userView.setImageBitmap(null);
                    }
                    // ***************************** 缩略图和话题内容 ************************//
                    handlerThumbnail(isScroll, ivMore, ivOne, item);
                    setTopicContent(isScroll, bodyView, item);
                    // 投票显示状态
                    if ("2".equals(item.getType())) {// 表示需要显示投票图标
                        helper.getView(R.id.tv_vote).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.tv_vote).setVisibility(View.INVISIBLE);
                    }
                    // 是否显示选中点赞图标
                    if ("1".equals(item.getPraiseFlag())) {
                        helper.getView(R.id.tv_praise_cz).setBackgroundResource(
                                R.drawable.add_chat_praise_press);// 表示点赞图标是否选中
                    } else {
                        helper.getView(R.id.tv_praise_cz).setBackgroundResource(
                                R.drawable.add_chat_praise_default);// 表示点赞图标是否选中
                    }
                    bindClickListener(helper, item);
                }
            }

            @Override
            protected void bindClickListener(final ViewHolder vH,
                                             final ChatListBean item) {
                // The item, review and praise areas each get a listener bound to this row's bean.
                setOnClickListener(vH.getView(R.id.chat_item), item);
                setOnClickListener(vH.getView(R.id.rl_review), item);
                setOnClickListener(vH.getView(R.id.rl_praise), item);
            }

            @Override
            public int getImageWidth(int type) {
                int width = 0;
                switch (type) {
                    case HEAD_BG_IMAGE:
                        width = QuariRioApplication.SCREEN_WIDTH;
                        break;
                    case HEAD_ADMIN_PHOTO:
                        width = (int) (QuariRioApplication.SCREEN_WIDTH / 7.0);
                        break;
                    case CONTENT_USER_PHOTO:
                        width = (int) (QuariRioApplication.SCREEN_WIDTH / 8.0);
                        break;

                    default:
                        break;
                }
                return width;
            }

        };
        // 这是用于加载圈子内部的多类型适配器
        chat_list.setAdapter(adapter);
    }

    /**
     * 计算单图的宽度
     */
    private void calculateSingleWidth() {
        ScreenTools screenTools = ScreenTools.instance(context);
        // Three thumbnails per row share the screen width minus 24dp of padding, with two 4dp
        // gaps. At 3x density on 1080 px that is 1080 - 72 = 1008, and (1008 - 24) / 3 = 328 px
        // square.
        int totalWidth = screenTools.getScreenWidth() - screenTools.dip2px(24);
        int gap = screenTools.dip2px(4);
        singleWidth = (totalWidth - gap * 2) / 3;
        singleHeight = singleWidth;
    }

    /**
     * 查询圈子内话题详情数据
     */
    private void doQueryChatList(final String curPage) {
        // A request is sent only when a logged-in member id exists; otherwise the method returns
        // with no request and no callback.
        userInfo = UserInfoHelper.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMemberId())) {
            QueryChatListRequest request = new QueryChatListRequest();
            request.setCurPage(curPage);
            request.setPageSize(TOTALNUMS_PER_PAGE);
            request.setCircleId(chat.getId());
            request.setMemberId(userInfo.getMemberId());

            QuariRioHttpClient.sendMsgToServer(false,
                    SystemConfig.CHAT_SERVEL_URL, "", request,
                    new TypeGsonHttpResponseHandler<ChatListResponse>(context,
                            false, ChatListResponse.class) {
                        @Override
                        public void onSuccess(int statusCode,
                                              ChatListResponse response) {
                            if (response != null) {
                                // Paging values arrive as strings and are parsed into the fields
                                // that onLoadingMore compares.
                                pageId = Integer.parseInt(response.getPageId());
                                pageTotal = Integer.parseInt(response.getPageTotal());
                                // 获取response的pageContent数据
                                List<ChatPageContent> pageContent = response
                                        .getPageContent();
                                // 如果有数据更新List集合
                                if (AppUtil.listHasData(pageContent)) {
                                    for (int i = 0; i < pageContent.size(); i++) {
                                        ChatPageContent cpContent = pageContent
                                                .get(i);
                                        // A fresh image list for each post; it is attached only
                                        // when the post has content entries.
                                        List<Image> lists = new ArrayList<Image>();
                                        ChatListBean chatListBean = new ChatListBean();
                                        // 这里需要获取member的一些属性
                                        chatListBean.setId(cpContent.getId());
                                        chatListBean.setCircleId(cpContent
                                                .getCircleId());
                                        chatListBean.setCreateTime(cpContent
                                                .getCreateTime());
                                        chatListBean
                                                .setPlace(cpContent.getPlace());
                                        chatListBean.setType(cpContent.getType());
                                        chatListBean.setAnonymous(cpContent
                                                .getAnonymous());
                                        chatListBean.setPraiseNum(cpContent
                                                .getPraiseNum());
                                        // Nickname, photo, title and images are read through the
                                        // nested member and post objects of each entry.
                                        chatListBean.setNickName(cpContent
                                                .getMember().getNickName());
                                        chatListBean.setHeadPhoto(cpContent
                                                .getMember().getHeadPhoto());
                                        chatListBean
                                                .setTopicContent(cpContent
                                                        .getPost().getTitle());
                                        chatListBean.setPraiseFlag(cpContent
                                                .getPraiseFlag());
                                        List<Content> imageContent = cpContent
                                                .getPost().getContent();

                                        if (AppUtil.listHasData(imageContent)) {

                                            // 代表有图片
                                            for (int j = 0; j < imageContent
                                                    .size(); j++) {
                                                Content content = imageContent
                                                        .get(j);
                                                int originalHeight = Integer
                                                        .parseInt(content
                                                                .getHeight());
                                                int orginalWidth = Integer
                                                        .parseInt(content
                                                                .getWidth());
                                                // Height over width in floating point, e.g. 600 /
                                                // 800 gives 0.75; multiplying by 1.0 avoids integer
                                                // division, which would give 0.
                                                float rate = (float) (originalHeight / (orginalWidth * 1.0));
                                                Image image = new Image();
                                                image.setHead(false);
                                                // Every thumbnail is requested as a singleWidth
                                                // square whatever its original shape; the unsized
                                                // URL and original size are kept on the Image
                                                // alongside it.
                                                String url = contructImageUrl(
                                                        content.getUrl(),
                                                        singleWidth,
                                                        singleHeight);
                                                image.setUrl(url);
                                                image.setOriginalUrl(content
                                                        .getUrl());
                                                image.setWidth(singleWidth);
                                                image.setHeight(singleHeight);
                                                image.setOriginalHeight(originalHeight);
                                                image.setOriginalWidth(orginalWidth);
                                                image.setRate(rate);
                                                lists.add(image);
                                            }
                                            chatListBean.setLists(lists);
                                        }
                                        // Appended after existing rows, so successive pages build
                                        // up below the header.
                                        items.add(chatListBean);
                                    }
                                    adapter.setmDatas(items);
                                }
                                // Called only when a response body arrives; onFailure ends the
                                // refresh state too.
                                chat_list.onRefreshComplete();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String mErrorMsg) {
                            // Page "0" leaves pageId alone; for later pages it is rolled back. If
                            // load-more raised pageId to 3 and page 3 fails, pageId returns to 2,
                            // so the next load-more asks for page 3 again.
                            if (!"0".equals(curPage)) {
                                pageId = Integer.parseInt(curPage) - 1;
                            }
                            chat_list.onRefreshComplete();
                            ToastUtil.diaplayMesShort(context, mErrorMsg);
                        }
                    });
        }
    }

    /**
     * 构造chat的信息
     */
    protected Image contructTag(int type, ChatListBean item) {
        String url = null;
        int height = 0;
        // Needs adapter to be non-null, since the width comes from getImageWidth.
        int width = adapter.getImageWidth(type);
        boolean isHead = false;

        switch (type) {
            case HEAD_BG_IMAGE:
                url = item.getHead().getBgImage();
                // The background keeps a fixed 0.7 aspect; both avatar types are square.
                height = (int) (width * HEAD_BG_RATE);
                isHead = false;

                break;
            case HEAD_ADMIN_PHOTO:
                url = item.getHead().getAdminPhoto();
                height = width;
                isHead = true;
                break;
            case CONTENT_USER_PHOTO:
                url = item.getHeadPhoto();
                height = width;
                isHead = true;

                break;

            default:
                break;
        }
        // The URL is rebuilt for the computed size, so the same type and item always give the same
        // URL, which the row tags depend on.
        String resultUrl = contructImageUrl(url, width, height);
        return new Image(isHead, resultUrl, width, height);
    }

    /**
     * 构造请求的第一个头部数据
     */
    private void contructHeadBean() {
        // The circle passed under "chat" supplies the title and every header field.
        chat = (Chat) getIntent().getSerializableExtra("chat");
        tv_title.setText(chat.getTitle());
        ChatListHead headBean = new ChatListHead();
        ChatListBean firstBean = new ChatListBean();
        headBean.setArticleNum(chat.getArticleNum());
        headBean.setBgImage(chat.getBgImage());
        headBean.setCreateTime(chat.getCreateTime());
        headBean.setJoinNum(chat.getJoinNum());
        headBean.setPraiseNun(chat.getPraiseNun());
        headBean.setSummary(chat.getSummary());
        headBean.setAdminName(chat.getAdminName());
        headBean.setAdminPhoto(chat.getAdminPhoto());
        firstBean.setHead(headBean);
        // Added before any query, so the header always sits at index 0 ahead of fetched posts.
        items.add(firstBean);
    }

    @Override
    protected void configTitle() {

    }

    @Override
    protected int getMainViewId() {
        return R.layout.chat_list_activity;
    }

    @Override
    public void onDownPullRefresh() {
    }

    @Override
    public void onLoadingMore() {
        // Posts the page step 300 ms later on a new Handler.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // pageId is zero-based: with pageTotal 5 the pages are 0 to 4, so once pageId
                // reaches 4 the list stops loading and shows the no-more-data toast.
                if (pageId < (pageTotal - 1)) {
                    ++pageId;
                    doQueryChatList(String.valueOf(pageId));
                } else {
                    chat_list.onRefreshComplete();
                    ToastUtil.diaplayMesShort(context, "没有更多数据");
                }
            }
        }, 300L);
    }

    @Override
    public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
        MyDebug.printD("event", "mFirstVisibleItem " + mFirstVisibleItem
                + " mLastVisibleItem "
                + (mFirstVisibleItem + mVisibleItemCount));
        // Walks the visible positions and rebuilds each row's tags to fill in the images and text
        // skipped during the scroll.
        for (int i = mFirstVisibleItem; i < mFirstVisibleItem + mVisibleItemCount; i++) {
            // Position 0 is the header, which has no position-prefixed tags.
            if (i != 0) {

                try {
                    Image imageUser = contructTag(CONTENT_USER_PHOTO,
                            items.get(i));
                    MyDebug.printE("event", "i-->> " + i + " findTag-->> "
                            + String.valueOf(i) + imageUser.getUrl());
                    ImageView imageView = (ImageView) chat_list
                            .findViewWithTag(String.valueOf(i)
                                    + imageUser.getUrl());

                    String ivMoreTag = String.valueOf(i) + "ivMore";
                    String ivOneTag = String.valueOf(i) + "ivOne";
                    NineGridlayout ivMore = (NineGridlayout) chat_list
                            .findViewWithTag(ivMoreTag);
                    CustomImageView ivOne = (CustomImageView) chat_list
                            .findViewWithTag(ivOneTag);
                    TextView tvBody = (TextView) chat_list
                            .findViewWithTag(String.valueOf(i) + "body");
                    // findViewWithTag returns null when no view carries the tag, so the photo load
                    // is skipped for that row.
                    if (imageView != null) {
                        adapter.loadNetPicQuickly(imageUser, imageView);
                    }
                    adapter.handlerThumbnail(false, ivMore, ivOne,
                            items.get(i));
                    adapter.setTopicContent(false, tvBody, items.get(i));

                } catch (Exception e) {
                    // Any exception stops the walk, leaving the remaining visible rows unfilled.
                    return;
                }

            }
        }

    }

    /**
     * 清空帖子数据的内容，仅仅保留头部
     */
    private void clearPostData() {
        // Needs at least the header in items; everything after index 0 is dropped.
        ChatListBean firstBean = items.get(0);
        items.clear();
        items.add(firstBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a topic is published, the popup is closed and the list restarts from page "0" with
        // only the header kept.
        if (resultCode == QuariRioConstants.CHAT_REALSE_SUCCESS_CODE) {
            MyDebug.printD("quaririo", "话题发布成功,需要更新当前页面！！！！");
            mMoreWindow.dismiss();
            clearPostData();
            doQueryChatList("0");
        }

        // A return from the detail screen reloads only when both the request and the result codes
        // match.
        if (resultCode == QuariRioConstants.TOPIC_OR_VOTING_DETAIL_ACTIVITY_RESPONSE_CODE && requestCode == QuariRioConstants.TOPIC_OR_VOTING_DETAIL_ACTIVITY_REQUEST_CODE) {

            MyDebug.printD("quaririo", "从详情页回来,需要更新当前页面！！！！");
            clearPostData();
            doQueryChatList("0");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
