/*
 * Shows the signed-in user's housekeeping service requests in a pull-to-refresh list hosted inside
 * HKMainActivity, and lets the user open, review or delete them. A refresh sends request 3002, and
 * onWebSuccess parses the JSON reply into HKServiceListModel rows that replace the list contents.
 * A long press switches the adapter into edit mode, where a tap asks for confirmation and sends
 * delete request 3003. Outside edit mode, a tap opens either the remarked view or the remarking
 * screen. A finished review comes back through onActivityResult, which updates the row locally
 * before opening the remarked view.
 */
package com.zenrelix.wuye.activity.gjl.housekeeping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.ServiceListAdapter;
import com.zenrelix.data.gjl.beans.HouseAddressBean;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.pojo.HKServiceListModel;
import com.zenrelix.pojo.gjl.CommentModel;
import com.zenrelix.pojo.gjl.ImageModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HKServiceListActivity extends BaseRequestAcitvity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, X2ListView.IX2ListViewListener {
	private X2ListView lstView;
	/**
	 * Same list instance the adapter renders, so every change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private List<HKServiceListModel> datas;
	private ServiceListAdapter adapter;
	/**
	 * pos holds the row opened for remarking until its result returns; delPosition holds the row
	 * confirmed for deletion until the 3003 reply arrives.
	 */
	private int pos = 0, delPosition;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.housekeeping_servicelist);
		lstView = (X2ListView) findViewById(R.id.list);
		datas = new ArrayList<HKServiceListModel>();
		adapter = new ServiceListAdapter(datas, this);
		lstView.setAdapter(adapter);

		lstView.setOnItemClickListener(this);
		lstView.setOnItemLongClickListener(this);
		lstView.setXListViewListener(this);

		// Only pull-down refresh is used; pull-up loading is turned off and its footer removed,
		// which is why onLoadMore is empty.
		lstView.setPullRefreshEnable(true);
		lstView.setPullLoadEnable(false);
		lstView.removeFooterView();
		lstView.setNoneViewText("暂无清单");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The parent activity sets isrefresh to ask for a reload; clearing it afterwards makes
		// each request trigger exactly one refresh.
		HKMainActivity activity = (HKMainActivity) getParent();
		if (activity.isrefresh)
			lstView.startRefresh();
		activity.isrefresh = false;
	}

	@Override
	protected void onWebSuccess(int action, Object data) {
		switch (action) {
		case 3002:
			// A refresh replaces the whole list and leaves edit mode, so stale delete buttons
			// never point at new rows.
			datas.clear();
			adapter.editable(false);
			List<HKServiceListModel> tempLst = parseServiceList(data);
			datas.addAll(tempLst);
			adapter.notifyDataSetChanged();
			// An empty reply shows the "none" footer carrying the text set in onCreate; any rows
			// hide it again.
			if (datas.size() < 1) {
				lstView.addFooterNoneView();
			} else {
				lstView.removeFooterNoneView();
			}
			break;
		case 3003:
			ResultModel re = parseDel(data);
			if (re.isSuccess()) {
				// Removal uses the index saved at confirm time, so the list must not change between
				// confirm and reply.
				datas.remove(delPosition);
				adapter.notifyDataSetChanged();
			}
			// The server's message is shown whether the deletion succeeded or failed.
			dialogUtils.tipZenrelix(re.getResultinfo());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		// Runs after every request, deletes included, so the refresh spinner is always stopped.
		lstView.stopLoadMore();
		lstView.stopRefresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// In edit mode Back only leaves edit mode and consumes the key; otherwise the default
		// handling runs.
		if (KeyEvent.KEYCODE_BACK == keyCode && adapter.isEditable()) {
			adapter.editable(false);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// the list view has a header row in front of the adapter items
		int i = position - 1;
		if (!adapter.isEditable()) {
			HKServiceListModel bean = adapter.getItem(i);
			// Only rows whose state text is exactly "已评价" open the read-only view; every other
			// state opens the remarking screen.
			if (bean.getState().equals("已评价")) {
				Intent intent = new Intent(this, HKServiceListRemarkedActivity.class);
				intent.putExtra("model", adapter.getItem(i));
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, HKServiceListRemarkingActivity.class);
				intent.putExtra("model", adapter.getItem(i));
				// Remembered so onActivityResult can update this same row when the remarking
				// screen returns with request code 120.
				pos = i;
				startActivityForResult(intent, 120);
			}
		} else {
			// The confirm callback sets delPosition only when the user confirms, not when the
			// dialog opens.
			final int index = i;
			dialogUtils.confirmZenrelix("提示", "确定要删除?", new ZenrelixConfirmDialog.OnBtnOkListener() {
				@Override
				public void onBtnOkClick() {
					delPosition = index;
					// The selected row's id replaces the "#" in the delete URL.
					http.sendRequest(owner, 3003, GjlUrl.HouseKeeping.SERVICE_LIST_DEL_URL.replace("#", adapter.getItem(delPosition).getId()), null);
				}
			});
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		adapter.editable(true);
		Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(100);
		// Returning true consumes the long press, so the ordinary click listener does not also
		// fire.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			if (requestCode == 120) {
				// Mirrors the submitted review locally instead of reloading, replacing the row's
				// comments with a single new one.
				adapter.getItem(pos).setState("已评价");
				List<CommentModel> commentModels = new ArrayList<CommentModel>();
				CommentModel model = new CommentModel();
				// The float rating is stored as text, e.g. 4.5f becomes "4.5"; a missing extra
				// gives "0.0".
				model.setGrade(data.getFloatExtra("grade", 0) + "");
				model.setMessage(data.getStringExtra("remark"));
				model.setTime(DateTools.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
				commentModels.add(model);
				adapter.getItem(pos).setComments(commentModels);
				adapter.notifyDataSetChanged();
				// loadRemark=true makes the remarked view fetch the comment from the server rather
				// than build it from this model.
				Intent intent = new Intent(this, HKServiceListRemarkedActivity.class);
				intent.putExtra("loadRemark", true);
				intent.putExtra("model", adapter.getItem(pos));
				startActivity(intent);
			}
		}
	}

	private ResultModel parseDel(Object obj) {
		ResultModel res = new ResultModel();
		try {
			String data = obj.toString();
			JSONObject jsonObject = new JSONObject(data);
			String resultcode = jsonObject.getString("resultcode");
			String resultinfo = jsonObject.getString("resultinfo");
			res.setResultcode(resultcode);
			res.setResultinfo(resultinfo);
			// Success is set only when resultcode is the string "200"; a JSON error leaves success
			// as ResultModel's default.
			if (resultcode.equals("200")) {
				res.setSuccess(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return res;
	}

	private List<HKServiceListModel> parseServiceList(Object obj) {
		// A JSON error stops parsing and returns the rows finished so far; the row being read is
		// dropped, because it is added only at the end of its iteration.
		List<HKServiceListModel> datas = new ArrayList<HKServiceListModel>();
		String data = obj.toString();
		try {
			JSONObject jsonObject = new JSONObject(data);
			JSONArray jsonArray = jsonObject.getJSONArray("housekeeperreqs");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				HKServiceListModel model = new HKServiceListModel();
				model.setId(jsonObj.getString("id"));
				model.setUserid(jsonObj.getString("userid"));
				model.setComunityid(jsonObj.getString("comunityid"));
				model.setHousekeepertype(jsonObj.getString("housekeepertype"));
				model.setCreatedate(jsonObj.getString("createdate"));
				model.setLastupdate(jsonObj.getString("lastupdate"));
				HouseAddressBean addressBean = new HouseAddressBean();
				JSONObject addressObj = jsonObj.getJSONObject("houseaddress");
				addressBean.setPhase(addressObj.getString("phase"));
				addressBean.setBuilding(addressObj.getString("building"));
				addressBean.setSeries(addressObj.getString("series"));
				addressBean.setFloor(addressObj.getString("floor"));
				addressBean.setNumber(addressObj.getString("number"));
				model.setHouseaddress(addressBean);
				model.setState(jsonObj.getString("state"));
				model.setCancelreason(jsonObj.getString("cancelreason"));
				model.setHousekeeperdetail(jsonObj.getString("housekeeperdetail"));
				List<ImageModel> images = new ArrayList<ImageModel>();
				JSONArray jsonArr2 = jsonObj.getJSONArray("images");
				for (int j = 0; j < jsonArr2.length(); j++) {
					ImageModel model2 = new ImageModel();
					model2.setId(jsonArr2.getJSONObject(j).getString("id"));
					model2.setUrl(jsonArr2.getJSONObject(j).getString("url"));
					model2.setWidth(jsonArr2.getJSONObject(j).getString("width"));
					model2.setHeight(jsonArr2.getJSONObject(j).getString("height"));
					images.add(model2);
				}
				model.setImages(images);
				// "comments" is a single object, not an array, so at most one CommentModel is
				// produced, and only when it has a "grade" key.
				List<CommentModel> comments = new ArrayList<CommentModel>();
				JSONObject jsonArr3 = jsonObj.getJSONObject("comments");
				if (jsonArr3.has("grade")) {
					CommentModel model3 = new CommentModel();
					model3.setMessage(jsonArr3.getString("message"));
					model3.setGrade(jsonArr3.getString("grade"));
					model3.setTime(jsonArr3.getString("commenttime"));
					comments.add(model3);
				}
				model.setComments(comments);
				model.setState(comments.size() + "");
				datas.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return datas;
	}

	private void loadData() {
		// The current user's UID fills the "#userid#" placeholder.
		http.sendRequest(owner, 3002, GjlUrl.HouseKeeping.SERVICE_LIST_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), null);
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	/**
	 * Left empty; pull-up loading is disabled in onCreate.
	 */
	@Override
	public void onLoadMore() {
	}
}
