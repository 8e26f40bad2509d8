/*
 * A holder for the loading row that finds its ProgressBar, under the emptyListView id, once when
 * the holder is created.
 */
package com.tortavo.gaana.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.quanemex.telugusongs.R;

public class LoadMoreProgressViewHolder extends RecyclerView.ViewHolder {
    public ProgressBar progressBar;
    public LoadMoreProgressViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.emptyListView);
    }
}
