/*
 * Shows the current season's phrases in a grid, with a title naming the season and a button back
 * to the season picker. The adapter reads SeasonData.getPhrases, a list of rows that each hold one
 * or two SeasonData.Phrase objects. refresh swaps in the current list and title once the view
 * exists. Tapping a phrase button opens a CaptchaView for that phrase in the shared overlay.
 */
package com.rendarex;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.djing.cyxqk.R;

import java.util.ArrayList;

public class FragmentList extends FragmentBase {
	private final String className = FragmentList.class.getName();

	private GridAdapter adapter = null;
	private GridView gridView = null;
	
	public FragmentList() {
		super();
	}
	
	private void updateTitle(){
		String[] seasons = new String[]{
			"春",
			"夏",
			"秋",
			"冬",
		};
		
		TextView tv_title = rootView.findViewById(R.id.q);
		// currentSeason indexes the four-entry array, so it must be 0 to 3; the icons in
		// FragmentIdiom set exactly those values.
		tv_title.setText(seasons[SeasonData.currentSeason] + "天的成语");
	}
	
	@Override
	protected View createView() {
		rootView = LayoutInflater.from(context).inflate( R.layout.f, null, false );
		gridView = rootView.findViewById(R.id.p);
		// The cast assumes the host context is an Activity.
		adapter = new GridAdapter((Activity)context, this);
		gridView.setAdapter(adapter);

		ImageView returnBtn = rootView.findViewById(R.id.o);
		returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppAActivity.getInstance().showIdiomFragment();
				}
			});

		updateTitle();

		return rootView;
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void refresh() {
		// Before the first createView there is nothing to update; createView loads the phrases and
		// title itself.
		if(rootView == null)
			return;
		
		if(adapter != null){
			adapter.setItems(SeasonData.getPhrases());
			adapter.notifyDataSetChanged();
		}
		
		updateTitle();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private class GridAdapter extends BaseAdapter {
		
		private Activity activity;
		private FragmentList owner;
		/**
		 * Filled when the adapter is built, so a new adapter starts with the season that is
		 * current at that moment.
		 */
		private ArrayList items = SeasonData.getPhrases();

		public GridAdapter(Activity activity, FragmentList owner) {
			super();
			this.activity = activity;
			this.owner = owner;
		}
		
		public void setItems(ArrayList items)
		{
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				convertView = inflater.inflate(R.layout.i, parent, false);

			}

			convertView.setEnabled(false);
			convertView.setClickable(false);

			TextView txt_1 = convertView.findViewById(R.id.m);
			// Each item is a row list: element 0 is read for every row, element 1 only when
			// present.
			final ArrayList pair = (ArrayList) items.get(position);
			final ImageView btn_1 = convertView.findViewById(R.id.k);
			txt_1.setText(((SeasonData.Phrase)pair.get(0)).title);
			TextView txt_2 = convertView.findViewById(R.id.n);
			final ImageView btn_2 = convertView.findViewById(R.id.l);
			
			// Each grid row holds one or two phrases; hide the second slot when absent.
			int visibility = View.VISIBLE;
			// visibility starts at View.VISIBLE, so a recycled row that hid its second slot
			// shows it again. INVISIBLE keeps the slot's space in the layout.
			if( pair.size() == 2 ){
				txt_2.setText(((SeasonData.Phrase)pair.get(1)).title);
			}else{
				visibility = View.INVISIBLE;
			}
			txt_2.setVisibility(visibility);
			btn_2.setVisibility(visibility);
			
			// Listeners are set on every call, so a recycled row captures the pair for its current
			// position, not an old one.
			btn_1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CaptchaView captchaView = new CaptchaView(FragmentList.this.context, FragmentList.this.switcher, (SeasonData.Phrase)pair.get(0));
						// The layout id is passed as the idx argument of showChild.
						FragmentList.this.showChild(R.layout.view_captcha, captchaView);
					}
				});
			
			btn_2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CaptchaView captchaView = new CaptchaView(FragmentList.this.context, FragmentList.this.switcher, (SeasonData.Phrase)pair.get(1));
						FragmentList.this.showChild(R.layout.view_captcha, captchaView);
					}
				});
				
			return convertView;
		}
	}

}
