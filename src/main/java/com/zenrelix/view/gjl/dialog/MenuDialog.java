package com.zenrelix.view.gjl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;

/**
 * 类说明: 从屏幕底部弹出的菜单对话框, 每一项是一行文字
 */
public class MenuDialog extends Dialog implements AdapterView.OnItemClickListener {

	private TextView titleView;
	private ListView listView;
	private OnMenuItemClickCallback callback;

	public interface OnMenuItemClickCallback {
		/**
		 * position is the index of the item in the list given to setList.
		 */
		void onItemClick(int position);
	}

	public MenuDialog(Context context) {
		super(context, R.style.menuDialog);
		setContentView(R.layout.dialog_menu);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// Full width at the bottom of the screen, like the date picker.
		window.getAttributes().width = LayoutParams.FILL_PARENT;
		window.setWindowAnimations(R.style.menuAnim);
		setCanceledOnTouchOutside(true);
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Items from a string array resource.
	 */
	public void setList(int arrayResId) {
		setList(getContext().getResources().getStringArray(arrayResId));
	}

	public void setList(String[] items) {
		listView.setAdapter(new ArrayAdapter<String>(getContext(),
				R.layout.select_down_item, R.id.txt, items));
	}

	/**
	 * Writes to the layout's title view, not the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setMenuItemClickCallback(OnMenuItemClickCallback callback) {
		this.callback = callback;
	}

	/**
	 * The dialog closes on every pick, then the callback gets the position.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (callback != null) {
			callback.onItemClick(position);
		}
	}

}
