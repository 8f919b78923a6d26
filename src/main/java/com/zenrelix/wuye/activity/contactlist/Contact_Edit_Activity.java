/*
 * Edits one saved contact. The contact passed in the launching Intent fills the name, phone and
 * remark fields, and the submit button sends the edited values through the contact-list logic only
 * when at least one field differs. The reply arrives as a state message: code 303 returns the
 * edited contact to the caller as the activity result and closes the screen, and code 304 shows a
 * failure toast.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.app.Activity;
import android.content.Intent;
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
import com.zenrelix.view.gjl.dialog.ZenrelixAlertDialog;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

public class Contact_Edit_Activity extends BasicAcitvity implements View.OnClickListener {

	private ImageButton back_img_btn;
	private Button summit_btn;
	private TextView title_text;
	private ImageButton home_btn;
	private DialogUtils dialogUtils;
	private BeyondEdit name_edit;// 姓名
	private EditText tele_edit;// 电话
	private EditText longtext_edit;
	/**
	 * Supplied by the launcher under "myContactModel". It provides the id and the original values
	 * that onClick compares against, and if it is absent, initView throws when it reads it.
	 */
	ContactMyContactModel myContactModel;
	public IContactListLogic contactListLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_add);
		// 接受跳转传过来的Model
		myContactModel = (ContactMyContactModel) getIntent().getSerializableExtra("myContactModel");
		// The order matters: initView writes into the views that this method looks up.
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
		title_text.setText("修改通讯录");
		title_text.setTextColor(Color.BLACK);
		home_btn = (ImageButton) findViewById(R.id.home_btn);
		home_btn.setVisibility(View.INVISIBLE);
		
		name_edit.setText(myContactModel.getConnectName() + "");
		tele_edit.setText(myContactModel.getConnectNumber());
		longtext_edit.setText(myContactModel.getConnectRemark());

	}

	private void findViewById() {
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);

		name_edit = (BeyondEdit) findViewById(R.id.name_edit);
		tele_edit = (EditText) findViewById(R.id.tele_edit);
		name_edit.setLimitNum(15); // 限制输入15个字
		longtext_edit = (EditText) findViewById(R.id.longtext_edit);
		summit_btn = (Button) findViewById(R.id.summit_btn);
	}
	@Override
	protected void initLogics() {
		super.initLogics();
		// contactListLogic is obtained from the base class by its interface rather than
		// constructed here.
		contactListLogic=(IContactListLogic) getLogicByInterfaceClass(IContactListLogic.class);
	}
	@Override
	protected void handleStateMessage(Message msg) {
		// Every reply closes the loading dialog opened by onClick before the code is examined.
		dialogUtils.closeLoading();
		super.handleStateMessage(msg);
		switch (msg.what) {
			case 303:{
					// The returned contact is rebuilt from the current field contents with the
					// original id, not taken from the object sent in onClick.
					Intent intent = new Intent(); 
					ContactMyContactModel myContact = new ContactMyContactModel ();
					myContact.setConnectId( myContactModel.getConnectId() );
					myContact.setConnectName(name_edit.getText().toString());
					myContact.setConnectNumber(tele_edit.getText().toString());
					myContact.setConnectRemark(longtext_edit.getText().toString());
					 
					intent.putExtra("data", myContact);
					setResult( Activity.RESULT_OK, intent);
					finish();
				}
				break;
				
			case 304:{
				Toast.makeText(this,"编辑失败：请确保名称不要太长（15个字）", Toast.LENGTH_LONG).show();
			}
				break;
	
			default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_btn:
			finish();
			break;
		case R.id.summit_btn:
			// Each flag is true when that field still equals the original. For example, if only
			// the number was edited, the flags are true, false, true, so flag below becomes true
			// and the update is sent.
			boolean flag1 = myContactModel.getConnectName().equals(name_edit.getText().toString());
			boolean flag2 = myContactModel.getConnectNumber().equals(tele_edit.getText().toString());
			boolean flag3 = myContactModel.getConnectRemark().equals(longtext_edit.getText().toString());
			
			// The non-short-circuit OR evaluates all three negations and is true when any field
			// changed.
			boolean flag = !flag1 | !flag2 | !flag3;//判断是否有修改
			if ( flag ) {//信息有任何改动
				dialogUtils.showLoading("提交中...");
				ContactMyContactModel myContact = new ContactMyContactModel ();
				myContact.setConnectId( myContactModel.getConnectId() );
				myContact.setConnectName(name_edit.getText().toString());
				myContact.setConnectNumber(tele_edit.getText().toString());
				myContact.setConnectRemark(longtext_edit.getText().toString());
				
				// The update is sent under the logged-in user's id, and its outcome arrives later
				// as code 303 or 304 in handleStateMessage.
				String userId=LifevaleApp.getCurUser().getUID();
				contactListLogic.updateMyContact(userId, myContact);
			}else{//信息未有任何改动，提示
				ZenrelixAlertDialog alertDialog = new ZenrelixAlertDialog(this);
				alertDialog.setTitle("");
				alertDialog.setMessage("信息未有任何改动");
				alertDialog.show();
				
			}
				
			break;
		}

	}

}
