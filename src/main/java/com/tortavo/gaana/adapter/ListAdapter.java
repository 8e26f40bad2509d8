/*
 * A BaseAdapter over a list of arbitrary objects whose row views are built by an IAddListItemView
 * callback. A list must be supplied through one of the setParamaters overloads before the adapter
 * is used, because the constructors leave it unset and getCount reads its size. When a
 * LoadMoreListener is set, drawing the last row reports the current count and the last item to it,
 * so the caller can append more items with updateAdapterArrayList.
 */
package com.tortavo.gaana.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tortavo.services.LoadMoreListener;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {


    public interface IAddListItemView {
        public View addListItemView(Object _object, View v, ViewGroup parent);
    }

    public interface IAddMoreItems {
        public void addMoreItems();
    }

    private ArrayList<Object> mArrrListItems;
    private IAddListItemView iAddListItemView;
    private LoadMoreListener mLoadMoreListner;

    public ListAdapter(Context pContext) {
    }

    public ListAdapter(Context pContext, Boolean isHeaderView) {

    }

    public void clearAdapter() {
        mArrrListItems.clear();
        notifyDataSetChanged();
    }

    /**
     * This overload keeps the caller's own list, so the caller's later changes show up here, and
     * clearAdapter or removeItem change the caller's list too. pOffset and addMoreItems are
     * ignored.
     */
    public void setParamaters(ArrayList<?> pListObj, int pOffset, IAddListItemView listItemObj, IAddMoreItems addMoreItems) {
        mArrrListItems = (ArrayList<Object>) pListObj;
        iAddListItemView = listItemObj;

    }

    /**
     * This overload copies the items into a new list, so later adds and removes here leave the
     * caller's list untouched.
     */
    public void setParamaters(ArrayList<?> pListObj, IAddListItemView listItemObj) {
        mArrrListItems = new ArrayList<Object>();
        mArrrListItems.addAll(pListObj);
        iAddListItemView = listItemObj;
    }

    public void updateAdapterArrayList(ArrayList<?> pListObj) {
        // A null or empty argument adds nothing, but the adapter is still notified.
        if (pListObj != null && pListObj.size() != 0) {
            for (int counter = 0; counter < pListObj.size(); counter++) {
                Object listObj = pListObj.get(counter);
                mArrrListItems.add(listObj);
            }
        }
        notifyDataSetChanged();
    }

    public ArrayList<Object> getAdapterArrayList() {
        return mArrrListItems;
    }

    @Override
    public int getCount() {

        return mArrrListItems.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mArrrListItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null != mLoadMoreListner) {
            // This fires each time the last row is drawn, which can happen more than once for the
            // same data, so the listener may receive the same count repeatedly.
            if (position == (getCount() - 1)) {
                Object lastElement = mArrrListItems.get(position);
                mLoadMoreListner.loadMoreData(getCount(), lastElement);
            }
        }

        View v = iAddListItemView.addListItemView(getItem(position), convertView, parent);

        return v;
    }

    // For adding more items while scrolling down
    public void setLoadMoreListner(LoadMoreListener loadMoreLister) {
        this.mLoadMoreListner = loadMoreLister;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void removeItem(Object removeItemObj) {
        // remove(Object) deletes only the first element that is equal by equals. If nothing
        // matches, the list is unchanged but still notified.
        mArrrListItems.remove(removeItemObj);
        notifyDataSetChanged();
    }
}
