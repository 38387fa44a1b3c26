/*
 * Base for third-party login helpers: subclasses implement login for an Activity and report
 * results of type T to the callback set through setUnionLoginCallBack.
 */
package com.quaririo.utils;

import android.app.Activity;
import android.content.Context;

public abstract class AbstractLoginUtil<T> {

	protected Context context;

	protected JointLoginCallBackListener<T> unionLoginCallBack;

	protected abstract void login(Activity ctx);

	public void setUnionLoginCallBack(
			JointLoginCallBackListener<T> unionLoginCallBack) {
		this.unionLoginCallBack = unionLoginCallBack;
	}

	public interface JointLoginCallBackListener<T> {
		void onSuccess(T values);


	}

}
