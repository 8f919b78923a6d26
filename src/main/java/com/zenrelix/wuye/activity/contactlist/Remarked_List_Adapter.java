/*
 * Binds a list of remark records to rows that show commenter name, comment text, time and avatar.
 * The avatar is loaded through the ImageFetcher the caller supplies.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.HKRemarkedModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Remarked_List_Adapter extends BaseAdapter
{

	private Context context;
	private ImageFetcher imageFetcher;
	private List<HKRemarkedModel> data;

	public Remarked_List_Adapter(List<HKRemarkedModel> data, Context context, ImageFetcher imageFetcher)
	{
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public HKRemarkedModel getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	class ViewHolder
	{
		public TextView nameView, timeView, remarkView;
		public ImageView manImgView;
	}

	/**
	 * One formatter serves both parsing and printing for every row. SimpleDateFormat is not
	 * thread-safe, and that holds up here because getView runs on the UI thread.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.remarked_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.remarkView = (TextView) convertView.findViewById(R.id.remark);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.manImgView = (ImageView) convertView.findViewById(R.id.manImg);
			convertView.setTag(holder);
		}
		// The holder is read after the branch, so new and recycled rows take the same path.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		HKRemarkedModel bean = getItem(position);
		holder.remarkView.setText(bean.getComment());
		holder.nameView.setText(bean.getOwner());
		try
		{
			// Parsing and then formatting with the same pattern normalises the stored text. A
			// value with trailing seconds parses, because parse ignores characters after the
			// pattern, and is shown without them. On a ParseException the time view keeps whatever
			// text it already had.
			holder.timeView.setText(dateFormat.format(dateFormat.parse(bean.getCommenttime())));
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		imageFetcher.loadImage(bean.getImg(), holder.manImgView);
		return convertView;
	}

}
