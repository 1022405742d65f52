package com.cymevik.tablayout;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

/**
 * tabAdapter and viewPager are set in HomeTab.onCreate and outlive that activity.
 */
public class Universal {
	public static HomeTab.TabPagerAdapter tabAdapter;
	public static Bitmap Ringtone_Bitmap;
	public static ViewPager viewPager;
}
