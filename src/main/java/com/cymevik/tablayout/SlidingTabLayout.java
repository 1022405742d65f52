/*
 * Builds one centred text tab per adapter page in a horizontally scrolling strip, and clicking a
 * tab moves the pager to that page. A page-change listener, plus one call after the tabs are
 * built, repaints the tabs so the current one takes the colorizer's indicator colour and the rest
 * turn transparent. setViewPager reads the colorizer and the even-distribution flag, so set both
 * before calling it.
 */
package com.cymevik.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs, one per page of a ViewPager, titled with the adapter's page titles. Tapping a
 * tab selects its page, and the selected tab is marked with the colorizer's indicator colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	public interface TabColorizer {
		int getIndicatorColor(int position);

		int getDividerColor(int position);
	}

	private final LinearLayout tabStrip;
	private boolean distributeEvenly;
	private TabColorizer tabColorizer;

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the strip to the scroll view's width when the tabs are narrower, which the
		// weighted tabs need in order to fill the row.
		setFillViewport(true);
		tabStrip = new LinearLayout(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setCustomTabColorizer(TabColorizer tabColorizer) {
		this.tabColorizer = tabColorizer;
	}

	public void setViewPager(final ViewPager viewPager) {
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// Twelve density-independent pixels on every side of each title, e.g. 24 px at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Zero width with weight 1 splits the strip's width equally; otherwise each tab wraps
			// its title and the strip scrolls.
			if (distributeEvenly) {
				tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			} else {
				tabStrip.addView(tab);
			}
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markSelected(position);
			}
		});
		// The listener only fires on later page changes, so the page shown now is marked here.
		markSelected(viewPager.getCurrentItem());
	}

	private void markSelected(int selected) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			View tab = tabStrip.getChildAt(i);
			tab.setBackgroundColor(i == selected ? tabColorizer.getIndicatorColor(i) : Color.TRANSPARENT);
		}
	}
}
