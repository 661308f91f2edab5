/*
 * Base for the app's fragments. It keeps the context, a built view that is reused when the view is
 * recreated, and the shared OverlayViewManager, and it leaves view building to createView and
 * setup to initData.
 */
package com.rendarex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class FragmentBase extends Fragment {
	private String className = FragmentBase.class.getName();

	protected Context context;
	protected View rootView;
	protected OverlayViewManager switcher;
	
	public FragmentBase() {
		super();
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }
	
	public void setSwitcher( OverlayViewManager value ){
		switcher = value;
	}
	
	/**
	 * Does nothing until setSwitcher has been called.
	 */
	public void showChild(int idx, View view ){
		if( switcher != null ){
			switcher.addView( idx, view );
		}
	}
	
	protected abstract View createView();
	
	protected abstract void initData();
	
	public abstract void refresh();
	
	@Override 
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate(savedInstanceState);
		// context is the host from getContext; subclasses read it later in createView.
		context = getContext() ;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuse the view built on the first call.
        if (rootView != null) {
            return rootView;
        }
		
        // createView must store its view in rootView, or every view recreation builds a new one.
        return createView();
    }
	
}
