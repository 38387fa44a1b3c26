/*
 * Shows a scrollable block of text for a skill detail, using the arguments set by newInstance. The
 * text is filled in only by refreshFragment: in preview mode the argument string itself is shown,
 * otherwise it goes to setStreamTxt as a URL.
 */
package com.quaririo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaririo.R;

public class TxtDetailFragment extends SimpleBaseFragment {
	/**
	 * These argument keys are shared by newInstance, which writes them, and onCreate, which reads
	 * them.
	 */
	private static final String TXT_URL = "url";
	private static final String ISPREVIEW = "ispreview";
	private TextView tv_txt;
	private String txtUrl;
	private boolean isPreView;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		if (bundle != null) {
			txtUrl = bundle.getString(TXT_URL);
			isPreView = bundle.getBoolean(ISPREVIEW);
		}
	}

	public static TxtDetailFragment newInstance(String txtUrl,
			boolean isPreview) {
		Bundle b = new Bundle();
		b.putString(TXT_URL, txtUrl);
		b.putBoolean(ISPREVIEW, isPreview);
		TxtDetailFragment txtFragment = new TxtDetailFragment();
		txtFragment.setArguments(b);
		return txtFragment;
	}

	@Override
	protected void initView(LayoutInflater inflater) {
		currentView = inflater.inflate(R.layout.skill_detail_txt, null);
		tv_txt = (TextView) findViewById(R.id.tv_txt);
		// Lets the TextView scroll its own content when the text is longer than the view.
		tv_txt.setMovementMethod(ScrollingMovementMethod.getInstance());
	}

	@Override
	protected void setOnListener() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onClickEvent(View v) {

	}

	@Override
	protected void refreshFragment() {
		// Nothing is shown when arguments are missing or the string is null or empty.
		if (bundle != null && !TextUtils.isEmpty(txtUrl)) {
			if (isPreView) {
				// In preview the string is the text itself, shown with a four-space indent: "abc"
				// becomes "    abc".
				tv_txt.setText("    " + txtUrl);
			} else {
				setStreamTxt(tv_txt, txtUrl);
			}
		}
	}
}
