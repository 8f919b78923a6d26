/*
 * Shows two contact lists on a two-page ViewFlipper: a grouped community directory on page 0 and
 * the user's own saved contacts on page 1, with tab labels switching between them.
 * Pull-to-refresh, load-more and tab clicks request pages through IContactListLogic, and the
 * replies come back as messages to handleStateMessage, which fills the shared item lists and
 * notifies the adapters. Page indexes decide whether a reply replaces a list (page 1) or is
 * appended to it. Clicked rows and their views are stored in fields so that onActivityResult can
 * copy edited data back into the same model and rebind that row.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrelix.activity.R;
import com.zenrelix.logic.contactlist.IContactListLogic;
import com.zenrelix.pojo.ContactCommContact;
import com.zenrelix.pojo.ContactMyContactModel;
import com.zenrelix.view.gjl.widget.X2ExpandableListView;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 便民通讯录主页面
 */
public class Contact_List_Main_Activity extends BasicAcitvity implements
		View.OnClickListener, X2ExpandableListView.IX2ExpandableListViewListener,
		X2ListView.IX2ListViewListener {

	/**
	 * The parent list, row view and positions of the last clicked directory row are kept so
	 * onActivityResult can rebind that exact row after the detail screen returns.
	 */
	public ExpandableListView myParent;
	private View contentView;
	private int myPosition, myChiledrenPosition;
	private ImageButton backBtn;
	private ImageButton addBtn;

	// Tab 便民通讯录
	private X2ExpandableListView exListview;
	private Contact_List_Main_Adapter adapter;
	/**
	 * Group rows of the directory tab, filled page by page in handleStateMessage.
	 */
	public List<ContactCommContact> groupData;
	/**
	 * Child lists per group, filled by message 51 under the key the adapter reports from
	 * getPosition().
	 */
	public HashMap<String, List<ContactCommContact>> childData = new HashMap<String, List<ContactCommContact>>();
	private List<ContactCommContact> listItems = new ArrayList<ContactCommContact>();// 保存用户的项目列表集合
	private List<ContactMyContactModel> listItems_my = new ArrayList<ContactMyContactModel>();

	// Tab 我的通讯录
	private X2ListView mListView;
	private My_Contact_Adapter mBookAdapter;

	private TextView commdity;
	private TextView mine;
	private TextView title;
	private ViewFlipper flipper;// filpper直接管理视图和动画的

	/**
	 * Set in initLogics; every request method and the directory adapter use it.
	 */
	private IContactListLogic contactListLogic;
	/**
	 * Both page indexes start at 1; when a reply arrives while its index is 1, the list is
	 * replaced rather than appended to.
	 */
	private int pageIndex_com = 1;// 便民通讯录分页索引
	private int pageIndex_my = 1;// 我得通讯录分页索引

	private TextView pauseText;// 没有内容提示
	private TextView pauseText1;// 没有内容提示

	/**
	 * Model of the last clicked directory row; onActivityResult overwrites its fields in place
	 * with the edited copy.
	 */
	private ContactCommContact modelCommContact;
	private List<ContactCommContact> commCotactList;
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_list);
		findViewById();
		setListence();
		initView();
		// The "index" extra picks the starting page; for 1, the click handler also styles the
		// saved-contacts tab and requests its first page.
		int index = getIntent().getIntExtra("index", 0);
		flipper.setDisplayedChild(index);
		if (index == 1) {
			onClick(mine);
		}

		// The "hiddenHeader" extra hides both the title bar and the footer.
		boolean bo = getIntent().getBooleanExtra("hiddenHeader", false);

		if (bo) {
			findViewById(R.id.book_title_bar).setVisibility(View.GONE);
			findViewById(R.id.layoutFooter).setVisibility(View.GONE);
		}

	}

	private void findViewById() {
		pauseText = (TextView) findViewById(R.id.pasueText);
		pauseText1 = (TextView) findViewById(R.id.pasueText1);
		exListview = (X2ExpandableListView) findViewById(R.id.book_list);
		mListView = (X2ListView) findViewById(R.id.book_mine_list);
		backBtn = (ImageButton) findViewById(R.id.back_img_btn);
		addBtn = (ImageButton) findViewById(R.id.add_book);
		commdity = (TextView) findViewById(R.id.commdity_book);
		mine = (TextView) findViewById(R.id.owner_book);
		title = (TextView) findViewById(R.id.title_tv);
		flipper = (ViewFlipper) findViewById(R.id.book_flipper);

	}

	private void setListence() {

		// Both lists allow pull-to-refresh, and load-more starts off; the footer is added or
		// removed later in handleStateMessage depending on how many rows a reply holds.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mBookAdapter = new My_Contact_Adapter(listItems_my, this);
		mListView.setAdapter(mBookAdapter);

		exListview.setPullLoadEnable(false);
		exListview.setPullRefreshEnable(true);
		exListview.setX2ExpandableListViewListener(this);
		adapter = new Contact_List_Main_Adapter(listItems, childData,
				contactListLogic, this);
		exListview.setAdapter(adapter);
		exListview.removeFooterView();

		addBtn.setOnClickListener(this);

		// 便民通讯录 二级列表按钮点击事件
		exListview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					// 详情
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						myParent = parent;
						contentView = v;
						myChiledrenPosition = childPosition;
						myPosition = groupPosition;
						modelCommContact = (ContactCommContact) adapter
								.getChild(groupPosition, childPosition);
						Intent intent = new Intent(
								Contact_List_Main_Activity.this,
								Contact_Remarked_Activity.class);
						intent.putExtra("model", modelCommContact);
						Log.d("tag", "ChildClickListener里面的groupPosition"
								+ groupPosition + "childPosition"+ (childPosition) );
						// Records the child position on the model before the detail screen opens.
						modelCommContact.setIndex(childPosition);
						// MytalkCount is compared as text, so only the exact string "0" sends
						// false.
						if (modelCommContact.getMytalkCount().equals("0")) {
							intent.putExtra("MytalkCount", false);
						} else {
							intent.putExtra("MytalkCount", true);
						}
						startActivityForResult(intent, 111);

						// Returning false leaves the click unconsumed, so the list's own default
						// handling still runs.
						return false;
					}
				});
		// 便民通讯录一级列表按钮点击事件
		exListview
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					// 详情
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						myParent = parent;
						contentView = v;
						myPosition = groupPosition;

						modelCommContact = (ContactCommContact) adapter
								.getGroup(groupPosition);
						// Both branches start the same detail screen with request code 110; only
						// the MytalkCount flag differs.
						if (modelCommContact.getMytalkCount().equals("0")) {
							Intent intent = new Intent(
									Contact_List_Main_Activity.this,
									Contact_Remarked_Activity.class);
							intent.putExtra("model", modelCommContact);
							intent.putExtra("MytalkCount", false);
							startActivityForResult(intent, 110);
						} else {
							Intent intent = new Intent(
									Contact_List_Main_Activity.this,
									Contact_Remarked_Activity.class);
							intent.putExtra("model", modelCommContact);
							intent.putExtra("MytalkCount", true);
							startActivityForResult(intent, 110);
						}
						// False keeps the default group handling, so the group still expands or
						// collapses as well as opening the detail screen.
						return false;
					}
				});

		commdity.setOnClickListener(this);
		mine.setOnClickListener(this);
		backBtn.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ContactMyContactModel myContactModel = (ContactMyContactModel) arg0
						.getItemAtPosition(arg2);
				Intent intent = new Intent();
				intent.putExtra("aContact", myContactModel);
				intent.setClass(Contact_List_Main_Activity.this,
						My_Contact_DetailsActivity.class);
				// Request code 2001 makes onActivityResult reload page 1 of the saved contacts.
				startActivityForResult(intent, 2001);
			}
		});

	}

	private void initView() {
		// When the activity is hosted inside HomeActivity, the back button shows the home icon,
		// and a tap toggles the host instead of finishing.
		if (getParent() instanceof HomeActivity) {
			backBtn.setImageResource(R.drawable.bb_home_left);
		}

		// The add button only applies to saved contacts, so it starts hidden on the directory tab.
		addBtn.setVisibility(View.INVISIBLE);
		addBtn.setFocusable(false);
		backBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("便民通讯录");
		commdity.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.click_bg));

	}

	/**
	 * 请求便民电话
	 */
	private void request_Commcontact() {
		// The directory request sends the community id and the page as a string, with no page
		// size.
		contactListLogic.commContactList(LifevaleApp.getCurUser().getCid(), ""
				+ pageIndex_com);
	}

	private void request_Commcontact(int page) {
		contactListLogic.commContactList(LifevaleApp.getCurUser().getCid(), ""
				+ page);
	}

	/**
	 * 请求我的收藏
	 */
	private void request_Mycontact() {
		// Saved contacts are requested by user id, 10 per page; a reply of 10 or more rows adds
		// the load-more footer.
		String userId = LifevaleApp.getCurUser().getUID();
		String pageSize = "10";
		contactListLogic.myContactList(userId, "" + pageIndex_my, pageSize);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commdity_book:// 便民通讯录
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.click_bg));
			mine.setBackgroundColor(getResources()
					.getColor(R.color.transparent));
			addBtn.setVisibility(View.INVISIBLE);
			addBtn.setFocusable(false);
			flipper.setDisplayedChild(0);
			// 请求便民电话
			onRefresh(); // page 1, as a pull does
			title.setText("便民通讯录");
			break;
		case R.id.owner_book:// 我的收藏
			v.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.click_bg));
			commdity.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			addBtn.setVisibility(View.VISIBLE);
			addBtn.setFocusable(true);
			flipper.setDisplayedChild(1);
			// Same ordering: the flipper is switched to 1 first so onRefresh reloads saved
			// contacts from page 1.
			onRefresh(); // page 1, as a pull does
			title.setText("收藏");
			break;
		case R.id.back_img_btn:// 返回
			if (getParent() instanceof HomeActivity) {
				HomeActivity activity = (HomeActivity) getParent();
				activity.toggle();
			} else {
				finish();
			}
			break;
		case R.id.add_book:// 我的常用电话 -新增
			Intent intent_add = new Intent(this, Contact_New_Add_Activity.class);
			startActivityForResult(intent_add, 2000);
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		contactListLogic = (IContactListLogic) getLogicByInterfaceClass(IContactListLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Any reply ends both lists' refresh and load-more spinners, whichever list made the
		// request.
		onWebEnd();
		exOnWebEnd();
		switch (msg.what) {
		case 50:

			List<ContactCommContact> comList = (List<ContactCommContact>) msg.obj;
			if (comList != null) {
				// For the final footer state, the later check of 10 or more rows decides; a reply
				// of 12 rows first removes the footer here and then adds it back below.
				if (comList.size() >= 15) {
					exListview.addFooterView();
				} else {
					exListview.removeFooterView();
				}

				// Page 1 replaces the list, and later pages append. A reply of 12 rows on page 2
				// makes 12 plus the earlier rows.
				if (pageIndex_com == 1) {
					listItems.clear();
				}

				exListview.setVisibility(View.VISIBLE);
				pauseText1.setVisibility(View.GONE);
				listItems.addAll(comList);
				adapter.notifyDataSetChanged();

				// The empty hint appears only when the reply has fewer than 10 rows and the whole
				// list is still empty after appending.
				if (comList.size() >= 10) {
					exListview.addFooterView();
				} else if (listItems.size() < 1) {
					exListview.setVisibility(View.GONE);
					pauseText1.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 51:// 二级页面详情
			commCotactList = (List<ContactCommContact>) msg.obj;

			if (commCotactList != null) {
				if (adapter != null) {
					// The child list is stored under the adapter's current position key, so it
					// attaches to whichever group the adapter last requested.
					childData.put(adapter.getPosition(), commCotactList);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case 52:
			List<ContactMyContactModel> myContactList = (List<ContactMyContactModel>) msg.obj;
			if (myContactList != null) {
				if (pageIndex_my == 1) {
					listItems_my.clear();
				}
				pauseText.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				listItems_my.addAll(myContactList);
				mBookAdapter.notifyDataSetChanged();
				// With fewer than 10 rows there is no further page, so the footer goes away, and
				// the empty hint shows if nothing at all is loaded.
				if (myContactList.size() >= 10) {
					mListView.addFooterView();
				} else {
					// Here the hint depends on the whole list being empty.
					if (listItems_my.size() < 1) {
						pauseText.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}
					mListView.removeFooterView();
				}
			}
			break;
		}
	}

	/**
	 * 我的通讯录结束刷新和加载
	 */
	protected void onWebEnd() {
		mListView.stopLoadMore();
		mListView.stopRefresh();
	}

	/**
	 * 便民通讯录结束刷新和加载
	 */
	protected void exOnWebEnd() {
		exListview.stopLoadMore();
		exListview.stopRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Only the visible flipper page is refreshed; its page index goes back to 1, so the reply
		// replaces that list.
		if (flipper.getDisplayedChild() == 0) {
			pageIndex_com = 1;
			request_Commcontact();
		} else if (flipper.getDisplayedChild() == 1) {
			pageIndex_my = 1;
			request_Mycontact();
		}
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// Load-more advances the visible page's index before requesting, so the reply is appended.
		// Three pulls from a fresh list request pages 2, 3 and 4.
		if (flipper.getDisplayedChild() == 0) {
			pageIndex_com += 1;
			request_Commcontact();
		} else if (flipper.getDisplayedChild() == 1) {
			pageIndex_my += 1;
			request_Mycontact();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// After a contact is added, the saved-contacts page is shown and reloaded from page 1.
			case 2000:
				pageIndex_my = 1;
				flipper.setDisplayedChild(1);
				request_Mycontact();
				break;
			case 110: // 外层item点击
				// The detail screen sets "flag" when it changed the contact; without it, nothing
				// is redrawn.
				flag = data.getBooleanExtra("flag", false);
				if (flag) {// 用返回的数据更新当前列表项
					// The edited fields are copied into the object already held by the list, so
					// the adapter shows the new data without a reload.
					repaceModel(modelCommContact,
							(ContactCommContact) data
									.getSerializableExtra("model"));
					adapter.getGroupView(myPosition, contentView, myParent);

					getPage(myPosition);
				}
				break;
			case 111:// 内层itme点击
				flag = data.getBooleanExtra("flag", false);
				if (flag) {// 用返回的数据更新当前列表项
					repaceModel(modelCommContact,
							(ContactCommContact) data
									.getSerializableExtra("model"));
					// The child row is rebound through the view saved at click time, using the
					// stored group and child positions.
					adapter.getChildView(myPosition, myChiledrenPosition,
							contentView);
				}
				break;
			case 2001:
				pageIndex_my = 1;
				request_Mycontact();
				break;
			}
		}
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call by
	 * itself.
	 */
	public void callNumber(String number) {
		Intent in2 = new Intent();
		in2.setAction("android.intent.action.DIAL");
		in2.setData(Uri.parse("tel:" + number));
		startActivity(in2);
	}

	/**
	 * Copies each listed field from temp onto original and returns original; the two objects stay
	 * separate.
	 */
	private ContactCommContact repaceModel(ContactCommContact original,
			ContactCommContact temp) {
		original.setCommId(temp.getCommId());
		original.setConnectId(temp.getConnectId());
		original.setConnectName(temp.getConnectName());
		original.setConnectPhone(temp.getConnectPhone());
		original.setConnectType(temp.getConnectType());
		original.setConnectTypeId(temp.getConnectTypeId());
		original.setConnectTypeName(temp.getConnectTypeName());
		original.setIndex(temp.getIndex());
		original.setIsCertivity(temp.getIsCertivity());
		original.setMytalkCount(temp.getMytalkCount());
		original.setPriceLevel(temp.getPriceLevel());
		original.setServiceLevel(temp.getServiceLevel());
		original.setSpeedLevel(temp.getSpeedLevel());
		original.setStarLevel(temp.getStarLevel());
		original.setState(temp.getState());
		original.setTalkCount(temp.getTalkCount());
		original.setType(temp.getType());
		return original;
	}

	/**
	 * Maps a zero-based position to a one-based page of 10: position 9 gives 9/10+1 = 1, position
	 * 10 gives 2, and position 23 gives 3.
	 */
	private int getPage(int index) {
		return index / 10 + 1;
	}

	/**
	 * Position within its page: for original 23 and length 10, getPage gives 3, so 23 - (3-1)*10 =
	 * 3.
	 */
	private int getListNewPosition(int original, int length) {
		return original - (getPage(original) - 1) * length;
	}
}
