/*
 * A LinearLayout that holds product rows, each inflated from the same item layout, for entering
 * new manifest items or editing existing ones. addMatifest appends blank rows with ids from a
 * running counter, and editMatifest appends rows pre-filled from a model under an id the caller
 * supplies. Tapping a row's add-picture button stores that row and id in shared fields, then asks
 * TakePicMan for a camera or album picture with request code base plus id. The host activity must
 * forward its result to onActivityResult or onActivityResultEdit, which show the bitmap and save
 * it as a JPEG. getItem and getItemEdit read a row back into a map, and EditCallback reports row
 * and picture changes.
 */
package com.zenrelix.view.gjl.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor casts its Context to Activity, so the view can only be inflated by an Activity
 * context; any other context throws ClassCastException.
 */
public class LinearMatifestAdd extends LinearLayout {
	
	/**
	 * Keys of the maps built by getItem and getItemEdit.
	 */
	public static final String PRO_NAME = "proName";	
	public static final String PRO_NUM = "proNum";	
	public static final String PRO_PRICE = "proPrice";	
	public static final String PRO_PIC = "proPic";
	
	// request code bases; the item id is added to each
	private final int FROM_CAMERA = 1000;
	/**
	 * Request codes are base plus row id, and results are matched against clickId plus the same
	 * base; for example, row 3 picking from the album sends 1004.
	 */
	private final int FROM_ALBUM = 1001;
	
	/**
	 * Bases for rows built by editMatifest, matched only in onActivityResultEdit.
	 */
	private final int FROM_CAMERA_EDIT = 2000;
	private final int FROM_ALBUM_EDIT = 2001;
	
	/**
	 * Id for the next addMatifest row; it only grows, so ids of removed rows are not reused and
	 * each new row's picture file name differs.
	 */
	private int imgcount = 0;
	private String imageCachePath = "";
	/**
	 * The row and id of the last add-picture click; results are routed by these alone, so only the
	 * most recent pick can be applied.
	 */
	private View clickView = null;
	private int clickId = -1;
	
	/**
	 * May be null; every use checks for null first.
	 */
	private EditCallback editCallback;
	
	private Activity activity = null;
	
	private DialogUtils dialogUtils;
				
	public LinearMatifestAdd(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field is used later by TakePicMan, the layout inflater and MenuDialog.
		activity = (Activity) context;
		
		// External storage is used when mounted, else the app cache dir. Pictures then go under
		// rootPath + "/zenrelix/cache/matifest/img".
		String rootPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? Environment.getExternalStorageDirectory().getAbsolutePath() : context.getCacheDir().getPath();
		String dirPath = rootPath + "/zenrelix/cache/matifest";
		// The directory is not created here; saveMyBitmap and saveMyBitmapEidt create it when they
		// first write.
		imageCachePath = dirPath+"/img";
						
		// TakePicMan is set up with the host activity before any row can request a picture.
		TakePicMan.init(activity);
		dialogUtils = new DialogUtils(context);
	}
	
	public void addMatifest() {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.scroll_manifest_add_item, null);
		View delItemView = itemView.findViewById(R.id.proDel);
		View delImgView = itemView.findViewById(R.id.delImg);
		View addImgView = itemView.findViewById(R.id.proAdd);
		View layoutImgView = itemView.findViewById(R.id.layoutImg);
		
		TextView  tvProNum =((TextView)itemView.findViewById(R.id.proNum));
		tvProNum.setText("1");
		
		// The id is captured in a final local so each row's listeners keep their own id after
		// imgcount moves on.
		final int curId = imgcount;
		itemView.setTag(curId);
		
		delItemView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialogUtils.confirmZenrelix("提示", "确认删除商品？",new ZenrelixConfirmDialog.OnBtnOkListener(){
					@Override
					public void onBtnOkClick() {
						// New rows have no model position, so the receiver gets the row view
						// itself.
						if (editCallback != null) editCallback.delAddItem(itemView);
						removeView(itemView);
					}
				});
			}
		});
		delImgView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {							
				dialogUtils.confirmZenrelix("提示", "确认删除图片？",new ZenrelixConfirmDialog.OnBtnOkListener(){
					@Override
					public void onBtnOkClick() {
						// Only the views change; any saved JPEG stays on disk, but getItem reports
						// an empty picture path because proAdd is visible again.
						layoutImgView.setVisibility(View.GONE);
						addImgView.setVisibility(View.VISIBLE);
					}
				});
			}
		});
		addImgView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				// The row is recorded before the dialog opens so the later activity result can
				// find it.
				clickView = itemView;
				clickId = curId;
				MenuDialog dialogImgUpload = new MenuDialog(activity);
				dialogImgUpload.setList(R.array.housekeeping_serviceapply_arrayUpload);
				dialogImgUpload.setTitle("请选择图片");
				dialogImgUpload.setMenuItemClickCallback(new MenuDialog.OnMenuItemClickCallback() {
					@Override
					public void onItemClick(int position) {
						switch (position) {
						// Position 0 asks for the camera and position 1 for the album; any other
						// position does nothing.
						case 0: // camera
							TakePicMan.requestPicFromCamera(curId+FROM_CAMERA);
							break;
						case 1: // album
							TakePicMan.requestPicFromAlbum(curId+FROM_ALBUM);
							break;
						}
					}
				});
				dialogImgUpload.show();
				
			}
		});
		
		// The callback runs before the row is attached to this layout.
		if (editCallback != null) editCallback.addAddItem(itemView);
		addView(itemView); 
		
		// The counter is incremented after use, so the first row gets id 0.
		imgcount++;
	}
	
	/**
	 * Only RESULT_OK is handled. The code is compared with the current clickId, e.g. clickId 2
	 * accepts 1002 for camera or 1003 for album; other codes are logged and nothing is shown or
	 * saved.
	 */
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmap = null;
			if (requestCode == clickId+FROM_CAMERA) {
				bitmap = TakePicMan.getPicCamera();
			} else if (requestCode == clickId+FROM_ALBUM) {
				// Album results carry the picture's Uri in the Intent data.
				bitmap = TakePicMan.getPicAlbum(data.getData());
			} else {
				System.out.println("resultCode...." +  requestCode);
			}
					
			
		    if( bitmap != null ){
		    	Bitmap bb = Bitmap.createBitmap(bitmap);
		    	// Hiding proAdd is what getItem later treats as "this row has a picture".
		    	clickView.findViewById(R.id.proAdd).setVisibility(View.GONE);
				clickView.findViewById(R.id.layoutImg).setVisibility(View.VISIBLE);
		    	((ImageView)clickView.findViewById(R.id.proPic)).setImageBitmap(bb);
		    	
		    	int w = bb.getWidth();
		    	int h = bb.getHeight();
		    	System.out.println("bitmap w= " + w + ",h = " + h);
		    	
		    	
		    	// The file is written as id + "_jpg", the same name getItem builds from the row
		    	// tag.
		    	saveMyBitmap(bb,clickId);
		    }
		}
	}
	
	
	/**
	 * Same flow as onActivityResult with the edit bases, except that addpic is reported and the
	 * file goes under the "imgedit" subfolder.
	 */
	public void onActivityResultEdit(final int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmap = null;
			if (requestCode == clickId+FROM_CAMERA_EDIT) {
				bitmap = TakePicMan.getPicCamera();
			} else if (requestCode == clickId+FROM_ALBUM_EDIT) {
				bitmap = TakePicMan.getPicAlbum(data.getData());
			} else {
				System.out.println("resultCode...." +  requestCode);
			}
					
			
		    if( bitmap != null ){
		    	Bitmap bb = Bitmap.createBitmap(bitmap);
		    	clickView.findViewById(R.id.proAdd).setVisibility(View.GONE);
				clickView.findViewById(R.id.layoutImg).setVisibility(View.VISIBLE);
		    	((ImageView)clickView.findViewById(R.id.proPic)).setImageBitmap(bb);
		    	
		    	if (editCallback != null) editCallback.addpic(clickId, clickView);
		    	
		    	saveMyBitmapEidt(bb, clickId);
		    }
		}
	}
					
	/**
	 * childIndex is the child position, not the row id; after removals, position and tag differ.
	 * With tag 3 and a picture shown, proPic is imageCachePath + "/3_jpg", and it is empty when
	 * the add button is visible.
	 */
	public Map<String, String> getItem(int childIndex)
	{
		Map<String, String> results = new HashMap<String, String>();
		View view = this.getChildAt(childIndex); 
		TextView tvProName =((TextView)view.findViewById(R.id.proName));
		TextView tvProNum =((TextView)view.findViewById(R.id.proNum));
		TextView tvProPrice =((TextView)view.findViewById(R.id.proPrice));
		results.put(PRO_NAME, tvProName.getText().toString());
		results.put(PRO_NUM, tvProNum.getText().toString());
		results.put(PRO_PRICE, tvProPrice.getText().toString());
		
		View proAdd = view.findViewById(R.id.proAdd);
		if (proAdd.getVisibility()==View.VISIBLE) {
			results.put(PRO_PIC, "");
		} else {
			results.put(PRO_PIC, imageCachePath+"/"+view.getTag()+"_jpg");
		}
		
		return results;
	}
	
	/**
	 * Same as getItem, but the picture path points into the "imgedit" subfolder used by
	 * onActivityResultEdit.
	 */
	public Map<String, String> getItemEdit(int childIndex)
	{
		Map<String, String> results = new HashMap<String, String>();
		View view = this.getChildAt(childIndex); 
		TextView tvProName =((TextView)view.findViewById(R.id.proName));
		TextView tvProNum =((TextView)view.findViewById(R.id.proNum));
		TextView tvProPrice =((TextView)view.findViewById(R.id.proPrice));
		results.put(PRO_NAME, tvProName.getText().toString());
		results.put(PRO_NUM, tvProNum.getText().toString());
		results.put(PRO_PRICE, tvProPrice.getText().toString());
		
		View proAdd = view.findViewById(R.id.proAdd);
		if (proAdd.getVisibility()==View.VISIBLE) {
			results.put(PRO_PIC, "");
		} else {
			results.put(PRO_PIC, imageCachePath+"/"+"imgedit"+"/"+view.getTag()+"_jpg");
		}
		
		return results;
	}
			
	/**
	 * Writes the bitmap as JPEG at quality 100, replacing any earlier file for the same id. If the
	 * file cannot be opened, nothing is written; flush and close failures are only printed.
	 */
	private void saveMyBitmap(Bitmap mBitmap, int id) {
		
		String rootPath = imageCachePath;
		File f = new File(rootPath);
		if (!f.exists()) {
			f.mkdirs();
		}
				
		File fMy = new File(rootPath+"/"+id+"_jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(fMy);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
			
	/**
	 * Same as saveMyBitmap, but the target is the "imgedit" subfolder.
	 */
	private void saveMyBitmapEidt(Bitmap mBitmap, int id) {
		
		String rootPath = imageCachePath+"/imgedit";
		File f = new File(rootPath);
		if (!f.exists()) {
			f.mkdirs();
		}
				
		File fMy = new File(rootPath+"/"+id+"_jpg");
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(fMy);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a row pre-filled from the model and tagged with the caller's curId; imgcount is not
	 * touched, so these ids come only from the caller.
	 */
	public void  editMatifest(final ManifestDetailsModel model, final int curId, ImageFetcher imageFetcher) {
		View itemView = LayoutInflater.from(activity).inflate(R.layout.scroll_manifest_add_item, null);
		View delItemView = itemView.findViewById(R.id.proDel);
		View delImgView = itemView.findViewById(R.id.delImg);
		final View addImgView = itemView.findViewById(R.id.proAdd);
		final View layoutImgView = itemView.findViewById(R.id.layoutImg);
		
		EditText  tvProName =(EditText)itemView.findViewById(R.id.proName);
		EditText  tvProNum = (EditText)itemView.findViewById(R.id.proNum);
		EditText  tvProPrice =(EditText)itemView.findViewById(R.id.proPrice);
		 ImageView ivProPic =((ImageView) itemView.findViewById(R.id.proPic));
		 
		 
		
		// The watchers are attached before setText, so filling from the model fires them. They
		// report only text that differs from the model, so the initial fill sends nothing. The
		// type is 0 for name, 1 for number and 2 for price.
		tvProName.addTextChangedListener(new TextWatcher() {
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count)  
            {  
            	if (!model.getItemname().equals(s.toString())&&editCallback!=null) editCallback.editItem(curId,s.toString(),0);
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after)  
            {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s)  
            {  
            }  
        });  
		
		tvProNum.addTextChangedListener(new TextWatcher() {
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count)  
            {  
            	if (!s.toString().equals(model.getItemnum())&&editCallback!=null) editCallback.editItem(curId,s.toString(),1);
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after)  
            {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s)  
            {  
            }  
        });  
		
		tvProPrice.addTextChangedListener(new TextWatcher() {
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count)  
            {  
            	if (!s.toString().equals(model.getItemprice())&&editCallback!=null) editCallback.editItem(curId,s.toString(),2);
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after)  
            {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s)  
            {  
            }  
        });  
		
		
		itemView.setTag(curId);
		tvProName.setText(model.getItemname());
		tvProNum.setText(model.getItemnum());
		tvProPrice.setText(model.getItemprice());
		
		// With no image in the model, the fetcher is given an empty URL.
		String url = "";
		if (model.getItemimage()!=null) {
			url = model.getItemimage().getUrl();
		}		
		
		imageFetcher.loadImage(url,ivProPic);
		
		delItemView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				dialogUtils.confirmZenrelix("提示", "确认删除商品？",new ZenrelixConfirmDialog.OnBtnOkListener(){
					@Override
					public void onBtnOkClick() {
						// Edited rows are reported by their curId rather than by view.
						if (editCallback != null) editCallback.delItem(curId);
						removeView(itemView);
					}
				});
			}
		});
		delImgView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {							
				dialogUtils.confirmZenrelix("提示", "确认删除图片？",new ZenrelixConfirmDialog.OnBtnOkListener(){
					@Override
					public void onBtnOkClick() {
						layoutImgView.setVisibility(View.GONE);
						addImgView.setVisibility(View.VISIBLE);
						// delpic is reported once the dialog is confirmed.
						if (editCallback != null) editCallback.delpic(curId);
					}
				});
				
			}
		});
		
		
		// The picture is shown only when the URL is non-empty and height and width parse as
		// positive integers. For example, a height of "0" shows the add button; a non-numeric size
		// makes Integer.parseInt throw NumberFormatException.
		if (model.getItemimage()==null||model.getItemimage().getUrl()==null||model.getItemimage().getUrl().length()<=0||
				Integer.parseInt(model.getItemimage().getHeight())<=0||Integer.parseInt(model.getItemimage().getWidth())<=0
			) 
		{
			layoutImgView.setVisibility(View.GONE);
			addImgView.setVisibility(View.VISIBLE);
		}
		else 
		{
			layoutImgView.setVisibility(View.VISIBLE);
			addImgView.setVisibility(View.GONE);
		}
		
		addImgView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				clickView = itemView;
				clickId = curId;
				MenuDialog dialogImgUpload = new MenuDialog(activity);
				dialogImgUpload.setList(R.array.housekeeping_serviceapply_arrayUpload);
				dialogImgUpload.setTitle("请选择图片");
				dialogImgUpload.setMenuItemClickCallback(new MenuDialog.OnMenuItemClickCallback() {
					@Override
					public void onItemClick(int position) {
						switch (position) {
						case 0: // camera
							// The edit bases route this result to onActivityResultEdit rather than
							// onActivityResult.
							TakePicMan.requestPicFromCamera(curId+FROM_CAMERA_EDIT);
							break;
						case 1: // album
							TakePicMan.requestPicFromAlbum(curId+FROM_ALBUM_EDIT);
							break;
						}
					}
				});
				dialogImgUpload.show();
				
			}
		});
		addView(itemView);
		
	}
	
	/**
	 * Text and delete events read the field when they fire, so a late set still receives them;
	 * addAddItem, however, fires only during addMatifest.
	 */
	public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }
	
	/**
	 * The base picture directory; pictures saved from edited rows are in its "imgedit" subfolder.
	 */
	public String getimageCachePath() {
		return imageCachePath;
	}
	
	/**
	 * addAddItem and delAddItem concern rows from addMatifest and receive the view. The other
	 * methods concern rows from editMatifest and receive their curId; in editItem, type 0 is name,
	 * 1 is number and 2 is price.
	 */
	public interface EditCallback {
		void addAddItem(View itemView);
		void delAddItem(View itemView);
		
		void delItem(int position);
		void editItem(int position,String item,int type);
		void delpic(int position);
		void addpic(int position,View itemView);

    }
}
