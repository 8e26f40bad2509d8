/*
 * Lays out a flat list of BusinessObject items as grid rows. Each row position, offset by a start
 * index, maps to mColumnCount consecutive items. Those items are wrapped in a fresh BusinessObject
 * and passed to a BaseItemView subclass created by reflection from a class name. The last row
 * index is recomputed whenever the list is replaced, and rendering that row calls the load-more
 * listener.
 */
package com.tortavo.gaana.db.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quanemex.models.BusinessObject;
import com.tortavo.fragments.BaseAdFragment;
import com.tortavo.gaana.view.GaanaListView;
import com.tortavo.gaana.view.item.BaseItemView;
import com.tortavo.services.LoadMoreListener;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class GridViewHelper {

	private int mColumnCount, mLastIndex, mStartIndex;
	private BusinessObject mBusinessObject;
	private String mClassName;

	private ArrayList<?> arrListBusinessObject;
	private BaseItemView mBaseItemView;
	BaseAdFragment mFragment;
	private Context mContext;
	private LoadMoreListener onLoadMoreCalledListner;

	public BusinessObject getBusinessObject() {
		return mBusinessObject;
	}


	public GridViewHelper(Context context, BaseAdFragment fragment, GaanaListView gaanaListView,BusinessObject businessObject, String className, int columnCount,int startIndex, LoadMoreListener loadMoreListner) {
		mBusinessObject = businessObject;
		mClassName = className;
		mColumnCount = columnCount;
		mStartIndex = startIndex;
		mFragment = fragment;
		arrListBusinessObject = getArrListBusinessObject();
		mContext = context;
		onLoadMoreCalledListner = loadMoreListner;
		// init runs last because it reads mContext and mFragment for the reflective constructor,
		// and it needs arrListBusinessObject to compute mLastIndex.
		init();
	}

	private View getPopulatedView(View convertView, BusinessObject row,ViewGroup parent, boolean p_bFirstElement,  Boolean isHorizontal, int indexPosition){
		// When reflection in init failed, mBaseItemView stays null and the recycled view is
		// returned unchanged.
		if(mBaseItemView != null)
			return mBaseItemView.getPoplatedView(convertView, row, parent, p_bFirstElement, isHorizontal,indexPosition);

		return convertView;
	}
	public ArrayList<?> getArrListBusinessObject() {
		return mBusinessObject.getArrListBusinessObj();
	}


	public View getPopulatedView(int p_nPosition, View convertView,ViewGroup parent, Boolean p_nIsHorizontal) {
		// Maps the position to a row index, then to that row's first item: with mStartIndex 1 and
		// 3 columns, position 3 gives row 2 and item 6.
		int gridIndex = p_nPosition - mStartIndex;

		int startIndex = gridIndex * mColumnCount;

		BusinessObject oGridIndexObj = new BusinessObject();
		ArrayList<BusinessObject> arrayListObj = new ArrayList<BusinessObject>();
		for (int i = 0; i < mColumnCount; i++) {
			// The second bound keeps the final row short: with 7 items and 3 columns, row 2 holds
			// item 6 only.
			if (i < arrListBusinessObject.size()
					&& (startIndex + i) < (arrListBusinessObject.size())) 
				arrayListObj.add(i, (BusinessObject) arrListBusinessObject.get(startIndex+i));

		}
		// Fires each time the last row is rendered, passing the current item count and the last
		// item to the listener.
		if(gridIndex==mLastIndex && onLoadMoreCalledListner!=null){
			onLoadMoreCalledListner.loadMoreData(arrListBusinessObject.size(), arrListBusinessObject.get(arrListBusinessObject.size()-1));
		}
		oGridIndexObj.setArrListBusinessObj(arrayListObj);
		return getPopulatedView(convertView, oGridIndexObj, parent, (gridIndex == 0), p_nIsHorizontal,p_nPosition);
	}


	public void init() {
		
		// Ceiling division minus one: 7 items in 3 columns gives (7+2)/3-1 = 2.
		mLastIndex = (arrListBusinessObject.size() + mColumnCount - 1) / mColumnCount - 1;
		try {
			// The named class must extend BaseItemView and have a (Context, BaseAdFragment)
			// constructor; any reflection failure is only printed.
			Class<?> itemViewClass = Class.forName(mClassName);
			mBaseItemView = (BaseItemView) itemViewClass.getConstructor(Context.class,BaseAdFragment.class).newInstance(mContext,mFragment);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	public void setArrayListBusinessObject(BusinessObject businessObject) {
		mBusinessObject = businessObject;
		arrListBusinessObject = mBusinessObject.getArrListBusinessObj();
		mLastIndex = (arrListBusinessObject.size() + mColumnCount - 1) / mColumnCount - 1;
	}

	public void setBusinessObject(BusinessObject p_Object){
		// If the new object or its list is null, mBusinessObject still changes but the previous
		// list and mLastIndex are kept.
		mBusinessObject = p_Object;
		if(mBusinessObject !=null && mBusinessObject.getArrListBusinessObj()!=null)
			setArrayListBusinessObject(p_Object);
	}



	public void updateData(BusinessObject p_oBusObj) {
		if (p_oBusObj != null) {
			mBusinessObject = p_oBusObj;
			arrListBusinessObject = mBusinessObject.getArrListBusinessObj();
			// mLastIndex is recomputed for the new list, as in setArrayListBusinessObject.
			mLastIndex = (arrListBusinessObject.size() + mColumnCount - 1) / mColumnCount - 1;
		}
	}

}
