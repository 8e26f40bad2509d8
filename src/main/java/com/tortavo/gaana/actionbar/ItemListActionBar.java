/*
 * Inflates the item list action bar layout from the given context. Each getPopulatedView call
 * builds a new view with no parent, which the caller must attach itself.
 */
package com.tortavo.gaana.actionbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.quanemex.telugusongs.R;

/**
 * The action bar of list and info screens: logo, title, favourite and settings.
 */
public class ItemListActionBar {
    private final Context mContext;

    public ItemListActionBar(Context context) {
        mContext = context;
    }

    public View getPopulatedView() {
        return LayoutInflater.from(mContext).inflate(R.layout.actionbar_item_list, null);
    }
}
