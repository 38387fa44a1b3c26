/*
 * Lets the user pick one of two sex values and saves it to the server straight away. A tap on
 * either option stores the choice in sex, puts an arrow on that option and calls doModify.
 * doModify sends a modify request under the cached member id. If the reply carries a non-empty
 * sex, it is written to the cached UserInfo and returned to the caller with a result code before
 * the screen closes; otherwise the screen just goes back.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

/**
 * 设置性别
 */
public class SexSetting extends AbsBaseFragmentActivity {

	private TextView tv_man;
	private TextView tv_women;
	/**
	 * Set only by the two option taps, just before doModify reads it.
	 */
	private String sex;
	private UserInfo userInfo;
	@Override
	protected void initView() {
		this.bt_left = (Button) findViewById(R.id.bt_left);
		this.bt_right = (Button) findViewById(R.id.bt_right);
		this.tv_middle = (TextView) findViewById(R.id.tv_middle);
		this.tv_man = (TextView) findViewById(R.id.tv_man);
		this.tv_women = (TextView) findViewById(R.id.tv_women);
	}

	@Override
	protected void initData() {
		
		configTitle();
		
	}

	@Override
	protected void configTitle() {
		
		this.setTitleResource(R.drawable.quaririo_title_back_default, R.string.personal_setting_sex, QuariRioConstants.BACKGROUND_NULL);
		this.changeTitleState(View.VISIBLE, View.VISIBLE, View.INVISIBLE);	
	}

	/**
	 * Bounds must be set first, because TextView.setCompoundDrawables draws the drawable at its
	 * own bounds; without them it has zero size and is not shown.
	 */
	private void setCompoundDrawables(TextView textView) {
		
		Drawable drawableRight = getResources().getDrawable(R.drawable.skill_detail_right_arrow); 
		
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight()); 

		textView.setCompoundDrawables(null, null, drawableRight, null); 
	}
	@Override
	protected void onClickEvent(View v) {
		
		switch (v.getId()) {
		case R.id.bt_left:
			
			this.onBackPressed();
			// Returns rather than breaks, so going back does not send a modify request.
			return;
		case R.id.tv_man:
			
			this.sex = "男";
			
			this.setCompoundDrawables(tv_man);
			
			break;
			
		case R.id.tv_women:
			
			this.sex = "女";
			this.setCompoundDrawables(tv_women);
			break;

		default:
			break;
		}
		
		this.doModify();
	}

	private void doModify() {
		
		this.userInfo=UserInfoHelper.getInstance().getUserInfo();
		
		// With no cached user or an empty member id, nothing is sent and the screen stays open.
		if(userInfo!=null&&(!TextUtils.isEmpty(userInfo.getMemberId()))){
		
    		ModifyMemberRequest requestBean=new ModifyMemberRequest();
    		
    		requestBean.setSex(this.sex);
    		
    		QuariRioHttpClient.sendMsgToServer(true,SystemConfig.MEMBER_SERVEL_URL,userInfo.getMemberId(), requestBean, 
    				new TypeGsonHttpResponseHandler<QueryMemberReponse>(context,false,QueryMemberReponse.class) {
    					@Override
    					public void onSuccess(int statusCode, QueryMemberReponse response) {
    						
    						// The reply's sex, not the local choice, is the value that gets cached
    						// and returned.
    						if(!TextUtils.isEmpty(response.getSex())){
    						  
    						     userInfo.setSex(response.getSex());
    						     Intent intent = new Intent();
    						    
    						     intent.putExtra("sex",response.getSex());
    						     
    						     setResult(QuariRioConstants.SEX_SETTING_ACTIVITY_RESPONSE_CODE,intent);
    	    						     
    						     finish();
    						}
    						else{
    							// An empty sex in the reply goes back without setting a result
    							// here.
    							onBackPressed();
    						}
    					}
    			
    					@Override
    					public void onFailure(int statusCode, String mErrorMsg) {
    
    					}
    
    				}
     	    );
		}

	}

	@Override
	protected void setOnClickListener() {
		
		this.bt_left.setOnClickListener(this);
		this.tv_women.setOnClickListener(this);
		this.tv_man.setOnClickListener(this);
		
	}

	@Override
	protected int getMainViewId() {
		
		return R.layout.sex_setting;
	}
}
