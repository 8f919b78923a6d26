/*
 * Shows an editable list of manifest items. Each row has name, quantity and price fields, a
 * picture slot, and buttons to remove the row, clear the picture or add one. The add button stores
 * the row's position in index and opens a popup for choosing a picture source. The adapter also
 * handles that popup's clicks, starting the camera or the gallery with a request code built from
 * index. The context must be an Activity, because it is cast to one.
 */
package com.zenrelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.view.SelectPicPopupWindow;

import java.util.List;

public class AddViewAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private List<ManifestDetailsModel> data;
	private int index;

	private SelectPicPopupWindow dialog;

	public AddViewAdapter(List<ManifestDetailsModel> data, Context context) {
		this.data = data;
		this.context = context;
		// The popup gets this adapter as its click listener, so its buttons are handled in onClick
		// at the end of this class.
		dialog = new SelectPicPopupWindow((Activity) context, this);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.add_layout_item, null);

			holder.name = (EditText) convertView.findViewById(R.id.add_goods_name);
			holder.num = (EditText) convertView.findViewById(R.id.add_goods_num);
			holder.price = (EditText) convertView.findViewById(R.id.add_goods_price);
			holder.minue = (ImageButton) convertView.findViewById(R.id.manifest_minue);
			holder.goodPic = (ImageView) convertView.findViewById(R.id.manifest_pic);
			holder.del = (ImageButton) convertView.findViewById(R.id.new_create_del_btn);
			holder.add = (Button) convertView.findViewById(R.id.add_manifest_pic);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The fields are refilled from the model on every bind, and nothing in this adapter writes
		// typed text back to the model.
		holder.name.setText(data.get(position).getItemname());
		holder.num.setText(data.get(position).getItemnum());
		holder.price.setText(data.get(position).getItemprice());

		Log.d("", data.get(position).getItemname() + position + "");

		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.d("----postion----", position + "");

				// index is shared by all rows, so the add button tapped last decides which row a
				// later picture result belongs to.
				index = position;
				// The popup is anchored to the hosting activity's view with id manifest, at the
				// bottom centre.
				dialog.showAtLocation((View) ((Activity) context).findViewById(R.id.manifest),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});

		final ViewHolder tView = holder;
		// tView为final类型

		holder.del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (data.get(position).getItemid() != "") {
					data.get(position).setItemid("");
				}

				// Only this row's current views change, and getView does not reset these
				// visibilities when it binds a recycled row.
				tView.goodPic.setVisibility(View.GONE);
				tView.del.setVisibility(View.GONE);
				tView.add.setVisibility(View.VISIBLE);
			}
		});

		holder.minue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d("", position + "");
				// Removing by position moves every later item up by one. notifyDataSetChanged then
				// rebinds the rows so that their captured positions match the list again.
				data.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public class ViewHolder {

		public ImageButton minue;

		public EditText name;

		public EditText num;

		public EditText price;

		public ImageButton del;

		public Button add;

		public ImageView goodPic;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:

			dialog.dismiss();
			break;
		// Camera capture uses index itself as the request code; for example, row 2 gives code 2.
		case R.id.take_pic:

			dialog.dismiss();
			// 启动摄像头进行拍摄
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			((Activity) context).startActivityForResult(intent, index);

			break;
		// The gallery pick adds a fixed constant to index for its request code, so the result
		// handler gets a different code than the camera uses for the same row.
		case R.id.select_photo:
			dialog.dismiss();

			Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			((Activity) context).startActivityForResult(picture, index + 2131165302);

			break;

		default:
			break;
		}
	}

}
