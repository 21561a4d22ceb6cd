/*
 * Runs a five-page swipeable introduction. onCreate builds a row of dot indicators, then attaches
 * a pager adapter and a page listener. The adapter inflates one layout per page and gives it a
 * background image chosen by the device language, and the listener moves the highlighted dot as
 * pages change. The language code is read once in onCreate and later read by changeBackground, so
 * pages can only be built after onCreate has run. Only the last page carries a button, which opens
 * LoginActivity and closes this screen.
 */
package com.dorvadex.android.livehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zallalio.android.livehome.R;

import java.util.Locale;

public class GuideActivity extends Activity {
	/**
	 * Dot indicators, one per page and in page order; dot i is highlighted when page i is
	 * selected.
	 */
	private ImageView[] tips;
	/**
	 * Working reference reused while the dots are built; after onCreate it holds the last dot.
	 */
	private ImageView imageView;// 滑动的图标
	/**
	 * Positions 0 to 4 are shared by this array, the dot array and the switch cases in
	 * changeBackground, so reordering or adding a page means changing all three; the last entry
	 * must stay guide_five for the closing button to be wired.
	 */
	private int[] viewPageLayoutID = { R.layout.guide_one, R.layout.guide_two,
			R.layout.guide_three, R.layout.guide_foure, R.layout.guide_five };
	private ViewGroup main;
	private ViewGroup group;// 滑动
	private ViewPager viewPager;// 翻页控制
	private static final String TAG = "GuideActivity";
	/**
	 * Lowercase language code such as "ar" or "en", taken from the configuration locale; set in
	 * onCreate and read by changeBackground for every page built.
	 */
	private String language;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取系统语言
		Locale locale = getResources().getConfiguration().locale;
		language = locale.getLanguage();
		LayoutInflater inflater = getLayoutInflater();
		// Sized from the layout array so dot i always lines up with page i.
		tips = new ImageView[viewPageLayoutID.length];
		main = (ViewGroup) inflater.inflate(R.layout.main, null);
		group = (ViewGroup) main.findViewById(R.id.viewGroup);
		viewPager = (ViewPager) main.findViewById(R.id.guidePages);
		for (int i = 0; i < viewPageLayoutID.length; i++) {
			imageView = new ImageView(this);
			// Each dot is 20 by 20 pixels with 10 pixels of side padding; the first starts
			// selected because the pager opens on page 0.
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(20, 20);
			imageView.setLayoutParams(lp);
			imageView.setPadding(10, 0, 10, 0);
			tips[i] = imageView;
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.select_dot);
			} else {
				tips[i].setBackgroundResource(R.drawable.unselect_dot);
			}
			group.addView(tips[i]);
		}
		setContentView(main);

		// The adapter and listener are attached last, after the dot array is filled, because the
		// listener indexes into tips whenever a page is selected.
		viewPager.setAdapter(new GuidePageAdapter());// 设置ViewPage
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());// 滑动变化监听器
	}

	/**
	 * Builds pages on demand from viewPageLayoutID; the object handed to the pager for each page
	 * is the inflated View itself.
	 */
	class GuidePageAdapter extends PagerAdapter {
		// viewPage控制
		@Override
		public int getCount() {
			return viewPageLayoutID.length;
		}

		/**
		 * Identity comparison works because instantiateItem returns the page view as its key.
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// 判断页面和显示数据是否一致
			return arg0 == arg1;
		}

		/**
		 * The base implementation returns POSITION_UNCHANGED, so existing pages are kept as they
		 * are if the data set is reported changed.
		 */
		@Override
		public int getItemPosition(Object object) {
			// 得到当前显示
			return super.getItemPosition(object);
		}

		/**
		 * Removes the page view from the pager; the ViewGroup overload further down reaches this
		 * method through the base class forwarding.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// 删除View
			((ViewPager) arg0).removeView((View) arg2);
		}

		/**
		 * Inflates the layout for position arg1, sets its language-specific background, adds it to
		 * the pager and returns the view as the page key; for arg1 = 4 the layout is guide_five,
		 * so its button gets a click handler.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// 新增的每一条数据布局
			View view = getLayoutInflater().inflate(viewPageLayoutID[arg1],
					null);
			changeBackground(view, arg1);// 切换语言

			((ViewPager) arg0).addView(view);

			// 在最后一个layout中找到按钮，并为这个按钮添加点击事件
			if (viewPageLayoutID[arg1] == R.layout.guide_five) {
				Button bnt = (Button) view.findViewById(R.id.guide_five_bnt);
				// If the layout has no view with this id, the page is still shown, just without a
				// click handler.
				if (bnt != null) {
					bnt.setOnClickListener(new Button.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(GuideActivity.this,
									LoginActivity.class);
							startActivity(intent);
							// Calling finish after starting LoginActivity takes this guide off the
							// back stack, so Back from the login screen does not return here; the
							// transition override gives the switch its zoom animation.
							overridePendingTransition(R.anim.zoom_enter,
									R.anim.zoom_exit);
							finish();
						}
					});
				}
			}
			return view;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			super.restoreState(arg0, arg1);
		}

		@Override
		public void startUpdate(ViewGroup container) {
			super.startUpdate(container);
		}

		/**
		 * The base implementation forwards to the View-based destroyItem above, which does the
		 * actual removal.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public void finishUpdate(View container) {
			super.finishUpdate(container);
		}
	}

	/**
	 * Keeps the dot row in step with the visible page; only page selection is handled, scrolling
	 * events are ignored.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// For index = 2 with five dots, dot 2 is set selected and dots 0, 1, 3 and 4
			// unselected, so exactly one dot is highlighted after each call.
			for (int i = 0; i < tips.length; i++) {
				tips[index].setBackgroundResource(R.drawable.select_dot);
				if (index != i) {
					tips[i].setBackgroundResource(R.drawable.unselect_dot);
				}
			}
		}
	}
	
	// 切换背景
	public void changeBackground(View view, int pos) {
		// Picks the background for page pos by matching the end of the language code: Arabic,
		// German, Spanish, French, Italian, Dutch, Portuguese and Russian have their own images,
		// while English, Chinese and any other language get the English set; a pos outside 0 to 4
		// leaves the background untouched.
		if (language.endsWith("ar")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_ar);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_ar);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_ar);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_ar);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_ar);
				break;
			default:
				break;
			}

		} else if (language.endsWith("de")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_de);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_de);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_de);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_de);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_de);
				break;
			default:
				break;
			}

		} else if (language.endsWith("es")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_es);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_es);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_es);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_es);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_es);
				break;
			default:
				break;
			}

		} else if (language.endsWith("fr")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_fr);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_fr);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_fr);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_fr);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_fr);
				break;
			default:
				break;
			}

		} else if (language.endsWith("it")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_it);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_it);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_it);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_it);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_it);
				break;
			default:
				break;
			}

		} else if (language.endsWith("nl")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_nl);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_nl);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_nl);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_nl);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_nl);
				break;
			default:
				break;
			}

		} else if (language.endsWith("pt")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_pt);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_pt);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_pt);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_pt);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_pt);
				break;
			default:
				break;
			}

		} else if (language.endsWith("ru")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_ru);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_ru);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_ru);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_ru);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_ru);
				break;
			default:
				break;
			}

		} else if (language.endsWith("en")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_en);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_en);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_en);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_en);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_en);
				break;
			default:
				break;
			}

			// 中文也使用英文图片
		} else if (language.endsWith("zh")) {
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_en);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_en);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_en);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_en);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_en);
				break;
			default:
				break;
			}

		} else {
			// Fallback for languages without their own images, for example "ja", which matches
			// none of the suffixes above and therefore shows the English pages.
			switch (pos) {
			case 0:
				view.setBackgroundResource(R.drawable.guide_one_en);
				break;
			case 1:
				view.setBackgroundResource(R.drawable.guide_two_en);
				break;
			case 2:
				view.setBackgroundResource(R.drawable.guide_three_en);
				break;
			case 3:
				view.setBackgroundResource(R.drawable.guide_foure_en);
				break;
			case 4:
				view.setBackgroundResource(R.drawable.guide_five_en);
				break;
			default:
				break;
			}

		}
	}
}
