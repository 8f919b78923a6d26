/*
 * Shows a chat conversation in which each ChatModel becomes a row from one layout that holds both
 * an outgoing and an incoming bubble. getView shows one half depending on whether the message is
 * the user's own. Outgoing rows also reflect a send state, with either a loading indicator or a
 * resend button. Messages from non-friends get a tip line whose text and click behaviour come from
 * the message id split on '#'. Taps are reported through two optional callbacks that are read at
 * click time, so they may be set before or after rows are bound.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.ChatModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.FaceParseUtil;

import java.util.List;

public class NeighborChatListAdapter extends BaseAdapter {

	private List<ChatModel> data;
	private Context context;
	private ImageFetcher imageFetcher;

	public NeighborChatListAdapter(List<ChatModel> data, Context context,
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
	public ChatModel getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.send_layout, null);
			ViewHolder holder = new ViewHolder();
			holder.sendTxtView = (TextView) convertView
					.findViewById(R.id.chat_msg_send_tv);
			holder.receiveTxtView = (TextView) convertView
					.findViewById(R.id.chat_msg_receive_tv);
			holder.sendTimeView = (TextView) convertView
					.findViewById(R.id.chat_time_send_tv);
			holder.receiveTimeView = (TextView) convertView
					.findViewById(R.id.chat_time_receive_tv);
			holder.sendImgView = (ImageView) convertView
					.findViewById(R.id.chat_msg_send_iv);
			holder.receiveImgView = (ImageView) convertView
					.findViewById(R.id.chat_msg_receive_iv);
			holder.tvTipiew = (TextView) convertView.findViewById(R.id.tvTip);
			holder.layoutReceive = convertView.findViewById(R.id.layoutReceive);
			holder.layoutSend = convertView.findViewById(R.id.layoutSend);
			holder.loading = convertView.findViewById(R.id.loading);
			holder.resend = convertView.findViewById(R.id.resend);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final ChatModel bean = getItem(position);

		// Content is converted to a SpannableString once, before the branch, and used by whichever
		// bubble is shown.
		SpannableString spannableString = FaceParseUtil.parseFace(context,
				bean.getContent());

		// Only the exact string "1" marks an own message; any other value renders as received, and
		// a null value throws NullPointerException here.
		if (bean.getIsself().equals("1")) {
			holder.layoutSend.setVisibility(View.VISIBLE);
			holder.layoutReceive.setVisibility(View.GONE);
			holder.sendTxtView.setText(spannableString);
			holder.sendTimeView.setText(DateTools.customeTimeFormat(bean
					.getTime()));
			final int state = bean.getState();
			// State 1 shows the loading indicator, 2 shows the resend button, and any other value
			// hides both; both views are set in each case so a recycled row drops the previous
			// message's indicator.
			if (state == 1) {
				holder.loading.setVisibility(View.VISIBLE);
				holder.resend.setVisibility(View.GONE);
			} else if (state == 2) {
				holder.loading.setVisibility(View.GONE);
				holder.resend.setVisibility(View.VISIBLE);
				// A new listener is attached on each bind so it captures this row's bean rather
				// than one from an earlier use of the recycled view.
				holder.resend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onResendListener != null) {
							onResendListener.OnResend(bean);
						}

					}
				});
			} else {
				holder.loading.setVisibility(View.GONE);
				holder.resend.setVisibility(View.GONE);
			}
			imageFetcher.loadImage(bean.getHeadUrl(), holder.sendImgView);
		} else {
			holder.layoutSend.setVisibility(View.GONE);
			holder.layoutReceive.setVisibility(View.VISIBLE);
			holder.receiveTxtView.setText(spannableString);
			holder.receiveTimeView.setText(DateTools.customeTimeFormat(bean
					.getTime()));
			imageFetcher.loadImage(bean.getHeadUrl(), holder.receiveImgView);
		}

		final String msgId = bean.getMsgID();
		if (bean.isFriend()) {
			holder.tvTipiew.setVisibility(View.GONE);
		} else {
			// For a non-friend the id must contain '#' with a second part, e.g. "-1#abc" shows
			// "abc"; an id without '#' throws ArrayIndexOutOfBoundsException.
			String[] types = msgId.split("#");
			holder.tvTipiew.setText(types[1]);
			holder.tvTipiew.setVisibility(View.VISIBLE);
		}
		holder.tvTipiew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onNotFriendListener != null) {
					// Only an id whose first '#' segment is "-1" triggers onAddFriend; for
					// "-1#abc" it fires, for "5#abc" the tap does nothing.
					if (msgId.split("#")[0].equals("-1")) {
						onNotFriendListener.onAddFriend();
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView sendTxtView;// 发送的txt
		public View layoutReceive;
		public View layoutSend;
		public TextView receiveTxtView;// 接收的txt
		public TextView sendTimeView;// 发送的时间
		public TextView receiveTimeView;// 接收的时间
		public ImageView sendImgView;// 发送的头像
		public ImageView receiveImgView;// 接收的头像
		public TextView tvTipiew;
		public View loading;
		public View resend;
	}

	OnNotFriendListener onNotFriendListener;

	public void setOnNotFriendListener(OnNotFriendListener notFriendListener) {
		this.onNotFriendListener = notFriendListener;
	}

	public interface OnNotFriendListener {
		void onAddFriend();
	}

	OnResendListener onResendListener;

	public void setOnResendListener(OnResendListener resendListener) {
		this.onResendListener = resendListener;
	}

	public interface OnResendListener {
		void OnResend(ChatModel chatModel);
	}
}
