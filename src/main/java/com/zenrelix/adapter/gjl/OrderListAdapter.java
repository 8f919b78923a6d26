/*
 * Shows an order's lines, one row per BuyModel, with product name, unit price, quantity and total
 * price taken as they are from the model. The row layout is inflated from the parent's context, so
 * no Context is held, and recycled rows keep their ViewHolder in the tag.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.BuyModel;

import java.util.List;

public class OrderListAdapter extends BaseAdapter{
	private List<BuyModel> datas;
	class ViewHolder {
		TextView proNameView;
		TextView perPriceView;
		TextView numView;
		TextView totalPriceView;
	}
	public OrderListAdapter(List<BuyModel> datas){
		this.datas = datas;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, null);
			holder = new ViewHolder();
			holder.proNameView = (TextView) convertView.findViewById(R.id.proName);
			holder.perPriceView = (TextView) convertView.findViewById(R.id.perPrice);
			holder.numView = (TextView) convertView.findViewById(R.id.proNum);
			holder.totalPriceView = (TextView) convertView.findViewById(R.id.totalPrice);
			convertView.setTag(holder);
		}
		// All four fields are set on every call because a reused row may still show another order
		// line.
		holder = (ViewHolder) convertView.getTag();
		BuyModel model = datas.get(position);
		holder.proNameView.setText(model.getMerName());
		holder.perPriceView.setText(model.getNowPrice());
		holder.numView.setText(model.getProductNum());
		holder.totalPriceView.setText(model.getTotalprice());
		return convertView;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public BuyModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

}
