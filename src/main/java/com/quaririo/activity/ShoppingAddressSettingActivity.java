/*
 * Shows the member's shipping address for editing and saves it. initData reads the cached user,
 * asks the server for the stored address to fill the three inputs, and sets the title. The right
 * title button trims and checks the inputs and keeps them in fields. doSaveAddress then sends them
 * with the member id. On a non-null reply the address is cached in UserInfoManger and handed back
 * to the caller as extras before the screen finishes. Saving depends on initData having set
 * userInfo first.
 */
package com.quaririo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaririo.R;
import com.quaririo.app.SystemConfig;
import com.quaririo.app.UserInfoManger;
import com.quaririo.bean.ShippingAddressSaveRequest;
import com.quaririo.bean.ShoppingAddressQueryRequest;
import com.quaririo.bean.ShoppingAddressQueryResponse;
import com.quaririo.constant.QuariRioConstants;
import com.quaririo.ui.view.customview.ClearableEditText;
import com.quaririo.utils.RegexValidateUtil;
import com.quaririo.utils.ToastUtil;
import com.quaririo.utils.UserInfoHelper;
import com.quaririo.utils.http.QuariRioHttpClient;
import com.quaririo.utils.http.TypeGsonHttpResponseHandler;

public class ShoppingAddressSettingActivity extends AbsBaseFragmentActivity {

	private ClearableEditText et_username;
	private ClearableEditText et_mobile;
	private ClearableEditText et_address;
	
	/**
	 * The trimmed inputs from the last save tap. doSaveAddress reads them, so they must be set
	 * before it runs.
	 */
	private String username;
	private String mobile;
	private String address;
	
	@Override
	protected void initView() {
		
		this.bt_left = (Button) findViewById(R.id.bt_left);
		
		this.bt_right = (Button) findViewById(R.id.bt_right);
		
		this.tv_middle = (TextView) findViewById(R.id.tv_middle);
		
		this.et_username=(ClearableEditText) findViewById(R.id.et_username);
		
		this.et_mobile=(ClearableEditText) findViewById(R.id.et_mobile);
		
		this.et_address=(ClearableEditText) findViewById(R.id.et_address);
		
	}

	@Override
	protected void onClickEvent(View v) {
		
		switch (v.getId()) {
		
		case R.id.bt_left:
			
			 this.onBackPressed();
			
			break;
			
		case R.id.bt_right:
			
			 
			username=this.et_username.getText().toString().trim();
			
			mobile=this.et_mobile.getText().toString().trim();
			
			address=this.et_address.getText().toString().trim();
			
			// Checks run in order: name, phone, address, then phone format. The first failure
			// shows a toast and stops, so only one message appears per tap; for example, an empty
			// name with a bad phone only reports the name.
			if(TextUtils.isEmpty(username)){
				
				ToastUtil.diaplayMesShort(context, "收件人姓名不能为空");
				
				return;
			}
			
			if(TextUtils.isEmpty(mobile)){
				
				ToastUtil.diaplayMesShort(context, "电话不能为空");
				
				return;
			}
			
			if(TextUtils.isEmpty(address)){
				
				ToastUtil.diaplayMesShort(context, "地址不能为空");
				
				return;
			}
			
			if(!RegexValidateUtil.checkMobileNumber(mobile)){
				
				ToastUtil.diaplayMesShort(context, "请输入正确的手机号码");
				return;
			}
			
			this.doSaveAddress();
			
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void setOnClickListener() {
		
		this.bt_left.setOnClickListener(this);
		this.bt_right.setOnClickListener(this);
		
	}

	
	private void doQueryAddress(String memberId) {
		
		ShoppingAddressQueryRequest saqRequest=new ShoppingAddressQueryRequest();
		
		saqRequest.setMemberId(memberId);
		
		QuariRioHttpClient.sendMsgToServer(false,SystemConfig.MEMBER_SERVEL_URL,"address/query", saqRequest, 
				new TypeGsonHttpResponseHandler<ShoppingAddressQueryResponse>(context,false,ShoppingAddressQueryResponse.class) {
					@Override
					public void onSuccess(int statusCode, ShoppingAddressQueryResponse response) {
						
						// A null reply leaves the inputs as they are.
						if(response!=null){
							
						ShoppingAddressSettingActivity.this.et_username.setText(response.getName());
						
						ShoppingAddressSettingActivity.this.et_mobile.setText(response.getMobile());
						
						ShoppingAddressSettingActivity.this.et_address.setText(response.getAddress());
						
						}
					}
			
					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						
						
					}
				}
		);
		
	}

	@Override
	protected void initData() {
		
		
		// userInfo is also read later by doSaveAddress; if it is null, the address is neither
		// loaded nor ever saved.
		this.userInfo=UserInfoHelper.getInstance().getUserInfo();
		
		if(userInfo!=null){
		  
		   this.doQueryAddress(userInfo.getMemberId());
		}
		
		this.configTitle();
	}
	
	private void doSaveAddress(){
		
		if(userInfo!=null){
			
		   String memberId=userInfo.getMemberId();
		   
		   // An empty member id ends the save silently, with no toast.
		   if(!TextUtils.isEmpty(memberId)){
			   
			   ShippingAddressSaveRequest sasRequest=new ShippingAddressSaveRequest();
			   
			   sasRequest.setAddress(address);
			   
			   sasRequest.setMemberId(memberId);
			   
			   sasRequest.setName(username);
			   
			   sasRequest.setMobile(mobile);
			   
			   QuariRioHttpClient.sendMsgToServer(true,SystemConfig.MEMBER_SERVEL_URL,"address/save", sasRequest, 
				   new TypeGsonHttpResponseHandler<ShoppingAddressQueryResponse>(context,false,ShoppingAddressQueryResponse.class) {
					@Override
					public void onSuccess(int statusCode, ShoppingAddressQueryResponse response) {
						
						if(response!=null){
							
							// The server's reply, not the typed values, is cached and returned, so
							// any change the server made reaches the caller.
							UserInfoManger.setShoppingAddress(response);
							
							Intent iBack = new Intent();
							
							iBack.putExtra("name", response.getName());
							iBack.putExtra("mobile", response.getMobile());
							iBack.putExtra("address", response.getAddress());
							
							// Returns name, mobile and address extras under the shopping-address
							// result code.
							finishActivityByData(QuariRioConstants.SHOPPING_ADDRESS_SETTING_ACTIVITY_RESPONSE_CODE, iBack);
						}
						
					}

					@Override
					public void onFailure(int statusCode, String mErrorMsg) {
						
						// Shows the server's error text; the screen stays open so the user can try
						// again.
						ToastUtil.diaplayMesShort(ShoppingAddressSettingActivity.this.context, mErrorMsg);
					}
				}
			   );
		   }
		}
	}
	
	@Override
	protected void configTitle() {
		
		// The left and right slots get no background resource here, yet all three title views are
		// made visible.
		this.setTitleResource(QuariRioConstants.BACKGROUND_NULL, R.string.shopping_address_title, QuariRioConstants.BACKGROUND_NULL);
		this.changeTitleState(View.VISIBLE, View.VISIBLE, View.VISIBLE);	
	}

	@Override
	protected int getMainViewId() {
		
		return R.layout.shopping_address_setting;
	}
}
