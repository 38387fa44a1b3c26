/*
 * A full-screen pager over the images passed in the intent, with a "current/total" label and
 * previous and next taps. initData turns each "url#ratio" extra into an ImageDetailPicFragment,
 * hands the fragments to a FragAdapter on the ViewPager and opens at the index extra. Swipes and
 * the two taps keep the label in step, and onDestroy asks each fragment to recycle its picture
 * bitmap.
 */
package com.quaririo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.adapter.FragAdapter;
import com.quaririo.bean.ImageInfo;
import com.quaririo.fragment.ImageDetailPicFragment;
import com.quaririo.fragment.SimpleBaseFragment;
import com.quaririo.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览器
 */
public class ImagePagerActivity extends AbsBaseFragmentActivity {
    /**
     * Each entry is a URL followed by "#" and the picture's height-to-width ratio.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private ViewPager viewpager;
    private TextView tv_page, tv_left, tv_right;
    private int pagerPosition;
    private List<String> lists;
    private FragAdapter adapter;
    private List<Fragment> fragments;

    @Override
    protected void initView() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_page = (TextView) findViewById(R.id.tv_page);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                goPrePic();
                break;
            case R.id.tv_right:
                goNextPic();
                break;
            default:
                break;
        }
    }

    private void goNextPic() {
        int curPosition = viewpager.getCurrentItem();
        int counts = adapter.getCount();
        int lastPosition = counts - 1;
        // Does nothing on the last page or with a single image. With 3 images at index 0, it moves
        // to index 1 and the label shows "2/3".
        if (counts > 1 && curPosition != lastPosition) {
            int nextPosition = curPosition + 1;
            viewpager.setCurrentItem(nextPosition);
            tv_page.setText((nextPosition + 1) + "/" + counts);
        }
    }

    private void goPrePic() {
        int curPosition = viewpager.getCurrentItem();
        int counts = adapter.getCount();
        int firstPosition = 0;
        // Does nothing on the first page or with a single image; the label is one-based, so moving
        // back to index 0 shows "1/N".
        if (counts > 1 && curPosition != firstPosition) {
            int prePosition = curPosition - 1;
            viewpager.setCurrentItem(prePosition);
            tv_page.setText((prePosition + 1) + "/" + counts);

        }

    }

    @Override
    protected void setOnClickListener() {
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        lists = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        fragments = new ArrayList<Fragment>();
        dynamicAddFragments(lists);
        adapter = new FragAdapter(fragmentManager, fragments);
        // The offscreen limit equals the page count, so every image fragment stays alive while the
        // pager is open.
        viewpager.setOffscreenPageLimit(adapter.getCount()); // 缓存item
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int counts = adapter.getCount();
                // Swipes and the button taps both end here, so the label always shows the
                // one-based index of the selected page.
                tv_page.setText((position + 1) + "/" + counts);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewpager.setCurrentItem(pagerPosition);
        tv_page.setText((pagerPosition + 1) + "/" + adapter.getCount());
    }

    /**
     * 动态添加详细图片
     * 
     * @param lists
     */
    private void dynamicAddFragments(List<String> lists) {
        if (AppUtil.listHasData(lists)) {
            for (int i = 0; i < lists.size(); i++) {
                // The part after "#" is parsed as the ratio; an entry without "#" throws
                // ArrayIndexOutOfBoundsException, and a non-numeric ratio throws
                // NumberFormatException.
                String[] urlInfo = lists.get(i).split("#");
                float scale = Float.parseFloat(urlInfo[1]);
                    // Every fragment gets its own index and the starting index, and none is a
                    // preview.
                    addPicFragments(urlInfo[0],
                            false, scale, i,
                            pagerPosition);
            }
        }

    }

    private void addPicFragments(String url, boolean isPreView,
            float h_divide_w, int curPagerIndex,int showPagerIndex) {
        ImageInfo info = new ImageInfo();

        info.setUrl(url);
        info.setH_divide_w(h_divide_w);
        info.setPreview(isPreView);
        info.setCurrentPagerIndex(curPagerIndex);
        info.setShowPagerIndex(showPagerIndex);
        ImageDetailPicFragment picFragment = ImageDetailPicFragment
                .newInstance(info);
        fragments.add(picFragment);
    }

    @Override
    protected void configTitle() {

    }

    @Override
    protected int getMainViewId() {
        return R.layout.image_detail_pager;
    }

    @Override
    protected void onDestroy() {
        // Each page is cast to SimpleBaseFragment so it can free the bitmap held by its iv_pic
        // view before the activity goes away.
        for (int i = 0; i < adapter.getCount(); i++) {
            ((SimpleBaseFragment) adapter.getItem(i)).imageViewRecycleBm(R.id.iv_pic);
        }
        super.onDestroy();
    }
}
