/*
 * A RecyclerView holder for the empty-list row that keeps the row view and its tvUserMsg text, so
 * a message can be set when the row is bound.
 */
package com.tortavo.gaana.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanemex.telugusongs.R;

public class EmptyListViewHolder extends RecyclerView.ViewHolder {

    public View mView;
    public TextView userMessage;

    public EmptyListViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        userMessage = (TextView) itemView.findViewById(R.id.tvUserMsg);
    }
}
