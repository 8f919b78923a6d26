/*
 * Shows a row of image tiles followed by a fixed "add" tile, and keeps the picked images as JPEG
 * files for a later upload. Tapping the add tile calls back with who, the caller passes the picked
 * bitmap to addViewMy, and that tile is inserted before the add tile and saved as
 * parentPath/who/<id>_jpg with id as its tag. The getUploadImg methods later turn those tags or
 * numbers back into File entries for submission. count and countedViews track the locally added
 * tiles, and onLayout hides the add tile once count equals maxCount. Remote images added by
 * addViewLoad are shown but not counted.
 */
package com.zenrelix.view.gjl.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.CacheMan;
import com.zenrelix.util.gjl.ContextUtils;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片 
 * 使用组件容器 
 * 
 * 1，通过 setOnAddImageClick 设置点击"添加"时的回调
 * 2，取得图片后调用 addViewMy(bitmap) 添加并缓存
 * 3，提交时通过 getUploadImg(keyName) 取得缓存的图片文件
 */
public class LinerUploadImage extends LinearLayout {
	/**
	 * Must be an Activity: both constructors cast the passed Context to Activity before unwrapping
	 * it.
	 */
	private Activity context;
	/**
	 * Stays the last child, because every tile is inserted at getChildCount() - 1 and every loop
	 * stops one short of the end.
	 */
	private View addView = null;
	private int count = 0;
	/**
	 * Tile limit; onLayout hides the add tile only when count equals this value exactly.
	 */
	private int maxCount = 5;
	/**
	 * Next file number and tag for addViewMy; only clearImg resets it, so numbers keep rising
	 * after deletions.
	 */
	private int id = 0;
	private boolean modelAdd = true;
	private String parentPath = "";
	/**
	 * Created lazily by the first addViewLoad call, with the tile size at that moment, and shared
	 * by both overloads.
	 */
	private ImageFetcher	imageFetcher=null;
	/**
	 * Each tile is a fifth of this width, e.g. 1080 px gives 216 px tiles.
	 */
	private int maxWidth;
	private int maxHeight;
	/**
	 * Passed back to onAddClick and also used as the cache subdirectory name, so it must be set
	 * before any image is saved or read.
	 */
	private int who;
	private onAddImageClick onAddImageClick;
	
	/**
	 * Position handed to OnPicClick by the next clickable remote tile.
	 */
	private int countIndex=0;
	private OnPicClick onPicClick;
	/**
	 * Holds the tiles added by addViewMy and showViewMy, so clearImg can remove those without
	 * touching remote tiles or the add tile.
	 */
	private final List<View> countedViews = new ArrayList<View>();
	
	/**
	 * This constructor does not set maxWidth or maxHeight; they stay 0 until the first onMeasure.
	 */
	public LinerUploadImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (Activity) ContextUtils.getTrueContext((Activity) context);
		addView = LayoutInflater.from(context).inflate(
				R.layout.housekeeping_addimg, null);
		ImageView srcImg = (ImageView) addView.findViewById(R.id.srcImg);
		ImageView delImg=(ImageView) addView.findViewById(R.id.delImg);
		delImg.setVisibility(View.GONE);
		srcImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddImageClick != null)
					onAddImageClick.onAddClick(who);
			}
		});
		addView(addView);
		parentPath = getCaheDir(context);
	}
	public LinerUploadImage(Context context) {
		super(context);
		this.context = (Activity) ContextUtils.getTrueContext((Activity)context);
		addView = LayoutInflater.from(context).inflate(
				R.layout.housekeeping_addimg, null);
		ImageView srcImg = (ImageView) addView.findViewById(R.id.srcImg);
		ImageView delImg=(ImageView) addView.findViewById(R.id.delImg);
		delImg.setVisibility(View.GONE);
		srcImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onAddImageClick != null)
					onAddImageClick.onAddClick(who);
			}
			
		});
		addView(addView);
		parentPath = getCaheDir(context);
		// Width comes from the display; the height read below is still 0 because the view has not
		// been measured.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        int width = wm.getDefaultDisplay().getWidth(); 
		maxWidth = width;
		maxHeight=getMeasuredHeight(); 
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Tiles take their size from these values when they are added. Tiles added before the
		// first measure got a zero size and are sized here.
		maxWidth=getMeasuredWidth();
		maxHeight=getMeasuredHeight();
		// Layout params of earlier children changed, so they are measured again with their new
		// size.
		if (sizeUnsizedTiles())
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Gives every tile except the trailing add tile a size of maxWidth / 5 by maxHeight if its
	 * width or height is 0, and returns whether any tile changed. It does nothing while either
	 * value is still 0.
	 */
	private boolean sizeUnsizedTiles() {
		boolean changed = false;
		for (int i = 0; i < getChildCount() - 1; i++) {
			ViewGroup.LayoutParams clp = getChildAt(i).getLayoutParams();
			if ((clp.width == 0 || clp.height == 0) && maxWidth / 5 > 0 && maxHeight > 0) {
				clp.width = maxWidth / 5;
				clp.height = maxHeight;
				changed = true;
			}
		}
		return changed;
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(count==maxCount){
			addView.setVisibility(View.GONE);
		}else{
			addView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 缓存图片
	 */
	public void addViewMy(Bitmap bitmap) {
		// The inflated tile also contains a delete button, which is shown only while modelAdd is
		// true.
		View view = LayoutInflater.from(context).inflate(
				R.layout.housekeeping_addimg, null);
		// The tag is the file number that getUploadImg uses to rebuild the path.
		view.setTag(id);
		ImageView srcImg = (ImageView) view.findViewById(R.id.srcImg);
		srcImg.setImageBitmap(bitmap);
		ImageView delImg=(ImageView) view.findViewById(R.id.delImg);
		if(!modelAdd)
			delImg.setVisibility(View.GONE);
		int padding2 = Tools.dip2px(context, 2);
		srcImg.setPadding(padding2, padding2, padding2, padding2);
		System.out.println("maxWidth>>>"+maxWidth);
		System.out.println("maxHeight>>>"+maxHeight);
		srcImg.setMaxWidth(maxWidth / 5);
		srcImg.setMaxHeight(maxHeight);
		delImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				ZenrelixConfirmDialog dialog = new ZenrelixConfirmDialog(context);
				dialog.setTitle("确定要删除此图片？");
				dialog.setMessage("");
				dialog.setOnBtnOkListener(new ZenrelixConfirmDialog.OnBtnOkListener() {
					@Override
					public void onBtnOkClick() {
						// Confirming removes the tile and lowers count, which makes the add tile
						// usable again below the limit.
						removeView(view);
						countedViews.remove(view);
						count--;
						
						if(count<maxCount)
							addView.setVisibility(View.VISIBLE);
					}
				});
				dialog.show();

			}
		});
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(maxWidth / 5, maxHeight);
		// Inserting just before the add tile keeps the add tile at the end.
		addView(view, getChildCount() - 1, lp);
		count++;
		countedViews.add(view);
		try {
			// A failed save is logged and the tile is taken out again; id still
			// advances.
			saveMyBitmap(bitmap, id + "");
		} catch (Exception e) {
			e.printStackTrace();
			removeView(view);
			countedViews.remove(view);
			count--;
		}
		id++;
	}
	/**
	 * 只显示图片，不可删除
	 */
	public void showViewMy(Bitmap bitmap) {
		// The tile gets no tag, so getUploadImg() skips it, yet it still counts toward count and
		// maxCount.
		View view = LayoutInflater.from(context).inflate(R.layout.housekeeping_addimg, null);
		ImageView srcImg = (ImageView) view.findViewById(R.id.srcImg);
		srcImg.setImageBitmap(bitmap);
		ImageView delImg=(ImageView) view.findViewById(R.id.delImg);
		delImg.setVisibility(View.GONE);
		int padding2 = Tools.dip2px(context, 2);
		srcImg.setPadding(padding2, padding2, padding2, padding2);
		srcImg.setMaxWidth(maxWidth / 5);
		srcImg.setMaxHeight(maxHeight);
		srcImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		srcImg.setBackgroundColor(0);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(maxWidth / 5, maxHeight);
		addView(view, getChildCount() - 1, lp);
		count++;
		countedViews.add(view);
	}
	public int getImgW(){
		return maxWidth / 5;
	}
	public int getImgH(){
		return maxHeight;
	}
	/**
	 * Makes the add image INVISIBLE rather than GONE, so its space stays; tiles added later by
	 * addViewMy hide their delete button.
	 */
	public void closeModelAdd() {
		modelAdd = false;
		addView.findViewById(R.id.srcImg).setVisibility(View.INVISIBLE);
	}
	
	
	

	/**
	 * Set this before adding images, since who chooses the directory that files are written to and
	 * read from.
	 */
	public void setOnAddImageClick(onAddImageClick onAddImageClick,int who) {
		this.onAddImageClick = onAddImageClick;
		this.who=who;
	}

	public static interface onAddImageClick {
		public void onAddClick(int who);
	}

	/**
	 * 存储图片 文件名为*_jpg
	 * 
	 * @param mBitmap
	 * @param fileName
	 * @throws IOException
	 */
	public void saveMyBitmap(Bitmap mBitmap, String fileName) throws IOException {
		// Builds the file path, e.g. parentPath/3/0_jpg for who 3 and fileName "0", and creates
		// the directory first if it is missing.
		String rootPath = parentPath + "/" + who;
		File f = new File(rootPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		File fMy = new File(rootPath + "/" + fileName + "_jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(fMy);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Rethrown so that addViewMy takes the tile back out.
			throw e;
		}
		try {
			// JPEG at quality 100. A flush failure is only logged, and the stream is closed in
			// every case.
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public List<Map<String, File>> getUploadImg(){
		String rootPath = parentPath + "/" + who;
		List<Map<String, File>> lstHashMaps = new ArrayList<Map<String, File>>();
		// Walks the tiles and builds each file name from the tag of each cached tile, under the key
		// "SiteFile".
		for (int i = 0; i < getChildCount() - 1; i++) {
			// Tiles from showViewMy and addViewLoad have no tag and produce no entry.
			if (getChildAt(i).getTag() == null)
				continue;
			Map<String, File> map = new HashMap<String, File>();
			map.put("SiteFile", new File(rootPath + "/" + getChildAt(i).getTag() + "_jpg"));
			lstHashMaps.add(map);
		}
		return lstHashMaps;
	}
	/**
	 * 从 lastMaxCount 开始编号取缓存图片
	 * @param lastMaxCount 目前总上传数量
	 * @return
	 */
	public List<Map<String, File>> getUploadImg2(int lastMaxCount){
		List<Map<String, File>> lstHashMaps = new ArrayList<Map<String, File>>();
		// A lastMaxCount below 1 gives an empty list. Otherwise the names are numbered from it,
		// e.g. lastMaxCount 3 with count 2 gives 3_jpg and 4_jpg, whatever the tiles' tags are.
		if(lastMaxCount>=1){
		String rootPath = parentPath + "/" + who;
		for (int i = lastMaxCount; i < count+lastMaxCount; i++) {
			Map<String, File> map = new HashMap<String, File>();
			map.put("SiteFile", new File(rootPath + "/" + i + "_jpg"));
			lstHashMaps.add(map);
		}
		}
		return lstHashMaps;
	}
	public List<Map<String, File>> getUploadImg(String keyName) {
		String rootPath = parentPath + "/" + who;
		List<Map<String, File>> lstHashMaps = new ArrayList<Map<String, File>>();
		// Reads the tags of the first count children in their display order, and puts each file
		// under the caller's key.
		for (int i = 0; i < count; i++) {
			Map<String, File> map = new HashMap<String, File>();
			map.put(keyName, new File(rootPath + "/" + getChildAt(i).getTag() + "_jpg"));
			lstHashMaps.add(map);
		}
		return lstHashMaps;
	}

	/**
	 * 远程获取图片加载用缓存策略 加载远程图片
	 * 
	 * @param url
	 */

	public void addViewLoad(String url) {
		// The fetcher is sized from maxWidth and maxHeight at the time of the first call, so
		// calling this before measure gives it a zero size.
		if(imageFetcher==null){
			imageFetcher=new ImageFetcher(context,maxWidth/5,maxHeight);
		}
		View view = LayoutInflater.from(context).inflate(R.layout.housekeeping_addimg, null);
		ImageView srcImg = (ImageView) view.findViewById(R.id.srcImg);
		ImageView delImg=(ImageView) view.findViewById(R.id.delImg);
		delImg.setVisibility(View.GONE);
		int padding2 = Tools.dip2px(context, 2);
		srcImg.setPadding(padding2, padding2, padding2, padding2);
		srcImg.setMaxWidth(maxWidth / 5);
		srcImg.setMaxHeight(maxHeight);
		srcImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
		srcImg.setBackgroundColor(0);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(maxWidth / 5, maxHeight);
		// Not counted and not tagged, so this tile is ignored by the count limit, by clearImg and
		// by getUploadImg.
		addView(view, getChildCount() - 1, lp);
		imageFetcher.loadImage(url, srcImg);
	}


	/**
	 * 加载远程图片，点击时回调 OnPicClick 查看大图
	 * 
	 * @param url
	 * @param imgW
	 * @param bigImgH
	 */

	public void addViewLoad(String url, String imgW, String bigImgH) {
		// The loading image is set only when this overload creates the shared fetcher.
		if(imageFetcher==null){
			imageFetcher=new ImageFetcher(context,maxWidth/5,maxHeight);
			imageFetcher.setLoadingImage(R.drawable.none_header);
		}
		// Inflating against this layout without attaching it; the params passed to addView below
		// take the place of the XML ones.
		View view = LayoutInflater.from(context).inflate(R.layout.housekeeping_addimg,LinerUploadImage.this, false);
		final ImageView srcImg = (ImageView) view.findViewById(R.id.srcImg);
		ImageView delImg=(ImageView) view.findViewById(R.id.delImg);
		delImg.setVisibility(View.GONE);
		int padding2 = Tools.dip2px(context, 2);

		srcImg.setPadding(padding2, padding2, padding2, padding2);

		srcImg.setMaxWidth(maxWidth / 5);
		srcImg.setMaxHeight(maxHeight);
		srcImg.setClickable(true);
		// Captured per tile, so the first remote tile reports 0, the next 1, and so on.
		final int curIndex=countIndex;
		srcImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if(onPicClick!=null)
						onPicClick.onPicClick(curIndex);
			}
		});
		
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(maxWidth / 5, maxHeight);
		addView(view, getChildCount() - 1, lp);
		imageFetcher.loadImage(url, srcImg);
		countIndex++;
	
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void clearImg() {
		// Removes the counted tiles, then resets id, so the next addViewMy overwrites
		// 0_jpg.
		for (View v : countedViews) {
			removeView(v);
		}
		countedViews.clear();
		count = 0;
		id = 0;
		addView.setVisibility(View.VISIBLE);
	}

	public int getImgCount() {
		return count;
	}
	/**
	 * 缓存路径
	 * 外部存储可用时优先使用外部存储，否则使用应用缓存目录
	 */
	public static String getCaheDir(Context context) {
		// Uses external storage when it is mounted, otherwise the app cache directory; both
		// branches end in the same subpath.
		String 	cacheDir = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getAbsolutePath() : context
				.getCacheDir().getPath();
		return cacheDir + "/zenrelix/uploadImg/cache";
	}
	/***
	 * 单独静态调用清理缓存 统一管理 请注意
	 */
	public static void clearCacheImg(Context	context){
		// Clears the whole cache root, so the files of every who subdirectory are affected.
		File cacheFile=new File(getCaheDir(context));
		CacheMan.clearCache(cacheFile);
	}

	/**
	 * 恢复缓存图片 选择性
	 * 
	 * @param cacheCount
	 * @param context
	 */
	public void addViewMy2(int cacheCount, Context context) {
		// The root comes from the passed context rather than parentPath.
		String rootPath = getCaheDir(context);// 缓存路径
		rootPath += "/" + who;

		System.out.println("rootPath>>>" + rootPath);
		// Reads 0_jpg to cacheCount-1_jpg. Each image goes through addViewMy, which saves it again
		// under the current id. A missing or unreadable file is skipped.
		for (int i = 0; i < cacheCount; i++) {
			System.out.println("root>>>>" + rootPath + "/" + i + "_jpg");
			InputStream in = null;
			Bitmap bitmap = null;
			try {
				in = new FileInputStream(rootPath + "/" + i + "_jpg");
				try {
					// The image is decoded with ImageUtils.dealImage, which is passed the limits
					// 800 and 800.
					bitmap = ImageUtils.dealImage(ImageUtils.readStream(in), 800, 800);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (bitmap != null)
				addViewMy(bitmap);
		}
	}
	/**
	 * 已添加的图片总数
	 * @return
	 */
	public int getCount(){
		return count;
	}
	/**
	 * 查看大图回调
	 * @param onPicClick
	 */
	public void setOnPicClick(OnPicClick onPicClick) {
		this.onPicClick = onPicClick;
	}
	
	public interface  OnPicClick{
		 void onPicClick(int position);
	}

}
