/*
 * Settings tab with three buttons: one shows a version toast, and two open web pages through
 * openUrl.
 */
package com.rendarex;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.djing.cyxqk.R;

public class FragmentSetting extends FragmentBase {
	private final String className = FragmentSetting.class.getName();

	private String newsUrl = "";
	private String guideUrl = "";

	public FragmentSetting() {
		super();
	}
	
	private void openUrl(String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);   
		// ACTION_VIEW lets the system pick an app for the URI; if none can handle it,
		// startActivity throws ActivityNotFoundException, which is not caught here.
		startActivity(it);
	}

	@Override
	protected View createView() {
		// The addresses are set when the view is built, and the listeners read the fields at click
		// time, so they use these values.
		newsUrl = "https://www.studio.example/home/news/182.html";
		guideUrl = "https://www.studio.example/home/news/183.html";

		rootView = LayoutInflater.from(context).inflate(R.layout.h, null, false);

		final ImageView versionBtn = rootView.findViewById(R.id.F);
		ImageView guideBtn = rootView.findViewById(R.id.G);
		ImageView newsBtn = rootView.findViewById(R.id.H);

		versionBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(context, "当前版本v1.0.1", Toast.LENGTH_SHORT).show();
				}
			});
		guideBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openUrl(guideUrl);
				}
			});
		newsBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					openUrl(newsUrl);
				}
			});

		return rootView;
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void refresh() {
	}
}
