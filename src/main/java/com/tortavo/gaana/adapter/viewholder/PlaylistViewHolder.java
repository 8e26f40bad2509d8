/*
 * A holder for a playlist grid card that looks up the card's image, text and icon views once at
 * creation, so binding code reads them from fields.
 */
package com.tortavo.gaana.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanemex.telugusongs.R;
import com.tortavo.gaana.view.item.DdfpAdViewItem;
import com.tortavo.gaana.view.item.SquareImageView;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {


    public SquareImageView thumbnailImage;
    public TextView albumName;
    public TextView playlistName;
    public TextView favoriteCount;
    public ImageView playlistIcon;
    public DdfpAdViewItem dfpAdViewItem;
    public ImageView playIcon;
    /**
     * This field hides ViewHolder's itemView. Through a PlaylistViewHolder reference, the name
     * gives the RelativeLayout found by id, not the root card.
     */
    public RelativeLayout itemView;

    public PlaylistViewHolder(View cardView) {
        super(cardView);
        thumbnailImage = (SquareImageView) cardView.findViewById(R.id.grid_item_image_thumb);
        // A fresh card shows the placeholder drawable until real artwork is bound.
        thumbnailImage.setBitmapToImageView(R.drawable.placeholder_album_artwork);
        playlistName = (TextView) cardView.findViewById(R.id.grid_item_tv_name);
        // The favoriteCount field takes the view with the grid_item_album_name id.
        favoriteCount = (TextView) cardView.findViewById(R.id.grid_item_album_name);
        playlistIcon = (ImageView) cardView.findViewById(R.id.grid_item_image_playlist);
        playIcon = (ImageView) cardView.findViewById(R.id.grid_item_image_play);
        itemView = (RelativeLayout) cardView.findViewById(R.id.itemView);
    }
}
