/*
 * Shows four season icons. Tapping one stores its index as SeasonData.currentSeason and asks the
 * activity to show the list fragment for that season.
 */
package com.rendarex;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.djing.cyxqk.R;

public class FragmentIdiom extends FragmentBase {
	private final String className = FragmentIdiom.class.getName();

	public FragmentIdiom() {
		super();
	}

	@Override
	protected View createView() {
		rootView = LayoutInflater.from(context).inflate( R.layout.e, null, false );
		
		int[] ids = new int[]{R.id.g, R.id.h, R.id.i, R.id.j};
		for(int i = 0; i < ids.length; ++i) {
			ImageView icon = rootView.findViewById(ids[i]);
			
			// The index travels in the tag because the loop variable changes and cannot be
			// captured by the listener; icons get 0 to 3 in the order of ids.
			icon.setTag(i);
			icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SeasonData.currentSeason = (Integer) v.getTag();
						
						AppAActivity.getInstance().showListFragment();
					}
				});
		}

		return rootView;
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void refresh() {
	}
}
