/*
 * Keeps a single shared in-memory list of bookmarked business objects that mirrors the rows held
 * by a bookmark database helper. Each add or delete writes through the helper and then reloads the
 * whole list, so after every change the cached list matches the stored rows. isBookmarked answers
 * by scanning that cached list for a matching business object id.
 */
package com.tortavo.managers;

import android.content.Context;

import app.util.Serializer;

import com.quanemex.models.BusinessObject;
import com.tortavo.gaana.db.helper.BookmarkDBHelper;

import java.util.ArrayList;
import java.util.Iterator;

public class BookmarkManager {
	private static BookmarkManager mBookmarkManager;
	
	private ArrayList<BusinessObject> mBookarkedItemList = null;
	private BookmarkDBHelper mBookmarkDBHelper = null;

	/**
	 * The list is loaded before the upgrade check because UpdateDatabase4Version inspects its
	 * first entry.
	 */
	private BookmarkManager(Context ctx) {
		mBookmarkDBHelper = new BookmarkDBHelper(ctx);
		updateList();

		if (mBookmarkDBHelper.isDBUpgraded()) {
			UpdateDatabase4Version();
		}
	}

	/**
	 * Acts only when the helper reports an upgrade and a last version of 4; a null first entry
	 * then deletes every stored bookmark and resets the list to empty.
	 */
	private void UpdateDatabase4Version() {
		if (mBookmarkDBHelper.getLastDBVersion() == 4) {
			if (mBookarkedItemList.size() > 0) {
				if (mBookarkedItemList.get(0) == null) {
					mBookmarkDBHelper.deleteAllBookmarks();
					mBookarkedItemList = new ArrayList<BusinessObject>();
				}
			}
		}
	}

	/**
	 * Not synchronized; ctx is used only on the first call, and contexts passed later are ignored.
	 */
	public static BookmarkManager getInstance(Context ctx) {
		if (mBookmarkManager == null) {
			mBookmarkManager = new BookmarkManager(ctx);
		}

		return mBookmarkManager;
	}

	private void updateList() {
		mBookarkedItemList = mBookmarkDBHelper.getAllBookmarks();
	}

	/**
	 * Returns false when an entry with the same id is already cached; a null id throws from
	 * isBookmarked before anything is written.
	 */
	public boolean addBookmark(BusinessObject businessObject) {
		if (isBookmarked(businessObject) == false) {
			mBookmarkDBHelper.insert(Serializer.serialize(businessObject),
					businessObject.getBusinessObjId());
			updateList();

			return true;
		} else
			return false;
	}

	/**
	 * Deletes by id whether or not the object was bookmarked, so any non-null object gives true.
	 */
	public boolean deleteBookmark(BusinessObject businessObject) {
		if (businessObject != null) {
			mBookmarkDBHelper.delete(businessObject.getBusinessObjId());
			updateList();

			return true;
		} else
			return false;
	}

	/**
	 * Returns Array list of bookmarked items
	 * 
	 * @return Array list of bookmarked items if available otherwise empty array
	 *         list
	 */
	public ArrayList<BusinessObject> getBookmarksList() {
		if (mBookarkedItemList == null) 
			mBookarkedItemList = new ArrayList<BusinessObject>();

		return mBookarkedItemList;
	}

	/**
	 * Linear scan of the cached list; stored entries whose id is null never match because equals
	 * is called on the argument's id.
	 */
	public boolean isBookmarked(BusinessObject businessObject) {
		String businessObjId = businessObject.getBusinessObjId();
		if (businessObjId == null) {
			throw new NullPointerException(
					"BusinessObject id should not be null.. businessObject.getId() returning null.. ");
		}

		for (Iterator<BusinessObject> iterator = mBookarkedItemList.iterator(); iterator
				.hasNext();) {
			BusinessObject entity = iterator.next();
			if (businessObjId.equals(entity.getBusinessObjId())) {
				return true;
			}
		}
		return false;
	}
}
