/*
 * Shows the member's points history as a paged pull-to-refresh list, each entry with a
 * description, a formatted time and a signed point amount. initData loads page 0 only when a user
 * with a non-empty memberId exists, and doQueryMingXi appends each reply to mDatas and sets a new
 * adapter over the whole list. Pull-down starts again from page 0 with a new list; load-more
 * requests the next page until pageTotal is reached, and a failed request moves pageId back so the
 * same page is asked for again.
 */
package com.quaririo.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.CommonAdapter;
import com.quaririo.adapter.ViewHolder;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.JiFenMingXiRequest;
import com.quaririo.bean.JiFenMingXiResponse;
import com.quaririo.bean.MingXiPageContent;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.listener.OnRefreshListener;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 * 积分明细界面
 * 
 */
public class JiFenMingXiActivity extends AbsBaseFragmentActivity implements OnRefreshListener {
    private QuariRioRefreshListView main_mingxi;
    private List<MingXiPageContent> mDatas = new ArrayList<MingXiPageContent>();

    /**
     * Sent unchanged as the nature value of every query.
     */
    private final String NATURE_VALUE = "-1";
    private String memberId;
    /**
     * Page last requested; onLoadingMore moves it up before the request and onFailure moves it
     * back.
     */
    private int pageId = 0;
    private int pageSize = 10;
    private int pageTotal;
    private Handler mHandler;

    @Override
    protected void initView() {
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        tv_middle = (TextView) findViewById(R.id.tv_middle);
        main_mingxi = (QuariRioRefreshListView) findViewById(R.id.main_mingxi);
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
        main_mingxi.setOnRefreshListener(this);
        bt_left.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        configTitle();

        userInfo = UserInfoHelper.getInstance().getUserInfo();
        if (userInfo != null) {
            memberId = userInfo.getMemberId();
            if (!TextUtils.isEmpty(memberId)) {
                // Without a memberId nothing is queried, so pageTotal stays 0 and load-more only
                // reports no more data.
                doQueryMingXi(memberId, pageId);
            }
        }

    }

    private void doQueryMingXi(String memberId, final int curPage) {
        JiFenMingXiRequest requestParams = new JiFenMingXiRequest();
        requestParams.setMemberId(memberId);
        requestParams.setNature(NATURE_VALUE);
        requestParams.setCurPage(String.valueOf(curPage));
        requestParams.setPageSize(String.valueOf(pageSize));
        QuariRioHttpClient.sendMsgToServer(false, SystemConfig.MEMBER_SERVEL_URL, "pointdetail/query", requestParams,
                new TypeGsonHttpResponseHandler<JiFenMingXiResponse>(context, false, JiFenMingXiResponse.class) {

                    @Override
                    public void onSuccess(int statusCode, JiFenMingXiResponse response) {
                        if (response != null) {
                            // pageTotal comes from each reply and bounds onLoadingMore.
                            pageTotal = Integer.parseInt(response.getPageTotal());
                            List<MingXiPageContent> items = response.getPageContent();
                            mDatas.addAll(items);
                            // A new adapter is set on each reply over the whole of mDatas, so new
                            // rows show without a call to notify the old adapter.
                            main_mingxi.setAdapter(new CommonAdapter<MingXiPageContent>(JiFenMingXiActivity.this.context, mDatas, R.layout.item_jifen_mingxi) {
                                @Override
                                public void convert(ViewHolder helper, MingXiPageContent item, int position) {
                                    helper.setText(R.id.tv_naturedesc, item.getNatureDesc());
                                    helper.setText(R.id.tv_createtime, StringUtils.formatTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                                    String points = null;
                                    // Nature below 1 gets a minus sign, otherwise a plus: e.g.
                                    // nature "0" and point "20" show "-20", nature "1" shows
                                    // "+20"; a nature that is not an integer throws.
                                    if (Integer.parseInt(item.getNature()) < 1) {
                                        points = "-" + item.getPoint();
                                    } else {
                                        points = "+" + item.getPoint();
                                    }
                                    helper.setText(R.id.tv_points, points);
                                }
                            });
                        }
                        main_mingxi.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, String mErrorMsg) {
                        // E.g. a failed page 2 sets pageId to 1, so the next load-more asks for
                        // page 2 again; a failed page 0 leaves it at 0.
                        if (curPage > 0) {
                            pageId = curPage - 1;
                        }
                        main_mingxi.onRefreshComplete();
                    }
                });
    }

    @Override
    protected void configTitle() {
        setTitleResource(R.drawable.quaririo_title_back_default, R.string.jifen_mall_mingxi_title, QuariRioConstants.BACKGROUND_NULL);
        changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    @Override
    protected int getMainViewId() {
        return R.layout.jifen_mingxi;
    }

    @Override
    public void onDownPullRefresh() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Start a new list at page 0 so the reply is not appended to old entries. The shown
                // adapter keeps the old list until the reply sets a new adapter.
                mDatas = new ArrayList<MingXiPageContent>();
                pageId = 0;
                doQueryMingXi(memberId, pageId);
            }
        }, 300);
    }

    @Override
    public void onLoadingMore() {
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // E.g. pageTotal 4 allows pages 1 to 3; at pageId 3 it stops the indicator and
                // shows 没有更多数据.
                if (pageId < pageTotal - 1) {
                    pageId++;
                    doQueryMingXi(memberId, pageId);
                } else {
                    main_mingxi.onRefreshComplete();
                    ToastUtil.diaplayMesShort(context, "没有更多数据");
                }
            }
        }, 300);
    }

    @Override
    public void loadBitmaps(int mFirstVisibleItem, int mVisibleItemCount) {
    }

}
