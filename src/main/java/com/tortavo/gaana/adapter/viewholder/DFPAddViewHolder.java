/*
 * A RecyclerView holder for an ad row that looks up its DdfpAdViewItem once, by the viewAdItem id,
 * so binding code reaches it without searching the layout.
 */
package com.tortavo.gaana.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanemex.telugusongs.R;
import com.tortavo.gaana.view.item.DdfpAdViewItem;

public class DFPAddViewHolder extends RecyclerView.ViewHolder {

    public DdfpAdViewItem dfpAdViewItem;

    public DFPAddViewHolder(View itemView) {
        super(itemView);
        dfpAdViewItem = (DdfpAdViewItem) itemView.findViewById(R.id.viewAdItem);
    }
}
