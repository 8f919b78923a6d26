/*
 * Lists the current user's collected topics in a pull-to-refresh list. onRefresh and onLoadMore
 * set pageNo and call getTopicList, which sends a request under action 10. onWebSuccess parses the
 * reply, replaces or extends datas and manages the footers, while onWebEnd stops the list
 * indicators. Tapping a row opens the topic detail for a result, and a returned model replaces the
 * entry at that row. The dialogUtils, imageFetcher, http and owner used here are inherited from
 * BaseRequestAcitvity.
 */
package com.zenrelix.wuye.activity.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.logic.gjl.parse.NeighborClassParse;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.gjl.ConveyModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.gjl.neighbor.TopicDetailActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏的话题列表
 */
public class CollectTopicActivity extends BaseRequestAcitvity implements View.OnClickListener,
		AdapterView.OnItemClickListener, X2ListView.IX2ListViewListener {
	private X2ListView lstView;
	private MeAdapter adapter;
	private List<CircleModel> datas;
	/**
	 * Page sent with the next request; 1 means the reply replaces datas.
	 */
	private int pageNo = 1;
	/**
	 * Data index of the tapped row, used by onActivityResult to put the returned model back in the
	 * same place.
	 */
	private int curPostion = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_coupon);

		lstView = (X2ListView) findViewById(R.id.order_list);
		datas = new ArrayList<CircleModel>();
		adapter = new MeAdapter();
		lstView.setPullLoadEnable(false);
		lstView.setPullRefreshEnable(true);
		lstView.setXListViewListener(this);
		lstView.setAdapter(adapter);
		// The load-more footer stays removed until a reply with a full page adds it.
		lstView.removeFooterView();
		lstView.setOnItemClickListener(this);
	}

	@Override
	protected void onWebStart(int action, Object data) {
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onWebSuccess(int action, Object data) {
		ConveyModel tmpModel;
		switch (action) {
		case 10:
			tmpModel = NeighborClassParse.parseCollectTopicList(data);
			// A failed result shows the server's message and returns before datas changes, so the
			// list keeps its old rows.
			if (!tmpModel.getResultModel().isSuccess()) {
				dialogUtils.tipZenrelix(tmpModel.getResultModel().getResultinfo());
				return;
			}
			// Page 1 replaces the list; later pages are appended.
			if (pageNo == 1) {
				datas.clear();
			}
			datas.addAll((Collection<? extends CircleModel>) tmpModel.getResultLst());
			adapter.notifyDataSetChanged();
			// A page of at least 10 items shows the load-more footer, and smaller pages remove it.
			if (tmpModel.getResultLst().size() >= 10) {
				lstView.addFooterView();
			} else {
				lstView.removeFooterView();
			}
			// An empty list after the merge shows the placeholder text footer.
			if (datas.size() < 1) {
				lstView.setNoneViewText("\u6682\u65e0\u6536\u85cf");
				lstView.addFooterNoneView();
			} else {
				lstView.removeFooterNoneView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onWebEnd(int action, Object data) {
		// Both indicators stop after every request ends, whatever the action.
		super.onWebEnd(action, data);
		lstView.stopLoadMore();
		lstView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Row positions are one past data indices; position 1 is datas index 0.
		curPostion = position - 1;
		Intent intent = new Intent();
		intent.setClass(this, TopicDetailActivity.class);
		intent.putExtra("model", datas.get(curPostion));
		startActivityForResult(intent, 110);
	}

	private class MeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A holder is created only for a newly inflated row; recycled rows reuse the one
			// stored in their tag.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.collect_topic_item, null);
				holder.imgView = (ImageView) convertView.findViewById(R.id.imgHead);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
				holder.timeView = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder);
			}

			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.titleView.setText(datas.get(position).getUserName());
			holder.subtitleView.setText(datas.get(position).getTopicContent());
			// The raw topic time is shown after formatting by DateTools.customeTimeFormat.
			holder.timeView.setText(DateTools.customeTimeFormat(datas.get(position).getTime()));
			imageFetcher.loadImage(datas.get(position).getUserHeadImage(), holder.imgView);
			return convertView;
		}

		class ViewHolder {
			public ImageView imgView;
			public TextView titleView;
			public TextView subtitleView;
			public TextView timeView;
		}
	}

	/**
	 * The request's pageIndex comes from the pageNo field, which both callers set before calling.
	 * The page size of 10 matches the 10-item footer threshold in onWebSuccess.
	 */
	private void getTopicList(int page) {
		HashMap<String, Object> sendData = new HashMap<String, Object>();
		sendData.put("ftype", "90");
		sendData.put("userId", LifevaleApp.getCurUser().getUID());
		sendData.put("pageIndex", pageNo);
		sendData.put("pageSize", "10");
		sendData.put("width", "100");
		sendData.put("height", "100");
		// Action 10 is the code onWebSuccess switches on to handle this reply.
		http.sendRequest(owner, 10, CommonDef.BASEURL_NJ
				+ "/faverites/GetFaverites", sendData);
	}

	@Override
	public void onRefresh() {
		// Refresh resets to page 1, so the reply clears the old rows.
		pageNo = 1;
		getTopicList(1);
	}

	@Override
	public void onLoadMore() {
		pageNo++;
		getTopicList(pageNo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 110) {
			// The detail screen returns an updated CircleModel under "model". It overwrites the
			// entry at curPostion, so that row redraws with the new values.
			CircleModel editModel = (CircleModel) data.getSerializableExtra("model");
			datas.set(curPostion, editModel);
			adapter.notifyDataSetChanged();
		}
	}
}
