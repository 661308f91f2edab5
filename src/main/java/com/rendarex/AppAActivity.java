/*
 * Hosts a three-tab bottom bar and swaps fragments into one container, with a full-size overlay
 * layer above them for child views. onCreate builds the views, which creates the four fragments,
 * gives each the shared OverlayViewManager, wires the tabs to selectTab and selects tab 0. It then
 * publishes the static instance and initialises SeasonData. Fragments call back through
 * getInstance to showIdiomFragment or showListFragment. The window stays awake in sticky immersive
 * mode.
 */
package com.rendarex;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.djing.cyxqk.R;

import java.util.ArrayList;
import java.util.List;

public class AppAActivity extends FragmentActivity {
	private final String className = AppAActivity.class.getName();
	
	/**
	 * Icon for each tab when selected, indexed like tabIcons; nrmIconId holds the unselected
	 * icons, so both need as many entries as tabIcons.
	 */
	private final int[] selIconId = {
		R.drawable.a,
			R.drawable.c,
			R.drawable.e,
	};
	
	private final int[] nrmIconId = {
		R.drawable.b,
			R.drawable.d,
			R.drawable.f,
	};
	
	/**
	 * Static handle set in onCreate and read by fragments through getInstance; it is null until
	 * the first onCreate runs.
	 */
	private static AppAActivity instance;
	
	private OverlayViewManager switcher = null;
	
	private FrameLayout fragContainer = null;
	
	private int currTabIdx = -1;
	
	/**
	 * Fixed order: 0 main, 1 idiom, 2 setting, 3 list. The tabs reach only 0 to 2; index 3 is
	 * shown through showListFragment.
	 */
	public List<FragmentBase> fragments = new ArrayList<>();
	
	private List<ImageView> tabIcons = new ArrayList<>();
	
	private List tabTexts = new ArrayList<>();
	
	public static AppAActivity getInstance() {
		return instance;
	}
	
	private void fullScreen() {
		View decor = getWindow().getDecorView();
		decor.setSystemUiVisibility(
			View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| decor.getSystemUiVisibility() );
	}
	
	private void initViews() {
		setContentView(R.layout.b);
		
		// Added last to R.id.E, so this container fills that FrameLayout and draws above its
		// earlier children.
		FrameLayout overlayContainer = new FrameLayout(this);
		overlayContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		FrameLayout decor = findViewById(R.id.E);
		decor.addView(overlayContainer);
		
		switcher = new OverlayViewManager(this, overlayContainer);
		
		fragContainer = findViewById(R.id.D);
		
		fragments.add(new FragmentMain());
		fragments.add(new FragmentIdiom());
		fragments.add(new FragmentSetting());
		fragments.add(new FragmentList());
		
		for(FragmentBase frag : fragments) {
			frag.setSwitcher(switcher);
		}
		
		
		ImageView iconCrossword = findViewById(R.id.I);
		ImageView iconListen = findViewById(R.id.J);
		ImageView iconSetting = findViewById(R.id.K);
		tabIcons.add(iconCrossword);
		tabIcons.add(iconListen);
		tabIcons.add(iconSetting);
		
		FrameLayout tabCrossword = findViewById(R.id.L);
		FrameLayout tabListen = findViewById(R.id.M);
		FrameLayout tabSetting = findViewById(R.id.N);
		
		tabCrossword.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(0);
				}
			});
		tabListen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(1);
				}
			});
		tabSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(2);
				}
			});
		
		// commit only schedules the swap, so the fragment's view is built after onCreate has set
		// instance and SeasonData.
		selectTab(0);
	}
	
	private void selectTab(int idx) {
		// A repeat click on the current tab does nothing. For idx 1, icon 1 gets selIconId[1] and
		// icons 0 and 2 get their normal icons.
		if(currTabIdx != idx) {
			currTabIdx = idx;
			
			FragmentManager ftm = getSupportFragmentManager();
			FragmentTransaction ftmTrs = ftm.beginTransaction();
			FragmentBase frag = fragments.get(idx);
			ftmTrs.replace(fragContainer.getId(), frag);
			ftmTrs.commit();
			
			for(int i = 0; i < tabIcons.size(); ++i) {
				ImageView icoView = tabIcons.get(i);
				if(i == idx) {
					icoView.setImageResource(selIconId[i]);
				}else{
					icoView.setImageResource(nrmIconId[i]);
				}
			}
		}
	}
	
	public void showIdiomFragment() {
		FragmentManager ftm = getSupportFragmentManager();
		FragmentTransaction ftmTrs = ftm.beginTransaction();
		FragmentBase frag = fragments.get(1);
		ftmTrs.replace(fragContainer.getId(), frag);
		ftmTrs.commit();
		frag.refresh();
	}
	
	public void showListFragment() {
		FragmentManager ftm = getSupportFragmentManager();
		FragmentTransaction ftmTrs = ftm.beginTransaction();
		FragmentBase frag = fragments.get(3);
		ftmTrs.replace(fragContainer.getId(), frag);
		ftmTrs.commit();
		// FragmentList.refresh returns early until its view exists; on the first visit createView
		// loads the phrases and title, and on later visits refresh reloads them for the current
		// season.
		frag.refresh();
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(className, "APPAActivity onCreate");
		initViews();
		instance = this;
		SeasonData.init(this);
		
		setupExtras();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		fullScreen();
	}
	
	private void setupExtras() {
	}
	
	
	
	private long lastKeyDown = 0;
	// The back key only takes effect when pressed again within one second.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long time = System.currentTimeMillis();
			// Presses at 5000 ms and 5600 ms: the first is consumed, and the second, only 600 ms
			// later, goes on to super.
			if(time - lastKeyDown > 1000){
				lastKeyDown = time;
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
