/*
 * Lays out store categories three to a row, showing each name in one of three text views and
 * keeping its id as that view's tag. The adapter is itself the click listener for every cell. On a
 * tap it hands the cell's name and id to the registered OnShopClassItemClickListener. Counting and
 * row building share one rule: row n covers list entries 3n to 3n+2.
 */
package com.zenrelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.OviStoreTypeInfoModel;

import java.util.List;

public class ShopClassAdapter extends BaseAdapter implements View.OnClickListener{

	private List<OviStoreTypeInfoModel> datas;
	private Context context;
	private OnShopClassItemClickListener listener;
	
	public ShopClassAdapter(List<OviStoreTypeInfoModel> datas, Context context){
		this.datas = datas;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows: 7 categories give 7/3 = 2 plus 1 for the remainder, so 3 rows.
		// Six categories give exactly 2 rows, and an empty list gives 0.
		int size = datas.size();
		if(size%3 != 0) {
			return size/3+1;
		}else {
			return size/3;
		}
	}

	@Override
	public String[][] getItem(int position) {
		String[] tmps = {"","",""};
		String[] ids = {"","",""}; 
		int start = position*3;
		if(start + 0 < datas.size()) {
			tmps[0] = datas.get(start+0).getOviTypeName();
			ids[0] = datas.get(start+0).getOviTypeId();
		}
		if(start + 1 < datas.size()) {
			tmps[1] = datas.get(start+1).getOviTypeName();
			ids[1] = datas.get(start+1).getOviTypeId();
		}
		if(start + 2 < datas.size()) {
			tmps[2] = datas.get(start+2).getOviTypeName();
			ids[2] = datas.get(start+2).getOviTypeId();
		}
		String[][] res = {tmps,ids};
		return res;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.class_list_item, null);
			holder.tv1 = (TextView) convertView.findViewById(R.id.class_tv1);
			holder.tv2 = (TextView) convertView.findViewById(R.id.class_tv2);
			holder.tv3 = (TextView) convertView.findViewById(R.id.class_tv3);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		String[][] models = getItem(position);
		holder.tv1.setText(models[0][0]);
		holder.tv2.setText(models[0][1]);
		holder.tv3.setText(models[0][2]);
		// Ids go on the text views' own tags, while the row view's tag holds the holder, so
		// onClick can read the id from the tapped view alone.
		holder.tv1.setTag(models[1][0]);
		holder.tv2.setTag(models[1][1]);
		holder.tv3.setTag(models[1][2]);
		holder.tv1.setOnClickListener(this);
		holder.tv2.setOnClickListener(this);
		holder.tv3.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	class ViewHolder{
		TextView tv1;
		TextView tv2;
		TextView tv3;
		
	}

	public void setOnShopClassItemClickListener(
			OnShopClassItemClickListener listener) {
		this.listener = listener;
	}
	
	public interface OnShopClassItemClickListener {
		public void onItemClick(String tv,String classId);
	}

	@Override
	public void onClick(View v) {
		// Each view given this listener is one of the three text cells, so the cast holds. An
		// empty cell still reports "" as both name and id. A tap is ignored while no listener is
		// set.
		TextView tView = (TextView) v;
		if(listener!=null){
			listener.onItemClick(tView.getText().toString(), tView.getTag().toString());
		}
	}
}
