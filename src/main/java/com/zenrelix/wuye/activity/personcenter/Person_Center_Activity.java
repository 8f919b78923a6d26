/*
 * Personal center screen. onCreate binds the views, sets up the header, the name and the identity
 * button, creates helpers and attaches listeners, then asks the server whether the user info is
 * valid. The reply stores the identity state in the shared static CommonDef.Cur_isCertivity and
 * redraws the identity button. A guest (UID "-1") sees 游客 and a register button, and the menu rows
 * show a visitor dialog instead of opening pages. The avatar is reloaded on every resume and again
 * after the update screen returns OK.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Response;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.login.ILoginLogic;
import com.zenrelix.logic.login.LoginLogic;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.ContextUtils;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.neighbor.FriendsContactMainActivity;
import com.zenrelix.wuye.activity.login.Register1Activity;
import com.zenrelix.wuye.activity.setting.Setting_Activity;

/**
 * @info 个人中心
 */
public class Person_Center_Activity extends BaseRequestAcitvity implements
		View.OnClickListener {
	Activity activity;
	private ImageButton back_image_btn;
	private TextView title_text;
	private ImageButton home_btn;
	private Button update_btn, identification_btn;
	private RelativeLayout relative01, relative02, relative03, relative04;
	private TextView curUsername;
	private ImageButton pop_img_btn;
	private ImageView img_protrait;
	/**
	 * Declared in this class, so every use here refers to the instance created in init, not an
	 * inherited field of the same name.
	 */
	private DialogUtils dialogUtils;
	private ImageFetcher	imageFetcher;
	
	private ILoginLogic loginLogic;
	
	public  SharePre sharePre;
	
	String email_now = LifevaleApp.getCurUser().getEmail() ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; doing it later
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.person_center);
		sharePre = SharePre.getInstance(this);
		// The update and ID screens are launched for results through this reference rather than
		// through this directly.
		activity = ContextUtils.getTrueContext(this);
		// Must run first, because initView, init and setListener all use the fields bound here.
		findViewById();
		initView();
		init();
		setListener();
		// When the reply has no model or no tag, the previous Cur_isCertivity value is kept, but
		// the button is still redrawn.
		new LoginLogic().checkUserinfoValid(new HttpDataListener() {
			@Override
			public void onResult(int action, Response response) {
				ResultCodeModel model = (ResultCodeModel) response.getObj();
				if (null != model && null != model.getResultTag()) {
					CommonDef.Cur_isCertivity = model.getResultTag();
				}
				displayCurUserIdentyInfo();
			}
		});
	}

	private void init() {
		imageFetcher = new ImageFetcher(this, Tools.dip2px(this, 100));
		imageFetcher.setLoadingImage(R.drawable.none_center_header);
		dialogUtils = new DialogUtils(this);
		// A guest (UID "-1") gets a register button in place of the profile update button.
		if (LifevaleApp.getCurUser().getUID().equals("-1")) {
			update_btn.setText("注册");
		}
	}

	private void setListener() {
		back_image_btn.setOnClickListener(this);
		update_btn.setOnClickListener(this);
		identification_btn.setOnClickListener(this);

		relative01.setOnClickListener(this);
		relative02.setOnClickListener(this);
		relative03.setOnClickListener(this);
		relative04.setOnClickListener(this);
	}

	private void initView() {
		// When HomeActivity is the grandparent, the back button gets the home icon, and onClick
		// toggles HomeActivity instead of finishing.
		if (null != getParent() && getParent().getParent() instanceof HomeActivity) {
			back_image_btn.setImageResource(R.drawable.bb_home_left);
		}
		back_image_btn.setVisibility(View.VISIBLE);
		title_text.setText("个人中心");
		home_btn.setImageResource(R.drawable.cc_mysetting2x);
		home_btn.setVisibility(View.VISIBLE);
		// As a tab of the main screen there is no back: finish() would close the main screen.
		if (null != getParent() && !(getParent().getParent() instanceof HomeActivity)) {
			back_image_btn.setVisibility(View.INVISIBLE);
		}
		home_btn.setOnClickListener(this);

		// The literal "nickName" is shown when the user has no nickname. A guest always sees 游客,
		// whatever the nickname is.
		String userStr = "nickName";
		if (null != LifevaleApp.getCurUser().getNickName()) {
			userStr = LifevaleApp.getCurUser().getNickName();
		}
		if (LifevaleApp.getCurUser().getUID().equals("-1")) {
			userStr = "游客";
		}
		curUsername.setText(userStr);
		displayCurUserIdentyInfo();
	}

	private void findViewById() {
		back_image_btn = (ImageButton) findViewById(R.id.back_img_btn);
		title_text = (TextView) findViewById(R.id.title_tv);
		home_btn = (ImageButton) findViewById(R.id.home_btn);

		update_btn = (Button) findViewById(R.id.update_btn);
		identification_btn = (Button) findViewById(R.id.identification_btn);
		relative01 = (RelativeLayout) findViewById(R.id.relative01);
		relative02 = (RelativeLayout) findViewById(R.id.relative02);
		relative03 = (RelativeLayout) findViewById(R.id.relative03);
		relative04 = (RelativeLayout) findViewById(R.id.relative04);

		curUsername = (TextView) findViewById(R.id.username_tv);

		img_protrait = (ImageView) findViewById(R.id.img_protrait);
		title_text.setTextColor(getResources().getColor(R.color.white_pr));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_btn:
			// A guest goes to registration with request 9900, which onActivityResult does not
			// handle. Other users go to the update screen with request 10001.
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				Intent intent = new Intent(this, Register1Activity.class);
				startActivityForResult(intent, 9900);
			} else
				activity.startActivityForResult(new Intent(this,
						Update_Activity.class), 10001);
			break;
		case R.id.identification_btn:
			activity.startActivityForResult(new Intent(this,
					ID_Activity.class), 1000);
			break;
		// Rows 01 to 03 are started with request code 1, which onActivityResult ignores. Row 04 is
		// started without a result. A guest gets the visitor dialog for all four rows.
		case R.id.relative01:
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
			} else {
				startActivityForResult(new Intent(this,
						My_Order_Activity.class), 1);
			}
			break;
		case R.id.relative02:
			if (LifevaleApp.getCurUser().getUID().equals("-1"))
				dialogUtils.vistorZenrelix();
			else {
				startActivityForResult(
						new Intent(this, My_Action_Activity.class), 1);
			}
			break;
		case R.id.relative03:
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
			} else
				startActivityForResult(new Intent(this,
						My_Collect_Activity.class), 1);
			break;
		case R.id.relative04:
			if (LifevaleApp.getCurUser().getUID().equals("-1"))
				dialogUtils.vistorZenrelix();
			else
				startActivity(new Intent(this,
						FriendsContactMainActivity.class));
			break;
		case R.id.back_img_btn:
			// Mirrors initView: under HomeActivity, back toggles HomeActivity, so the main screen
			// is not closed.
			if (null != getParent() && getParent().getParent() instanceof HomeActivity) {
				((HomeActivity) getParent().getParent()).toggle();
			} else {
				finish();
			}
			break;
		case R.id.home_btn:
			startActivity(new Intent(this, Setting_Activity.class));
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loaded on every resume, so a changed head URL shows after returning from any screen.
		imageFetcher.loadImage(LifevaleApp.getCurUser().getHeadUrl(), img_protrait);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case 1000: {
				// After the ID screen, "2" means already verified, so a tip is shown before the
				// button is redrawn.
				if (CommonDef.Cur_isCertivity.equals("2")) {
					dialogUtils.tipZenrelix("您已认证");
				}
				displayCurUserIdentyInfo();
				break;
			}
			// The preferences key is the email captured at construction plus "pic"; with no stored
			// value, the empty string is loaded.
			case 10001:
				// 头像更新后重新加载
				imageFetcher.loadImage(sharePre.getString(email_now +"pic", ""), img_protrait);
				break;
			}
		}
	}

	/**
	 * Maps the state to the button: "2" shows 已认证, disabled; "1" shows 审核中, disabled; "3" shows
	 * 用户认证, enabled. Any other value leaves the button as it was. Cur_isCertivity must not be
	 * null, because equals is called on it.
	 */
	private void displayCurUserIdentyInfo() {
		Log.v("-----------", CommonDef.Cur_isCertivity);
		if (CommonDef.Cur_isCertivity.equals("2")) {
			identification_btn.setText("已认证");
			identification_btn.setEnabled(false);
			identification_btn.setBackgroundColor(-8223870);

		} else if (CommonDef.Cur_isCertivity.equals("3")) {
			identification_btn.setText("用户认证");
			identification_btn.setEnabled(true);
			identification_btn.setBackgroundResource(R.drawable.book_item_head);
		} else if (CommonDef.Cur_isCertivity.equals("1")) {
			identification_btn.setText("审核中");
			identification_btn.setBackgroundColor(-8223870);
			identification_btn.setEnabled(false);
		}
	}
}
