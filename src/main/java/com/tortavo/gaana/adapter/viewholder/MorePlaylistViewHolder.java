/*
 * A holder for the more-playlists grid tile that keeps its CrossFadeImageView thumbnail.
 */
package com.tortavo.gaana.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanemex.telugusongs.R;
import com.tortavo.library.controls.CrossFadeImageView;

public class MorePlaylistViewHolder extends RecyclerView.ViewHolder {


    public CrossFadeImageView thumbnailImage;

    public MorePlaylistViewHolder(View cardView) {
        super(cardView);
        thumbnailImage = (CrossFadeImageView) cardView.findViewById(R.id.gridMorePLItem);
        // The placeholder artwork is set at creation, so a new holder shows it until real artwork
        // is bound.
        thumbnailImage.setImageResource(R.drawable.placeholder_album_artwork);

    }



}
