/*
 * Lists every image in the device's external media store as a grid of thumbnails and lets the user
 * tick up to a given number of them. onCreate reads the limit from the "count" extra and starts a
 * background task that queries the store. The resulting Bundles, each with the media "id" and file
 * "uri", are appended to the adapter's list on the UI thread. A tap toggles a "checked" flag in
 * the Bundle itself and adds it to or removes it from datasSel, which the right button returns
 * under "datas"; the left button finishes without setting a result.
 */
package com.zenrelix.wuye.activity.gjl.neighbor;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.List;

public class SelectAlbumActivity extends Activity implements AdapterView.OnItemClickListener, HeaderWidget.OnHeaderBtnClickListener{

	private GridView listView;
	private List<Bundle> datas;
	private SelectPicAdapter adapter;
	/**
	 * A quarter of the screen width; on a 1080-pixel-wide screen each thumbnail is 270 pixels
	 * tall.
	 */
	private int picH = 0; // 图片高度
	/**
	 * With the default of 0, every tap on an unticked image hits the limit and only shows the
	 * toast.
	 */
	private int maxCount = 0; // 最大可选择的数量
	/**
	 * Holds the same Bundle objects as datas, so a Bundle's flag matches its presence here, and
	 * remove finds the exact object because Bundle compares by identity.
	 */
	private ArrayList<Bundle> datasSel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_album_activity);
		
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setTextAll("取消", "确定");
		
		picH = LifevaleApp.SCREEN_WIDTH/4;
		listView = (GridView) findViewById(R.id.glist);
		datas = new ArrayList<Bundle>();
		adapter = new SelectPicAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		datasSel = new ArrayList<Bundle>();
		maxCount = getIntent().getIntExtra("count", 0);
		new AsyncLoadData().execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle data = datas.get(position);
		boolean check = data.getBoolean("checked");
		if(!check){
			// The limit is checked only when ticking; unticking always goes through.
			if(datasSel.size()>=maxCount){
				Toast.makeText(this, "最多能选"+maxCount+"张", Toast.LENGTH_SHORT).show();
				return;
			}
			data.putBoolean("checked", !check);
			datasSel.add(data);
		}else {
			data.putBoolean("checked", !check);
			datasSel.remove(data);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}
	@Override
	public void onRightBtnClick(View v) {
		setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("datas", datasSel));
		finish();
	}
	
	private class AsyncLoadData extends AsyncTask<Object, Object, Object>{
		@Override
		protected Object doInBackground(Object... params) {
			// The images are read off the UI thread into a list of their own. The adapter's list
			// takes them in onPostExecute, which runs on the UI thread.
			List<Bundle> found = new ArrayList<Bundle>();
			loadImgThumbnail(found);
			return found;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			datas.addAll((List<Bundle>) result);
			adapter.notifyDataSetChanged();
		}
	}
	
	private class SelectPicAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Bundle getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectAlbumActivity.this).inflate(R.layout.select_pic_item, null);
				holder.picView = (ImageView) convertView.findViewById(R.id.pic);
				holder.tipView = convertView.findViewById(R.id.tip);
				holder.picView.getLayoutParams().height = picH;
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The tick overlay follows the flag stored in the Bundle, so a recycled view shows the
			// right state after notifyDataSetChanged.
			boolean check = getItem(position).getBoolean("checked");
			if(check){
				holder.tipView.setVisibility(View.VISIBLE);
			}else {
				holder.tipView.setVisibility(View.GONE);
			}
			// The micro thumbnail is fetched from the media store by row id on every bind, on the
			// thread that calls getView.
			holder.picView.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), getItem(position).getInt("id"), MediaStore.Images.Thumbnails.MICRO_KIND, new BitmapFactory.Options()));
			return convertView;
		}
		
		private class ViewHolder{
			public ImageView picView;
			public View tipView;
		}
		
	}
    
    private void loadImgThumbnail(List<Bundle> found){
    	String[] photo_thumbnail = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
    	// managedQuery hands the cursor's lifecycle to the activity, so it is not closed here.
    	Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo_thumbnail, null, null, null);
    	if(cursor != null){
			while (cursor.moveToNext()) {
				String uri = cursor.getString(cursor.getColumnIndex(photo_thumbnail[1]));
				Bundle bundle = new Bundle();
				// Reads _ID by position 0, which matches its place in the projection; the path is
				// looked up by column name.
				bundle.putInt("id", cursor.getInt(0));
				bundle.putString("uri", uri);
				found.add(bundle);
			}
    	}
    }
}
