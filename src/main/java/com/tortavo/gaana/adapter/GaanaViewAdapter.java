/*
 * A BaseAdapter for a ListView or GridView that holds only an item count and a view type count and
 * hands each row's view to an OnGetViewCalledListener. Callers report the visible index range and
 * a scroll state through setIndex. getView turns those into a boolean that it passes to the
 * listener with each row.
 */
package com.tortavo.gaana.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class GaanaViewAdapter extends BaseAdapter {


    public interface OnGetViewCalledListener {
        public View onGetViewCalled(int position, View convertView, ViewGroup parent, Boolean isScrolling);

        public int getItemViewType(int position);
    }

    boolean scrollingState = false;
    private int mViewCount = -1;
    /**
     * Both fields start at -1 until the constructor sets them. ListView rejects a view type count
     * below 1, so viewCount must be positive.
     */
    private int mCount = -1;
    private OnGetViewCalledListener mListener;
    private boolean isScrolling = false;
    /**
     * When both indices are -1, setIndex has not been called yet.
     */
    private int firstVisibleIndex = -1;
    private int endVisibleIndex = -1;

    public GaanaViewAdapter(Context context, int viewCount, int count, OnGetViewCalledListener listener) {
        mViewCount = viewCount;
        mCount = count;
        this.mListener = listener;

    }

    @Override
    public int getViewTypeCount() {
        return mViewCount;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    public void clearAdapter() {
        mCount = 0;
        notifyDataSetChanged();
    }

    public void updateGaanaAdapter(int numberOfItems) {
        mCount = numberOfItems;
        notifyDataSetChanged();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(final int position) {

        if (mListener != null) {
            // The listener's types must lie between 0 and viewCount-1 for ListView's view
            // recycling; with no listener, every row is type 0.
            return mListener.getItemViewType(position);
        } else {
            return 0;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports as disabled, so rows cannot be selected and do not fire item clicks.
        return false;
    }

    /*
    * This sets the index to the gaana view adapter class.
    * Based on these, bitmap will be displayed to all the image views in the gridview/listview/recyclerview*/
    public void setIndex(final int lastIndex, final int firstIndex, boolean scrollState) {
        firstVisibleIndex = firstIndex;
        endVisibleIndex = lastIndex;
        scrollingState = scrollState;
    }

    /*
    * This sets a boolean flag if the user scrolls the list
    * */

    public void setScrolling(Boolean scrollingFlag) {
        isScrolling = scrollingFlag;
    }

    public Boolean isScrolling() {
        return isScrolling;
    }

    /**
     * The position argument is not used; the result depends only on the stored range. Examples:
     * before any setIndex, (-1,-1) gives false; setIndex(0,0,false) gives false;
     * setIndex(0,0,true) gives true, and so does any other range, such as 3 to 10.
     */
    private boolean shouldBindDefaultImage(int position) {
        if ((firstVisibleIndex == -1) && (endVisibleIndex == -1)) {
            return false;
        } else if (!scrollingState && firstVisibleIndex == 0 && endVisibleIndex == 0) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call overwrites the value set by setScrolling, so isScrolling() afterwards reflects
        // the last getView, not the caller's last setScrolling.
        isScrolling = shouldBindDefaultImage(position);

        return mListener.onGetViewCalled(position, convertView, parent, isScrolling);

    }


}
