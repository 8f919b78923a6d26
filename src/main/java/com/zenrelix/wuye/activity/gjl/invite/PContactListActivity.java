/*
 * Lists the device's phone contacts grouped by the pinyin initial of each name, lets the user tick
 * entries, and returns the ticked ones to the caller as the "plist" extra. onCreate reads the
 * earlier selection, builds the views, then loads the contacts, orders them by the letters of
 * letter_index, pre-ticks those whose number matches an earlier pick and attaches the adapter.
 * Touching a letter in the side index scrolls to that section and briefly shows the letter in an
 * overlay window, which initOverlay adds and onDestroy removes.
 */
package com.zenrelix.wuye.activity.gjl.invite;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.invate.PcontactListAdapter;
import com.zenrelix.pojo.invate.PhoneConModel;
import com.zenrelix.util.TestPinYin4j;
import com.zenrelix.util.Tools;
import com.zenrelix.view.MyLetterListView;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.List;

public class PContactListActivity extends BaseRequestAcitvity implements
HeaderWidget.OnHeaderBtnClickListener,PcontactListAdapter.PlistCallback {

	private ListView pc_list;
	/**
	 * Contacts in letter order; the adapter and onRightBtnClick both work on this list, and its
	 * isChecked flags hold the selection.
	 */
	private List<PhoneConModel> pcList=new ArrayList<PhoneConModel>();
	/**
	 * checkedplist is the earlier selection from the "connList" extra and may be null; isList
	 * collects the ticked entries on confirm.
	 */
	private ArrayList<PhoneConModel> checkedplist,isList;
	private OverlayThread overlayThread;
	private Handler handler;
	private MyLetterListView letter_index;
	private TextView overlay;
	private WindowManager windowManager;
	private PcontactListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pcontact_list_activity);
		getIntentData();
		initView();
		initData();
	}
    
	private void getIntentData()
	{
		checkedplist=(ArrayList<PhoneConModel>) this.getIntent().getExtras().get("connList");
	}

	private void initView() {
		pc_list = (ListView) findViewById(R.id.pc_list);
		letter_index = (MyLetterListView) findViewById(R.id.letter_index);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);
		headerWidget.setRightText("确定");
	}

	private void initData() {
		List<PhoneConModel> tmpList = getAllPhoneContact();
		// For each letter of the side index in turn, the whole contact list is scanned and the
		// contacts with that initial are appended, so pcList follows the index order; a contact
		// whose initial is not in letter_index.b is not added.
		for (int j = 0; j < letter_index.b.length; j++) {
			String letter=letter_index.b[j];
			for (int i = 0; i < tmpList.size(); i++) {
				PhoneConModel m = tmpList.get(i);
				m.setNameSort(TestPinYin4j.getPinYinHeadChar(m.getName())
						.substring(0, 1));//获取联系人姓名的拼音首字母
				if (Tools.checkNum(m.getNameSort())) {
					m.setNameSort("#");//如果是号码，首字母为#号         
				}
				if(letter.equals(m.getNameSort())){ 
					   pcList.add(tmpList.get(i));//排序
				}				
			}
		}
		isList=new ArrayList<PhoneConModel>();
		//把已选联系人标记
		if(checkedplist!=null&&checkedplist.size()>0){
		// Entries are matched by phone number, so a contact with a null number is never
		// pre-ticked, and every entry sharing a picked number is ticked.
		for(PhoneConModel pm:pcList){			
			for(PhoneConModel p:checkedplist){
				if(p.getTel()!=null&&pm.getTel()!=null){
					if(p.getTel().equals(pm.getTel())){
						pm.isChecked=true;
					}
				}			
			}
		}
		}
		
		// initLeter has to run after the adapter exists, because its letter listener reads
		// adapter.alphaIndexer and adapter.sections.
		adapter = new PcontactListAdapter(pcList, this);
		adapter.setPlistCallback(this);
		pc_list.setAdapter(adapter);
		initLeter();
		adapter.notifyDataSetChanged();
	}

	/**
	 * @description: 得到手机通讯录联系人信息
	 */
	private List<PhoneConModel> getAllPhoneContact() {
		// Every contact row is added, including those without a number, whose tel is left unset.
		List<PhoneConModel> pcList=new ArrayList<PhoneConModel>();
		ContentResolver resolver = getContentResolver();
		// 获得所有的联系人
		Cursor cur = resolver.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		// 循环遍历
		if (cur.moveToFirst()) {
			int idColumn = cur.getColumnIndex(ContactsContract.Contacts._ID);
			int displayNameColumn = cur
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			do {
				// 获得联系人的ID号
				String contactId = cur.getString(idColumn);
				// 获得联系人姓名
				String disPlayName = cur.getString(displayNameColumn);
				// 查看该联系人是否有电话号码，如果没有则返回值为0
				int phoneCount = cur
						.getInt(cur
								.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
				Log.i("username", disPlayName);
				PhoneConModel model = new PhoneConModel();
				model.setName(disPlayName);
				// HAS_PHONE_NUMBER is 0 for a contact without numbers, which skips the second
				// query.
				if (phoneCount > 0) {
					// 获得联系人的电话号码列表
					Cursor phones = resolver
							.query(Phone.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Phone.CONTACT_ID
											+ " = ?", new String[] { contactId }, null);
					if (phones.moveToFirst()) {
						String phoneNumber;
						// The loop stops at the first non-null number; each pass overwrites tel,
						// so when every number is null, tel ends null.
						do {
							// 遍历电话号码，直到取得一个号码
							phoneNumber = phones.getString(phones
									.getColumnIndex(Phone.NUMBER));
							String phoneType = phones.getString(phones
									.getColumnIndex(Phone.TYPE));
							Log.i("phoneNumber", String.valueOf(phoneNumber));
							Log.i("phoneType", String.valueOf(phoneType));
							model.setTel(phoneNumber);
						} while (phoneNumber == null && phones.moveToNext());
					}
					// 关闭手机联系人的游标
					phones.close();
				}
				pcList.add(model);
			} while (cur.moveToNext());
		}
		cur.close();

		return pcList;

	}

	private void initLeter() {

		letter_index.setOnTouchingLetterChangedListener(new LetterListViewListener());
		handler = new Handler();
		overlayThread = new OverlayThread();
		initOverlay();
	}

	private void initOverlay() {
		// The overlay is inflated with no parent because it is placed in its own window rather
		// than in this layout.
		overlay = (TextView) LayoutInflater.from(this).inflate(
				R.layout.overlay, null);
		overlay.setVisibility(View.INVISIBLE);
		// The overlay window takes neither focus nor touches, so input still reaches the list and
		// the letter index under it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The window stays attached until it is removed, which onDestroy does.
		windowManager.addView(overlay, lp);
	}

	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// A letter with no contacts has no alphaIndexer entry and is ignored.
			if (adapter.alphaIndexer.get(s) != null) {
				int position = adapter.alphaIndexer.get(s);
				pc_list.setSelection(position);
				overlay.setText(adapter.sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1500 ms timer, so sliding across
				// letters keeps the overlay visible until 1.5 s after the last change.
				handler.removeCallbacks(overlayThread);
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	@Override
	public void getCheckedItem(PhoneConModel m, boolean b) {
		// Called by the adapter when a row is ticked or unticked; the flag on the shared model is
		// the only record of the selection.
		if(b==true){
		  m.isChecked=true;
		}else{
		  m.isChecked=false;		  
		}		
	}
	
	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		// isList is rebuilt from the isChecked flags in pcList order, so ticking rows 5 and then 2
		// returns them as 2, 5.
		isList.clear();
		for (int k = 0; k < pcList.size(); k++) {
			if (pcList.get(k).isChecked == true) {
			   isList.add(pcList.get(k));
			}
		}
		Intent data=new Intent();
        // The "plist" key and RESULT_OK are what InviteActivity's onActivityResult reads for
        // request 100.
        data.putExtra("plist", isList);
        setResult(RESULT_OK,data);
        finish();
	}

	@Override
	protected void onDestroy() {
		// The null check covers an activity destroyed before initOverlay ran.
		if (windowManager != null && overlay != null) {
			windowManager.removeView(overlay);
		}
		super.onDestroy();
	}

	
}
