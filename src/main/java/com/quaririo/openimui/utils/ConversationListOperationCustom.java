/*
 * Custom click handling for the OpenIM conversation list, matching two fixed conversation ids. A
 * tap on the review or praise row opens TipsDetailActivity for a result, with a "type" extra
 * naming the row. The handler then returns true. Long presses on either row also return true. Any
 * other conversation returns false from both handlers. The plain item-click and click-intent hooks
 * only show a toast, and the intent hook returns null.
 */
package com.quaririo.openimui.utils;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.quaririo.activity.TipsDetailActivity;
import com.quaririo.constant.QuariRioConstants;

/**
 * 会话列表子类
 *
 */
public class ConversationListOperationCustom extends IMConversationListOperation {


    /**
     * The pointcut is passed to the base class unchanged.
     */
    public ConversationListOperationCustom(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     *点击item事件
     * @param fragment
     * @param conversation
     */
    @Override
    public void onConversationItemClick(Fragment fragment, YWConversation conversation) {
        // Only shows a short toast with the method name; no navigation happens here.
        Toast.makeText(fragment.getActivity(), "onConversationItemClick",Toast.LENGTH_SHORT).show();
    }

    /**
     * 进入会话之前的拦截操作
     * @param fragment
     * @param conversation
     * @return
     */
    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        //先判断是否是自定义会话列表，再做对应处理
        boolean result = false;
        // The conversation must be non-null; the id is compared as the argument of equals on the
        // constant, so a null id falls through and the method returns false.
        String conversationId = conversation.getConversationId();
        if("custom_view_conversation_quaririo_review".equals(conversationId)){
            /**创建浮层activity*/
            Intent intent = new Intent(fragment.getActivity(), TipsDetailActivity.class);
            // The "type" extra is the only thing that tells the review row from the praise row,
            // because both use TIPS_DETAIL_ACTIVITY_REQUEST_CODE.
            intent.putExtra("type", "评论");
            // Started from the hosting activity rather than the fragment, so the result arrives in
            // that activity's onActivityResult with this request code.
            fragment.getActivity().startActivityForResult(intent, QuariRioConstants.TIPS_DETAIL_ACTIVITY_REQUEST_CODE);
            result = true;
        }else if("custom_view_conversation_quaririo_praise".equals(conversationId)){
        	 Intent intent = new Intent(fragment.getActivity(), TipsDetailActivity.class);
        	 intent.putExtra("type", "点赞");
             fragment.getActivity().startActivityForResult(intent, QuariRioConstants.TIPS_DETAIL_ACTIVITY_REQUEST_CODE);
             result = true;
        }
        // True only when one of the two custom ids matched; false for every other conversation.
        return result;
    }

    /**
     * 长按会话Item时的拦截操作
     * @param fragment
     * @param conversation
     * @return
     */
    @Override
    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        boolean result = false;
        String conversationId = conversation.getConversationId();
        // Either custom row returns true here; every other conversation returns false.
        if("custom_view_conversation_quaririo_review".equals(conversationId) ||
        		"custom_view_conversation_quaririo_praise".equals(conversationId)){
                result = true;
        }
        return result;
    }
    @Override
    public Intent getConversationItemClickIntent(Fragment fragment,YWConversation conversation) {
        Toast.makeText(fragment.getActivity(),"getConversationItemClickIntent",Toast.LENGTH_SHORT).show();
        // Returns null after the toast.
        return null;
    }
}
