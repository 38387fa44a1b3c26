/*
 * Hosts the fragment list of a member's published, collected or reviewed items, titled according
 * to the "where" extra of the starting intent. initData reads that extra, sets the title and
 * passes the extra with HotFragment to setCurFragment, whose fragments go into the skill_content
 * container through quariRioFragmentManager. showEmptyPage and hideEmptyPage switch between two
 * overlaid empty views, one for the signed-in user's own lists and one for another member's.
 */
package com.quaririo.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.fragment.HotFragment;
import com.quaririo.utils.QuariRioFragmentManager;

/**
 * 蜜书
 */
public class HoneyShuActivity extends AbsBaseFragmentActivity {
    private String fromWhere;
    private View inc_empty_page;
    private View ta_inc_empty_page;
    /**
     * Marks another member's lists: a "where" value containing "ta_" selects the other member's
     * title and empty view.
     */
    private final String prefix = "ta_";

    @Override
    protected void initView() {
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        tv_middle = (TextView) findViewById(R.id.tv_middle);
        inc_empty_page = findViewById(R.id.inc_empty_page);
        ta_inc_empty_page = findViewById(R.id.ta_inc_empty_page);
        // The manager must exist before initData calls setCurFragment, so it is created here in
        // initView.
        quariRioFragmentManager = new QuariRioFragmentManager(fragmentManager,
                R.id.skill_content);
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

    @Override
    protected void initData() {
        fromWhere = this.getIntent().getStringExtra("where");
        configTitle();
        setCurFragment(fromWhere, HotFragment.class);

    }

    @Override
    protected void configTitle() {
        int txtResid = R.string.personal_title_default;
        // The signed-in user's own pages use exact matches, while another member's pages match by
        // substring, so values with extra text after "ta_create" still get the right title. An
        // unmatched value keeps the default title.
        if ("create".equals(fromWhere)) {
            txtResid = R.string.self_publish_txt;
        } else if ("save".equals(fromWhere)) {
            txtResid = R.string.self_collection_txt;
        } else if ("review".equals(fromWhere)) {
            txtResid = R.string.self_review_txt;
        } else if (fromWhere.contains("ta_create")) {
            txtResid = R.string.ta_publish_txt;
        } else if (fromWhere.contains("ta_save")) {
            txtResid = R.string.ta_collection_txt;
        } else if (fromWhere.contains("ta_review")) {
            txtResid = R.string.ta_review_txt;
        }
        setTitleResource(R.drawable.quaririo_title_back_default, txtResid, QuariRioConstants.BACKGROUND_NULL);
        changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);

    }

    @Override
    protected int getMainViewId() {
        return R.layout.i_publish_honey;
    }

    @Override
    public void hideEmptyPage(String fromWhere) {
        // Hides both empty views whatever fromWhere is passed.
        ta_inc_empty_page.setVisibility(View.INVISIBLE);
        inc_empty_page.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showEmptyPage(String fromWhere) {
        // Only the view for the matching owner is brought to the front; the other one keeps its
        // current state.
        if (fromWhere.contains(prefix)) {
            showViewFront(ta_inc_empty_page);
        } else {
            showViewFront(inc_empty_page);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After RESULT_OK from the skill detail screen, the fragment registered under
        // curFragmentTag gets setUserVisibleHint(true); other results go only to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case QuariRioConstants.SKILL_DETAIL_ACTIVITY_REQUEST_CODE:
                    getQuariRioFragmentManager().findFragmentByTag(curFragmentTag)
                            .setUserVisibleHint(true);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
