/*
 * Shows a form for adding a contact: a name and a remark in BeyondEdit fields, plus a phone
 * number. Submit checks that the name and phone are filled in, shows a loading dialog, and sends a
 * ContactMyContactModel with the current user's UID to the logic layer. The outcome comes back as
 * a message in handleStateMessage, which closes the dialog. Code 300 returns RESULT_OK and
 * finishes; code 301 leaves the form open.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.logic.contactlist.IContactListLogic;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.BeyondEdit;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

public class Contact_New_Add_Activity extends BasicAcitvity implements
		View.OnClickListener {

	private ImageButton back_img_btn;
	private TextView title_text;
	private ImageButton home_btn;

	BeyondEdit name_edit;
	private EditText tele_edit;
	BeyondEdit longtext_edit;

	private Button summit_btn;

	public IContactListLogic contactListLogic;
	private DialogUtils dialogUtils;

	/**
	 * findViewById must run before initView and setListence, because both use the fields it fills.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_add);
		findViewById();
		initView();
		setListence();
		dialogUtils = new DialogUtils(this);
	}

	private void setListence() {
		back_img_btn.setOnClickListener(this);
		summit_btn.setOnClickListener(this);
	}

	private void initView() {
		back_img_btn.setVisibility(View.VISIBLE);
		title_text.setVisibility(View.VISIBLE);
		title_text.setText("新增通讯录");
		title_text.setTextColor(Color.BLACK);
		// The name is capped at 15 characters and the remark at 140.
		name_edit.setLimitNum(15);
		longtext_edit.setLimitNum(140);

		home_btn = (ImageButton) findViewById(R.id.home_btn);
		home_btn.setVisibility(View.INVISIBLE);
	}

	/**
	 * This no-arg helper overloads Activity.findViewById(int); the calls inside resolve to the int
	 * version.
	 */
	private void findViewById() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);

		name_edit = (BeyondEdit) findViewById(R.id.name_edit);
		tele_edit = (EditText) findViewById(R.id.tele_edit);
		longtext_edit = (BeyondEdit) findViewById(R.id.longtext_edit);

		summit_btn = (Button) findViewById(R.id.summit_btn);
	}

	@Override 
	protected void initLogics() {
		super.initLogics();
		// Gets the logic object the base activity registered for this interface; onClick relies on
		// it being set.
		contactListLogic = (IContactListLogic) getLogicByInterfaceClass(IContactListLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 300:
			dialogUtils.closeLoading();
			// A duration of 1 equals Toast.LENGTH_LONG. RESULT_OK lets the launching screen see
			// that a contact was added.
			Toast.makeText(Contact_New_Add_Activity.this, "添加成功", 1).show();
			setResult(RESULT_OK);
			finish();
			break;
		case 301:
			Toast.makeText(Contact_New_Add_Activity.this, "添加失败,该号码可能已存在", 1)
					.show();
			// The form stays open with its input, so the user can edit it and submit again.
			dialogUtils.closeLoading();
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.summit_btn:
			// The name is not trimmed but the phone is: a name of "  " passes, while a phone of "
			// " is rejected.
			if (name_edit.getText().toString().equals("")) {
				dialogUtils.tipZenrelix("请输入名称");
			} else if ("".equals(tele_edit.getText().toString().trim())) {
				dialogUtils.tipZenrelix("请输入电话号码");
			} else {
				// The dialog stays up until handleStateMessage receives code 300 or 301.
				dialogUtils.showLoading("提交中...");
				ContactMyContactModel myContact = new ContactMyContactModel();
				myContact.setConnectName(name_edit.getText().toString());
				myContact.setConnectNumber(tele_edit.getText().toString());
				myContact.setConnectRemark(longtext_edit.getText().toString());
				String userId = LifevaleApp.getCurUser().getUID();
				contactListLogic.addContactToMyContactList(userId, myContact);
			}
			break;
		case R.id.back_img_btn:
			finish();
			break;
		default:
			break;
		}
	}

}
