/*
 * List adapter with two view types: the first two positions share type 0, and every later position
 * is type 1.
 */
package com.quaririo.adapter;

import android.content.Context;

import java.util.List;

public abstract class ConversationMultiItemAdapter<T> extends MultiItemTypeAdapter<T> {

    private final int TYPE_1 = 0;
    private final int TYPE_2 = 1;

    public ConversationMultiItemAdapter(Context context, List<T> mDatas, int[] multiitemLayoutId) {

        super(context, mDatas, multiitemLayoutId);

    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Positions 0 and 1 are both type 0, so both use the first layout id; position 2 onward
        // uses the second.
        if (position == 0 || position == 1) {
            type = TYPE_1;
        } else {
            type = TYPE_2;
        }
        return type;
    }
}
