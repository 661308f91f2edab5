/*
 * Builds a quiz card. It picks one of five idioms at random and shows its four characters, pinyin,
 * meaning, synonyms and antonyms, then fills four option fields with the other idioms.
 */
package com.rendarex;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.djing.cyxqk.R;

import java.util.Random;

public class FragmentMain extends FragmentBase {
	private final String className = FragmentMain.class.getName();

	public FragmentMain() {
		super();
	}

	@Override
	protected View createView() {



		rootView = LayoutInflater.from(context).inflate(R.layout.g, null, false);

		{
			// The five arrays are parallel by index. Empty strings leave that field blank.
			String[] idioms = new String[]{
				"枕流漱石",
				"莺猜燕妒",
				"严于律己",
				"言之成理",
				"大庭广众",
			};
			
			String[] pinyins = new String[]{
				"zhěn liú shù shí",
				"yīng cāi yàn dù",
				"yán yú lǜ jǐ",
				"yán zhī chéng lǐ",
				"dà tíng guǎng zhòng",
			};
			
			String[] suggests = new String[]{
				"旧时指隐居生活。",
				"比喻遭人妒忌。",
				"自律约束，严格要求自己。",
				"指代词，指说的话，话说得有一定道理。",
				"指人数众多的公开场合。",
			};
			
			String[] synonyms = new String[]{
				"枕山栖谷",
				"",
				"",
				"理直气壮、顺理成章、合情合理",
				"光天化日、众目睽睽",
			};
			
			String[] antonyms = new String[]{
				"",
				"",
				"",
				"强词夺理、岂有此理、莫名其妙",
				"暗室屋漏",
			};
			
			int[] optionIds = new int[]{
				R.id.r,
				R.id.s,
				R.id.t,
				R.id.u,
			};
			
			int idiomCount = idioms.length;
			// rnd is 0 to idiomCount - 1, so every array indexed by it needs at least idiomCount
			// entries. The pick is made once per fragment, since createView runs only while
			// rootView is null.
			int rnd = new Random().nextInt(idiomCount);
			//init value
			((TextView) rootView.findViewById(R.id.v)).setText(String.valueOf(idioms[rnd].charAt(0)));
			((TextView) rootView.findViewById(R.id.w)).setText(String.valueOf(idioms[rnd].charAt(1)));
			((TextView) rootView.findViewById(R.id.x)).setText(String.valueOf(idioms[rnd].charAt(2)));
			((TextView) rootView.findViewById(R.id.y)).setText(String.valueOf(idioms[rnd].charAt(3)));
			((TextView) rootView.findViewById(R.id.B)).setText(pinyins[rnd]);
			((TextView) rootView.findViewById(R.id.z)).setText(suggests[rnd]);
			((TextView) rootView.findViewById(R.id.C)).setText(synonyms[rnd]);
			((TextView) rootView.findViewById(R.id.A)).setText(antonyms[rnd]);
			
			//fake value
			int otherIdx = 0;
			// Fills the four options with the other idioms and skips the chosen one. For rnd = 2,
			// otherIdx takes 0, 1, 3, 4. Only one skip can happen, so otherIdx stays within 0 to 4.
			for(int i = 0; i < optionIds.length; ++i){
				// With five idioms and four options, the loop uses all four other idioms in array
				// order, so the chosen idiom never appears among the options.
				if(otherIdx == rnd)
					otherIdx++;
				((TextView) rootView.findViewById(optionIds[i])).setText(idioms[otherIdx++]);
			}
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
