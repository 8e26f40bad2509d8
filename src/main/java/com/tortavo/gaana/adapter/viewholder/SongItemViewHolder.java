/*
 * A holder for a song row that keeps the row view and finds its icon, song name, album name and
 * favorite button once at creation, so binding reads them from fields instead of searching the
 * layout each time.
 */
package com.tortavo.gaana.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanemex.telugusongs.R;
import com.tortavo.library.controls.CrossFadeImageView;

public class SongItemViewHolder extends RecyclerView.ViewHolder {

    public CrossFadeImageView imgProductIcon;
    public TextView songName;
    public TextView albumName;
    public ImageView imgBtnAddFav;
    public View mView;

    public SongItemViewHolder(View itemView) {
        super(itemView);
        mView = itemView;
        imgProductIcon = (CrossFadeImageView) itemView.findViewById(R.id.imgProductIcon);
        songName = (TextView) itemView.findViewById(R.id.tvSongName);
        albumName = (TextView) itemView.findViewById(R.id.tvAlbumName);
        imgBtnAddFav = (ImageView) itemView.findViewById(R.id.favoriteSongView);
    }
}
