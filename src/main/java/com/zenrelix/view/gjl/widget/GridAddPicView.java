/*
 * Shows up to nine picked photos in a grid that measures to its full height, followed by an add
 * tile while room remains. Tapping the tile opens a menu dialog whose choice starts the camera or
 * the album picker through the hosting Activity's startActivityForResult. The Activity must hand
 * results back through onResult for the camera or onResults for an album list. Photo entries are
 * Bundles holding an id and a path, kept in datas, which the inner adapter reads directly. The
 * camera path is parked in LifevaleApp between the request and the result, and the listener hears
 * of every list change and every tap on a photo.
 */
package com.zenrelix.view.gjl.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenrelix.activity.R;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.neighbor.SelectAlbumActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class GridAddPicView extends GridView implements AdapterView.OnItemClickListener,
		MenuDialog.OnMenuItemClickCallback {
	public static final int MAX_NUM = 9;
	/**
	 * Entries shown by the adapter, in order; the add tile, when present, is the last one.
	 */
	private ArrayList<Bundle> datas;
	private AddPicAdapter adapter;
	private OnGridAddPicClickListener listener;
	public static final int REQUEST_PIC = 0x110;
	public static final int REQUEST_ALBUM = 0x111;
	public static final String KEY_ID = "id";
	public static final String KEY_URI = "uri";
	/**
	 * Add tile entry with id -1 and an empty uri, the two markers onItemClick and getView test
	 * for; it is removed and re-added by identity.
	 */
	private Bundle plusData = new Bundle();
	/**
	 * Static, so every instance shares it; each construction overwrites it with external storage
	 * when mounted, else the app cache dir.
	 */
	private static String imgTempPath = "";// 存相机拍摄的原图
	private MenuDialog menuDialog;

	public GridAddPicView(Context context) {
		this(context, null);
		// The context must be an Activity; the cast throws otherwise, and the later
		// startActivityForResult calls rely on the same cast.
		TakePicMan.init((Activity) context);
	}

	public GridAddPicView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		TakePicMan.init((Activity) context);
	}

	public GridAddPicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		plusData.putInt(KEY_ID, -1);
		plusData.putString(KEY_URI, "");
		datas = new ArrayList<Bundle>();
		datas.add(plusData);
		adapter = new AddPicAdapter();
		setAdapter(adapter);
		setOnItemClickListener(this);
		String state = Environment.getExternalStorageState();
		String path = state.equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getAbsolutePath() : context
				.getCacheDir().getPath();
		imgTempPath = path + "/zenrelix/img/cache/";
		menuDialog = new MenuDialog(context);
		menuDialog.setList(new String[] { "相机", "相册" });
		menuDialog.setTitle("请选择操作");
		menuDialog.setMenuItemClickCallback(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets GridView lay out every row, so the grid takes its
		// full height inside a scrolling parent; the shift keeps the size clear of the two mode
		// bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// An empty uri marks the add tile, which opens the camera/album menu instead of reporting
		// a click.
		if (adapter.getItem(position).getString(KEY_URI).equals(""))
			menuDialog.show();
		else if (listener != null)
			listener.onGridAddPicClick(adapter.getItem(position).getString(KEY_URI), position);
	}

	/**
	 * 通过系统数据库获得图片的id和路径
	 * 
	 * @param uri
	 * @param data
	 */
	protected void loadImgThumbnail(Uri uri, Bundle data) {
		int number = 0;
		String[] proj = { BaseColumns._ID, MediaStore.Images.ImageColumns.DATA };
		// Reads _ID and DATA for the uri; only the first row is used, and if the cursor is null or
		// empty, data is left as it was.
		Cursor cur = ((Activity) getContext()).managedQuery(uri, proj, null,
				null, null);
		if (cur != null && cur.getCount() > 0) {
			if (cur.moveToFirst()) {
				ContentResolver cr = getContext().getContentResolver();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				String path = cur.getString(cur
						.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				number = cur.getInt(0);
				/* 设置数据 */
				data.putInt(KEY_ID, number);
				data.putString(KEY_URI, path);
			}
		}
	}

	/**
	 * 相机拍照的结果
	 * 
	 * @param intent
	 */
	public void onResult(Intent intent) {
		if (intent != null) {
			Bundle data = new Bundle();
			if (intent.getData() != null) {
				// Id 1 and flag "0" make getView decode the saved file instead of asking
				// MediaStore for a thumbnail by id; the path comes from the value
				// requestPicFromCamera stored, not from the intent.
				data.putInt(KEY_ID, 1);
				data.putString(KEY_URI, LifevaleApp.get().imageUri);
				data.putString("flag", "0");
				// Inserts the photo just before the last entry, where the add tile sits. Once the
				// list holds more than MAX_NUM entries the tile is dropped: 8 photos plus the tile,
				// plus one more, make 10 entries and leave 9 photos with no tile.
				datas.add(datas.size() - 1, data);
				if (datas.size() > MAX_NUM)
					datas.remove(plusData);
				if (listener != null)
					listener.onGridAddPicChange();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 动态添加图片
	 * 
	 * @param datas
	 */
	public void onResults(ArrayList<Bundle> datas) {
		// Inserts the batch ahead of the last entry, which is the add tile while it is present;
		// once the list passes MAX_NUM only the tile is dropped, and the photos are not trimmed.
		this.datas.addAll(this.datas.size() - 1, datas);
		if (this.datas.size() > MAX_NUM)
			this.datas.remove(plusData);
		if (listener != null)
			listener.onGridAddPicChange();
		adapter.notifyDataSetChanged();
	}

	public void onRefresh(ArrayList<Bundle> datas) {
		this.datas.clear();
		this.datas.addAll(datas);
		// Re-adds the tile only when under MAX_NUM: with 9 given entries the grid shows 9 photos
		// and no tile, and with 8 it shows 8 plus the tile.
		if (this.datas.size() < MAX_NUM)
			this.datas.add(plusData);
		if (listener != null)
			listener.onGridAddPicChange();
		adapter.notifyDataSetChanged();
	}

	public ArrayList<Bundle> getDatas() {
		// Removes the tile from the live list itself and returns that same list, so the grid loses
		// its tile until the list is rebuilt; the adapter is not notified here.
		datas.remove(plusData);
		return datas;
	}

	public ArrayList<Bundle> getDatasTrue() {
		// Returns the live list, with the tile included when present.
		return datas;
	}

	/**
	 * 调用相机拍照
	 */
	public void requestPicFromCamera() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(imgTempPath);
		// Creates the cache folder tree before any photo is written into it.
		if (!f.exists())
			f.mkdirs();
		String tmpCamaraUri = imgTempPath + System.currentTimeMillis() + ".jpg";
		// The result arrives in a later callback, so the planned file path is kept app-wide in
		// LifevaleApp for onResult to read.
		LifevaleApp.get().imageUri = tmpCamaraUri;
		((Activity) getContext()).startActivityForResult(openCameraIntent,
				REQUEST_PIC);
	}

	/**
	 * 调用相册选取图片
	 */
	public void requestPicFromAlbum() {
		Intent openAlbumIntent = new Intent((Activity) getContext(),
				SelectAlbumActivity.class);
		// Slots left for the picker: with 4 photos plus the tile, countImg drops from 5 to 4 and
		// the picker gets 9 - 4 = 5.
		int countImg = datas.size();
		if (datas.contains(plusData))
			countImg--;
		openAlbumIntent.putExtra("count", MAX_NUM - countImg);
		((Activity) getContext()).startActivityForResult(openAlbumIntent,
				REQUEST_ALBUM);
	}

	/**
	 * Set to true when the camera was chosen, false for the album.
	 */
	boolean flag;

	@Override
	public void onItemClick(int position) {
		// Positions follow the menu list set in the constructor: 0 is camera and 1 is album.
		switch (position) {
		case 0:
			requestPicFromCamera();
			flag = true;
			break;
		case 1:
			requestPicFromAlbum();
			flag = false;
			break;
		default:
			break;
		}
	}

	public void setOnGridAddPicClickListener(
			OnGridAddPicClickListener listener) {
		this.listener = listener;
	}

	public interface OnGridAddPicClickListener {
		public void onGridAddPicClick(String imgUrl, int position);

		public void onGridAddPicChange();
	}

	private class AddPicAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Bundle getItem(int position) {
			return (Bundle) datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0, so positions, not ids, identify entries.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reuses the recycled row and its holder when given, so findViewById runs only for
			// newly inflated rows.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.select_add_pic_item, null);
				holder.picView = (ImageView) convertView.findViewById(R.id.pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Bundle bundle = getItem(position);
			// Id -1 marks the add tile, which is drawn with the fixed add icon.
			if (bundle.getInt(KEY_ID) == -1)
				holder.picView.setImageResource(R.drawable.icon_add_pic);
			else {
				Bitmap bmp = null;
				// Flag "0" marks a camera shot, decoded at full size from its file path and
				// rotated by the degree TakePicMan reads for that path; if the file is missing,
				// the stack trace is printed and bmp stays null.
				if ("0".equals(bundle.getString("flag"))) {
					FileInputStream fis = null;
					try {
						fis = new FileInputStream(new File(
										bundle.getString(KEY_URI)));
						bmp = BitmapFactory
								.decodeStream(fis);
						String path = bundle.getString(KEY_URI);
						int digree = TakePicMan.readPictureDegree(path);
						Bitmap zoomBmp = TakePicMan.rotateBitmap(bmp, digree);
						holder.picView.setImageBitmap(zoomBmp);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// Other entries load the MediaStore micro thumbnail by their stored id.
					bmp = MediaStore.Images.Thumbnails.getThumbnail(getContext()
							.getContentResolver(), bundle.getInt(KEY_ID),
							MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options());
				}
				String path = bundle.getString(KEY_URI);
				// Rotates the bitmap by the degree TakePicMan reads for the entry's path before
				// showing it.
				int digree = TakePicMan.readPictureDegree(path);
				Bitmap zoomBmp = TakePicMan.rotateBitmap(bmp, digree);
				holder.picView.setImageBitmap(zoomBmp);
			}
			return convertView;
		}

		private class ViewHolder {
			public ImageView picView;
		}
	}
}
