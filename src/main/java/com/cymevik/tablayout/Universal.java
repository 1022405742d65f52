package com.cymevik.tablayout;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;

/**
 * fadt and vobj are set in HomeTab.onCreate and outlive that activity.
 */
public class Universal {
	public static HomeTab.TabPagerAdapter fadt;
	public static Bitmap Ringtone_Bitmap;
	public static ViewPager vobj;
}
