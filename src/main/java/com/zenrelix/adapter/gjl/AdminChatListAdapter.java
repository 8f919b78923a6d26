/*
 * Lists admin chat conversations, each row showing a head image, real name, latest content and a
 * formatted creation time. The list and the image fetcher come from the constructor. Layouts are
 * inflated from the parent's context, so no Context is stored. Rows are recycled through a
 * ViewHolder kept in the view's tag.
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
import com.zenrelix.pojo.admin.AdminChatListModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;

public class AdminChatListAdapter extends BaseAdapter {

	private List<AdminChatListModel> data;
	private ImageFetcher imageFetcher;

    public AdminChatListAdapter(List<AdminChatListModel> data,
            ImageFetcher imageFetcher) {
        this.data = data;
        this.imageFetcher = imageFetcher;
    }

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// On a row's first use the layout is inflated and its four children are cached; later
		// calls reuse the tag.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.admin_chat_list_item,
                    null);
			holder.imgHeadView = (ImageView) convertView
					.findViewById(R.id.head_img);
			holder.realName = (TextView) convertView
					.findViewById(R.id.realname_tv);
			holder.txtTipView = (TextView) convertView
					.findViewById(R.id.mcontent_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.mtime_tv);
			convertView.setTag(holder);
		}
		// The holder is read from the tag in both cases, so the same code path binds new rows and
		// recycled rows.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		AdminChatListModel model = data.get(position);
		// Every field is rebound on each call, so a recycled row never keeps the previous
		// conversation's head, name, content or time.
		imageFetcher.loadImage(model.getHeadURl(),
				holder.imgHeadView);
		holder.realName.setText(model.getRealName());
		holder.txtTipView.setText(model.getContent());
		// The creation time becomes display text through DateTools.
		holder.timeView.setText(DateTools.customeTimeFormat(model
				.getCreatTime()));
		return convertView;
	}
	
	class ViewHolder {
		public ImageView imgHeadView;
		public TextView realName;
		public TextView txtTipView;
		public TextView timeView;
	}

}
