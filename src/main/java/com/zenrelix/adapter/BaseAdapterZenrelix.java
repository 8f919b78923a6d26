/*
 * Generic list adapter over a list the caller owns. Rows are inflated once from a single layout
 * and then recycled. Every getView call passes the row, its item and the shared ImageFetcher to
 * onBindItem.
 */
package com.zenrelix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrelix.imagefetcher.ImageFetcher;

import java.util.List;

/**
 * 通用adapter：每行都由同一个布局生成，子类在onBindItem中绑定数据
 */
public abstract class BaseAdapterZenrelix<T> extends BaseAdapter {
	private List<T> datas;
	private ImageFetcher imageFetcher;
	private int layoutResId;

	public BaseAdapterZenrelix(List<T> datas, ImageFetcher imageFetcher,
			int layoutResId) {
		this.datas = datas;
		this.imageFetcher = imageFetcher;
		this.layoutResId = layoutResId;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the layout's own layout
			// params without adding the row to the list.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					layoutResId, parent, false);
		}
		// Runs for recycled rows as well, so onBindItem must reset every view it sets.
		onBindItem(position, getItem(position), convertView, imageFetcher);
		return convertView;
	}

	/**
	 * 把第position项的数据绑定到行视图holderView上
	 */
	public abstract void onBindItem(int position, T item, View holderView,
			ImageFetcher imageFetcher);
}
