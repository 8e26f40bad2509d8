/*
 * Builds one horizontal row of equal-width name labels for a BusinessObject row, reusing a
 * recycled LinearLayout when the list offers one.
 */
package com.tortavo.gaana.view.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanemex.models.BusinessObject;
import com.tortavo.fragments.BaseAdFragment;

/**
 * Draws one grid row: the name of each item of the row it is handed, side by side. GridViewHelper
 * makes it by class name with the (Context, BaseAdFragment) constructor.
 */
public class BaseItemView {
    protected final Context mContext;
    protected final BaseAdFragment mFragment;

    public BaseItemView(Context context, BaseAdFragment fragment) {
        mContext = context;
        mFragment = fragment;
    }

    /**
     * Reuses convertView when it is a row drawn here before.
     */
    public View getPoplatedView(View convertView, BusinessObject row, ViewGroup parent, boolean isFirstRow, Boolean isHorizontal, int position) {
        LinearLayout rowView = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(mContext);
        // Clears a recycled row's old labels; without this the previous row's names would stay
        // ahead of the new ones.
        rowView.removeAllViews();
        for (BusinessObject item : row.getArrListBusinessObj()) {
            TextView name = new TextView(mContext);
            name.setText(item.getName());
            // Width 0 with weight 1 splits the row evenly, so three items each take a third.
            rowView.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return rowView;
    }
}
