/*
 * An empty FrameLayout, inflatable from XML, that an ad row's view is placed into.
 */
package com.tortavo.gaana.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The slot of an ad row in a list.
 */
public class DdfpAdViewItem extends FrameLayout {

    public DdfpAdViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
