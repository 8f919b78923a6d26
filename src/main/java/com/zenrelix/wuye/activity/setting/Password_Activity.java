/*
 * Change-password screen: sure() checks the three inputs in a fixed order and stops at the first
 * failure, showing a dialog and marking the offending field. Only when every check passes does it
 * build the request model, create the loading dialog and call update(), which sends the request
 * through PersonCenterLogic. For action 600 the callback closes the loading dialog and branches on
 * the server result code. Code 401 marks the old password as wrong, and 200 shows a toast and
 * finishes.
 */
package com.zenrelix.wuye.activity.setting;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.logic.personcenter.IPersonCenterLogic;
import com.zenrelix.logic.personcenter.PersonCenterLogic;
import com.zenrelix.pojo.personcenter.UpdatePasswordModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.view.gjl.widget.EditTextError;

/**
 * 界面 ：修改密码
 */
public class Password_Activity extends Activity implements View.OnClickListener {

	private EditTextError original_pass;
	private EditTextError new_pass;
	private EditTextError new_pass_again;
	private ImageButton back_img_btn;
	private ImageButton home_btn;
	private TextView title_text;
	private Button sure;
	private DialogUtils dialogUtils;
	/**
	 * Response model from the latest update reply.
	 */
	private UpdatePasswordModel modifyPwdModel = null;
	public IPersonCenterLogic personCenterLogic;
	/**
	 * Request model holding the old and new passwords; sure() fills it in before update() reads
	 * it.
	 */
	private UpdatePasswordModel loginUpdatePasswordModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.password);
		findViewById();
		initView();
		setListener();
	}

	private void setListener() {
		back_img_btn.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	private void initView() {
		back_img_btn.setVisibility(View.VISIBLE);
		title_text.setText("修改密码");
		title_text.setVisibility(View.VISIBLE);
		title_text.setTextColor(Color.WHITE);
		home_btn.setVisibility(View.INVISIBLE);
	}

	private void findViewById() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);
		home_btn = (ImageButton) findViewById(R.id.home_btn);
		original_pass = (EditTextError) findViewById(R.id.original_pass);
		new_pass = (EditTextError) findViewById(R.id.new_pass);
		new_pass_again = (EditTextError) findViewById(R.id.new_pass_again);
		sure = (Button) findViewById(R.id.sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			sure();
			break;

		case R.id.back_img_btn:
			finish();
			break;
		}
	}

	private void sure() {
		// One shared format-error dialog, shown by whichever length check fails first.
		ZenrelixAlertDialog original_AlertDialog = new ZenrelixAlertDialog(this);

		original_AlertDialog.setTitle("输入密码格式有误");
		original_AlertDialog.setMessage("");

		// 三个密码有一个没输入
		if ((original_pass.getText().length() == 0)
				|| (new_pass.getText().length() == 0)
				|| (new_pass_again.getText().length() == 0)) {

			// All three fields are marked, even when only one of them is empty.
			ZenrelixAlertDialog null_Dialog = new ZenrelixAlertDialog(this);

			null_Dialog.setTitle("请输入密码");
			null_Dialog.setMessage("");
			null_Dialog.show();
			original_pass.markError();
			new_pass.markError();
			new_pass_again.markError();

		} else {
			// 判断原密码是否少于6个或大于20个
			if (original_pass.getText().toString().length() < 6
					|| original_pass.getText().toString().length() > 20) {
				original_AlertDialog.show();
				original_pass.markError();
			} else {
				// 判断新密码是否少于6个或大于20个
				if ((new_pass.getText().toString().length() < 6)
						|| (new_pass.getText().toString().length() > 20)) {
					original_AlertDialog.show();
					new_pass.markError();
				} else {

					// 判断新密码确认是否少于6个或大于20个
					if ((new_pass_again.getText().toString().length() < 6)
							|| (new_pass_again.getText().toString().length() > 20)) {
						original_AlertDialog.show();
						new_pass_again.markError();

					} else {

						// 判断新密码两次输入是否一致
						if (!new_pass.getText().toString()
								.equals(new_pass_again.getText().toString())) {
							ZenrelixAlertDialog new_pass_Dialog = new ZenrelixAlertDialog(
									this);

							new_pass_Dialog.setTitle("两次输入的密码不一致");
							new_pass_Dialog.setMessage("");
							new_pass_Dialog.show();
							new_pass.markError();
							new_pass_again.markError();

						} else if (new_pass.getText().toString()
								.equals(original_pass.getText().toString())) {
							ZenrelixAlertDialog new_pass_Dialog = new ZenrelixAlertDialog(
									this);
							new_pass_Dialog.setTitle("新密码与原密码一样");
							new_pass_Dialog.setMessage("");
							new_pass_Dialog.show();
							new_pass_again.markError();
						} else {
							// 调用修改密码接口

							personCenterLogic = new PersonCenterLogic();
							loginUpdatePasswordModel = new UpdatePasswordModel();
							loginUpdatePasswordModel
									.setOldPassWord(original_pass.getText()
											.toString());
							loginUpdatePasswordModel.setPassWord(new_pass.getText().toString());

							dialogUtils = new DialogUtils(this);
							dialogUtils.showLoading("请稍候...");
							update();

						}

					}
				}
			}
		}

	}

	private void update() {

		// Callback actions other than 600 fall through the switch and leave the loading dialog
		// open.
		personCenterLogic.updatePasswordList(loginUpdatePasswordModel,
				new HttpDataListener() {

					@Override
					public void onResult(int action, Response response) {
						switch (action) {

						case 600:// 修改密码
							dialogUtils.closeLoading();
							modifyPwdModel = (UpdatePasswordModel) response
									.getObj();
							// A null reply, or a result code other than 401 or 200, only closes
							// the loading dialog and shows no message.
							if (modifyPwdModel != null) {
								if ("401".equals(modifyPwdModel.getResultCode())) {

									ZenrelixAlertDialog faliure = new ZenrelixAlertDialog(
											Password_Activity.this);
									faliure.setTitle("原密码错误");
									faliure.setMessage("");
									faliure.show();
									original_pass.markError();

								} else if ("200".equals(modifyPwdModel
										.getResultCode())) {
									Toast.makeText(Password_Activity.this,
											"修改密码成功", Toast.LENGTH_LONG).show();
									// finish() removes this screen after the toast has been
									// queued, so the toast still appears on the screen underneath.
									Password_Activity.this.finish();
								}
							}
							break;
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Only delegates to the superclass; no listener or dialog is released here.
		super.onDestroy();
	}
}
