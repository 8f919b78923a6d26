/*
 * Lists phone contacts with a name, a number and a checkbox, and shows a letter header above the
 * first contact of each nameSort run. Headers are computed once in the constructor from the list
 * order, so later changes to the list are not reflected in them. A checkbox click reports the
 * contact and its new checked state to an optional PlistCallback, and each bind redraws the box
 * from the contact's isChecked. Views are recycled through a ViewHolder kept in the row's tag.
 */
package com.zenrelix.adapter.invate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.invate.PhoneConModel;

import java.util.HashMap;
import java.util.List;

/**
 * 手机通讯录联系人列表adapter。列表须已按首字母分组：alphaIndexer记录每个字母第一项的位置，
 * sections在每组第一项处为该字母，其余位置为null，每组第一项显示字母标题。
 */
public class PcontactListAdapter extends BaseAdapter {
	private List<PhoneConModel> list;
	private Context context;
	private PlistCallback plistCallback;
	/**
	 * Maps each nameSort to the position of its first run; if a value appears in two separate
	 * runs, the later position overwrites the earlier one.
	 */
	public HashMap<String, Integer> alphaIndexer;
	public String[] sections;

	public PcontactListAdapter(List<PhoneConModel> list, Context context) {
		this.list = list;
		this.context = context;
		alphaIndexer = new HashMap<String, Integer>();
		// The array is sized to the list at construction, so binding a position past its original
		// size throws.
		sections = new String[list.size()];
		// Example: nameSort values A, A, B give alphaIndexer {A=0, B=2} and sections [A, null, B].
		for (int i = 0; i < list.size(); i++) {
			// 当前项的首字母
			String currentStr = list.get(i).getNameSort();
			// 前一项的首字母
			String previewStr = (i - 1) >= 0 ? list.get(i - 1).getNameSort() : " ";
			if (!previewStr.equals(currentStr)) {
				alphaIndexer.put(currentStr, i);
				sections[i] = currentStr;
			}
		}
	}

	public void setPlistCallback(PlistCallback plistCallback) {
		this.plistCallback = plistCallback;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PhoneConModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.phone_con_item, null);
			holder.alpha = (TextView) convertView.findViewById(R.id.tvCatalog);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.tel = (TextView) convertView.findViewById(R.id.tel);
			holder.check = (CheckBox) convertView.findViewById(R.id.select_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PhoneConModel m = getItem(position);
		// A null entry means the row is in the middle of a run, so its header view is hidden; this
		// matters for recycled rows that last showed a header.
		if (sections[position] != null) {
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(sections[position]);
		} else {
			holder.alpha.setVisibility(View.GONE);
		}
		holder.name.setText(m.getName());
		holder.tel.setText(m.getTel());
		// The box is reset from the model on every bind, otherwise a recycled row would keep the
		// last row's tick.
		holder.check.setChecked(m.isChecked);
		// 勾选状态保存在联系人对象中，由回调写回
		holder.check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// By the time the click handler runs, the CheckBox has already toggled, so
				// isChecked gives the new state.
				boolean checked = ((CheckBox) v).isChecked();
				if (plistCallback != null) {
					plistCallback.getCheckedItem(m, checked);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView alpha;
		TextView name;
		TextView tel;
		CheckBox check;
	}

	/**
	 * Receives the contact whose box was clicked and its checked state after the click.
	 */
	public interface PlistCallback {
		public void getCheckedItem(PhoneConModel m, boolean b);
	}
}
