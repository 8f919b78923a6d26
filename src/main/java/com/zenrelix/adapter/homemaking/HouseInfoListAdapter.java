/*
 * Fills house_info_item rows with a listing's title, phone and address, turns three badge icons on
 * or off from the listing's flags, and makes the row's phone button place a call to that listing's
 * number.
 */
package com.zenrelix.adapter.homemaking;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.homemaking.HouseInfoModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;

public class HouseInfoListAdapter extends BaseAdapterZenrelix<HouseInfoModel> {

	public HouseInfoListAdapter(List<HouseInfoModel> datas,
			ImageFetcher imageFetcher, int layoutResId) {
		super(datas, imageFetcher, R.layout.house_info_item);
		 
	}

	@Override
	public void onBindItem(int position, final HouseInfoModel item,
			View holderView, ImageFetcher imageFetcher) {
		TextView title = (TextView) holderView.findViewById(R.id.title);
		TextView tel = (TextView) holderView.findViewById(R.id.tel);
		TextView addr = (TextView) holderView.findViewById(R.id.addr);
		ImageView tel_btn = (ImageView) holderView.findViewById(R.id.tel_btn);
		// The trailing comments name what each badge marks: delivery, identity check and discount.
		ImageView icon = (ImageView) holderView.findViewById(R.id.icon);//快递
		ImageView icon2 = (ImageView) holderView.findViewById(R.id.icon2);//身份验证
		ImageView icon3 = (ImageView) holderView.findViewById(R.id.icon3);//优惠
		title.setText(item.getTitle());
		tel.setText(item.getTelphone());
		addr.setText(item.getAddress());
		// A badge is hidden only when its flag equals exactly "0". For example, "1" shows it, "0"
		// hides it, and null also shows it, because "0".equals(null) is false.
		if(!"0".equals(item.getIsSend())) icon.setVisibility(View.VISIBLE);else icon.setVisibility(View.GONE);
		if(!"0".equals(item.getIsAuth()))icon2.setVisibility(View.VISIBLE);else icon2.setVisibility(View.GONE);
		if(!"0".equals(item.getIsPreferential()))icon3.setVisibility(View.VISIBLE);else icon3.setVisibility(View.GONE);
		// A new listener is attached on each bind, so a recycled row dials the number of the item
		// it now shows, which the listener captures as final.
		tel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call at once rather than opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, 
						Uri.parse("tel:"+item.getTelphone()));  
				// Android needs FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
				// that is not an Activity, and the call below goes through LifevaleApp.get().
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			 
				LifevaleApp.get().startActivity(intent);
			}
		});
		}

}
