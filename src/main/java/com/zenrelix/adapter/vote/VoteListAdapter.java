/*
 * Builds vote list rows from VoteInfoModel. A recycled or newly inflated vote_list_item row gets
 * title, intro, comment count and state text. Its VoteSelectItemAdd container is then emptied and
 * refilled with one option view per VoteSelectModel, each given the vote's total count and whether
 * the user has voted. The poster image is given a height equal to the screen width before the
 * shared ImageFetcher loads it. Child views are cached in a ViewHolder kept in the row's tag.
 */
package com.zenrelix.adapter.vote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.vote.VoteInfoModel;
import com.zenrelix.pojo.vote.VoteSelectModel;
import com.zenrelix.view.gjl.widget.SolidImageView;
import com.zenrelix.view.gjl.widget.VoteSelectItemAdd;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;

public class VoteListAdapter extends BaseAdapter {

	private List<VoteInfoModel> data;
	private Context context;
	private ImageFetcher imageFetcher;

	public VoteListAdapter(List<VoteInfoModel> data, Context context,
			ImageFetcher imageFetcher) {
		super();
		this.data = data;
		this.context = context;
		this.imageFetcher = imageFetcher;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public VoteInfoModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position-based ids, which change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderView;
		if (convertView == null) {
			holderView = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.vote_list_item, null);
			holderView.info_title = (TextView) convertView
					.findViewById(R.id.info_title);
			holderView.info_intro = (TextView) convertView
					.findViewById(R.id.info_intro);
			holderView.info_commentNum = (TextView) convertView
					.findViewById(R.id.info_commentNum);
			holderView.info_img = (SolidImageView) convertView
					.findViewById(R.id.info_img);
			// The state label is looked up under the info_img_sate id.
			holderView.state = (TextView) convertView
					.findViewById(R.id.info_img_sate);
			holderView.container = (VoteSelectItemAdd) convertView
					.findViewById(R.id.container);
			convertView.setTag(holderView);
		}
		holderView = (ViewHolder) convertView.getTag();
		VoteInfoModel model = getItem(position);
		holderView.info_title.setText(model.getVoteTitle());
		holderView.info_intro.setText(model.getVoteContent());
		holderView.info_commentNum.setText(model.getRatingCount());
		holderView.state.setText(model.getVoteState());
		List<VoteSelectModel> mlist = model.getVoteSelectList();
		// Needed because rows are recycled: without clearing, a reused row would keep the previous
		// vote's options and append this vote's options after them.
		holderView.container.removeAllViews();
		// One option view per choice. With three choices and a total count of 60, each of the
		// three addDefVoteItem calls receives 60 and the same isVote flag.
		for (VoteSelectModel m : mlist) {
			holderView.container.addDefVoteItem(m, model.getVoteTotalCount(),model.getIsVote());
		}
		// The layout params are changed in place and the value is taken as pixels. With a screen
		// width of 1080, the poster area is 1080 pixels tall on every bind.
		holderView.info_img.getLayoutParams().height = LifevaleApp.SCREEN_WIDTH;
		imageFetcher.loadImage(model.getVotePoster(), holderView.info_img);
		return convertView;
	}

	class ViewHolder {
		public SolidImageView info_img;
		public TextView info_title;
		public TextView info_intro;
		public TextView info_commentNum;
		public VoteSelectItemAdd container;
		public TextView state;
	}

}
