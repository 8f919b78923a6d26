package com.zenrelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView twin of CommonGridView: rows come from a list of items and a callback that builds the
 * row view of one item.
 */
public class CommonListView<A> extends ListView {

	private GetViewInterface<A> getInterface;
	// Kept here because getAdapter() returns the header/footer wrapper once a footer is added.
	private MyAdapter adapter;

	public CommonListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonListView(Context context) {
		super(context);
	}

	/**
	 * The list is kept by reference, so later edits to it appear after notifyDataSetChanged; the
	 * row callback replaces any earlier one.
	 */
	public void setAdapter(List<A> lists, GetViewInterface<A> getView) {
		getInterface = getView;
		adapter = new MyAdapter(lists);
		super.setAdapter(adapter);
	}

	public void notifyDataSetChanged() {
		// Does nothing when no list has been set.
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	private class MyAdapter extends BaseAdapter {
		private List<A> datas;

		public MyAdapter(List<A> data) {
			this.datas = data;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public A getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getInterface.getView(position, convertView, parent, getItem(position));
		}
	}

	public interface GetViewInterface<A> {
		public View getView(int position, View convertView, ViewGroup parent, A item);
	}
}
