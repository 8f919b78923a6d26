/*
 * Lists neighborhood modules: each row shows the module name, its latest message with face markup
 * parsed, a formatted time and an unread badge. The icon comes from a fixed table of drawables
 * keyed by the numeric module id. Ids outside the table fall back to a remote image loaded through
 * the ImageFetcher. Rows are inflated once and reused through a holder tag.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.NeighborClassModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.FaceParseUtil;

import java.util.List;

public class NeighbourClassAdapter extends BaseAdapter {
	private List<NeighborClassModel> data;
	private ImageFetcher imageFetcher;

	public NeighbourClassAdapter(List<NeighborClassModel> data,
			ImageFetcher imageFetcher) {
		this.data = data;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NeighborClassModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Lookups are cached in the holder only for new rows, and recycled rows read it from the
		// tag.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.neighbour_main_list_item, null);
			holder.imgHeadView = (ImageView) convertView
					.findViewById(R.id.imgHead);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.neighbour_list_item_title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle);
			holder.txtTipView = (TextView) convertView.findViewById(R.id.txtTip);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.neighbour_list_item_time);
			convertView.setTag(holder);

		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		NeighborClassModel bean = getItem(position);
		holder.titleView.setText(bean.getModuleName());
		// FaceParseUtil turns face markup in the latest message into a styled string.
		holder.subtitleView.setText(FaceParseUtil.parseFace(
				parent.getContext(), bean.getLastNews()));
		holder.timeView.setText(DateTools.customeTimeFormat(bean.getLastTime()));
         
		// The count string must parse as an integer. Values below 1 hide the badge, but its text
		// is set either way, so "0" hides the badge and "5" shows 5.
		if (Integer.parseInt(bean.getNewsCount()) < 1) {
			holder.txtTipView.setVisibility(View.GONE);
		}else {
			holder.txtTipView.setVisibility(View.VISIBLE);
		}
		holder.txtTipView.setText(bean.getNewsCount());
		
		// Ids 1 to 8 each map to their own drawable, and ids 1000 to 1002 share one. Id -1 also
		// replaces the title with a fixed label. Any other id, such as 42, loads getModuleImage
		// through the fetcher. The id must be a numeric string.
		switch (Integer.parseInt(bean.getModuleId())) {
		case 1:
			holder.imgHeadView
					.setImageResource(R.drawable.jiangkangyangsheng);
			break;
		case 2:
			holder.imgHeadView.setImageResource(R.drawable.dushiliren);
			break;
		case 3:
			holder.imgHeadView.setImageResource(R.drawable.shengxianzhaipei);
			break;
		case 4:
			holder.imgHeadView.setImageResource(R.drawable.qinzijiaoyu);
			break;
		case 5:
			holder.imgHeadView.setImageResource(R.drawable.chongwuleyuan);
			break;
		case 6:
			holder.imgHeadView.setImageResource(R.drawable.fangguanjia);
			break;
		case 7:
			holder.imgHeadView.setImageResource(R.drawable.jiazhengbaoxiu);
			break;
		case 8:
			holder.imgHeadView.setImageResource(R.drawable.chexingtianxia);
			break;
		case 1000:
			holder.imgHeadView.setImageResource(R.drawable.shequdongtai);
			break;
		case 1001:
			holder.imgHeadView.setImageResource(R.drawable.shequdongtai);
			break;
		case 1002:
			holder.imgHeadView.setImageResource(R.drawable.shequdongtai);
			break;
		case -1:
			holder.titleView.setText("邻里中心");
			holder.imgHeadView.setImageResource(R.drawable.huati);
			break;
		default:
			imageFetcher.loadImage(bean.getModuleImage(), holder.imgHeadView);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView imgHeadView;
		public TextView titleView;
		public TextView subtitleView;
		public TextView txtTipView;
		public TextView timeView;
	}

}
