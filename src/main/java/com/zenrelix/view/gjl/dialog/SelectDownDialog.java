package com.zenrelix.view.gjl.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelix.activity.R;

/**
 * 类说明: 选择列表的弹出框, 可以从底部弹出(show)或在某个控件下方弹出(showAsDropDown)
 */
public class SelectDownDialog extends PopupWindow implements AdapterView.OnItemClickListener {

	/**
	 * Rows shown at once while the list scrolls; longer lists scroll inside that height.
	 */
	private static final int MAX_ROWS = 5;

	private Context context;
	private TextView titleView;
	private ListView listView;
	private ArrayAdapter<String> adapter;
	private boolean scrollClosed = false;
	private OnSelectDownItemClickListener listener;

	public interface OnSelectDownItemClickListener {
		/**
		 * position is the index in the data given to setDatas, itemTxt the text of that item.
		 */
		void OnSelectDownItemClick(int position, String itemTxt);
	}

	/**
	 * context must be an Activity, because show() anchors the window to its decor view.
	 */
	public SelectDownDialog(Context context) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_menu, null);
		titleView = (TextView) view.findViewById(R.id.title);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background is needed for a touch outside to close the window.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	/**
	 * Items from a string array resource.
	 */
	public void setDatas(int arrayResId) {
		setDatas(context.getResources().getStringArray(arrayResId));
	}

	public void setDatas(String[] datas) {
		adapter = new ArrayAdapter<String>(context, R.layout.select_down_item, R.id.txt, datas);
		listView.setAdapter(adapter);
		updateListHeight();
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Shows every item at its natural height instead of scrolling the list within MAX_ROWS rows;
	 * meant for short lists.
	 */
	public void closeScroll() {
		scrollClosed = true;
		listView.setVerticalScrollBarEnabled(false);
		updateListHeight();
	}

	public void setOnSelectDownItemClickListener(OnSelectDownItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Shows the window at the bottom of the activity's screen.
	 */
	public void show() {
		showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	private void updateListHeight() {
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		if (!scrollClosed && adapter != null && adapter.getCount() > MAX_ROWS) {
			// Row height taken from the first row, measured at its natural size.
			View row = adapter.getView(0, null, listView);
			row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			lp.height = (row.getMeasuredHeight() + listView.getDividerHeight()) * MAX_ROWS;
		} else {
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		listView.setLayoutParams(lp);
	}

	/**
	 * The window closes on every pick, then the listener gets the position and text.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (listener != null) {
			listener.OnSelectDownItemClick(position, adapter.getItem(position));
		}
	}

}
