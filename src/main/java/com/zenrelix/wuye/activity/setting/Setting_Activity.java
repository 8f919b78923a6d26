/*
 * Builds the settings screen, routing every row and title-bar button to one click handler that
 * branches on the view id. A UID of "-1" (the visitor case) changes the logoff label and sends
 * profile and password taps to a DialogUtils prompt instead of their screens. Cache clearing runs
 * on a worker thread that reports back through the handler: message 0 shows the loading dialog,
 * and message 1 closes it, shows the result and frees the thread slot. A version check goes
 * through PersonCenterLogic and picks a dialog by the returned version id. onCreate must call
 * findViewById before initView and setListener, because both use the view fields it fills.
 */
package com.zenrelix.wuye.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.imagefetcher.DiskLruCache;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.personcenter.CheckVersionModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.LinerUploadImage;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;

public class Setting_Activity extends Activity implements View.OnClickListener {
	private ImageButton back_img_btn, home_btn, pass_imgbtn;
	private TextView title_text,version_text ,clean_cache, logoff,version_check;
	private RelativeLayout relativeLayout,version_rela;
	public SharePre sharePre;
	public ZenrelixAlertDialog check_dialog, clean_cache_Dialog;
	public IPersonCenterLogic checkVersionLogic;
	private String version;
	private DialogUtils dialogUtils;
	private CheckVersionModel checkVersionModel = null;
	
     /**
      * Created during field initialisation on the UI thread, so handleMessage runs there. The
      * worker thread only posts what codes and never touches dialogs itself.
      */
     private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				case 0:
					dialogUtils.showLoading("缓存清理中...");
					break;
					
				case 1:
					// Nulling the field lets a later confirmation start a new cleanup. While a
					// cleanup is running, the null check in clear_cachae ignores repeat
					// confirmations.
					thread = null;
					dialogUtils.closeLoading();
					clean_cache_Dialog = new ZenrelixAlertDialog(Setting_Activity.this);
					clean_cache_Dialog.setTitle("已清除本地数据");
					clean_cache_Dialog.setMessage("");
					clean_cache_Dialog.show();
					break;
					
				default:
					break;
				}
			}
		};
		
		/**
		 * Non-null only from thread.start() until message 1 is handled.
		 */
		private Thread thread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		sharePre = SharePre.getInstance(this);
		// This holds the package versionName, or "" if the package lookup fails.
		version = getVersionCode(this);
		findViewById();
		initView();
		setListener();
		dialogUtils = new DialogUtils(this);
	}

	private void setListener() {
		back_img_btn.setOnClickListener(this);
		pass_imgbtn.setOnClickListener(this);
		clean_cache.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);
		logoff.setOnClickListener(this);
		version_check.setOnClickListener(this);
		version_rela.setOnClickListener(this);
		findViewById(R.id.layoutPersonInfo).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
	}

	private void initView() {
		// When this screen is hosted inside HomeActivity, the back button gets the home-left image
		// and toggles the side pages instead of finishing (see the back_img_btn case).
		if(this.getParent() instanceof HomeActivity) {
			back_img_btn.setImageResource(R.drawable.bb_home_left);
		}
		back_img_btn.setVisibility(View.VISIBLE);
		title_text.setText("设置");
		title_text.setVisibility(View.VISIBLE);
		home_btn.setVisibility(View.INVISIBLE);
		
		String verStr = version;
		// For example, versionName "2.0" is shown as "2.0 Beta". Any other string, including "",
		// is shown unchanged.
		if("2.0".equals(version)){
			verStr = version + " Beta";
		}
		version_text.setText(verStr);
		
		pass_imgbtn.setFocusable(false);
		
		if(LifevaleApp.getCurUser().getUID().equals("-1")){
			logoff.setText("回到登录页");
		}
	}

	private void findViewById() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);
		home_btn = (ImageButton) findViewById(R.id.home_btn);
		pass_imgbtn = (ImageButton) findViewById(R.id.pass_imgbtn);
		clean_cache = (TextView) findViewById(R.id.clean_cache);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout);
		logoff = (TextView) findViewById(R.id.logoff);
		version_check = (TextView) findViewById(R.id.version_check);
		version_text = (TextView) findViewById(R.id.version_text);
		version_rela = (RelativeLayout) findViewById(R.id.version_rela);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.layoutPersonInfo://个人资料
			
			if(LifevaleApp.getCurUser().getUID().equals("-1")){
				dialogUtils.vistorZenrelix();
			}else{
				startActivity(new Intent(this, Person_Center_Activity.class));
			}
			
			break;
			
		case R.id.relativelayout://密码修改
			
			if(LifevaleApp.getCurUser().getUID().equals("-1")){
				dialogUtils.vistorZenrelix();
			}else{
				startActivity(new Intent(this, Password_Activity.class));
			}
			
			break;
			
		case R.id.clean_cache://清空缓存
			clear_cachae();
			break;
		case R.id.version_check://版本检测
			version_check();
			break;
			
		case R.id.about://关于
			startActivity(new Intent(this, About_Activity.class));
			break;
			
		// Confirming starts CommonDef.UI_MAIN_ACTIVITY with FLAG_ACTIVITY_CLEAR_TOP, so activities
		// above an existing instance of it are removed. It also passes the exitSystem and
		// not_auto_login extras for that activity to read, then finishes this screen.
		case R.id.logoff:// 注销
			ZenrelixConfirmDialog clean_cacheDialog = new ZenrelixConfirmDialog(this);
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				clean_cacheDialog.setTitle("确定离开？");
			} else {
				clean_cacheDialog.setTitle("确定注销？");
			}
			clean_cacheDialog.setMessage("");
			clean_cacheDialog
					.setOnBtnOkListener(new ZenrelixConfirmDialog.OnBtnOkListener() {

						@Override
						public void onBtnOkClick() {
							Intent intent = new Intent();
							intent.setClass(Setting_Activity.this,
									CommonDef.UI_MAIN_ACTIVITY);
							intent.putExtra("exitSystem", true);
							intent.putExtra("not_auto_login", 100);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							Setting_Activity.this.finish();
						}
					});
			clean_cacheDialog.show();
			break;
			
		case R.id.back_img_btn://返回
			if(this.getParent() instanceof HomeActivity) {
				//显示和隐藏左右子页面
				((HomeActivity) this.getParent()).toggle();
			} else {
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Creates a fresh logic object on each tap and keeps the loading dialog up until onResult.
	 * Only action 800 is parsed. A versionId of "0" means up to date, "1" means an optional update
	 * and "2" means a forced update; any other action or id just closes the loading dialog.
	 */
	private void version_check() {
		checkVersionLogic = new PersonCenterLogic();
		dialogUtils.showLoading("检查更新中...");
		checkVersionLogic.checkVersion(getVersionCode(Setting_Activity.this),
				"GetVersion", "2", new HttpDataListener() {
					@Override
					public void onResult(int action, Response response) {
						dialogUtils.closeLoading();
						switch (action) {
						case 800:
							checkVersionModel = (CheckVersionModel) response
									.getObj();
							if (checkVersionModel.getVersionId().equals("0")) {//0：已是最新
								ZenrelixAlertDialog alertDialog = new ZenrelixAlertDialog(
										Setting_Activity.this);
								alertDialog.setTitle("您的版本已经是最新的了");
								alertDialog.setMessage("");
								alertDialog.show();
							} else if (checkVersionModel.getVersionId().equals("1")) {//1：有更新
								dialogUtils.updateVersionZenrelix(checkVersionModel.getVersionContent(), checkVersionModel.getVersionUrl(), false,null);
							} else if (checkVersionModel.getVersionId().equals("2")) {//2：有更新且强制
								dialogUtils.updateVersionZenrelix(checkVersionModel.getVersionContent(), checkVersionModel.getVersionUrl(), true,null);
							}
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * For a visitor, confirming only blanks the areaId and area prefs: no thread runs and no
	 * result dialog appears. For a registered user, it blanks the stored username and password,
	 * sets isSave to true, then clears the disk caches in the background.
	 */
	private void clear_cachae() {
		ZenrelixConfirmDialog clean_cacheDialog = new ZenrelixConfirmDialog(this);
		clean_cacheDialog.setTitle("确定清除本地数据？");
		clean_cacheDialog.setMessage("");
		clean_cacheDialog.setOnBtnOkListener(new ZenrelixConfirmDialog.OnBtnOkListener() {
					@Override
					public void onBtnOkClick() {

						if (LifevaleApp.getCurUser().getUID().equals("-1")) {//游客身份

							sharePre = SharePre.getInstance(Setting_Activity.this);
							sharePre.setString("areaId", "");
							sharePre.setString("area", "");
							
						} else {//普通用户
							sharePre.setString("username", "");
							sharePre.setString("password", "");
							sharePre.setBoolean("isSave", true);
							
							//后台清理缓存
							
							if(thread == null){
								thread = new Thread(new Runnable() {
									
									@Override
									public void run() {
										handler.sendEmptyMessage(0);
										
										// Each cache is cleared inside its own try, so a failure
										// in one does not skip the rest; the exceptions are
										// dropped.
										try {
											DiskLruCache.clearCache(Setting_Activity.this, "zenrelixCache");
										} catch (Exception e) {}
										try {
											DiskLruCache.clearCache(Setting_Activity.this, "zenrelixLogo");
										} catch (Exception e) {}
										try {
											DiskLruCache.clearCache(Setting_Activity.this, "shhCache");
										} catch (Exception e) {}
										try {
											DiskLruCache.clearCache(Setting_Activity.this, "cacheZenrelix");
										} catch (Exception e) {}
										try {
											DiskLruCache.clearCache(Setting_Activity.this, "http_tmp");
										} catch (Exception e) {}
										try {
											LinerUploadImage.clearCacheImg(Setting_Activity.this);
										} catch (Exception e) {}
										
										try {
											// The 500 ms pause keeps the loading dialog visible
											// for at least that long, even when clearing finishes
											// at once.
											Thread.sleep(500);
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										handler.sendEmptyMessage(1);
									}
								});
								thread.start();
							}
						}
					}
				});
		clean_cacheDialog.show();
	}

	/**
	 * Despite its name, this returns the versionName of this app's package, not its versionCode.
	 * It returns "" when NameNotFoundException is caught.
	 */
	private String getVersionCode(Context context) {
		String version = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;

	}
}
