/*
 * Keeps an EditText within charMaxNum characters and shows how many remain in a TextView.
 * beforeTextChanged saves the text as it stood before the edit. onTextChanged writes the remaining
 * count on every change. afterTextChanged checks the saved text against the limit, shows a toast,
 * deletes the character just before the cursor, and puts the cursor back.
 */
package com.quaririo.listener;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quaririo.utils.MyDebug;
import com.quaririo.utils.ToastUtil;

public class EditChangedListener implements TextWatcher {  
       private CharSequence temp;// 监听前的文本    
       private int charMaxNum;
       private EditText mEditTextMsg;
		private TextView mTvAvailableCharNum;
		private Context context;
       private int editStart;// 光标开始位置    
       private int editEnd;// 光标结束位置    

       
       /**
        * Both views and the context are used without null checks by the callbacks, so all must be
        * non-null.
        */
       public EditChangedListener(int charMaxNum,EditText mEditTextMsg,TextView mTvAvailableCharNum,Context context) {  
               this.charMaxNum = charMaxNum;  
               this.mEditTextMsg = mEditTextMsg;
               this.mTvAvailableCharNum = mTvAvailableCharNum;
               this.context = context;
       }  
       @Override    
       public void beforeTextChanged(CharSequence s, int start, int count,    
                       int after) {    
    	   MyDebug.printD("quaririo","输入文本之前的状态");
           // afterTextChanged reads temp, so it relies on this callback having run first;
           // otherwise temp is still null.
           temp = s;    
       }    
       @Override    
       public void onTextChanged(CharSequence s, int start, int before,    
                       int count) {    
               // 显示还可以输入的字符数    
    	   MyDebug.printD("quaririo","输入文字中的状态，count是一次性输入字符数");
    	   // Remaining count is charMaxNum minus the current length and can go negative, e.g.
    	   // limit 140 with 150 characters shows "-10".
    	   if(TextUtils.isEmpty(s)){
    		   mTvAvailableCharNum.setText(""+(charMaxNum-s.length()));
    		   
    	   }else{
    		   mTvAvailableCharNum.setText(""+(charMaxNum-s.length()));
    	   }
               
       }    
       @Override    
       public void afterTextChanged(Editable s) {    
    	   MyDebug.printD("quaririo","输入文字后的状态");
               editStart = mEditTextMsg.getSelectionStart();    
               editEnd = mEditTextMsg.getSelectionEnd();    
               if (temp.length() > charMaxNum) {    
            	   ToastUtil.diaplayMesShort(context, "你输入的字数已经超过了限制！");   
            	   // Removes the single character before the cursor, e.g. limit 5 and cursor at 6
            	   // deletes range 5..6; the text is then set back and the cursor restored to the
            	   // old start.
            	   s.delete(editStart - 1, editEnd);    
                   int tempSelection = editStart;    
                   mEditTextMsg.setText(s);    
                   mEditTextMsg.setSelection(tempSelection);
               }    
       }    
}
