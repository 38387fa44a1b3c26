/*
 * Shared list adapter for chat feeds. Position 0 is a header row and every later row is a post.
 * Subclasses bind rows with these helpers: setText fills names, dates and counts; handlerThumbnail
 * chooses between a single sized image and a nine-cell grid; setTopicContent fetches post text
 * from a URL; setOnClickListener routes clicks to the detail screen or to the praise request.
 * doPraise changes both the bound ChatListBean and its views, so the praise state lasts while the
 * row is recycled.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.quaririo.R;
import com.quaririo.activity.ImagePagerActivity;
import com.quaririo.activity.TopicOrVotingDetailActivity;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.ChatListBean;
import com.quaririo.bean.ChatPraiseRequest;
import com.quaririo.bean.Image;
import com.quaririo.bean.TipsResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.ui.view.customview.CustomImageView;
import com.quaririo.ui.view.customview.NineGridlayout;
import com.quaririo.utils.BitmapUtils;
import com.quaririo.utils.ScreenTools;
import com.quaririo.utils.StringUtils;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class ChatListMultiItemAdapter<T> extends MultiItemTypeAdapter<T> {

    /**
     * View type ids returned by getItemViewType: the header is 0 and every post row is 1.
     */
    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;
    /**
     * Wire values compared as strings: post type "2" means a vote, praise flag "1" or "0", and
     * anonymous "1".
     */
    protected final String IS_VOTE_TYPE = "2";
    protected final String IS_PRAISE = "1";
    protected final String NOR_PARISE = "0";
    protected final String IS_ANONYMOUS = "1";
    
    public ChatListMultiItemAdapter(Context context, List<T> mDatas, int[] multiitemLayoutId) {
        super(context, mDatas, multiitemLayoutId);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, so a list of n items has one header and n-1 post
        // rows.
        return position == 0 ? TYPE_1 : TYPE_2;
    }

    /**
     * 构造url
     * 
     * @param url
     * @param width
     * @param height
     */
    protected String contructImageUrl(String url, int width, int height) {
        // Appends width and height as path segments of a query. For example, ("a.jpg", 100, 50)
        // gives "a.jpg?imageView2/1/w/100/h/50".
        return url + "?imageView2/1/w/" + width + "/h/" + height;
    }

    public abstract int getImageWidth(int position);

    public void loadPlaceholder(Image image, ImageView imageView) {
        try {
            // Decodes the placeholder drawable sampled to the image's size; a head image is
            // cropped round. If memory runs out, the view keeps whatever it showed before.
            Bitmap bm = BitmapUtils.decodeSampledBitmapFromResource(context.getResources(),
                    R.drawable.place_holder, image.getWidth(), image.getHeight());

            if (image.isHead()) {
                imageView.setImageBitmap(BitmapUtils.toRoundBitmap(bm));
            } else {
                imageView.setImageBitmap(bm);
            }
        } catch (OutOfMemoryError e) {

        }

    }

    private void handlerOneImage(CustomImageView ivOne, final Image image) {
        final ScreenTools screentools = ScreenTools.instance(context);
        int showWidth = 0;
        int showHeight = 0;
        int imageWidth = screentools.dip2px(image.getOriginalWidth());
        int imageHeight = screentools.dip2px(image.getOriginalHeight());
        // A portrait or square image gets the screen width minus 207 dp, and a landscape one the
        // screen width minus 170 dp. The height keeps the aspect ratio: with a 300x600 px image
        // and 480 px of width, the height is 960.
        if (imageWidth <= imageHeight) {
            showWidth = screentools.getScreenWidth() - screentools.dip2px(207);
            showHeight = (int) ((imageHeight / (imageWidth * 1.0)) * showWidth);
        } else {
            showWidth = screentools.getScreenWidth() - screentools.dip2px(170);
            showHeight = (int) ((imageHeight / (imageWidth * 1.0)) * showWidth);
        }

        ViewGroup.LayoutParams layoutparams = ivOne.getLayoutParams();
        layoutparams.height = showHeight;
        layoutparams.width = showWidth;
        ivOne.setLayoutParams(layoutparams);
        ivOne.setClickable(true);
        ivOne.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivOne.setImageUrl(image.getUrl());
        ivOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = 0;
                ArrayList<String> urls = new ArrayList<String>();
                // The viewer receives a single entry of the original URL with "#" and the rate
                // appended, opened at index 0.
                urls.add(image.getOriginalUrl() + "#" + image.getRate());
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("image_index", index);
                ((FragmentActivity) context).startActivityForResult(intent,
                        QuariRioConstants.IMAGE_PAGER_ACTIVITY_REQUEST_CODE);
            }
        });
    }

    public void handlerThumbnail(boolean isScroll, NineGridlayout ivMore,
            CustomImageView ivOne, ChatListBean item) {
        // While the list is scrolling, both image views are hidden and nothing loads.
        if (isScroll) {
            ivMore.setVisibility(View.GONE);
            ivOne.setVisibility(View.GONE);
            return;
        }

        List<Image> itemList = item.getLists();
        if (itemList == null || itemList.isEmpty()) {
            ivMore.setVisibility(View.GONE);
            ivOne.setVisibility(View.GONE);
        } else if (itemList.size() == 1) {
            ivMore.setVisibility(View.GONE);
            ivOne.setVisibility(View.VISIBLE);
            handlerOneImage(ivOne, itemList.get(0));
        } else {
            ivMore.setVisibility(View.VISIBLE);
            ivOne.setVisibility(View.GONE);
            ivMore.setImagesData(itemList);
        }
    }

    public void setTopicContent(boolean isScroll, final TextView view, ChatListBean item) {
        final String url = item.getTopicContent();
        // The row keeps its item's URL under its own id, so a late reply for an item that a
        // recycled row no longer shows is dropped. The plain tag stays for loadBitmaps.
        view.setTag(R.id.tv_body, url);
        // Scrolling clears the text and skips the request, so a fling does not queue one fetch per
        // passing row.
        if (isScroll) {
            view.setText("");
        } else {
            if (!TextUtils.isEmpty(url)) {
                RequestQueue mQueue = QuariRioApplication.getRequestQueue(context);
                StringRequest stringRequest = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    if (url.equals(view.getTag(R.id.tv_body))) {
                                        // Volley decodes a response without a charset header as
                                        // ISO-8859-1. Turning the string back into those bytes and
                                        // reading them as UTF-8 recovers the original text.
                                        view.setText(new String(response.getBytes("ISO-8859-1"), "UTF-8"));
                                    }

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        });
                mQueue.add(stringRequest);
            }
        }
    }

    protected void setText(ViewHolder helper, ChatListBean item, int type) {
        // The header row reads from item.getHead() with a full date. A post row reads the item
        // itself with only month and day. The leading spaces separate the date from the name.
        if (type == TYPE_1) {
            helper.setText(R.id.tv_name, item.getHead().getAdminName());
            helper.setText(R.id.tv_date,
                    "  " + StringUtils.formatTime(item.getHead().getCreateTime(), "yyyy.MM.dd"));
            helper.setText(R.id.tv_content, item.getHead().getSummary());

            // Each count TextView sits inside an included layout, so it is looked up through its
            // container id.
            TextView joinNum = ((TextView) (helper.getView(R.id.inc_jn).findViewById(R.id.tv_jn)));
            TextView articleNum = ((TextView) (helper.getView(R.id.inc_wz).findViewById(R.id.tv_wz)));
            TextView praiseNun = ((TextView) (helper.getView(R.id.inc_dz).findViewById(R.id.tv_dz)));
            joinNum.setText(item.getHead().getJoinNum());

            articleNum.setText(item.getHead().getArticleNum());
            praiseNun.setText(item.getHead().getPraiseNun());
        } else {
            if (IS_ANONYMOUS.equals(item.getAnonymous())) {
                helper.setText(R.id.tv_name, "匿名用户");
            } else {
                helper.setText(R.id.tv_name, item.getNickName());
            }

            helper.setText(R.id.tv_date,
                    "  " + StringUtils.formatTime(item.getCreateTime(), "MM.dd"));
            // A null place hides the position label; an empty string still shows it.
            if (item.getPlace() == null) {
                helper.setVisiblity(R.id.tv_position, View.GONE);
            } else {
                helper.setVisiblity(R.id.tv_position, View.VISIBLE);
                helper.setText(R.id.tv_position, "  " + item.getPlace());
            }

            helper.setText(R.id.tv_praise_num, item.getPraiseNum());
        }
    }

    private void doPraise(final View view, final ChatListBean data) {
        String memeberId = UserInfoHelper.getInstance().getUserInfo().getMemberId();
        // With an empty member id, no request is sent and nothing changes.
        if (!TextUtils.isEmpty(memeberId)) {
            ChatPraiseRequest cpRequest = new ChatPraiseRequest();
            cpRequest.setMemberId(memeberId);
            cpRequest.setPostId(data.getId());
            QuariRioHttpClient.sendMsgToServer(true, SystemConfig.CHAT_SERVEL_URL,
                    "praise", cpRequest, new TypeGsonHttpResponseHandler<TipsResponse>(
                            context, false, TipsResponse.class) {

                        @Override
                        public void onSuccess(int statusCode, TipsResponse response) {
                            // The count and icon change only after the server answers "success".
                            // The same request both adds and removes a praise, and the local flag
                            // chooses which. For example, count "5" with flag "1" becomes 4 with
                            // flag "0".
                            if (response != null && "success".equals(response.getTips())) {
                                // Looked up under the clicked view, so the praise count and the
                                // icon must be children of the view that carries rl_praise.
                                TextView num = ((TextView) (view.findViewById(R.id.tv_praise_num)));
                                int praiseNum = Integer.parseInt(data.getPraiseNum());

                                if (IS_PRAISE.equals(data.getPraiseFlag())) {
                                    praiseNum--;
                                    view.findViewById(R.id.tv_praise_cz).setBackgroundResource(
                                            R.drawable.add_chat_praise_default);
                                    data.setPraiseFlag("0");
                                } else {
                                    praiseNum++;
                                    view.findViewById(R.id.tv_praise_cz).setBackgroundResource(
                                            R.drawable.add_chat_praise_press);
                                    data.setPraiseFlag("1");
                                }
                                data.setPraiseNum("" + praiseNum);
                                num.setText("" + praiseNum);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String mErrorMsg) {

                        }
                    });
        }

    }

    protected void setOnClickListener(final View view, final ChatListBean item) {
        view.setOnClickListener(new View.OnClickListener() {
            // Takes the item at bind time, so each click acts on the post this row was last bound
            // with.
            private ChatListBean data;

            {
                data = item;
            }

            @Override
            public void onClick(View v) {
                // One listener serves every id in this switch; a view with any other id does
                // nothing when clicked.
                switch (v.getId()) {
                case R.id.chat_item:
                case R.id.rl_review:
                    String postId = data.getId();
                    String circleId = data.getCircleId();
                    Intent intent = new Intent(context, TopicOrVotingDetailActivity.class);
                    intent.putExtra("postid", postId);
                    intent.putExtra("circleid", circleId);
                    // Only type "2" opens the detail screen in vote mode; any other type,
                    // including null, opens it as a topic.
                    if (IS_VOTE_TYPE.equals(data.getType())) {
                        intent.putExtra("vote", true);
                    } else {
                        intent.putExtra("vote", false);
                    }
                    ((FragmentActivity) context).startActivityForResult(intent,
                            QuariRioConstants.TOPIC_OR_VOTING_DETAIL_ACTIVITY_REQUEST_CODE);
                    break;
                case R.id.rl_praise:
                    doPraise(view, data);
                    break;
                }
            }
        });
    }

    /**
     * Subclasses attach setOnClickListener to each clickable view of a row.
     */
    protected abstract void bindClickListener(ViewHolder helper, T item);
}
