/*
 * Lets the user pick a birth date on three wheels and saves it to the server. initData seeds the
 * wheels from the cached user's yyyy-MM-dd birthday, or 1990-01-01 when that birthday is missing,
 * malformed, or has a year or month out of range. updateDays rebuilds the day wheel whenever the
 * year or month wheel changes. Saving formats the picked date and sends it with the member id.
 * When the response carries a birthday, the screen stores it on the cached UserInfo and finishes
 * with that value as the result; otherwise it just goes back.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.bean.ModifyMemberRequest;
import com.quaririo.bean.QueryMemberReponse;
import com.quaririo.bean.UserInfo;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.ui.view.wheelview.OnWheelChangedListener;
import com.quaririo.ui.view.wheelview.WheelAdapter;
import com.quaririo.ui.view.wheelview.WheelView;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

import java.util.Calendar;

/**
 * 设置生日：年月日三个滚轮，保存后返回10015和"birthday"（yyyy-MM-dd）
 */
public class BirthdaySetting extends AbsBaseFragmentActivity implements OnWheelChangedListener {

	/** 没有生日时滚轮的初始值 */
	private final int DEFAULT_YEAR = 1990;
	/**
	 * Wheel positions are offsets: the year index is year - START_YEAR, and the month and day
	 * indexes are value - 1.
	 */
	private WheelView wv_year, wv_month, wv_day;
	/**
	 * Loaded in initData; doModify needs its member id and writes the new birthday into it on
	 * success.
	 */
	private UserInfo userInfo;

	@Override
	protected void initView() {
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		tv_middle = (TextView) findViewById(R.id.tv_middle);
		wv_year = (WheelView) findViewById(R.id.year);
		wv_month = (WheelView) findViewById(R.id.month);
		wv_day = (WheelView) findViewById(R.id.day);
	}

	@Override
	protected void initData() {
		configTitle();
		int year = DEFAULT_YEAR, month = 1, day = 1;
		userInfo = UserInfoHelper.getInstance().getUserInfo();
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getBirthday())) {
			// Example: "1985-07-20" splits into 1985, 7 and 20. Fewer than three parts or a
			// non-numeric part throws, and the catch below keeps the defaults.
			String[] parts = userInfo.getBirthday().split("-");
			try {
				int y = Integer.parseInt(parts[0].trim());
				int m = Integer.parseInt(parts[1].trim());
				int d = Integer.parseInt(parts[2].trim());
				// The day is not range-checked here; updateDays clamps it to the chosen month's
				// length.
				if (y >= QuariRioConstants.START_YEAR && y <= QuariRioConstants.END_YEAR && m >= 1 && m <= 12) {
					year = y;
					month = m;
					day = d;
				}
			} catch (RuntimeException e) {
				// 不是yyyy-MM-dd时用默认值
			}
		}
		wv_year.setAdapter(new NumericAdapter(QuariRioConstants.START_YEAR, QuariRioConstants.END_YEAR));
		wv_year.setCurrentItem(year - QuariRioConstants.START_YEAR);
		wv_month.setAdapter(new NumericAdapter(1, 12));
		wv_month.setCurrentItem(month - 1);
		// Runs after both the year and month wheels are positioned, because updateDays reads the
		// year and month back from them.
		updateDays(day - 1);
	}

	/** 按选中的年月重设日的个数，dayIndex超出时取当月最后一天 */
	private void updateDays(int dayIndex) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() removes the current time fields so that only the chosen year and month count;
		// Calendar months are 0-based, hence the - 1.
		calendar.set(getYear(), getMonth() - 1, 1);
		// Example: February gives 29 in 2000 and 28 in 2001.
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericAdapter(1, maxDay));
		// Keeps the previous day where it fits. Day 31 becomes index 29 (day 30) after switching
		// to April, and a negative index becomes 0.
		wv_day.setCurrentItem(Math.max(0, Math.min(dayIndex, maxDay - 1)));
	}

	private int getYear() {
		return QuariRioConstants.START_YEAR + wv_year.getCurrentItem();
	}

	private int getMonth() {
		return wv_month.getCurrentItem() + 1;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Registered only on the year and month wheels; it keeps the current day position while
		// rebuilding the wheel for the new month length.
		updateDays(wv_day.getCurrentItem());
	}

	@Override
	protected void setOnClickListener() {
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		wv_year.addChangingListener(this);
		wv_month.addChangingListener(this);
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_left:
			onBackPressed();
			break;
		case R.id.bt_right:
			// Example: year 1990, month 3 and day index 4 give "1990-03-05".
			doModify(String.format("%d-%02d-%02d", getYear(), getMonth(), wv_day.getCurrentItem() + 1));
			break;
		default:
			break;
		}
	}

	/** 修改用户生日请求 **/
	private void doModify(String birthday) {
		// Without a cached user or a member id nothing is sent, and the screen stays open.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getMemberId())) {
			ModifyMemberRequest requestBean = new ModifyMemberRequest();
			requestBean.setBirthday(birthday);
			QuariRioHttpClient.sendMsgToServer(true, SystemConfig.MEMBER_SERVEL_URL, userInfo.getMemberId(), requestBean,
					new TypeGsonHttpResponseHandler<QueryMemberReponse>(context, false, QueryMemberReponse.class) {
						@Override
						public void onFailure(int statusCode, String mErrorMsg) {
						}

						@Override
						public void onSuccess(int statusCode, QueryMemberReponse response) {
							// The birthday from the server, not the locally formatted string, is
							// the one stored and returned.
							if (!TextUtils.isEmpty(response.getBirthday())) {
								userInfo.setBirthday(response.getBirthday());
								Intent intent = new Intent();
								intent.putExtra("birthday", response.getBirthday());
								setResult(QuariRioConstants.BIRTHDAY_SETTING_ACTIVITY_RESPONSE_CODE, intent);
								finish();
							} else {
								onBackPressed();
							}
						}
					});
		}
	}

	@Override
	protected void configTitle() {
		String lText = getResString(R.string.personal_setting_cancel);
		String rText = getResString(R.string.personal_setting_save);
		String mText = getResString(R.string.personal_setting_birthday);
		int lTxtColor = getResColor(R.color.quaririo_white);
		int mTxtColor = getResColor(R.color.quaririo_white);
		int rTxtColor = getResColor(R.color.quaririo_jifen_goods);
		int size = getResSize(R.dimen.text_size_seventeen);
		setTitleResource(QuariRioConstants.BACKGROUND_NULL, R.string.personal_setting_birthday, QuariRioConstants.BACKGROUND_NULL);
		changeTitleState(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		changeTitleColor(lText, mText, rText, lTxtColor, mTxtColor, rTxtColor, size);
	}

	@Override
	protected int getMainViewId() {
		return R.layout.birthday_setting;
	}

	/** min到max的整数滚轮数据 */
	private static class NumericAdapter implements WheelAdapter {
		/**
		 * Bounds are inclusive: NumericAdapter(1, 12) has 12 items, "1" through "12".
		 */
		private int min, max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return String.valueOf(min + index);
		}

		@Override
		public int getMaximumLength() {
			// Uses the digit count of max, which is the widest label when both bounds are
			// non-negative.
			return String.valueOf(max).length();
		}
	}
}
