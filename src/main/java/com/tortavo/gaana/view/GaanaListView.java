/*
 * A plain ListView under the app's own type, with only a Context constructor.
 */
package com.tortavo.gaana.view;

import android.content.Context;
import android.widget.ListView;

/**
 * The list that GridViewHelper's rows are drawn into.
 */
public class GaanaListView extends ListView {

    public GaanaListView(Context context) {
        super(context);
    }
}
