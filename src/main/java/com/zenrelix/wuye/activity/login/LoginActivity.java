/*
 * Login screen that restores saved credentials and checkbox states from SharePre and can show a
 * version-update dialog from the "modelUpdate" extra. On each resume it either refills the fields
 * without logging in (when "not_auto_login" is 100) or tries an automatic login, unless an update
 * dialog was shown. btn_login checks the fields, records the screen size and calls
 * loginLogic.Login. Message 405 then sets the current user, saves or clears the credentials
 * according to the save box, and opens the main activity. Visitor login sets the UID to "-1" and
 * goes either to Register5Activity to pick an area or straight to the main activity.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.login.ILoginLogic;
import com.zenrelix.pojo.login.UserModel;
import com.zenrelix.pojo.personcenter.CheckVersionModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;

public class LoginActivity extends BasicAcitvity
{
	public static final String PREFS_NAME = "MyUserInfo";
	public ILoginLogic loginLogic;
	
	/**
	 * Read from the intent extra, or 0 when the extra is absent. The value 100 makes onResume
	 * refill the fields instead of logging in.
	 */
	int not_auto_login;

	private Button btn_login = null;
	private Button btn_register = null;
	private EditText edt_login = null;
	private EditText edt_password = null;
	private CheckBox isSave = null;
	private CheckBox isAuto = null;
	private Button isForget = null;
	private ImageButton del_account = null;
	private ImageButton del_pwd = null;

	private String userName;
	private String userPass;

	/**
	 * True between onPause and onResume. handleStateMessage ignores every message while it is set.
	 */
	private boolean isLockMsg = false;

	/**
	 * Set when an update dialog is shown, so onResume skips autoLogin. For version "1" the
	 * dialog's No callback runs autoLogin instead.
	 */
	private boolean hasUpdate = false;

	private SharePre sharePre;

	private DialogUtils dialogUtils;
	
	 /**
	  * Set in onResume. When true, youkeLogin always opens Register5Activity even if an area is
	  * stored.
	  */
	 private Boolean fromSetting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loginpage);

		this.dialogUtils = new DialogUtils(this);
		this.sharePre = SharePre.getInstance(this);
		// Marks this screen as current. onDestroy clears the mark.
		this.sharePre.setString("curPage", "LoginActivity");
		// The extra must hold an Integer, because it is cast directly.
		if(getIntent().getSerializableExtra("not_auto_login")!=null)
			this.not_auto_login=(Integer)getIntent().getSerializableExtra("not_auto_login");
		else 
			this.not_auto_login=0;
		// The order matters: findViewById needs sharePre, and setListener needs the views.
		// initChecked runs after the listeners are attached, so its changes fire them. For
		// example, if "isAuto" was never stored, findViewById unchecks the auto box (default
		// false) and initChecked checks it (default true). The listener then checks the save box
		// and stores isAuto=true.
		findViewById();
		setListener();
		initChecked();
		CheckVersionModel checkVersionModel = (CheckVersionModel) getIntent()
				.getSerializableExtra("modelUpdate");

		if (checkVersionModel != null)
		{
			// Version "1" passes false and a No listener that continues with autoLogin. Version
			// "2" passes true and no listener, so nothing from the dialog leads to a login.
			if (checkVersionModel.getVersionId().equals("1"))
			{
				hasUpdate = true;
				dialogUtils.updateVersionZenrelix(
						checkVersionModel.getVersionContent(),
						checkVersionModel.getVersionUrl(), false,
						new ZenrelixConfirmDialog.OnBtnNoListener()
						{

							@Override
							public void onBtnNoClick()
							{

								autoLogin();
							}
						});
			}
			else if (checkVersionModel.getVersionId().equals("2"))
			{
				hasUpdate = true;
				dialogUtils.updateVersionZenrelix(
						checkVersionModel.getVersionContent(),
						checkVersionModel.getVersionUrl(), true, null);

			}
		}
		this.findViewById(R.id.btn_visitor).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{

						youkeLogin();
					}
				});
	}

	/**
	 * Visitor login. It overwrites the current user's UID, community and community id with the
	 * stored area values before deciding where to go.
	 */
	public void youkeLogin()
	{
		String areaId = sharePre.getString("areaId", "");
		String area = sharePre.getString("area", "");
		LifevaleApp.getCurUser().setUID("-1");
		LifevaleApp.getCurUser().setCommunity(area);
		LifevaleApp.getCurUser().setCid(areaId);
		
		// With no stored area, or when opened from settings, the user picks an area in
		// Register5Activity. Its OK result (request code 1200) opens the main activity in
		// onActivityResult.
		if ("".equals(areaId) || fromSetting )
		{
			Intent i = new Intent(this, Register5Activity.class);
			startActivityForResult(i, 1200);
		}
		else
		{
	   
				// The checkbox states are saved here too, because this path skips the 405 handler
				// where they are normally saved.
				sharePre.setBoolean("isSave", this.isSave.isChecked());
				sharePre.setBoolean("isAuto", this.isAuto.isChecked());
				this.startActivity(new Intent(this, CommonDef.UI_MAIN_ACTIVITY));
				this.finish();
			
			
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		LifevaleApp.clearHeader();
		this.isLockMsg = false;

		// Value 100 only refills the fields from preferences and never logs in on its own.
		if (this.not_auto_login==100)
		{
			initChecked();
			this.edt_login.setText(sharePre.getString("username", ""));
			this.edt_password.setText(sharePre.getString("password", ""));
			 fromSetting = true;
		}
		else
		{
			fromSetting = false;
			if (!hasUpdate)
			{
			
			
					autoLogin();
			
			}
		}

	}

	private void initChecked()
	{
		boolean flag_save = sharePre.getBoolean("isSave", true);
		boolean flag_auto = sharePre.getBoolean("isAuto", true);
		this.isSave.setChecked(flag_save);
		this.isAuto.setChecked(flag_auto);
	}

	/**
	 * Runs only when the auto box is checked. If both fields hold text, it shows ivWel and logs
	 * in. Otherwise it falls back to visitor login, but only when an area id is stored. Exceptions
	 * from btn_login are printed and then ignored.
	 */
	private void autoLogin()
	{
		
		if (this.isAuto.isChecked())
		{
			try
			{
				if (edt_login.getText().toString().length() >= 1
						&& edt_password.getText().toString().length() >= 1)
				{
					this.findViewById(R.id.ivWel).setVisibility(View.VISIBLE);
					btn_login();
				}
				else
				{
					String areaId = sharePre.getString("areaId", "");
					if (!"".equals(areaId))
					{
						youkeLogin();
					}
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		this.isLockMsg = true;
	}

	@Override
	protected void initLogics()
	{
		loginLogic = (ILoginLogic) this
				.getLogicByInterfaceClass(ILoginLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg)
	{
		if (!isLockMsg)
		{
			switch (msg.what)
			{
				// A successful login. msg.obj is taken as a list of UserModel, and only its first
				// element is used.
				case 405:
					@SuppressWarnings("unchecked")
					List<UserModel> tmpLst = (List<UserModel>) msg.obj;
					LifevaleApp.setCurUser(tmpLst.get(0));
					UserModel curUser = tmpLst.get(0);
					// The head URL is copied to CommonDef only when it is not empty, so an empty
					// URL leaves the earlier value in place.
					if (curUser.getHeadUrl().length() > 0)
					{
						CommonDef.Cur_headURl = curUser.getHeadUrl();
					}
					// The password is kept only when the save box is checked. Otherwise both
					// stored fields are blanked.
					if (this.isSave.isChecked())
					{
						sharePre.setString("username", edt_login.getText()
								.toString());
						sharePre.setString("password", edt_password.getText()
								.toString());

					}
					else
					{
						sharePre.setString("username", "");
						sharePre.setString("password", "");
					}
					sharePre.setBoolean("isSave", this.isSave.isChecked());
					sharePre.setBoolean("isAuto", this.isAuto.isChecked());
					this.startActivity(new Intent(this, CommonDef.UI_MAIN_ACTIVITY));
					this.finish();
					break;
				// Hides the welcome image that autoLogin showed, so the form can be used again.
				case 406:
					dialogUtils.tipZenrelix("登录失败,用户名或密码错误");
					this.findViewById(R.id.ivWel).setVisibility(View.GONE);
					break;
				case 407:
					System.out.println("已经登录");
					this.findViewById(R.id.ivWel).setVisibility(View.GONE);
					break;
				case GjlMessageType.MSG_END:
					dialogUtils.closeLoading();
					break;
				case GjlMessageType.MSG_START:
					dialogUtils.showLoading("登录中...");
					break;
				case GjlMessageType.MSG_FAILED:
					this.findViewById(R.id.ivWel).setVisibility(View.GONE);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Fills the fields and boxes from preferences. Here "isAuto" defaults to false, while
	 * initChecked uses true.
	 */
	private void findViewById()
	{
		this.btn_login = (Button) findViewById(R.id.btn_login);
		this.btn_register = (Button) findViewById(R.id.btn_register2);
		this.edt_login = (EditText) findViewById(R.id.edt_login_account);
		this.edt_password = (EditText) findViewById(R.id.edt_login_password);
		this.isForget = (Button) findViewById(R.id.login_forget);
		this.isSave = (CheckBox) findViewById(R.id.login_save);
		this.isAuto = (CheckBox) findViewById(R.id.login_auto);
		this.del_account = (ImageButton) findViewById(R.id.del_account);
		this.del_pwd = (ImageButton) findViewById(R.id.del_pwd);

		// 从缓存加载登录人和密码
		this.edt_login.setText(sharePre.getString("username", ""));

		this.edt_password.setText(sharePre.getString("password", ""));
		this.isSave.setChecked(sharePre.getBoolean("isSave", true));
		this.isAuto.setChecked(sharePre.getBoolean("isAuto", false));

	}

	private void setListener()
	{
		btn_login.setOnClickListener(click);
		btn_register.setOnClickListener(click);
		isForget.setOnClickListener(click);
		isSave.setOnCheckedChangeListener(listener);
		isAuto.setOnCheckedChangeListener(listener);
		del_account.setOnClickListener(click);
		del_pwd.setOnClickListener(click);
	}

	private View.OnClickListener click = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.del_account:
				{
					edt_login.setText("");
					break;
				}

				case R.id.del_pwd:
				{
					edt_password.setText("");
					break;
				}

				// Request code 1100. An OK result clears the password field in onActivityResult.
				case R.id.login_forget:
				{
					Intent intent = new Intent(LoginActivity.this,
							Forget_PassWord_Activity.class);
					startActivityForResult(intent, 1100);
					break;
				}

				case R.id.btn_login:
				{
					try
					{
						btn_login();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				}

				case R.id.btn_register2:
				{
					Intent intent = new Intent(LoginActivity.this,
							Register1Activity.class);
					startActivityForResult(intent, 1200);
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 选项按钮监听事件
	 */
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked)
		{
			switch (buttonView.getId())
			{
				case R.id.login_save:
				{
					if (!isChecked)
					{
						isAuto.setChecked(false);
					}
					break;
				}
				case R.id.login_auto:
				{
					if (isChecked)
					{
						isSave.setChecked(true);
						sharePre.setBoolean("isAuto", true);
					}
					break;
				}
				default:
					break;
			}

		}
	};

	/**
	 * 登录前后台验证
	 * 
	 * @throws Exception
	 */
	private void btn_login() throws Exception
	{
		ZenrelixAlertDialog zenrelixDialog = new ZenrelixAlertDialog(this);
		zenrelixDialog.setMessage("");
		if (edt_login.getText().toString().equals(""))
		{
			zenrelixDialog.setTitle("请输入登录账号");
			zenrelixDialog.show();
		}
		else
		{
			if (edt_password.getText().toString().equals(""))
			{
				zenrelixDialog.setTitle("请输入登录密码");
				zenrelixDialog.show();
			}
			else
			{
				userName = edt_login.getText().toString();
				userPass = edt_password.getText().toString();
				// 获取屏幕尺寸
				LifevaleApp.SCREEN_WIDTH = getWindowManager()
						.getDefaultDisplay().getWidth();
				LifevaleApp.SCREEN_HEIGHT = getWindowManager()
						.getDefaultDisplay().getHeight();
				System.out.println("SCREEN_WIDTH>"
						+ LifevaleApp.SCREEN_WIDTH);
				System.out.println("SCREEN_HEIGHT>"
						+ LifevaleApp.SCREEN_HEIGHT);

				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				System.out.println("SCREEN_WIDTH2>" + dm.widthPixels);
				System.out.println("SCREEN_HEIGHT2>" + dm.heightPixels);

				loginLogic.Login(
						userName,
						userPass,
						Tools.dip2px(this, 100.0F) + "",
						Tools.dip2px(this, 100.0F) + "");

			}
		}

	}

	/**
	 * Request code 110 fills both fields from the result extras and logs in straight away. Code
	 * 1200 opens the main activity, and code 1100 clears the password. All three need RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 110)
			{
				edt_login.setText(data.getStringExtra("username"));
				edt_password.setText(data.getStringExtra("password"));
				try
				{
					btn_login();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			if (requestCode == 1200)
			{
				this.startActivity(new Intent(this, CommonDef.UI_MAIN_ACTIVITY));
				this.finish();
			}
			if (requestCode == 1100)
			{
				edt_password.setText("");
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Clears the mark set in onCreate before the base class tears down.
		sharePre.setString("curPage", "");
		super.onDestroy();
	}

}
