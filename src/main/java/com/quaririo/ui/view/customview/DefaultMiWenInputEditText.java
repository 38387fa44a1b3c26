/*
 * EditText that masks its characters from creation by installing the password transformation.
 * Callers can show plain text by replacing the transformation method.
 */
package com.quaririo.ui.view.customview;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框，默认以密文显示
 */
public class DefaultMiWenInputEditText extends EditText {

	public DefaultMiWenInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTransformationMethod(PasswordTransformationMethod.getInstance());
	}
}
