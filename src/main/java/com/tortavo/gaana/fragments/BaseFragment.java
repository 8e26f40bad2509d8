/*
 * Base AndroidX fragment holding an optional OnCreatedListner for subclasses. onActivityCreated
 * only defers to the superclass, and nothing here invokes the listener.
 */
package com.tortavo.gaana.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
	
    protected OnCreatedListner onCreatedListner;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setOnCreatedListner(OnCreatedListner listner) {
        this.onCreatedListner = listner;
    }

    public interface OnCreatedListner{
        void onCreated(Fragment fragment);
    }

}
