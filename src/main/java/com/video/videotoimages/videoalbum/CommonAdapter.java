package com.video.videotoimages.videoalbum;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list that setData replaces; subclasses only build the views.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private List<T> mData;

	public void setData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public List<T> getmData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
