/*
 * Shows one points-mall item and lets the member exchange points for it. initData requests the
 * item detail, and the response picks one of two layouts: a delivery layout, which also runs an
 * address query, or a validity-period layout. Both layouts fill the shared fields goodsId,
 * needPoints, gStatus and goodsType through commonView. Tapping the exchange button first checks
 * the address for delivery goods, then queries the member's balance and opens a dialog that either
 * reports a short balance or asks for confirmation. Confirming posts the redeem request, and a
 * true result finishes the screen with a record flag.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.GoodsDetailRequest;
import com.quaririo.bean.GoodsDetailResponse;
import com.quaririo.bean.JiFenExchangeRequest;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.bean.ShoppingAddressQueryRequest;
import com.quaririo.bean.ShoppingAddressQueryResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.fragment.CommonDialogFragment;
import com.quaririo.utils.DisplayUtil;
import com.quaririo.utils.MyDebug;
import com.quaririo.utils.TextParser;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.RequestParams;
import com.quaririo.utils.http.TextHttpResponseHandler;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有效期和需要配送地址放一个TextView
 *
 */
public class GoodsDetailActivity extends AbsBaseFragmentActivity {

	/** 商品状态: 0可兑换, 1已下架  ，2已兑换 */
	private static final String NORMAL_STATUS = "0";
	/**
	 * Compared as strings against the status from the detail response; NORMAL_STATUS is the only
	 * status for which the balance is compared with the price.
	 */
	private static final String SALE_OUT_STATUS = "1";
	private static final String ALREADY_EXCHANGE = "2";
	/** 是否为配送商品 1 */
	private static final String IS_LOGISTICS = "1";
	
	/**
	 * Dialog types for showDialog. TYPE_JFBZ dialogs only close. In TYPE_JFCZ dialogs the
	 * negativeButton runs the exchange.
	 */
	private final int TYPE_JFBZ = 1;  // 积分不足
	private final int TYPE_JFCZ = 2;  // 积分充足
	
	private ImageView goods_pic;
	private TextView goods_name, tv_jifen, tv_other, tv_show, tv_rule, tv_commit;
	private TextView tv_title;
	
	/**
	 * Pixel sizes and colors are read in initData; every response callback and onActivityResult
	 * use them.
	 */
	private int fieteenSize, eightyeenSize;
	private RelativeLayout rl_sw, rl_fsw;
	private TextView real_price, rmb_price;

	private int rColor;
	private int bColor;
	private int periodColor;
	/**
	 * Set by the address query. All three must be non-empty for isWriteAddress to become true
	 * there.
	 */
	private String address, phoneNum;
	private String goodsType;
	private String goodsId, memberId;
	/**
	 * Refreshed from the member query on each tap of the exchange button and only compared with
	 * needPoints.
	 */
	private int points; // 用户蜜糖数量
	private String gStatus;
	private String needPoints;
	private String name;  // 收货人
	
	private CommonDialogFragment jfDialog;
	/**
	 * Gate for delivery goods. It becomes true once a complete address is loaded or returned from
	 * the address screen, and both the exchange button and the dialog's confirm path check it.
	 */
	private boolean isWriteAddress;
	
	@Override
	protected int getMainViewId() {
		return R.layout.goods_detail;
	}

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);

		goods_pic = (ImageView) findViewById(R.id.goods_pic);
		goods_name = (TextView) findViewById(R.id.goods_name);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_show = (TextView) findViewById(R.id.tv_show);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_title = (TextView) findViewById(R.id.tv_title);

		rl_sw = (RelativeLayout) findViewById(R.id.rl_sw);
		rl_fsw = (RelativeLayout) findViewById(R.id.rl_fsw);
		real_price = (TextView) findViewById(R.id.real_price);
		rmb_price = (TextView) findViewById(R.id.rmb_price);
	}

	@Override
	protected void onClickEvent(View v) {

		switch (v.getId()) {
		case R.id.tv_show:
			// Non-delivery goods show the validity label in tv_show, so a tap opens the address
			// screen only for delivery goods; the result arrives in onActivityResult.
			if (!tv_show.getText().toString().trim().contains("有效期")) {
				Intent intent = new Intent(context, ShoppingAddressSettingActivity.class);
				startActivityForResult(intent, QuariRioConstants.SHOPPING_ADDRESS_SETTING_ACTIVITY_REQUEST_CODE);
			}
			break;
			
		case R.id.tv_commit:
			MyDebug.printD("quaririo", "点击兑换");
			// Delivery goods need a complete address before the balance is queried; other goods go
			// straight to the query.
			if (IS_LOGISTICS.equals(goodsType)) {
				if (!isWriteAddress) {
					ToastUtil.diaplayMesShort(context, "亲，先完善收货信息吧");
					break;
				}
			}
			doQueryMemberScore();
			break;
			
		case R.id.bt_left:
			// Once the item is already exchanged, the screen closes with the detail response code
			// instead of a plain back, so the caller receives a result.
			if (!ALREADY_EXCHANGE.equals(gStatus)) {
				onBackPressed();
			} else {
				finishActivityNow(QuariRioConstants.GOODS_DETAIL_ACTIVITY_RESPONSE_CODE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
		tv_show.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// Read before the detail request is sent, because the response callbacks use these sizes
		// and colors.
		fieteenSize = getResSize(R.dimen.text_size_fifteen);
		eightyeenSize = getResSize(R.dimen.text_size_eighteen);
		rColor = getResColor(R.color.quaririo_jifen_mall_score);
		bColor = getResColor(R.color.quaririo_goods_detail_font_bcolor);
		periodColor = getResColor(R.color.quaririo_jifen_period);

		configTitle();
		doQueryGoodsInfo();
	}

	private void drawRightDrawable(TextView v, int resId) {
		Drawable drawable = getResources().getDrawable(resId);
		// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
		// minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		v.setCompoundDrawables(null, null, drawable, null);
	}
	
	private void doQueryAddress(String memberId) {

		ShoppingAddressQueryRequest saqRequest = new ShoppingAddressQueryRequest();
		saqRequest.setMemberId(memberId);
		QuariRioHttpClient.sendMsgToServer(false,
				SystemConfig.MEMBER_SERVEL_URL, "address/query", saqRequest,
				new TypeGsonHttpResponseHandler<ShoppingAddressQueryResponse>(
						context, false, ShoppingAddressQueryResponse.class) {
					@Override
					public void onSuccess(int statusCode,
							ShoppingAddressQueryResponse response) {

						// A null response keeps the earlier address, phoneNum and name, and the
						// check below then uses those values.
						if (response != null) {
							address = response.getAddress();
							phoneNum = response.getMobile();
							name = response.getName();
						}

						tv_title.setText("配送至：");
						if (!TextUtils.isEmpty(address)
								&& !TextUtils.isEmpty(phoneNum)
								&& !TextUtils.isEmpty(name)) {
							isWriteAddress = true;
							// For address A, name B and phone C the line reads "A B 收 电话 C".
							String send = address + " " + name + " 收" + " 电话 " + phoneNum;
							setTextStyle(tv_show, "", send,
									fieteenSize, fieteenSize,
									bColor, bColor);
						} else {
							isWriteAddress = false;
							setTextStyle(tv_show, "",
									"未填写收货信息，马上填写", fieteenSize,
									fieteenSize, bColor, bColor);
						}
					}

					// On failure nothing changes: tv_show keeps its text and isWriteAddress keeps
					// its value.
					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
					}
				});
	}
	
	/** 积分兑换  URL: /redeem */
	private void exchangeNow() {

		userInfo = UserInfoHelper.getInstance().getUserInfo();
		// A request is sent only when a user is stored and the detail has set goodsId; otherwise
		// nothing happens.
		if (userInfo != null && !TextUtils.isEmpty(goodsId)) {
			memberId = userInfo.getMemberId();
			
			JiFenExchangeRequest exchangeRequest = new JiFenExchangeRequest();
			exchangeRequest.setGoodId(goodsId);
			exchangeRequest.setMemberId(memberId);

			QuariRioHttpClient.sendMsgToServer(true,
				SystemConfig.GOODS_SERVEL_URL, "redeem",
					exchangeRequest, new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						
						try {
							JSONObject json = new JSONObject(responseString);
							// optString returns the text "null" when responseParams holds JSON
							// null, which marks a refused exchange. The toast then shows the known
							// status before falling back to the server message rntMsg.
							if (json.has("responseParams")) {
								String isSuccess = json.optString("responseParams");
								MyDebug.printD("quaririo", "成功否 ? "+isSuccess);
								if ("null".equals(isSuccess)) {
									String mes = json.optString("rntMsg");
									if (ALREADY_EXCHANGE.equals(gStatus)) {
										ToastUtil.diaplayMesShort(context, "已兑换");
									} else if (SALE_OUT_STATUS.equals(gStatus)) {
										ToastUtil.diaplayMesShort(context, "已下架");
									} else {
										ToastUtil.diaplayMesShort(context, mes);
									}
								} else {
									// Only the exact string "true" counts as success, and any
									// other value ends silently. On success the caller gets
									// record=true together with the detail response code.
									if ("true".equals(isSuccess)) {
										// 兑换成功
										Intent data = new Intent();
										data.putExtra("record", true);
										finishActivityByData(QuariRioConstants.GOODS_DETAIL_ACTIVITY_RESPONSE_CODE, data);
									}
								}
							}
						} catch (JSONException e) {
							// Unparseable responses are only printed, and the screen stays as it
							// is.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
					}
				});
		}
	}
	
	/** 查询用户蜜糖数量 */
	private void doQueryMemberScore() {

		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberId();

			if (!TextUtils.isEmpty(memberId)) {

				RequestParams requestParams = new RequestParams();
				// The member id itself is the request path on the member server, sent with empty
				// params.
				QuariRioHttpClient.sendMsgToServer(false,
					SystemConfig.MEMBER_SERVEL_URL, memberId,
						requestParams, new TypeGsonHttpResponseHandler<QueryMemberReponse>(
						context, false, QueryMemberReponse.class) {

						@Override
						public void onSuccess(int statusCode,
								QueryMemberReponse response) {

							MyDebug.printD("event","查询用户蜜糖回来");
							if (response != null) {
								// parseInt throws NumberFormatException if points or the price in
								// needPoints is not a whole number.
								points = Integer.parseInt(response.getPoints());
								
								// Balance is compared only for exchangeable goods. Points 100 with
								// needPoints 80 gives the confirm dialog, and points 50 gives the
								// short-balance dialog. Points 0 always gives the short-balance
								// dialog, even when the price is 0.
								if (NORMAL_STATUS.equals(gStatus)) {
									int scores = Integer.parseInt(needPoints);
									
									if (points == 0 || points < scores) {
										showDialog("蜜糖不足，快去赚取吧！", "400-000-0000", TYPE_JFBZ);
									} else {
										// 兑换弹窗告诉
										showDialog("您将消耗 " + scores + " 蜜糖，确认兑换后，工作人员将第一时间与您联系确认发货信息，谢谢！",
												"400-000-0000", TYPE_JFCZ);
									}
								} else if (SALE_OUT_STATUS.equals(gStatus)) {
									ToastUtil.diaplayMesShort(context, "已下架");
								} else {
									ToastUtil.diaplayMesShort(context, "已兑换");
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
						}
					});
			}
		}
	}
	
	private void showDialog(String tips, String kfMobile, final int type) {
		
		// Inflated once per call; getContentView hands this same view back whenever the dialog
		// builds its content.
		final View popView = LayoutInflater.from(context).inflate(
				R.layout.jifen_exchange_dialog_tips, null);
		TextView tv_tips = (TextView) popView.findViewById(R.id.tv_tips);
		TextView tv_realnumber = (TextView) popView
				.findViewById(R.id.tv_realnumber);

		tv_tips.setText(tips);
		tv_realnumber.setText(kfMobile);

		// The same 26dp padding is passed to create for both dialog types.
		final int padding = DisplayUtil.dip2px(26.0f,
				context.getResources().getDisplayMetrics().density);
		
		// The dialog is kept in a field so onActivityResult can show it again after the address is
		// entered; closing it any other way clears the field.
		jfDialog = new CommonDialogFragment() {

			@Override
			protected View getContentView() {
				return popView;
			}

			@Override
			protected void onClickEvent(View v) {
				switch (v.getId()) {
				// Only closes the dialog; no request is sent.
				case R.id.positiveButton:
					
					jfDialog.dismiss();
					jfDialog = null;
					break;
					
				case R.id.negativeButton:
					
					// Only TYPE_JFCZ acts on this button. A delivery item still without an address
					// sends the user to the address screen and dismisses the dialog while leaving
					// jfDialog set. Otherwise exchangeNow sends the redeem request.
					if (type == TYPE_JFCZ) {
						if (IS_LOGISTICS.equals(goodsType)) {
							if (!isWriteAddress) {
								Intent intent = new Intent(GoodsDetailActivity.this.context, ShoppingAddressSettingActivity.class);
								((FragmentActivity) GoodsDetailActivity.this.context).startActivityForResult(intent, QuariRioConstants.SHOPPING_ADDRESS_SETTING_ACTIVITY_REQUEST_CODE);
								jfDialog.dismiss();
								break;
							}
						}
						exchangeNow();
					}

					jfDialog.dismiss();
					jfDialog = null;
					break;
				}
			}

			@Override
			protected void initData() {
				// create receives an empty second label for TYPE_JFBZ and both labels for
				// TYPE_JFCZ, matching the one-action and two-action cases.
				if (type == TYPE_JFBZ) {
					create("提示", "", "确定", "", padding);
				} else if (type == TYPE_JFCZ){
					create("提示", "确定", "取消", "", padding);
				}
			}
		};

		// onActivityResult reuses the same tag when it shows the kept dialog again.
		jfDialog.show(fragmentManager, "jifenbuzudialog");
	}

	/** 查询商品详情 URL: /detail */
	private void doQueryGoodsInfo() {

		// The id sent comes from the launching Intent under key goodsId; the goodsId field is
		// filled only when the response arrives.
		String goodsId = getIntent().getStringExtra("goodsId");

		GoodsDetailRequest gdRequest = new GoodsDetailRequest();
		gdRequest.setGoodId(goodsId);

		QuariRioHttpClient.sendMsgToServer(false, SystemConfig.GOODS_SERVEL_URL,
				"detail", gdRequest, new TypeGsonHttpResponseHandler<GoodsDetailResponse>(
						context, false, GoodsDetailResponse.class) {

					@Override
					public void onSuccess(int statusCode,
							GoodsDetailResponse response) {
						MyDebug.printD("quaririo","查询商品详情回来");
						if (response != null) {
							// An isLogistics value equal to "1" picks the delivery layout. Any
							// other value, including null, picks the validity layout.
							goodsType = response.getIsLogistics();
							if (IS_LOGISTICS.equals(goodsType)) {
								loadLogisticsView(response);
							} else {
								loadNorLogisticsView(response);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
					}
				});
	}

	@Override
	protected void configTitle() {
		// Back button and title text are visible; the right button is hidden.
		setTitleResource(R.drawable.quaririo_title_back_default,
				R.string.jifen_mall_title, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
	}
	
	/** 配送商品 */
	private void loadLogisticsView(GoodsDetailResponse response) {

		commonView(response);

		// For saleNum 5, tv_other shows "今日剩余", then " 5" in periodColor, then " 件".
		String saleNum = response.getSaleNum();
		TextParser textParser = new TextParser();
		textParser.append("今日剩余 ", fieteenSize, bColor);
		textParser.append(" " + saleNum, fieteenSize, periodColor);
		textParser.append(" 件", fieteenSize, bColor);
		textParser.parse(tv_other);

		rl_sw.setVisibility(View.VISIBLE);
		real_price.setText("￥" + response.getRmbPrice());

		// The address query runs only when a user is stored, so with no user tv_show keeps its
		// layout text and isWriteAddress stays false.
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null) {
			memberId = userInfo.getMemberId();
			doQueryAddress(memberId);
		}
		
		// The right arrow marks tv_show as tappable for delivery goods.
		drawRightDrawable(tv_show, R.drawable.skill_detail_right_arrow);
	}

	/** 非配送商品 */
	private void loadNorLogisticsView(GoodsDetailResponse response) {
		commonView(response);
		
		String summary = response.getSummary();
		tv_title.setText("有效期：");
		// For non-delivery goods, tv_show holds the summary text instead of an address.
		setTextStyle(tv_show, "", summary, fieteenSize, fieteenSize, bColor,
				periodColor);
		
		rl_fsw.setVisibility(View.VISIBLE);
		rmb_price.setText("￥" + response.getRmbPrice());
		tv_other.setVisibility(View.GONE);
		// Removes any drawable from tv_show, since only delivery goods show the arrow.
		tv_show.setCompoundDrawables(null, null, null, null);
	}
	
	/** 共同部分 */
	private void commonView(GoodsDetailResponse response) {
		// goodsId, needPoints and gStatus are set only here, so exchange and balance checks depend on
		// the detail having loaded.
		goodsId = response.getId();
		needPoints = response.getPrice();
		gStatus = response.getStatus();
		String details = response.getDetail(); // 商品详情
		// 取第一张图片
		String picUrl = response.getPicUrl().split(",")[0];
		String gName = response.getName();
		
		String price = needPoints + " 蜜糖";

		// 商品图片
		int img_size = (QuariRioApplication.SCREEN_WIDTH - DisplayUtil.dip2px(26.0f, context.getResources().getDisplayMetrics().density))/4;
		String imageUrl = contructImageUrl(picUrl,
				img_size, img_size);
		ViewGroup.LayoutParams lLayoutParams = goods_pic.getLayoutParams();
		lLayoutParams.width = img_size;
		lLayoutParams.height = img_size;
		goods_pic.setLayoutParams(lLayoutParams);
		loadImge(imageUrl, goods_pic);
		
		// 商品名称
		setTextStyle(goods_name, "", gName, eightyeenSize,
				bColor, bColor);

		setTextStyle(tv_jifen, "", price, fieteenSize, rColor,
				rColor);

		try {
			// The detail is URL-decoded as UTF-8 and then rendered as HTML, so "%3Cb%3E" becomes
			// "<b>" and then bold text.
			Spanned rule = Html.fromHtml(URLDecoder.decode(details, "UTF-8"));
			tv_rule.setText(rule);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  // ShoppingAddressSettingActivity
		// Only the address screen's own response code is handled; leaving that screen any other
		// way keeps the current address state.
		if (requestCode == QuariRioConstants.SHOPPING_ADDRESS_SETTING_ACTIVITY_REQUEST_CODE && resultCode == QuariRioConstants.SHOPPING_ADDRESS_SETTING_ACTIVITY_RESPONSE_CODE) {
			String name = data.getStringExtra("name");
			String mobile = data.getStringExtra("mobile");
			String address = data.getStringExtra("address");
			
			String send = address + " " + name + "收" + " 电话 " + mobile;
			tv_title.setText("配送至：");
			setTextStyle(tv_show, "", send,
					fieteenSize, fieteenSize,
					bColor, bColor);
			// From here on, the exchange button and the dialog's confirm path go ahead without
			// asking for an address.
			isWriteAddress = true;

			// The exchange dialog that sent the user to the address screen is shown again so the
			// user can confirm right away.
			if (jfDialog != null) {
				jfDialog.show(fragmentManager, "jifenbuzudialog");
			}
		}
		// super is called for every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
