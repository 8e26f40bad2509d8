package com.tortavo.managers;

import android.util.Log;

import com.tortavo.utilities.Util;

import java.util.ArrayList;
import java.util.Iterator;

public class ShufflePlay {

	private ArrayList<String> arrListOriginal;
	private static ShufflePlay mShufflePlay = null;
	/**
	 * This starts at 0, so with more than one item, index 0 is not returned on the first call.
	 */
	private int mCurrentlyPlayingItem = 0;

	private static final String TAG = "ShufflePlay";
	private ArrayList<String> arrPositionsLeft = new ArrayList<>();

	private ShufflePlay()
	{

	}

	/**
	 * 
	 * @return unique instance of this class
	 */
	public static ShufflePlay getInstance()
	{
		if (mShufflePlay == null)
			mShufflePlay = new ShufflePlay();

		return mShufflePlay;
	}

	/**
	 * Enqueue new item.
	 * 
	 * @param item item to add if not already present
	 */
	public void enqueue(String item)
	{
		for (int i=0;i<arrPositionsLeft.size(); ++i) {
			Log.d(TAG, "pos " + i+ "; value " + arrPositionsLeft.get(i));
		}
		Log.d(TAG, "new size: " + arrPositionsLeft.size());
		// Skipping items already present keeps the full list free of duplicates, so indexOf maps
		// each item to one index.
		if (!arrListOriginal.contains(item))
		{
			arrListOriginal.add(item);
			arrPositionsLeft.add(item);
		}
		for (int i=0;i<arrPositionsLeft.size(); ++i) {
			Log.d(TAG, "pos " + i + "; value " + arrPositionsLeft.get(i));
		}
	}

	public void enqueue(ArrayList<String> items){
		for (int i=0;i<arrPositionsLeft.size(); ++i) {
			Log.d(TAG, "pos " + i+ "; value " + arrPositionsLeft.get(i));
		}
		Log.d(TAG, "new size: " + arrPositionsLeft.size());
		for (String item: items){
			if (!arrListOriginal.contains(item))
			{
				arrListOriginal.add(item);
				arrPositionsLeft.add(item);
			}
		}
		for (int i=0;i<arrPositionsLeft.size(); ++i) {
			Log.d(TAG, "pos " + i + "; value " + arrPositionsLeft.get(i));
		}
	}

	/**
	 * Get next item from initialized items.
	 * 
	 * @return index of next item (based on initialized array list), -1 when there are no items
	 */
	public int getNextItem()
	{
		int len = arrPositionsLeft.size();
		if (len == 0)
		{
			// Once every item has been handed out, the remaining list is refilled from the full
			// list to start a new round. With three items, the fourth call starts the refill.
			init(arrListOriginal);
			len = arrPositionsLeft.size();
			if (len == 0)
				return -1;
		}

		int randomPos = Util.randomInt(len);
		String nextItem = arrPositionsLeft.get(randomPos);
		// This removes by value. Each item appears once in the full list, so this drops the picked
		// entry.
		arrPositionsLeft.remove(nextItem);

		// The returned value is the index in the full list, not the position in the remaining
		// list.
		int indexInOriginalList = arrListOriginal.indexOf(nextItem);

		// avoid picking the item that is currently playing again
		if (arrListOriginal != null && arrListOriginal.size() > 1 && mCurrentlyPlayingItem == indexInOriginalList)
			return getNextItem();

		mCurrentlyPlayingItem = indexInOriginalList;

		Log.d(TAG, "getNextItem: randomPos "+ randomPos + ", mCurrentlyPlayingItem: " + mCurrentlyPlayingItem);

		return mCurrentlyPlayingItem;
	}

	/**
	 * Call this every time your items are changed
	 * 
	 * @param arrayList items to shuffle
	 */
	public void init(ArrayList<String> arrayList)
	{
		// The caller's list itself is kept, not a copy, so later enqueue and removeItem calls
		// change that same list.
		arrListOriginal = arrayList;
		//create temp list
		this.arrPositionsLeft = new ArrayList<>();
		Iterator<String> iter = this.arrListOriginal.iterator();
		while (iter.hasNext()) {
			this.arrPositionsLeft.add(iter.next());
		}
	}

	/**
	 * Removes the item from queue.
	 * 
	 * @param item item to remove
	 */
	public void removeItem(String item)
	{
		arrListOriginal.remove(item);
		arrPositionsLeft.remove(item);
	}
}
