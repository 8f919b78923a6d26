/*
 * Screen listing the current user's saved consignees. The user picks one by tapping a row and then
 * either returns it to the caller or opens the create form to edit it; a separate button opens the
 * form to add a new one. onCreate wires up the list and sends a GetUsedConsignee request with code
 * 4012, and the reply replaces the shared data list. Results from the create form, under request
 * code 110 for an edit and 120 for a new entry, update that list in place before the adapter is
 * told to redraw.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.BuyerListAdapter;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.gjl.BuyerModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyerListActivity extends BasicAcitvity implements
		View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener, AdapterView.OnItemClickListener {

	private IGjlLogic http;
	private DialogUtils dialogUtils;
	private ListView lstView;
	private BuyerListAdapter adapter;
	/**
	 * This list is shared with the adapter, so it is changed in place and never reassigned.
	 * adapter.getSel() indexes into it.
	 */
	private List<BuyerModel> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyers_list);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);

		dialogUtils = new DialogUtils(this);
		lstView = (ListView) findViewById(R.id.list);
		datas = new ArrayList<BuyerModel>();
		adapter = new BuyerListAdapter(datas);
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(this);
		lstView.setSelector(android.R.color.transparent);

		findViewById(R.id.btnOK).setOnClickListener(this);
		findViewById(R.id.btnNew).setOnClickListener(this);

		// This sends a request through http, so initLogics must have run by this point.
		loadData();
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// 屏蔽掉非本页面的消息
		if (GjlMessageType.blockMsg(msg, owner)) {
			return;
		}
		MsgObjBean bean;
		switch (msg.what) {
		case GjlMessageType.MSG_START:
			dialogUtils.showLoading();
			break;
		case GjlMessageType.MSG_END:
			dialogUtils.closeLoading();
			onWebEnd();
			break;
		case GjlMessageType.MSG_SUCCESS:
			bean = (MsgObjBean) msg.obj;
			onWebSuccess(bean.action, bean.obj);
			break;
		case GjlMessageType.MSG_TIMEOUT:
			Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
			break;
		case GjlMessageType.MSG_NETWORKERROR:
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		case GjlMessageType.MSG_FAILED:
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 4012:
			List<BuyerModel> tmpDatas = DistributeParse.parseBuyerList(data);
			// The background view is hidden on every 4012 reply. An empty reply also hides the
			// list and the OK button and leaves datas unchanged.
			findViewById(R.id.viewBg).setVisibility(View.GONE);
			if (tmpDatas.size() < 1) {
				lstView.setVisibility(View.GONE);
				findViewById(R.id.btnOK).setVisibility(View.GONE);
			} else {
				// clear and addAll keep the adapter's own list object, so the adapter sees the new
				// rows after notifyDataSetChanged.
				datas.clear();
				datas.addAll(tmpDatas);
				adapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}

	protected void onWebEnd() {

	}

	private void loadData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("action", "GetUsedConsignee");
		map.put("userName", LifevaleApp.getCurUser().getUserName());
		http.sendRequest(owner, 4012,
				GjlUrl.Distribute.CONTACT_URL, map);
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
			// A selection of -1 means no row has been tapped yet. Otherwise the selected consignee
			// goes to the create form as the modify extra under request code 110.
			if (adapter.getSel() == -1) {
				dialogUtils.alert("请选择联系人");
			} else {
				Intent dataIntent = new Intent(this,
						BuyerCreateActivity.class);
				dataIntent.putExtra("modify", datas.get(adapter.getSel()));
				startActivityForResult(dataIntent, 110);
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			if (adapter.getSel() == -1) {
				dialogUtils.alert("请选择联系人");
			} else {
				// OK returns the selected consignee to the caller in the same "data" extra that
				// the create form uses.
				Intent dataIntent = new Intent();
				dataIntent.putExtra("data", datas.get(adapter.getSel()));
				setResult(RESULT_OK, dataIntent);
				finish();
			}
			break;
		case R.id.btnNew:
			// Code 120 marks an add, which onActivityResult appends as a new row.
			startActivityForResult(new Intent(this, BuyerCreateActivity.class), 120);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This only records the tapped position; nothing leaves the screen until OK or the header
		// button is pressed.
		adapter.setSel(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as leaving the create form through its left header
		// button, change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 120) {
				// The list and OK button are shown again because an empty first reply hid them.
				// For example, with no saved consignees, adding one makes the list show a single
				// row.
				lstView.setVisibility(View.VISIBLE);
				findViewById(R.id.btnOK).setVisibility(View.VISIBLE);
				datas.add((BuyerModel) data.getSerializableExtra("data"));
				adapter.notifyDataSetChanged();
			}
			if (requestCode == 110) {
				BuyerModel tmp = (BuyerModel) data.getSerializableExtra("data");
				// The current selection must still point at the row sent for editing. The row takes
				// the saved consignee's ID along with its five text fields.
				int sel = adapter.getSel();
				datas.get(sel).setConsigneeID(tmp.getConsigneeID());
				datas.get(sel).setConsigneeAddess(tmp.getConsigneeAddess());
				datas.get(sel).setConsigneeFixedTelephone(tmp.getConsigneeFixedTelephone());
				datas.get(sel).setConsigneeName(tmp.getConsigneeName());
				datas.get(sel).setConsigneePhone(tmp.getConsigneePhone());
				datas.get(sel).setConsigneePostCode(tmp.getConsigneePostCode());
				adapter.notifyDataSetChanged();
			}
		}
	}
}
