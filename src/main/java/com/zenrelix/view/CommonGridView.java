/*
 * A GridView that builds its own adapter around a caller's list and hands each cell's view
 * creation to a callback passed with that list. setAdapter wraps the list in an inner BaseAdapter
 * whose getView forwards the position, recycled view, parent and looked-up item to the stored
 * callback. notifyDataSetChanged and getDatas reach that same adapter through getAdapter, so they
 * rely on setAdapter having been called first.
 */
package com.zenrelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.List;

public class CommonGridView<A> extends GridView {
	
	/**
	 * Kept from construction and handed to every adapter that setAdapter builds.
	 */
	private Context context;
	private GetViewInterface getInterface;
	
	public CommonGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public CommonGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CommonGridView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.context=context;
	}
	
	/**
	 * Each call replaces the adapter with a new one over the given list. The list is stored, not
	 * copied, so caller edits followed by notifyDataSetChanged show in the grid.
	 */
	public void setAdapter(List<A> lists,GetViewInterface<A> getView) {
		MyAdapter<A> adapter=new MyAdapter<A>(context,lists);
		super.setAdapter(adapter);
		getInterface=getView;
	}
	
	public void notifyDataSetChanged(){
		MyAdapter<A> adapter=(MyAdapter<A>) getAdapter();
		// Does nothing when no adapter has been set yet.
		if(adapter!=null)adapter.notifyDataSetChanged();
	}

	public List<A> getDatas() {
		return ((MyAdapter<A>)getAdapter()).getDatas();
	}

	public boolean performItemClick(int position) {
		// The view is taken from the current children, offset by the first visible position.
		return super.performItemClick(getChildAt(position - getFirstVisiblePosition()), position, getItemIdAtPosition(position));
	}


	/**
	 * Reports a count of zero for a null list and uses the position as the item id.
	 */
	private class MyAdapter<A> extends BaseAdapter{
		public List<A> datas;

		public MyAdapter(Context context,List<A> data) {
			this.datas = data;
		}
		
		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public A getItem(int position) {
			// Returns null for a null or empty list instead of indexing it.
			return (datas != null && datas.size() >= 1) ? datas.get(position)
					: null;
		}
		
		public List<A> getDatas(){
			return datas;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is produced by the callback stored by setAdapter.
			return getInterface.getView(position, convertView, parent, getItem(position));
		}
	}
	
	/**
	 * Receives the item already fetched for the position, so implementations need not index the
	 * list themselves.
	 */
	public interface GetViewInterface<A>{
		public View getView(int position, View convertView, ViewGroup parent,A item);
	}
}
