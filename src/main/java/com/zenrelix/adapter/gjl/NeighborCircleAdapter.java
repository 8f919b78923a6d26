/*
 * Renders a neighbourhood feed of CircleModel items, where getIsActivity selects one of four row
 * kinds: "1" fills the huati section, "2" the huodong section, "3" the vote section and "4" the
 * qipa section. A single inflated layout contains all four sections, layout1 to layout4, and each
 * bind shows only the section for the item's kind and fills it from the model. The constructor
 * requires the context to be a NeighborCircleActivity, which is later passed on to the reply list.
 * Clicks on the huati like, collect, remark and delete views and on the huodong like view go
 * through MeClick to one OnCircleAdapterClickListener, which receives the clicked view id and the
 * row position.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.vote.VoteSelectLstAdapter;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.model.QiPa;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.pojo.vote.VoteInfoModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.view.gjl.widget.ImageListView;
import com.zenrelix.view.gjl.widget.ReplyListView;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NeighborCircleAdapter extends BaseAdapter {
	private List<CircleModel> datas;
	private Context context;
	private ImageFetcher imageFetcher;

	private VoteSelectLstAdapter itemAdapter;

	public VoteSelectLstAdapter getItemAdapter() {
		return itemAdapter;
	}

	public void setItemAdapter(VoteSelectLstAdapter itemAdapter) {
		this.itemAdapter = itemAdapter;
	}

	public NeighborCircleAdapter(Context context, List<CircleModel> datas,
			ImageFetcher imageFetcher) {
		super();
		this.context = context;
		this.datas = datas;
		this.imageFetcher = imageFetcher;
		// The cast throws ClassCastException unless the adapter is built with a
		// NeighborCircleActivity as its context.
		activity = (NeighborCircleActivity) context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public CircleModel getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0, so clicks are identified through the position that MeClick
		// carries.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up once per inflated row and cached in the tag; every later bind
		// works only through the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.neighbor_circle_item, null);
			holder.layout1 = convertView.findViewById(R.id.layout1);
			holder.layout2 = convertView.findViewById(R.id.layout2);
			holder.layout3 = convertView.findViewById(R.id.layout3);
			holder.layout4 = convertView.findViewById(R.id.layout4);

			holder.huati_header_img = (ImageView) convertView
					.findViewById(R.id.huati_header_img);
			holder.huati_del = convertView.findViewById(R.id.huati_del);
			holder.huati_replyList = (ReplyListView) convertView
					.findViewById(R.id.huati_replyList);
			holder.huati_imgList = (ImageListView) convertView
					.findViewById(R.id.huati_imgList);
			holder.huati_name = (TextView) convertView
					.findViewById(R.id.huati_name);
			holder.huati_content = (TextView) convertView
					.findViewById(R.id.huati_content);
			holder.huati_comment_day = (TextView) convertView
					.findViewById(R.id.huati_comment_day);
			holder.huati_like = (TextView) convertView
					.findViewById(R.id.huati_like);
			holder.huati_collect = (TextView) convertView
					.findViewById(R.id.huati_collect);
			holder.huati_remark = (TextView) convertView
					.findViewById(R.id.huati_remark);
			holder.huati_zan_sum = (TextView) convertView
					.findViewById(R.id.zan_sum);
			holder.huodong_like = (TextView) convertView
					.findViewById(R.id.huodong_like);
			holder.huodong_imgList = (ImageListView) convertView
					.findViewById(R.id.huodong_imgList);
			holder.huodong_header_img = (ImageView) convertView
					.findViewById(R.id.huodong_header_img);
			holder.huodong_img = (ImageView) convertView
					.findViewById(R.id.huodong_img);
			holder.huodong_comment_day = (TextView) convertView
					.findViewById(R.id.huodong_comment_day);
			holder.huodong_name = (TextView) convertView
					.findViewById(R.id.huodong_name);
			holder.huodong_content = (TextView) convertView
					.findViewById(R.id.huodong_content);
			holder.huodong_type = (TextView) convertView
					.findViewById(R.id.huodong_type);
			holder.huodong_time = (TextView) convertView
					.findViewById(R.id.huodong_time);
			holder.huodong_addr = (TextView) convertView
					.findViewById(R.id.huodong_addr);
			holder.huodong_cost = (TextView) convertView
					.findViewById(R.id.huodong_cost);
			holder.vote_header_img = (ImageView) convertView
					.findViewById(R.id.vote_header_img);
			holder.vote_content = (TextView) convertView
					.findViewById(R.id.vote_content);
			holder.vote_imgList = (ImageListView) convertView
					.findViewById(R.id.vote_imgList);
			holder.vote_select_lst = (ListView) convertView
					.findViewById(R.id.select_lst);
			holder.vote_comment_day = (TextView) convertView
					.findViewById(R.id.vote_comment_day);
			holder.vote_state = (TextView) convertView
					.findViewById(R.id.vote_state);
			holder.vote_name = (TextView) convertView
					.findViewById(R.id.vote_name);
			holder.summary = (TextView) convertView
					.findViewById(R.id.qipa_summary);
			holder.qipa_content = (TextView) convertView
					.findViewById(R.id.qipa_content);
			holder.qipa_name = (TextView) convertView
					.findViewById(R.id.qipa_name);
			holder.qipa_img = (ImageView) convertView.findViewById(R.id.qipaImg);
			holder.yaoQing = (TextView) convertView.findViewById(R.id.qipa_yaoqing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CircleModel item = getItem(position);
		// Kind "1". Each branch sets all four section visibilities because a recycled row may last
		// have shown another kind; a null getIsActivity makes equals throw NullPointerException.
		if (item.getIsActivity().equals("1")) {
			holder.layout1.setVisibility(View.VISIBLE);
			holder.layout2.setVisibility(View.GONE);
			holder.layout3.setVisibility(View.GONE);
			holder.layout4.setVisibility(View.GONE);

			imageFetcher.loadImage(item.getUserHeadImage(),
					holder.huati_header_img);
			// Delete is hidden first and shown only for the user's own post, so a recycled row
			// never keeps a delete button from an earlier item.
			holder.huati_del.setVisibility(View.GONE);
			if (item.getIsSelf().equals("1")) {
				holder.huati_del.setVisibility(View.VISIBLE);
			}
			holder.huati_comment_day.setText(DateTools.customeTimeFormat(item
					.getTime()));
			holder.huati_name.setText(item.getUserName());
			holder.huati_content.setTag(item.getTopicType());
			holder.huati_content.setText(item.getTopicContent());
			holder.huati_like.setText("赞");

			// Builds the like header: the current user's nickname when selfZan is "1", then a
			// space and the zan names as text, plus a count suffix when there are more than three
			// likes. E.g. selfZan "1", nickname "me", names "a,b", count 5 gives "me a,b等5人觉得很赞";
			// selfZan "0", names "a", count 1 gives " a".
			String headers = "";
			// The icon is reset to the unliked drawable on each bind and switched only when
			// selfZan is "1".
			holder.huati_like.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.bb_unzan, 0, 0, 0);
			if (item.getSelfZan().equals("1")) {
				holder.huati_like.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.bb_zan, 0, 0, 0);
				headers = headers + LifevaleApp.getCurUser().getNickName();
			}
			headers = headers + " " + item.getZanNameArray();
			if (item.getZanNumber() > 3) {
				headers = headers + "等" + item.getZanNumber() + "人觉得很赞";
			}
			holder.huati_replyList.setItem(activity, headers, item, position);

			// The reply list is hidden only when the comment list exists and is empty and the like
			// count is zero or less; a null comment list always leaves it visible. E.g. 0 likes
			// and 0 comments hide it, while 0 likes and 2 comments show it.
			if (item.getTopicCommentArray() != null) {
				if (item.getZanNumber() <= 0
						&& item.getTopicCommentArray().size() <= 0) {
					holder.huati_replyList.setVisibility(View.GONE);
				} else {
					holder.huati_replyList.setVisibility(View.VISIBLE);
				}

			} else {
				holder.huati_replyList.setVisibility(View.VISIBLE);
			}
			holder.huati_imgList.setDatas(item.getTopicImageArray());

			// 点击事件监听注册
			holder.huati_like.setOnClickListener(new MeClick(position));
			// Each bind attaches new MeClick instances holding the current position, so a recycled
			// row reports its new position; all four share one listener and differ only by view
			// id.
			holder.huati_collect.setOnClickListener(new MeClick(position));
			holder.huati_remark.setOnClickListener(new MeClick(position));
			holder.huati_del.setOnClickListener(new MeClick(position));
			// The collect icon is set in both cases, so a recycled row is always overwritten.
			if (item.getTopicIsFavour().equals("1")) {
				holder.huati_collect.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_stow_sel, 0, 0, 0);
			} else {
				holder.huati_collect.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_stow, 0, 0, 0);
			}

		} else if (item.getIsActivity().equals("3")) {
			// Kind "3" shows the vote section; its data all comes from getVoteInfoModel, which
			// must be non-null here.
			holder.layout1.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.GONE);
			holder.layout3.setVisibility(View.VISIBLE);
			holder.layout4.setVisibility(View.GONE);

			VoteInfoModel vodem = item.getVoteInfoModel();
			imageFetcher.loadImage(item.getUserHeadImage(),
					holder.vote_header_img);
			holder.vote_content.setText("发起投票：" + vodem.getVoteTitle());
			holder.vote_name.setText(item.getUserName());
			holder.vote_comment_day.setText("评论：" + vodem.getRatingCount()
					+ "条");
			// The poster URLs are wrapped as a one-element list holding a map with smallImg and
			// bigImg keys, the form passed to setDatas here.
			List<HashMap<String, String>> imglist = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> imgmap = new HashMap<String, String>();
			imgmap.put("smallImg", vodem.getVotePoster());
			imgmap.put("bigImg", vodem.getVotePosterDetail());
			imglist.add(imgmap);
			holder.vote_imgList.setDatas(imglist);
			// Only the exact state text "正在进行" gets the bg_green background; any other text gets
			// grgray, and a null state throws NullPointerException.
			if (vodem.getVoteState().equals("正在进行")) {
				holder.vote_state.setBackgroundColor(parent.getContext()
						.getResources().getColor(R.color.bg_green));
			} else {
				holder.vote_state.setBackgroundColor(parent.getContext()
						.getResources().getColor(R.color.grgray));
			}
			holder.vote_state.setText(vodem.getVoteState());
			// A new VoteSelectLstAdapter is created on every bind of a vote row; the total count
			// and context are set before it is attached to the nested list.
			VoteSelectLstAdapter adp = new VoteSelectLstAdapter(
					vodem.getVoteSelectList(), null, 0);
			adp.setTotal(vodem.getVoteTotalCount());
			adp.setContext(context);
			holder.vote_select_lst.setAdapter(adp);
			adp.notifyDataSetChanged();
		} else if (item.getIsActivity().equals("2")) {
			holder.layout1.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.VISIBLE);
			holder.layout3.setVisibility(View.GONE);
			holder.layout4.setVisibility(View.GONE);
			holder.huodong_imgList.setDatas(item.getActivityImageArray());
			imageFetcher.loadImage(item.getUserHeadImage(),
					holder.huodong_header_img);
			imageFetcher.loadImage(item.getActivityPoster(), holder.huodong_img);

			holder.huodong_name.setText(item.getUserName());
			holder.huodong_comment_day.setText(DateTools
					.customeTimeFormat(item.getTime()));
			holder.huodong_content.setText("发布活动：" + item.getActivityName());
			holder.huodong_type.setText(item.getActivityType());
			holder.huodong_time.setText(item.getActivityTime());
			holder.huodong_addr.setText(item.getActivityAddress());
			// A cost type of "0" shows 免费, and any other value shows 收费.
			holder.huodong_cost
					.setText(item.getCostType().equals("0") ? "免费" : "收费");
			// The like icon is set in both cases; in the huodong section only this view gets a
			// MeClick.
			if(item.getActivityIsLike().equals("1")){
				holder.huodong_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.like, 0, 0, 0);
			}else{
				holder.huodong_like.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unlike, 0, 0, 0);
				
			}
			holder.huodong_like.setOnClickListener(new MeClick(position));
		} else if (item.getIsActivity().equals("4")) {
			holder.layout1.setVisibility(View.GONE);
			holder.layout2.setVisibility(View.GONE);
			holder.layout3.setVisibility(View.GONE);
			holder.layout4.setVisibility(View.VISIBLE);

			QiPa pa = item.qiPaList.get(0);
			holder.qipa_content.setText(pa.content);
			holder.qipa_name.setText(pa.modelName);
			holder.summary.setText(pa.summary);
			imageFetcher.loadImage(pa.modelImg, holder.qipa_img);
		}
		// Runs for every kind: a null or empty getOtherUserPraise shows "0", and any other value
		// is shown as given.
		if (item.getOtherUserPraise() == null || item.getOtherUserPraise().equals("")) {
			holder.huati_zan_sum.setText("0");
		}else{
			
			holder.huati_zan_sum.setText(item.getOtherUserPraise());
		}
		return convertView;
	}
	
	

	/**
	 * This is a static nested class, so each holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		public ImageView vote_header_img;
		public TextView vote_name;
		public TextView vote_comment_day;
		public TextView vote_content;
		public TextView vote_state;
		public ImageListView vote_imgList;
		public ListView vote_select_lst;

		public ImageView huati_header_img;
		public View huati_del;
		public TextView huati_name;
		public TextView huati_content;
		public TextView huati_comment_day;
		public TextView huati_like;
		public TextView huati_collect;
		public TextView huati_remark;
		public ReplyListView huati_replyList;
		public ImageListView huati_imgList;
		public TextView huati_zan_sum;//赞

		public ImageView huodong_header_img;
		public ImageView huodong_img;
		public TextView huodong_name;
		public TextView huodong_comment_day;
		public TextView huodong_content;
		public TextView huodong_type;
		public TextView huodong_time;
		public TextView huodong_addr;
		public TextView huodong_cost;
		public TextView huodong_del;
		public TextView huodong_zan_sum;
		public TextView huodong_like;
		public ImageListView huodong_imgList;

		public View layout1;
		public View layout2;
		public View layout3;
		public View layout4;

		public TextView summary;// 启帕的简介信息
		public TextView qipa_content;// 启帕的title信息
		public TextView qipa_name;// 启帕的subtitle信息
		public ImageView qipa_img;// 启帕的图片
		public TextView yaoQing;//启帕的收藏
	}

	// 自定义监听器
	private OnCircleAdapterClickListener listener;

	/**
	 * The listener may be set at any time because MeClick reads it at click time; while none is
	 * set, clicks are ignored.
	 */
	public void setOnCircleAdapterClickListener(
			OnCircleAdapterClickListener listener) {
		this.listener = listener;
	}

	// 添加监听器 当有view点击 自动通过监听器 传递数据 这些数据可以在其他地方使用
	public interface OnCircleAdapterClickListener {
		/**
		 * @param position
		 *            position 自动传递item的位置 这样就可以清晰知道是在哪个item执行的
		 */
		void onCircleAdapterClick(int resId, int position);
	}

	/**
	 * Captures the row position at bind time and forwards it with the clicked view's id, so one
	 * listener can tell the like, collect, huati_remark and delete taps apart.
	 */
	private class MeClick implements View.OnClickListener {
		private int pos;

		public MeClick(int position) {
			pos = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onCircleAdapterClick(v.getId(), pos);
			}
		}
	}

	/**
	 * Set once in the constructor by casting the context, and used only to pass to the reply list
	 * in getView.
	 */
	NeighborCircleActivity activity;
}
