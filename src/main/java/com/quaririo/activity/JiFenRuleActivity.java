/*
 * Shows the points mall rules as a web page loaded from SystemConfig.QUARIRIO_ZIXUN_MALL_RULE,
 * with a title bar whose left button goes back.
 */
package com.quaririo.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.constant.QuariRioConstants;

/**
 * 
 * 积分商户规则界面
 * 
 */
public class JiFenRuleActivity extends AbsBaseFragmentActivity {
    private WebView wv_rule;

    @Override
    protected void initView() {
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        tv_middle = (TextView) findViewById(R.id.tv_middle);
        wv_rule = (WebView) findViewById(R.id.wv_rule);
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
        bt_left.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        configTitle();
        wv_rule.loadUrl(SystemConfig.QUARIRIO_ZIXUN_MALL_RULE);
        // Loading each clicked link in this same WebView and returning true keeps navigation
        // inside the screen instead of handing the URL to another app.
        wv_rule.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void configTitle() {
        setTitleResource(R.drawable.quaririo_title_back_default, R.string.jifen_mall_rule_title, QuariRioConstants.BACKGROUND_NULL);
        changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
    }

    @Override
    protected int getMainViewId() {
        return R.layout.jifen_rule;
    }

}
