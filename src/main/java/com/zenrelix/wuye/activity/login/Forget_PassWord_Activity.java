/*
 * Password recovery screen with two swipeable pages, one for a phone number (page 0) and one for
 * an email address (page 1). Tapping the two tab buttons and swiping the pager both keep the
 * highlighted tab and the header labels in step. The header's right button checks the current
 * page's input and sends it through the login logic. Replies come back as messages to
 * handleStateMessage, which shows tips or, on message 903, saves the phone number and opens
 * Register2Activity. When that step returns RESULT_OK, this screen passes RESULT_OK back and
 * closes.
 */
package com.zenrelix.wuye.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.login.ILoginLogic;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.util.gjl.SharePre;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;

import java.util.ArrayList;
import java.util.List;

public class Forget_PassWord_Activity extends BasicAcitvity implements View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener
{
	/**
	 * Set in initLogics by the base-class lookup. Used by sendPhone and sendEmail to start the
	 * recovery requests.
	 */
	public ILoginLogic loginLogic;
	private MyAdapter adapter;

	private ViewPager pager;
	private TextView b1, b2;
	private EditText edtEmail;
	private EditText editPhone;
	private HeaderWidget headerWidget;

	/**
	 * Shared preference store, used to keep the trimmed phone number under "phone" before moving
	 * to the next registration step.
	 */
	private SharePre share;

	private DialogUtils dialogUtils;
	/**
	 * True between onPause and onResume. handleStateMessage drops every message while it is set,
	 * so no tip or navigation starts while the screen is not in the foreground.
	 */
	private boolean isLockMsg = false;

	@Override
	protected void onResume()
	{

		super.onResume();
		isLockMsg = false;
	}

	@Override
	protected void onPause()
	{

		super.onPause();
		isLockMsg = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The header starts with the phone-page labels because the pager opens on page 0.
		setContentView(R.layout.forget_password);
		headerWidget = (HeaderWidget) this.findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setRightVisible(View.VISIBLE);
		headerWidget.setRightText("下一步");
		headerWidget.setHeaderTxt("输入手机号码");
		// Created before any request can be sent, because handleStateMessage relies on it for
		// loading and tips.
		this.dialogUtils = new DialogUtils(this);
		findViewById();
	}

	/**
	 * Both pages are inflated with no parent, so their input fields are looked up on the inflated
	 * views, not on the activity. The pages are not attached to the window until the pager adds
	 * them.
	 */
	private void findViewById()
	{
		share = SharePre.getInstance(this);
		b1 = (TextView) this.findViewById(R.id.find_phone_b);
		b2 = (TextView) this.findViewById(R.id.find_email_b);
		b1.setOnClickListener(this);
		b2.setOnClickListener(this);
		List<View> views = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.find_phone, null);
		View view2 = inflater.inflate(R.layout.find_email, null);

		editPhone = (EditText) view1.findViewById(R.id.findPhone);
		edtEmail = (EditText) view2.findViewById(R.id.find_email_e);

		views.add(view1);
		views.add(view2);
		adapter = new MyAdapter(views);
		pager = (ViewPager) findViewById(R.id.findPwd);
		pager.setAdapter(adapter);
		// Repeats the styling from onClick so that swiping and tapping leave the tabs and header
		// in the same state. Position 0 is the phone page and any other position is the email
		// page.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{

				if (position == 0)
				{
					b1.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_green_btn));
					b2.setBackgroundColor(getResources().getColor(
							R.color.grgray));
					headerWidget.setRightText("下一步");
					headerWidget.setHeaderTxt("输入手机号码");
				}
				else
				{
					b1.setBackgroundColor(getResources()
							.getColor(R.color.grgray));
					b2.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bg_green_btn));
					headerWidget.setRightText("找回密码");
					headerWidget.setHeaderTxt("输入邮箱");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
	}

	@Override
	protected void initLogics()
	{

		loginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg)
	{
		if (!isLockMsg)
		{
			switch (msg.what)
			{
				// Reply codes 901 to 904 are produced by the login logic. Here 901 and 903 lead on
				// to the next step, while 902 and 904 show the server's result text.
				case 901:
				{
					dialogUtils.tipZenrelix("链接已发送，请到邮箱查收");
					break;
				}
				case 902:
				{
					ResultCodeModel result = (ResultCodeModel) msg.obj;
					dialogUtils.tipZenrelix(result.getResultinfo());
					break;
				}
				case 903:
				{
					ResultCodeModel result = (ResultCodeModel) msg.obj;
					// The returned code goes to the next screen as "captcha", with "from" set to
					// "find". Request code 1200 is matched in onActivityResult.
					Intent intent = new Intent(this, Register2Activity.class);
					intent.putExtra("captcha", result.code);

					share.setString("phone", editPhone.getText().toString()
							.trim());
					intent.putExtra("from", "find");
					startActivityForResult(intent, 1200);
					break;
				}
				case 904:
				{
					ResultCodeModel result = (ResultCodeModel) msg.obj;
					dialogUtils.tipZenrelix(result.getResultinfo());
				}
					break;
				// 网络超时
				case GjlMessageType.MSG_TIMEOUT:
					dialogUtils.tipZenrelix("网络超时");
					break;
				case GjlMessageType.MSG_END:
					dialogUtils.closeLoading();
					break;
				case GjlMessageType.MSG_START:
					dialogUtils.showLoading("请求中...");
					break;
				case GjlMessageType.MSG_NETWORKERROR:
					dialogUtils.tipZenrelix("网络错误");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * A RESULT_OK from either request code 1200 or 1100 is passed up to the caller before this
	 * screen closes. LoginActivity clears its password field when this screen returns OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1200)
			{
				setResult(RESULT_OK);
				this.finish();
			}
			if (requestCode == 1100)
			{
				setResult(RESULT_OK);
				this.finish();
			}
		}
	}

	/**
	 * Pager adapter over a fixed list of prebuilt views. instantiateItem adds the same View
	 * instance each time and returns it as the page key, which is why isViewFromObject compares by
	 * identity. Views removed in destroyItem stay in the list and keep their typed text.
	 */
	public class MyAdapter extends PagerAdapter
	{

		private List<View> imageRes;

		public MyAdapter(List<View> list)
		{
			imageRes = list;
		}

		@Override
		public int getCount()
		{
			return imageRes.size();
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			// 根据position添加view到container容器中
			((ViewPager) container).addView(imageRes.get(position));
			return imageRes.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			// 移除相应位置的view
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public void finishUpdate(View arg0)
		{

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		/**
		 * Returns null, so the adapter keeps no state across restores.
		 */
		@Override
		public Parcelable saveState()
		{
			return null;
		}

		@Override
		public void startUpdate(View arg0)
		{

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.find_phone_b:
			{
				pager.setCurrentItem(0);
				b1.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_green_btn));
				b2.setBackgroundColor(getResources().getColor(R.color.grgray));
				headerWidget.setRightText("下一步");
				headerWidget.setHeaderTxt("输入手机号码");
				break;
			}
			case R.id.find_email_b:
			{
				pager.setCurrentItem(1);
				b1.setBackgroundColor(getResources().getColor(R.color.grgray));
				b2.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_green_btn));
				headerWidget.setRightText("找回密码");
				headerWidget.setHeaderTxt("输入邮箱");
				break;
			}
			default:
				break;
		}
	}

	/**
	 * An address rejected by Tools.checkEmail only shows a tip. No request is sent.
	 */
	private void sendEmail()
	{
		String email = edtEmail.getText().toString().trim();
		if (!Tools.checkEmail(email))
		{
			dialogUtils.tipZenrelix("请输入正确的邮箱");
		}
		else
		{
			this.loginLogic.findPwdE(email);
		}
	}

	private void sendPhone()
	{
		String p = editPhone.getText().toString().trim();
		// The empty case is tested first so that an empty field gets its own tip, separate from
		// the invalid-number tip.
		if ("".equals(p))
		{
			dialogUtils.tipZenrelix("请输入您的手机号码");
		}
		else if (!Tools.isMobileNO(p))
		{
			dialogUtils.tipZenrelix("请输入11位有效手机号码");
		}
		else
		{
			this.loginLogic.findPwdP("2", p);
		}
	}

	@Override
	public void onLeftBtnClck()
	{

		this.finish();
	}

	/**
	 * Sends from whichever page is showing: index 0 sends the phone number, and any other index
	 * sends the email.
	 */
	@Override
	public void onRightBtnClick(View view)
	{
		int i = pager.getCurrentItem();
		if (i == 0)
		{
			sendPhone();
		}
		else
		{
			sendEmail();
		}
	}
}
