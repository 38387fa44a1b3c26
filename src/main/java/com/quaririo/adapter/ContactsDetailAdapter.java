/*
 * List adapter whose first row is either a 1-pixel divider or a full-screen empty-state view,
 * chosen by the public noData flag. Other rows go through the normal holder path and convert,
 * which receives the list's scroll state. The noData flag must be set before the list redraws,
 * because getView reads it each time position 0 is built.
 */
package com.quaririo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaririo.R;
import com.quaririo.app.QuariRioApplication;
import com.quaririo.ui.view.customview.QuariRioRefreshListView;
import com.quaririo.utils.DisplayUtil;

import java.util.List;

public abstract class ContactsDetailAdapter<T> extends MultiItemTypeAdapter<T> {
    protected final int TYPE_NODATA = 0;
    protected final int TYPE_HASDATA = 1;
    /**
     * Set by the owner to switch row 0 to the empty-state view.
     */
    public boolean noData;
    private final int APIXEL = 1;

    public ContactsDetailAdapter(Context context, List<T> mDatas, int[] multiitemLayoutId) {
        super(context, mDatas, multiitemLayoutId);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_NODATA : TYPE_HASDATA;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int type = getItemViewType(position);
        // Row 0 is inflated anew on every call and never reuses convertView, so either layout can
        // appear in the same slot.
        if (position == 0) {
            int layoutId = 0;
            int width = 0;
            int height = 0;
            // With data, row 0 is a full-width line one pixel high. Without data, it uses the
            // type-0 layout and fills the screen height minus 42 dp: if 42 dp is 126 px, a 1920 px
            // screen gives 1794.
            if (!noData) {
                layoutId = R.layout.item_contact__line_spacing;
                width = QuariRioApplication.SCREEN_WIDTH;
                height = APIXEL;
            } else {
                layoutId = multiitemLayoutId[type];
                width = QuariRioApplication.SCREEN_WIDTH;
                height = QuariRioApplication.SCREEN_HEIGHT
                        - DisplayUtil.dip2px(42, context.getResources().getDisplayMetrics().density);
            }

            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            NoDataViewHolder holder = new NoDataViewHolder();
            // Both layouts must contain rl_noinfo, because its layout params carry the chosen
            // size.
            holder.noDataView = (RelativeLayout) view.findViewById(R.id.rl_noinfo);
            ViewGroup.LayoutParams params = holder.noDataView.getLayoutParams();
            params.width = width;
            params.height = height;
            holder.noDataView.setLayoutParams(params);
        } else {
            ViewHolder viewHolder = getViewHolder(position, convertView, parent,
                    multiitemLayoutId[type]);
            // Passes the list's shared scroll flag so subclasses can skip heavy loading during a
            // fling.
            convert(QuariRioRefreshListView.isScroll, viewHolder, getItem(position), position);
            view = viewHolder.getConvertView();
        }
        return view;
    }

    static class NoDataViewHolder {
        RelativeLayout noDataView;
    }

}
