/*
 * Renders a mixed feed in one row layout: items whose type is "1" show a news card, and every
 * other item shows a chat bubble. Chat items are split into a sent or received side by their
 * isself flag. Sent messages also show a loading or resend indicator from their state. A tip for
 * non-friends comes from the message id, split on '#'. One ImageFetcher loads both news images and
 * avatars, so its loading image and size are reset before each kind of load. Resend and add-friend
 * taps go to optional listeners that are checked for null before use.
 */
package com.zenrelix.adapter.gjl;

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
import com.zenrelix.pojo.gjl.NeighborCommNewsModel;
import com.zenrelix.pojo.gjl.NeighborPublicModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.FaceParseUtil;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.List;

public class NeighborPublicAdapter extends BaseAdapter {

	/**
	 * Both listeners stay null until their setters are called. Every use is guarded, so taps do
	 * nothing until one is registered.
	 */
	OnNotFriendListener onNotFriendListener;
	OnResendListener onResendListener;
	private List<NeighborPublicModel> data;
	private ImageFetcher imageFetcher;

	public NeighborPublicAdapter(List<NeighborPublicModel> data,
			ImageFetcher imageFetcher) {
		this.data = data;
		this.imageFetcher = imageFetcher;
	}

	public int getCount() {
		return data.size();
	}

	public NeighborPublicModel getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is built only for freshly inflated rows. The share icon and share count are
		// hidden here once, and no bind shows them again.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.public_layout, null);

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.sendTxtView = (TextView) convertView
					.findViewById(R.id.chat_msg_send_tv);
			viewHolder.receiveTxtView = (TextView) convertView
					.findViewById(R.id.chat_msg_receive_tv);

			viewHolder.sendTimeView = (TextView) convertView
					.findViewById(R.id.chat_time_send_tv);
			viewHolder.receiveTimeView = (TextView) convertView
					.findViewById(R.id.chat_time_receive_tv);
			viewHolder.sendImgView = (ImageView) convertView
					.findViewById(R.id.chat_msg_send_iv);
			viewHolder.receiveImgView = (ImageView) convertView
					.findViewById(R.id.chat_msg_receive_iv);
			viewHolder.tvTipiew = (TextView) convertView
					.findViewById(R.id.tvTip);
			viewHolder.layoutReceive = convertView
					.findViewById(R.id.layoutReceive);
			viewHolder.layoutSend = convertView.findViewById(R.id.layoutSend);
			viewHolder.loading = convertView.findViewById(R.id.loading);
			viewHolder.resend = convertView.findViewById(R.id.resend);
			viewHolder.imgView = (ImageView) convertView
					.findViewById(R.id.img);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			viewHolder.subtitleView = (TextView) convertView
					.findViewById(R.id.subtitle);
			viewHolder.remarkView = (TextView) convertView
					.findViewById(R.id.remarkTxt);
			viewHolder.shareView = (TextView) convertView
					.findViewById(R.id.shareTxt);
			viewHolder.loveView = (TextView) convertView
					.findViewById(R.id.loveTxt);
			viewHolder.com_time = (TextView) convertView
					.findViewById(R.id.com_time);
			convertView.findViewById(R.id.shareText_ic).setVisibility(View.GONE);
			viewHolder.shareView.setVisibility(View.GONE);
			convertView.setTag(viewHolder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		ImageView imgView = (ImageView) convertView.findViewById(R.id.img);

		// Only the exact string "1" selects the news branch, and any other type value falls
		// through to chat. Each branch hides the other section, so a recycled row never shows
		// both.
		if (getItem(position).getType().equals("1")) {// 资讯

			convertView.findViewById(R.id.view_chat).setVisibility(View.GONE);
			convertView.findViewById(R.id.view_comm).setVisibility(View.VISIBLE);

			NeighborCommNewsModel commModel = getItem(position).getCommModel();
			holder.titleView.setText(commModel.getTitle());
			holder.subtitleView.setText(commModel.getSummary());
			holder.shareView.setText(commModel.getSendOutCount());
			holder.remarkView.setText(commModel.getRatingCount());
			holder.loveView.setText(commModel.getFavCount());
			// The fetcher's settings are shared state, so they are set right before this load: a
			// wide default image sized to the screen width. The chat branch resets them to the
			// person icon at size 50 before loading avatars.
			imageFetcher.setLoadingImage(R.drawable.icon_pic_defaut2);
			imageFetcher.setImageSize(LifevaleApp.SCREEN_WIDTH);
			imageFetcher.loadImage(commModel.getImg(), imgView);

		} else {

			convertView.findViewById(R.id.view_chat).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.view_comm).setVisibility(View.GONE);
			final ChatModel bean = getItem(position).getChatModel();
			SpannableString content = FaceParseUtil.parseFace(
					parent.getContext(), bean.getContent());
			imageFetcher.setLoadingImage(R.drawable.ico_person_2x);
			imageFetcher.setImageSize(50);
			// An isself of "0" puts the message on the send side, with status indicators. Any
			// other value uses the receive side, which has no indicators.
			if (bean.getIsself().equals("0")) {
				holder.layoutSend.setVisibility(View.VISIBLE);
				holder.layoutReceive.setVisibility(View.GONE);
				holder.sendTxtView.setText(content);
				holder.sendTimeView.setText(DateTools.customeTimeFormat(bean
						.getTime()));
				// Any state other than 1 or 2 hides both the spinner and the resend button.
				int state = bean.getState();
				// 1: sending, 2: failed to send
				if (state == 1) {
					holder.loading.setVisibility(View.VISIBLE);
					holder.resend.setVisibility(View.GONE);
				} else if (state == 2) {
					holder.loading.setVisibility(View.GONE);
					holder.resend.setVisibility(View.VISIBLE);
					// The resend listener is attached only in state 2, when the button is visible.
					// In other states it is GONE, so an old listener left on a recycled row cannot
					// be tapped.
					holder.resend.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (onResendListener != null)
								onResendListener.OnResend(bean);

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
				holder.receiveTxtView.setText(content);
				holder.receiveTimeView.setText(DateTools.customeTimeFormat(bean
						.getTime()));
				imageFetcher
						.loadImage(bean.getHeadUrl(), holder.receiveImgView);
			}
			// The id is read once into a final local so the tip click handler below can use it.
			final String msgId = bean.getMsgID();
			if (bean.isFriend()) {
				holder.tvTipiew.setVisibility(View.GONE);
			} else {
				// For a non-friend, the id must hold a '#' followed by text, and the text after
				// the first '#' becomes the tip. Example: "-1#add friend" shows "add friend".
				String[] types = msgId.split("#");
				holder.tvTipiew.setText(types[1]);
				holder.tvTipiew.setVisibility(View.VISIBLE);
			}
			// The click listener is set whatever the tip's visibility. Only an id whose part
			// before '#' is "-1" calls onAddFriend, so "-1#..." triggers it and "3#..." is
			// ignored.
			holder.tvTipiew.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onNotFriendListener != null) {
						if (msgId.split("#")[0].equals("-1"))
							onNotFriendListener.onAddFriend();
					}

				}
			});
		}
		return convertView;
	}

	public void setOnNotFriendListener(OnNotFriendListener onNotFriendListener) {
		this.onNotFriendListener = onNotFriendListener;
	}

	public void setOnResendListener(OnResendListener listener) {
		onResendListener = listener;
	}

	/**
	 * Called when the tip on a message from a non-friend with code -1 is tapped.
	 */
	public interface OnNotFriendListener {
		public void onAddFriend();
	}

	/**
	 * Receives the failed message so the caller can send it again.
	 */
	public interface OnResendListener {
		public void OnResend(ChatModel chatModel);
	}

	class ViewHolder {
		public TextView titleView;
		public TextView subtitleView;
		public TextView sendTxtView;
		public TextView receiveTxtView;
		public TextView sendTimeView;
		public TextView receiveTimeView;
		public ImageView sendImgView;
		public ImageView receiveImgView;
		public ImageView imgView;
		public TextView tvTipiew;
		public View layoutReceive;
		public View layoutSend;
		public View loading;
		public View resend;
		public TextView remarkView;
		public TextView shareView;
		public TextView loveView;
		public TextView com_time;
	}
}
