/*
 * Shows the points mall as a pull-to-refresh list: row 0 is an empty placeholder drawn as a header
 * with the user's score and links to the detail, exchange-record and rule screens, and the rows
 * after it are paged goods. initData builds the adapter, wires its INextStep callbacks, then sends
 * the goods page 0 query and the points query one after the other without waiting. Pressing a
 * goods row's exchange button saves the goods id, price, view and status in fields, sets
 * isExchange and re-queries points. The points reply then either warns of too few points or calls
 * quickExchange. A successful exchange reloads page 0 and the points, pull-down reloads page 0,
 * and load-more requests the next page until pageTotal is reached.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.JiFenMallHallAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.Image;
import com.quaririo.bean.JiFenExchangeRequest;
import com.quaririo.bean.JiFenMallHallRequest;
import com.quaririo.bean.JiFenMallResponse;
import com.quaririo.bean.MallPageContent;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TextHttpResponseHandler;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 积分商城大厅
 * 
 */
public class JiFenMallHallAcitivity extends AbsBaseFragmentActivity implements OnRefreshListener {
    private QuariRioRefreshListView main_mall;
    /**
     * Sent as the pageSize of every goods query, so each page holds at most this many goods.
     */
    private final String TOTALNUMS_PER_PAGE = "10";// 每页积分商城的总条数

    /**
     * Backing list shared with the adapter; index 0 is always the placeholder added by
     * initVirtualHead, so goods start at index 1.
     */
    private List<MallPageContent> items = new ArrayList<MallPageContent>();
    private JiFenMallHallAdapter<MallPageContent> jFenMallHallAdapter;

    private Handler mHandler;
    private int pageTotal; // 积分商城的总页数
    /**
     * Overwritten by each goods reply and pre-incremented by onLoadingMore, so it holds the last
     * page requested or received.
     */
    private int pageId; // 积分商城页码（0：表示第一页）

    /**
     * Decides what the points reply does: false only updates the header score, true checks needJf
     * and may start quickExchange; every exchange outcome resets it to false.
     */
    private boolean isExchange;// 是否在兑换
    private int needJf;// 兑换所需要的积分
    private int points;// 用户当前积分

    /**
     * Passed to the adapter with the header row layout first and the goods row layout second.
     */
    private int[] multiitemLayoutId = { R.layout.item_jifenmall_head, R.layout.item_mall_hall };
    /**
     * mGoodsId, mView and mStatus hold the pressed goods between doExchange and the asynchronous
     * points reply that uses them.
     */
    private String mGoodsId;

    private View mView;

    private String mStatus;

    @Override
    protected void initView() {
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        tv_middle = (TextView) findViewById(R.id.tv_middle);
        main_mall = (QuariRioRefreshListView) findViewById(R.id.main_mall);
        main_mall.setForbidRefreshAll(false);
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
        main_mall.setOnRefreshListener(this);
        bt_left.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        jFenMallHallAdapter = new JiFenMallHallAdapter<MallPageContent>(context, items, multiitemLayoutId) {
            @Override
            public void convert(boolean isScroll, ViewHolder helper, final MallPageContent item, int position) {
                // Position 0 is the empty placeholder, so it gets header widgets and no goods
                // data.
                if (position == 0) {
                    TextView tv_userScore = helper.getView(R.id.tv_userscore);
                    // The tag "0" is how doQueryMemberScore later finds this TextView with
                    // findViewWithTag to show the score.
                    tv_userScore.setTag("" + position);
                    bindClickListener(helper.getView(R.id.tv_mingxi));
                    bindClickListener(helper.getView(R.id.tv_dhjl));
                    bindClickListener(helper.getView(R.id.tv_rule));
                } else {// 第1条->第N条的数据,均按正常数据填充
                    // picUrl may hold several comma-separated URLs; only the first is loaded as
                    // the row image.
                    String[] picUrl = item.getPicUrl().split(",");
                    String goodsName = item.getName();
                    String price = "蜜糖：" + item.getPrice() + " ";
                    String realPrice = "￥" + item.getRmbPrice();
                    final String status = item.getStatus();

                    ImageView goods_logo = helper.getView(R.id.goods_logo);
                    // The same width is used for both sides, so the image view and the requested
                    // image are square.
                    int width = getImageWidth(true);
                    helper.setLayoutParams(R.id.goods_logo, width, width);
                    final Image imageGoods = new Image(true, contructImageUrl(picUrl[0], width, width), width, width);
                    goods_logo.setTag("goods" + position);
                    // While the list scrolls, the image is cleared instead of fetched, so fast
                    // flings do not start a download per row.
                    if (isScroll) {
                        ((ImageView) helper.getView(R.id.goods_logo)).setImageBitmap(null);
                    } else {
                        loadNetPicQuickly(imageGoods, goods_logo);
                    }

                    helper.setText(R.id.real_price, realPrice);
                    helper.setText(R.id.main_title, goodsName);
                    helper.setText(R.id.sub_title, price);
                    // The instance initializer copies item into mItem, so each listener keeps the
                    // row it was bound to.
                    helper.getView(R.id.ll_item_jf).setOnTouchListener(new View.OnTouchListener() {
                        private MallPageContent mItem;
                        {
                            mItem = item;
                        }

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            MyDebug.printD("event", "触摸事件发生");
                            switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                MyDebug.printD("event", "onTouch ACTION_DOWN");
                                // Returning true on ACTION_DOWN makes the view receive the MOVE
                                // and UP events that follow; without it ACTION_UP would never
                                // arrive and the details screen would not open.
                                return true;
                            case MotionEvent.ACTION_MOVE:
                                MyDebug.printD("event", "onTouch ACTION_MOVE");
                                break;
                            case MotionEvent.ACTION_UP:
                                MyDebug.printD("event", "onTouch ACTION_UP");
                                // iNextStep is the callback set in initData, so a release opens
                                // GoodsDetailActivity for this goods id.
                                if (iNextStep != null) {
                                    String goodsId = mItem.getId();
                                    iNextStep.goToDetails(goodsId);
                                }
                                break;
                            }
                            return false;
                        }
                    });

                    // The exchange button hands goods id, price and status to doExchange, which
                    // checks points before anything is redeemed.
                    helper.getView(R.id.dh_commit).setOnClickListener(new View.OnClickListener() {
                        private MallPageContent mItem;

                        {
                            mItem = item;
                        }

                        @Override
                        public void onClick(View v) {
                            MyDebug.printD("event", "按键事件发生");
                            String status = mItem.getStatus();
                            if (iNextStep != null) {
                                String goodsId = mItem.getId();
                                String price = mItem.getPrice();
                                MyDebug.printD("event", "goodsId " + goodsId);
                                iNextStep.doExchange(goodsId, v, price, status);
                            }
                        }
                    });
                    if("0".equals(status)){
                        
                    }else{
                        
                    }
                }
            }

            // Used only for the three header links; each starts its screen with its own request
            // code, and onActivityResult then refreshes the score.
            @Override
            protected void bindClickListener(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                        case R.id.tv_rule:
                            Intent intent = new Intent(context, JiFenRuleActivity.class);
                            JiFenMallHallAcitivity.this.startActivityForResult(intent, QuariRioConstants.JIFEN_RULE_ACTIVITY_REQUEST_CODE);
                            break;
                        case R.id.tv_mingxi:
                            Intent mxIntent = new Intent(context, JiFenMingXiActivity.class);
                            JiFenMallHallAcitivity.this.startActivityForResult(mxIntent, QuariRioConstants.JIFEN_MINGXI_ACTIVITY_REQUEST_CODE);
                            break;
                        case R.id.tv_dhjl:
                            // 进入兑换记录
                            Intent jlIntent = new Intent(context, JiFenExchangeRecordActivity.class);
                            JiFenMallHallAcitivity.this.startActivityForResult(jlIntent, QuariRioConstants.JIFEN_EXCHANGE_RECORD_ACTIVITY_REQUEST_CODE);
                            break;
                        }
                    }
                });
            }
        };
        jFenMallHallAdapter.setiNextStep(new JiFenMallHallAdapter.INextStep() {
            @Override
            public void doExchange(String goodsId, View v, String price, String status) {
                mView = v;
                // price must be an integer string; anything else throws NumberFormatException
                // before any state below is set.
                needJf = Integer.parseInt(price);
                mGoodsId = goodsId;
                isExchange = true;// 是否点击兑换
                mStatus = status;
                // The reply of this query, not this method, decides whether to redeem, because
                // isExchange is already true.
                doQueryMemberScore();// 查询用户积分
                MyDebug.printD("event", "当前的状态：-->> "+status);
            }

            @Override
            public void goToDetails(String goodsId) {
                MyDebug.printD("quaririo", "准备去详情页面");
                Intent gdetail = new Intent(JiFenMallHallAcitivity.this.context, GoodsDetailActivity.class);
                gdetail.putExtra("goodsId", goodsId);
                startActivityForResult(gdetail, QuariRioConstants.GOODS_DETAIL_ACTIVITY_REQUEST_CODE);
            }

        });
        main_mall.setAdapter(jFenMallHallAdapter);

        // The placeholder must be in items before the first goods reply so goods land after index
        // 0.
        initVirtualHead();

        configTitle();
        doQueryGoods("0");
        // Fills the header score; isExchange is still false here, so the reply only sets the text.
        doQueryMemberScore();
    }

    /**
     * 预先添加头数据
     */
    private void initVirtualHead() {
        MallPageContent virtualHead = new MallPageContent();
        items.add(virtualHead);
    }

    /**
     * 查询用户积分
     */
    private void doQueryMemberScore() {
        // Refreshes the inherited userInfo field; with no user or an empty memberId no request is
        // sent.
        userInfo = UserInfoHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            String memberId = userInfo.getMemberId();
            if (!TextUtils.isEmpty(memberId)) {
                RequestParams requestParams = new RequestParams();
                QuariRioHttpClient.sendMsgToServer(false, SystemConfig.MEMBER_SERVEL_URL, memberId, requestParams, new TypeGsonHttpResponseHandler<QueryMemberReponse>(context,
                        false, QueryMemberReponse.class) {
                    @Override
                    public void onSuccess(int statusCode, QueryMemberReponse response) {
                        MyDebug.printD("event", "查询用户积分回来");
                        if (response != null) {
                            // points is parsed from the reply string and kept for the comparison
                            // below.
                            points =Integer.parseInt(response.getPoints());
                            // 表示不是点击兑换
                            if (!isExchange) {
                                TextView tv_userScore = (TextView) main_mall.findViewWithTag("0");
                                // The header row is not found while it is scrolled off screen.
                                if (tv_userScore != null) {
                                    tv_userScore.setText(response.getPoints());
                                }
                            }else{
                                // 积分不足时提示，否则兑换
                                if (points == 0 || points < needJf) {
                                    ToastUtil.diaplayMesShort(context, "积分不足");
                                    isExchange = false;// 兑换结束
                                } else {
                                    // Uses the values saved by doExchange, since the pressed row
                                    // may have changed while the query ran.
                                    quickExchange(mGoodsId,mView,mStatus);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String mErrorMsg) {
                        isExchange = false;// 兑换结束
                    }
                });
            }
        }
    }

    /**
     * 积分兑换商品
     */
    private void quickExchange(String goodsId, View v,String status) {
        userInfo = UserInfoHelper.getInstance().getUserInfo();
        if (null != userInfo && !TextUtils.isEmpty(goodsId)) {
            String memberId = userInfo.getMemberId();

            JiFenExchangeRequest exchangeRequest = new JiFenExchangeRequest();
            exchangeRequest.setGoodId(goodsId);
            exchangeRequest.setMemberId(memberId);

            // The request is the "redeem" action of the goods service, sending goods id and member
            // id.
            QuariRioHttpClient.sendMsgToServer(true, SystemConfig.GOODS_SERVEL_URL, "redeem", exchangeRequest, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        // responseParams "true" means the exchange went through; a JSON null, read
                        // by optString as the text "null", means it was refused.
                        if (json.has("responseParams")) {
                            String isSuccess = json.optString("responseParams");
                            if (!"null".equals(isSuccess)) {
                                MyDebug.printD("quaririo", "成功否 ? " + isSuccess);
                                if("true".equals(isSuccess)){
                                    ToastUtil.diaplayMesShort(context, "兑换成功");
                                    doQueryGoods("0");
                                    doQueryMemberScore();
                                }
                            }else{
                                String mes = json.optString("rntMsg");
                                // The row status picked the message: "1" shows 已下架, "2" shows 已兑换,
                                // any other status shows the server's rntMsg.
                                if("1".equals(status)){
                                    ToastUtil.diaplayMesShort(context, "已下架");
                                }else if("2".equals(status)){
                                    ToastUtil.diaplayMesShort(context, "已兑换");
                                }else{
                                    ToastUtil.diaplayMesShort(context, mes);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after every parsed or unparsed reply, so a JSON error also ends the
                    // exchange.
                    isExchange = false;// 恢复成未点击兑换
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    isExchange = false;// 兑换失败
                }
            });
        }
    }

    /**
     * 查询积分商城商品
     */
    private void doQueryGoods(String curPage) {
        JiFenMallHallRequest jiFenMallHallRequest = new JiFenMallHallRequest();
        // curPage and the page size go as strings, e.g. "0" and "10" for the first page.
        jiFenMallHallRequest.setCurPage(curPage);
        jiFenMallHallRequest.setPageSize(TOTALNUMS_PER_PAGE);

        QuariRioHttpClient.sendMsgToServer(false, SystemConfig.GOODS_SERVEL_URL, "", jiFenMallHallRequest, new TypeGsonHttpResponseHandler<JiFenMallResponse>(context,
                false, JiFenMallResponse.class) {

            @Override
            public void onSuccess(int statusCode, JiFenMallResponse response) {
                MyDebug.printD("quaririo", "查询商品回来");
                if (response != null) {
                    pageId = Integer.parseInt(response.getPageId());
                    pageTotal = Integer.parseInt(response.getPageTotal());
                    // Page 0 replaces the goods, later pages are appended; the header placeholder stays at index 0.
                    if (pageId == 0) {
                        items.clear();
                        initVirtualHead();
                    }
                    items.addAll(response.getPageContent());
                    jFenMallHallAdapter.setmDatas(items);
                }

                // Called on success and failure alike, so the list's refresh or load-more
                // indicator always stops.
                main_mall.onRefreshComplete();
            }

            @Override
            public void onFailure(int statusCode, String mErrorMsg) {

                main_mall.onRefreshComplete();
            }
        });
    }

    @Override
    protected void configTitle() {
        setTitleResource(R.drawable.quaririo_title_back_default, R.string.jifen_mall_title, QuariRioConstants.BACKGROUND_NULL);
        changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A detail result with the "record" extra true opens the exchange record; a detail result
        // without data reloads page 0 instead.
        if (requestCode == QuariRioConstants.GOODS_DETAIL_ACTIVITY_REQUEST_CODE && resultCode == QuariRioConstants.GOODS_DETAIL_ACTIVITY_RESPONSE_CODE) {
            // 是否进入兑换记录
            if (data != null) {
                boolean goRecord = data.getBooleanExtra("record", false);
                if (goRecord) {
                    MyDebug.printD("quaririo", "准备去兑换记录");
                    Intent jlIntent = new Intent(context, JiFenExchangeRecordActivity.class);
                    startActivityForResult(jlIntent, QuariRioConstants.JIFEN_EXCHANGE_RECORD_ACTIVITY_REQUEST_CODE);

                }
            } else {
                doQueryGoods("0");// 加载商品
            }
        }
        // Runs for every returned request code, so the header score is refreshed after any child
        // screen closes.
        doQueryMemberScore();// 刷新积分
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getMainViewId() {
        return R.layout.jifen_mall_hall;
    }

    @Override
    public void onDownPullRefresh() {
        // A new Handler is made on each call; the work runs after 300 ms on the thread that called
        // it.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing here empties the shown list at once; the page 0 reply clears and
                // rebuilds it again.
                items.clear();
                initVirtualHead();
                doQueryGoods("0");
            }
        }, 300);
    }

    @Override
    public void onLoadingMore() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // E.g. pageTotal 3: pages 1 and 2 are requested on later load-mores, and at pageId
                // 2 the list stops and shows 没有更多数据.
                if (pageId < pageTotal - 1) {
                    pageId++;
                    doQueryGoods(String.valueOf(pageId));
                } else {
                    main_mall.onRefreshComplete();
                    ToastUtil.diaplayMesShort(context, "没有更多数据");
                }
            }
        }, 300);
    }

    @Override
    public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
    }

}
