/*
 * Lets the signed-in user edit their profile and upload a new portrait. On create it fills the
 * form from per-user SharePre entries, each keyed by the current user's email plus a field suffix,
 * and then wires the listeners. Save checks the fields in order and sends the profile through
 * IPersonCenterLogic, and it writes the same SharePre keys back only when the server answers
 * "200". A picked photo goes from onActivityResult to a background Runnable that scales and
 * Base64-encodes it, then through picHandler back to the UI thread, where picDispose uploads it
 * and reloads the portrait from the returned URL.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.util.ImageUtils;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.dialog.MenuDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.EditTextError;
import com.zenrelix.wuye.activity.CutActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;

public class Update_Activity extends Activity  implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private ImageButton			back_image_btn;
	private TextView			title_text;
	private ImageButton			home_btn;
	private RadioGroup			sexGroup_rg;
	private EditTextError		sign_et;
	private EditTextError		phone_et;
	private EditTextError		addr_et;
	private Button				mSave;
	private ImageView			modify_protrait;
	private TextView			birthday;
	private ImageButton			date;
	private TextView			email_tv;
	private TextView			nickname;
	/**
	 * Collects the values sent on Save. Sex is set from SharePre in initView and afterwards by the
	 * radio listener; the other fields are copied from the views on Save.
	 */
	private UserModel			userModel		= new UserModel();
	private IPersonCenterLogic	personCenterLogic;
	private ZenrelixConfirmDialog	zenrelixDialog;
	String						email_id		= "";
	/**
	 * Starts at the creation time and is moved only by the date picker. If no date is picked, the
	 * birthday checks compare the creation time with now, and both checks pass.
	 */
	public Calendar				setCalendar		= Calendar.getInstance();
	private DatePickerDialog	datePicker;
	/**
	 * Holds the date string written to SharePre on a successful save. The picker sets it as
	 * year-month-day without zero padding, and initView overwrites it with any stored value other
	 * than "未填写".
	 */
	String						birthday_str	= "未填写";
	public boolean				flag			= false;
	private String				sexStr			= "";
	public SharePre				sharePre;
	private ImageFetcher			imageFetcher;
	private DialogUtils			dialogUtils;
	/**
	 * Request codes passed to TakePicMan and matched in onActivityResult, plus the message code
	 * pic_r uses to hand the encoded image to picHandler.
	 */
	private final int			PIC_FROM_CAMERA	= 110, PIC_FROM_ALUBM = 111, PIC_COMPRESS = 10000;
	private MenuDialog			dialogImgUpload;
	/**
	 * bitmap is the picked image read in onActivityResult; bitmap2 is its scaled copy, shown in
	 * the portrait view once encoding finishes.
	 */
	private Bitmap				bitmap			= null;
	private Bitmap				bitmap2			= null;
	private String				imgData			= null;
	private Handler				picHandler;
	private Runnable pic_r; 
	/**
	 * Order matters: views must be found before initView fills them. initView also runs before
	 * setListener, so checking the second radio button there does not fire onCheckedChanged, which
	 * is why initView sets the sex on userModel directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);
		sharePre = SharePre.getInstance(Update_Activity.this);

		findViewById();

		initView();
		setListener();
		init();
	}

	private void init()
	{
		TakePicMan.init(Update_Activity.this);
		personCenterLogic = new PersonCenterLogic();
		zenrelixDialog = new ZenrelixConfirmDialog(Update_Activity.this);
		zenrelixDialog.setMessage("");
		dialogUtils = new DialogUtils(Update_Activity.this);
		dialogImgUpload = new MenuDialog(this);
		dialogImgUpload.setList(R.array.housekeeping_serviceapply_arrayUpload);
		dialogImgUpload.setTitle("请选择图片");
		// Position 0 asks TakePicMan for a camera picture and position 1 for an album picture; the
		// result comes back through onActivityResult with the matching request code.
		dialogImgUpload.setMenuItemClickCallback(new MenuDialog.OnMenuItemClickCallback()
		{

			@Override
			public void onItemClick(int position)
			{
				Intent intent = new Intent(Update_Activity.this, CutActivity.class);
				switch (position)
				{
					case 0:
						TakePicMan.requestPicFromCamera(PIC_FROM_CAMERA);
						break;
					case 1:
						TakePicMan.requestPicFromAlbum(PIC_FROM_ALUBM);
						break;
					default:
						break;
				}
			}
		});
		// Created on the thread running onCreate, so messages posted from pic_r's worker thread
		// are handled on the UI thread, where views may be touched.
		picHandler = new Handler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg)
			{
				switch (msg.what)
				{

					case PIC_COMPRESS:
						dialogUtils.closeLoading();
						// The message carries the Base64 string built from the full-size bitmap,
						// while the view shows the scaled bitmap2.
						imgData = (String) msg.obj;
						modify_protrait.setImageBitmap(bitmap2);
						picDispose(imgData);
						break;

					default:
						break;
				}
				return false;
			}
		});
		// Runs on a new thread started from onActivityResult and reads the bitmap field, so bitmap
		// must be assigned before that thread starts.
		pic_r=new Runnable()
		{
			@Override
			public void run()
			{
				bitmap2 = ImageUtils.scaleDownBitmap(bitmap, 80, Update_Activity.this);
				String imgData = getBitmapStrBase64(bitmap);
				Message msg = new Message();
				msg.what = PIC_COMPRESS;
				msg.obj = imgData;
				picHandler.sendMessage(msg);

			}
		};
	}

	private void initView()
	{
		back_image_btn.setVisibility(View.VISIBLE);
		title_text.setText("资料修改");
		title_text.setTextColor(Color.WHITE);
		home_btn.setVisibility(View.INVISIBLE);
		// 数据初始化
		email_tv.setText("邮箱：" + LifevaleApp.getCurUser().getEmail());
		nickname.setText("昵称：" + LifevaleApp.getCurUser().getNickName());
		email_id = LifevaleApp.getCurUser().getEmail();
		sign_et.setText(sharePre.getString(email_id + "sign", ""));
		
		
		// The stored birthday is shown unless it is the "未填写" placeholder. A user with no stored
		// value reads "" here, which also passes the check and becomes birthday_str.
		if (!(sharePre.getString(email_id + "birthday", "").equals("未填写")))
		{
			birthday.setText(sharePre.getString(email_id + "birthday", ""));
			birthday_str = sharePre.getString(email_id + "birthday", "");
			birthday.setVisibility(View.VISIBLE);
		}
		String sex = sharePre.getString(email_id + "sex", "0");
		userModel.setSex(sex);
		// Any stored value other than "1", including the default "0", leaves the layout's initial
		// radio selection.
		if ("1".equals(sex))
		{
			((RadioButton) sexGroup_rg.getChildAt(1)).setChecked(true);
		}

		phone_et.setText(sharePre.getString(email_id + "phone", ""));
		addr_et.setText(sharePre.getString(email_id + "address", ""));
		imageFetcher=new ImageFetcher(Update_Activity.this, Tools.dip2px(Update_Activity.this, 100));
		imageFetcher.setLoadingImage(R.drawable.none_center_header);
		imageFetcher.loadImage(LifevaleApp.getCurUser().getHeadUrl(), modify_protrait);
	}

	private void setListener()
	{
		back_image_btn.setOnClickListener(this);
		sexGroup_rg.setOnCheckedChangeListener(this);
		mSave.setOnClickListener(this);
		date.setOnClickListener(this);
		modify_protrait.setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener()
		{

			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
			{
				// DatePicker months are zero-based. Picking 5 March 1990 gives month 2, so the
				// text reads "1990-3-5" while setCalendar.set keeps the zero-based 2.
				int mon = month + 1;
				birthday_str = year + "-" + mon + "-" + dayOfMonth;
				System.out.println("------%%%%%%%----" + birthday_str);
				setCalendar.set(year, month, dayOfMonth);
				birthday.setText(birthday_str);
			}
		};
		// Built once from a calendar read at setup, so the picker opens on that day until the user
		// picks a date.
		datePicker = new DatePickerDialog(this, dateListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

	}

	// 查找到各个控件
	private void findViewById()
	{

		back_image_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);
		home_btn = (ImageButton) findViewById(R.id.home_btn);

		sexGroup_rg = (RadioGroup) findViewById(R.id.sexGroup_rg);

		sign_et = (EditTextError) findViewById(R.id.sign_et);

		phone_et = (EditTextError) findViewById(R.id.phone_et);
		addr_et = (EditTextError) findViewById(R.id.addr_et);
		mSave = (Button) findViewById(R.id.save);
		modify_protrait = (ImageView) findViewById(R.id.modify_protrait);
		date = (ImageButton) findViewById(R.id.date);
		email_tv = (TextView) findViewById(R.id.email_tv);
		birthday = (TextView) findViewById(R.id.birthday);
		nickname = (TextView) findViewById(R.id.nickname);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.back_img_btn:
				finish();
				break;

			default:
				break;

		}
		// This second switch carries the actions, each keyed by the clicked view's id.
		switch (v.getId())
		{
			case R.id.date:
				datePicker.show();
				birthday.setVisibility(View.VISIBLE);
				break;
			case R.id.back_img_btn:
				finish();
				break;
			case R.id.modify_protrait:
				dialogImgUpload.show();
				break;
			case R.id.save:
				// Signature and phone are trimmed; the address is kept as typed, both here and
				// later in SharePre.
				userModel.setSignature(sign_et.getText().toString().trim());
				userModel.setPhoneNumber(phone_et.getText().toString().trim());
				userModel.setAddress(addr_et.getText().toString());
				userModel.setEmail(LifevaleApp.getCurUser().getEmail());
				userModel.setNickName(LifevaleApp.getCurUser().getNickName());
				String sign = sign_et.getText().toString().trim();

				String phone = phone_et.getText().toString().trim();
				// Checks run in order, and the first failure shows its title in the confirm dialog
				// and stops the save. The order is: signature over 30 characters, birthday before
				// 1900, birthday after now, then a phone that is non-empty and rejected by
				// Tools.isMobileNO.
				if (sign.length() > 30)
				{
					zenrelixDialog.setTitle("签名已超过30字");
					zenrelixDialog.show();
					sign_et.markError();
				} else
					if (befordTime())
					{
						zenrelixDialog.setTitle("日期不能在1900年之前");
						zenrelixDialog.show();
					} else if (behindTime()) {
					zenrelixDialog.setTitle("出生日期必须在今天之前");
					zenrelixDialog.show();
				} else if (!(phone.trim().equals("") || Tools.isMobileNO(phone)))
				{
					zenrelixDialog.setTitle("请输入有效的11位手机号码");
					zenrelixDialog.show();
					phone_et.markError();
				} else
				{
					// The request carries the birthday TextView text, while SharePre later gets
					// birthday_str. An empty view sends "未填写".
					if ("".equals(birthday.getText().toString().trim()))
						userModel.setBirthday("未填写");
					else
						userModel.setBirthday(birthday.getText().toString().trim());
					dialogUtils.showLoading();
					personCenterLogic.modifyMyprofile(userModel, new HttpDataListener()
					{

						@Override
						public void onResult(int action, Response response)
						{
							dialogUtils.closeLoading();
							switch (action)
							{
								// Action 90 is the profile-update reply; for any other action the
								// listener only closes the loading dialog.
								case 90:
									ResultCodeModel result = (ResultCodeModel) response.getObj();
									if (response.getResponseCode() == Response.ResponseCode.Succeed && result != null)
									{
										// On "200" each edited field is saved under the user's
										// email prefix before the screen finishes. "500" shows an
										// error title, and other codes leave the screen open
										// without a message.
										if (result.getResultcode().equals("200"))
										{

											sharePre.setString(email_id + "email", LifevaleApp.getCurUser().getEmail());
											sharePre.setString(email_id + "sex", userModel.getSex());
											sharePre.setString(email_id + "sign", sign_et.getText().toString().trim());
											sharePre.setString(email_id + "birthday", birthday_str);
											sharePre.setString(email_id + "phone", phone_et.getText().toString().trim());
											sharePre.setString(email_id + "address", addr_et.getText().toString());
											Toast.makeText(Update_Activity.this, "修改成功", Toast.LENGTH_LONG).show();
											finish();
										} else
											if (result.getResultcode().equals("500"))
										{
											zenrelixDialog.setTitle("系统内部错误，请检查格式");
											zenrelixDialog.show();
										}
										
									}

									break;
							}
						}
					});

				}
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{

		// radioButton1 maps to "0" and radioButton2 to "1", the same codes initView reads from
		// SharePre.
		switch (checkedId)
		{
			case R.id.radioButton1:

				userModel.setSex("0");

				break;

			case R.id.radioButton2:

				userModel.setSex("1");

				break;

		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so any other result, such as a cancelled picker, does nothing.
		// The encoding thread starts for any request code and uses whatever bitmap then holds.
		if (resultCode == -1)
		{
			switch (requestCode)
			{
				case PIC_FROM_CAMERA:
					bitmap = TakePicMan.getPicCamera();
					break;
				case PIC_FROM_ALUBM:
					bitmap = TakePicMan.getPicAlbum(data.getData());
					break;
			}
			try
			{
				dialogUtils.showLoading("图片处理中...");
				new Thread(pic_r).start();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Encodes the bitmap as PNG, then Base64, and returns "" for null. While the PNG is over 200
	 * KB, it builds a new bitmap from the current bytes with TakePicMan.dealImage(bytes, 2),
	 * re-encodes and measures again, recycling each temporary bitmap. The size is counted in whole
	 * kilobytes: 250,000 bytes gives 244 and another pass, while 205,000 bytes gives 200 and
	 * stops, since only a value above 200 loops.
	 */
	public static String getBitmapStrBase64(Bitmap bitmap)
	{
		if (bitmap != null)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bytes = baos.toByteArray();
			double maxnum=200;
			double mid = bytes.length / 1024;
			// 超过200KB时反复缩小图片
			while (mid > maxnum)
			{
				ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
				Bitmap bitmap1 = TakePicMan.dealImage(bytes, 2);
				bitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos1);
				bytes = baos1.toByteArray();
				mid = bytes.length / 1024;
				if (bitmap1 != null && !bitmap1.isRecycled())
					bitmap1.recycle();
			}
			return Base64.encodeToString(bytes, Base64.DEFAULT);
		} else
		{
			return "";
		}
	}
	/**
	 * Uploads the encoded image as png and expects action 92. On "200" the returned tag becomes
	 * the head URL in both CommonDef and the current user and is loaded into the portrait;
	 * otherwise the server's info is shown prefixed with "头像".
	 */
	private void picDispose(String imgData)
	{
		if(imgData!=null)
		{
			dialogUtils.showLoading();
			personCenterLogic.updateMyProtriat(imgData, "png",new HttpDataListener()
			{

				@Override
				public void onResult(int action, Response response)
				{
					dialogUtils.closeLoading();
					switch(action)
					{
						case 92:
							ResultCodeModel result = (ResultCodeModel)response.getObj();
							if(response.getResponseCode()==Response.ResponseCode.Succeed&&result!=null)
							{
								if(result.getResultcode().equals("200"))
								{
									CommonDef.Cur_headURl=result.getResultTag();
									LifevaleApp.getCurUser().setHeadUrl(result.getResultTag());
									imageFetcher.loadImage(CommonDef.Cur_headURl, modify_protrait);
								}
								else
								{
									dialogUtils.tipZenrelix("头像"+result.getResultinfo());
								}
								
							}
							break;
					}
				}
			});
		}
	}

	/**
	 * 判断选择的日期是否在今天之后
	 * 
	 * @return true if the selected date is after now
	 */

	public boolean behindTime()
	{
		// Compares the picked date with the moment of the check. The picked date keeps the
		// creation time of day, so picking today still passes.
		Date d = setCalendar.getTime();
		Date nowDate = new Date();
		return nowDate.before(d);
	}
	//判断选择的日期是否在1900年之前
	public boolean befordTime()
	{
		Date d = setCalendar.getTime();
		// The deprecated Date constructor counts years from 1900 and months from zero, so (0,0,1)
		// is 1 January 1900 at local midnight; any birthday earlier than that fails.
		Date date1990 = new Date(0,0,1);
		return d.before(date1990);
		
	}
}
