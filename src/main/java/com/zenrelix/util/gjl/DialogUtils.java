/*
 * Wraps the app's custom dialogs behind one helper tied to a single Context. Two loading dialogs
 * are each kept in their own field, reused by repeated show calls and cleared by the matching
 * close call. Alert, input, confirm and tip dialogs are built fresh on every call. Several OK
 * handlers cast the context to Activity to start another screen, open a URL or finish, so those
 * methods need an Activity context.
 */
package com.zenrelix.util.gjl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenrelix.view.gjl.dialog.LoadingDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixInputDialog;
import com.zenrelix.view.gjl.dialog.ZenrelixTipDialog;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.login.Register1Activity;

public class DialogUtils {
	private Context context;
	/**
	 * Kept between showLoading and closeLoading so repeated shows reuse one dialog; tempDialog1 is
	 * a separate slot with its own show and close pair.
	 */
	private LoadingDialog tempDialog;
	private LoadingDialog tempDialog1;

	public DialogUtils(Context context) {
		this.context = context;
	}

	public void showLoading() {
		showLoading("请稍等...");
	}

	public void showLoading(String msg) {
		// The message is set only when the dialog is created, so a second call with different text
		// still shows the first text until closeLoading clears the field.
		if (tempDialog == null) {
			tempDialog = new LoadingDialog(context);
			tempDialog.setMessage(msg);
		}
		tempDialog.show();
	}
	
	public void showLoading1(String msg){
		if(tempDialog1 == null){
			tempDialog1 = new LoadingDialog(context);
			tempDialog1.setMessage(msg);
		}
		tempDialog1.show();
	}

	public void closeLoading() {
		if (tempDialog != null) {
			tempDialog.dismiss();
			// Nulling the field lets the next showLoading build a new dialog that carries the new
			// message.
			tempDialog = null;
		}
	}
	public void closeLoading1(){
		if(tempDialog1 != null){
			tempDialog1.dismiss();
			tempDialog1 = null;
		}
	}

	public void startLoading() {
		// startLoading and endLoding drive the first loading slot, with an empty message.
		showLoading("");
	}

	public void endLoding() {
		closeLoading();
	}

	public void alert(String msg) {
		// The single argument becomes the dialog title and the message stays empty; tipZenrelix
		// does the same.
		alertZenrelix(msg, "");
	}

	public void alertZenrelix(String title, String msg) {
		ZenrelixAlertDialog shDialog = new ZenrelixAlertDialog(context);
		shDialog.setTitle(title);
		shDialog.setMessage(msg);
		shDialog.show();
	}

	public void inputZenrelix1(String title, String msg, String input, ZenrelixInputDialog.OnBtnOkListener listener) {
		ZenrelixInputDialog shDialog = new ZenrelixInputDialog(context);
		shDialog.setTitle(title);
		shDialog.setMessage(msg);
		// Same as the three-argument inputZenrelix, but prefills the input field first.
		shDialog.setInput(input);
		shDialog.setOnBtnOkListener(listener);
		shDialog.show();
	}

	public void inputZenrelix(String title, String msg, ZenrelixInputDialog.OnBtnOkListener listener) {
		ZenrelixInputDialog shDialog = new ZenrelixInputDialog(context);
		shDialog.setTitle(title);
		shDialog.setMessage(msg);
		shDialog.setOnBtnOkListener(listener);
		shDialog.show();
	}

	public void inputZenrelix(String title, String msg, ZenrelixInputDialog.OnBtnOkListener listener, String hint) {
		ZenrelixInputDialog shDialog = new ZenrelixInputDialog(context);
		shDialog.setTitle(title);
		shDialog.setMessage(msg);
		shDialog.setOnBtnOkListener(listener);
		shDialog.setHint(hint);
		shDialog.show();
	}

	public void okZenrelix(String title, ZenrelixConfirmDialog.OnBtnOkListener listener) {
		ZenrelixConfirmDialog shDialog = new ZenrelixConfirmDialog(context);
		shDialog.setTitle(title);
		shDialog.setMessage("");
		shDialog.setOnBtnOkListener(listener);
		// With the no button hidden and cancel disabled, the user can close this dialog only
		// through OK.
		shDialog.hiddenBtnNoVisible();
		shDialog.setCancelable(false);
		shDialog.show();
	}

	public void confirmZenrelix(String title, String msg, ZenrelixConfirmDialog.OnBtnOkListener listener) {
		ZenrelixConfirmDialog shDialog = new ZenrelixConfirmDialog(context);
		shDialog.setTitle(title);
		shDialog.setMessage(msg);
		shDialog.setOnBtnOkListener(listener);
		shDialog.show();
	}

	public void confirmZenrelix(String title, String okTxt, String noTxt, String msg, ZenrelixConfirmDialog.OnBtnOkListener listener) {
		ZenrelixConfirmDialog shDialog = new ZenrelixConfirmDialog(context);
		shDialog.setTitle(title);
		shDialog.setNoBtnText(noTxt);
		shDialog.setOkBtnText(okTxt);
		shDialog.setMessage(msg);
		shDialog.setOnBtnOkListener(listener);
		shDialog.show();
	}

	public void tipZenrelix(String msg) {
		alertZenrelix(msg, "");
	}

	public void goLoginZenrelix() {
		ZenrelixConfirmDialog shDialog = new ZenrelixConfirmDialog(context);
		shDialog.setTitle("提示");
		shDialog.setMessage("你的账号已在其他地方登陆，请注意账号安全");
		shDialog.setOnBtnOkListener(new ZenrelixConfirmDialog.OnBtnOkListener() {
			@Override
			public void onBtnOkClick() {
				// The cast throws when OK is tapped if this helper was built with a non-Activity
				// context.
				Activity activity = (Activity) context;
				
				Intent intent = new Intent(activity,HomeActivity.class);
				intent.putExtra("exitSystem", true);
				
				activity.startActivity(intent);
			}
		});
		shDialog.hiddenBtnNoVisible();
		shDialog.setCancelable(false);
		shDialog.show();
	}

	public void errorZenrelix(String errorTxt) {
		ZenrelixConfirmDialog shDialog = new ZenrelixConfirmDialog(context);
		shDialog.setTitle(errorTxt);
		shDialog.setMessage("");
		shDialog.setOnBtnOkListener(new ZenrelixConfirmDialog.OnBtnOkListener() {
			@Override
			public void onBtnOkClick() {
				Activity activity = (Activity) context;
				// Closes the screen that owns the dialog, so confirming an error also leaves that
				// screen.
				activity.finish();
			}
		});
		shDialog.hiddenBtnNoVisible();
		shDialog.setCancelable(false);
		shDialog.show();
	}

	public void updateVersionZenrelix(String msg, final String url, final boolean hiddenNoBtn, ZenrelixConfirmDialog.OnBtnNoListener noListener) {
		ZenrelixConfirmDialog shDialog = new ZenrelixConfirmDialog(context);
		shDialog.setTitle("版本更新");
		shDialog.seLeftAlign();
		// Turns literal backslash-n pairs into real line breaks, so a server text "a\\nb" shows as
		// two lines.
		shDialog.setMessage(msg.replace("\\n", "\n"));
		shDialog.setOnBtnOkListener(new ZenrelixConfirmDialog.OnBtnOkListener() {
			@Override
			public void onBtnOkClick() {
				// Any failure here, such as a non-Activity context or no app able to open the URL,
				// is only printed and the dialog goes on as if OK had succeeded.
				try {
					Activity activity = (Activity) context;
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(in);
					// When hiddenNoBtn is true the update is forced: there is no no button, the
					// dialog is not cancelable, and the screen finishes once the URL is opened.
					if (hiddenNoBtn) {
						activity.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		shDialog.setOnBtnNoListener(noListener);
		if (hiddenNoBtn) {
			shDialog.hiddenBtnNoVisible();
		}
		shDialog.setCancelable(false);
		shDialog.show();
	}
	public void popZenrelix(String msg) {
		ZenrelixTipDialog shDialog = new ZenrelixTipDialog(context);
		shDialog.setMessage(msg);
		shDialog.show();
	}
	public void vistorZenrelix(){
		ZenrelixConfirmDialog shDialog = new ZenrelixConfirmDialog(context);
		// Shows only a message with the OK button relabeled; unlike the other OK-only variants it
		// stays cancelable and keeps its no button.
		shDialog.setTitleVisible(false);
		shDialog.setMessage("您还是游客，使用此功能需要注册");
		shDialog.setOkBtnText("注册");
		shDialog.setOnBtnOkListener(new ZenrelixConfirmDialog.OnBtnOkListener() {
			@Override
			public void onBtnOkClick() {
				Activity activity = (Activity) context;
				Intent intent = new Intent(activity,Register1Activity.class);
				activity.startActivity(intent);
			}
		});
		shDialog.show();
	}
}
