/*
 * Gives RecyclerView an item count held as a plain int and forwards every view-type, create and
 * bind call to the callback, so the adapter itself keeps no item data.
 */
package com.tortavo.gaana.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The constructor is passed an interface that creates, binds and types the item views;
 * the number of items in the adapter is set separately.
 */
public class GaanaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	IAddListItemView _listAddItemView;
	Context _mContext;
	int _mCount;

	public interface IAddListItemView
	{
		int getItemViewType(int position);
		View addListItemView(int position, RecyclerView.ViewHolder _myViewHolder, ViewGroup parent);
		RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);
	}

	/**
	 * These are constants that a callback can return from getItemViewType; the adapter itself
	 * never checks them.
	 */
	public class VIEW_TYPES {
		public static final int Normal = 1;
		public static final int Loader = 2;
		public static final int Add = 3;
		public static final int GetMorePLItem = 4;
		public static final int EmptyListMessage = 5;
	}

	public GaanaRecyclerAdapter(IAddListItemView interfaceObj, Context pContext) {
		this._mContext = pContext;
		_listAddItemView = interfaceObj;
	}


	public void updateGaanaAdapter(int numberOfItems) {
		_mCount = numberOfItems;
		notifyDataSetChanged();
	}

	/**
	 * Neither this method nor setItemsCount notifies RecyclerView. If the list is already shown,
	 * use updateGaanaAdapter or notify separately, or RecyclerView keeps working from the old
	 * count.
	 */
	public void setAdapterParameters(int numberOfItems) {
		setItemsCount(numberOfItems);
	}

	public void setItemsCount(int pCount) {
		_mCount = pCount;
	}

	@Override
	public int getItemCount() {
		return _mCount;
	}

	public void clearAdapter() {
		_mCount = 0;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(final int position) {
		return _listAddItemView.getItemViewType(position);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return _listAddItemView.createViewHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The parent argument is always passed as null here, so implementations cannot use it when
		// binding.
		_listAddItemView.addListItemView(position, holder,null);
	}


}
