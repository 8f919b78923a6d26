/*
 * Lists the products being paid for and lets the user pick one coupon per product in a
 * PaywayWidget, reporting a recomputed total through an optional OnPaywayChangeListener. Each
 * PayWayModel keeps its chosen coupon index, with -1 meaning none. getView writes that index from
 * widget callbacks and restores it into the widget when a row is redrawn. getTotalMoney and
 * getCountList read the same indices to produce the payable amount and the chosen coupons.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.CouponModel;
import com.zenrelix.pojo.gjl.PayWayModel;
import com.zenrelix.view.gjl.widget.PaywayWidget;

import java.util.ArrayList;
import java.util.List;

public class PaywayListAdapter extends BaseAdapter {
	private List<PayWayModel> mInfos;
	class ViewHolder {
		TextView titleView;
		TextView numView;
		PaywayWidget payway;
	}
	public interface OnPaywayChangeListener {
		public void onPaywayChange(float total);
	}
	public PaywayListAdapter(List<PayWayModel> mInfos){
		this.mInfos = mInfos;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payway_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.numView = (TextView) convertView.findViewById(R.id.num);
			holder.payway = (PaywayWidget) convertView.findViewById(R.id.payway);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		final PayWayModel model = getItem(position);
		holder.titleView.setText(model.getProductName());
		holder.numView.setText(model.getProductNum());
		// Each coupon fills widget slot i, so slot indices match positions in getCouponList. Codes
		// other than 10, 20 and 30 set nothing for that slot.
		for (int i = 0; i < model.getCouponList().size(); i++) {
			CouponModel couponModel = (CouponModel) model.getCouponList().get(i);
			// coupon type code picks how the option is shown in the widget
			switch (Integer.parseInt(couponModel.getCouponType())) {
			case 10:
				holder.payway.setFree(i);
				break;
			case 20:
				holder.payway.setDi(i, couponModel.getMinPayCredit(), couponModel.getDistanct(), couponModel.getCredit());
				break;
			case 30:
				holder.payway.setYo(i, couponModel.getMinPayCredit(), couponModel.getCredit(), couponModel.getCredit());
				break;
			}
		}
		final ViewHolder hold = holder;
		// The listener is replaced on each bind, so a recycled widget updates the model of its
		// current position.
		hold.payway.setOnSelectChangeListener(new PaywayWidget.OnSelectChangeListener() {
			@Override
			public void onSelectChange(int index, String credit) {
				model.setSelIndex(index);
				System.out.println("sele...." + index);
				if(listener != null)
					listener.onPaywayChange(getTotalMoney(credit));
			}
		});
		System.out.println("gjl..." + model.getSelIndex());
		// The stored index is applied last, so the widget shows this model's choice rather than
		// one from a reused row.
		holder.payway.setSel(model.getSelIndex());
		return convertView;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public PayWayModel getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Sums each product's total price, parsed as a float, minus credit[0] for every product whose
	 * index is not -1. With totals 30 and 20, indices 0 and -1 and credit "5", the result is 25 +
	 * 20 = 45. Called with no arguments, nothing is subtracted.
	 */
	public float getTotalMoney(String... credit) {
		float m = 0;
		for (int i = 0; i < mInfos.size(); i++) {
			float t = Float.parseFloat(mInfos.get(i).getTotalPrice());
			float z = 0;
			if(credit != null && credit.length > 0) {
				if(mInfos.get(i).getSelIndex() != -1)
					z = Float.parseFloat(credit[0]);
			}
			m += (t - z);
		}
		return m;
	}
	
	public List<CouponModel> getCountList() {
		List<CouponModel> lstCouponModels = new ArrayList<CouponModel>();
		for (int i = 0; i < mInfos.size(); i++) {
			PayWayModel model = mInfos.get(i);
			// Products with index -1 add nothing, and any other index is used directly as a
			// position in that product's coupon list.
			if(model.getSelIndex() > -1){
				lstCouponModels.add((CouponModel) model.getCouponList().get(model.getSelIndex()));
			}
		}
		return lstCouponModels;
	}
	
	private OnPaywayChangeListener listener;
	public void setOnPaywayChange(OnPaywayChangeListener listener) {
		this.listener = listener;
	}
}
