/*
 * Fills a list of replies from Bundles. The Bundle's "IsSelf" value decides whether each row shows
 * on the send side as the user's own message or on the receive side as another user's message.
 * Text goes through FaceParseUtil, the time through DateTools, and the avatar from "headUrl"
 * through the shared ImageFetcher. A like icon appears only under a circle post that is the user's
 * own, on replies from others. Tapping it passes the answer ids and the requested praise state to
 * the callback registered with setReplyItemAdapterCallbake.
 */
package com.zenrelix.adapter.gjl;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.util.gjl.FaceParseUtil;

import java.util.List;

public class ReplyItemAdapter extends BaseAdapter
{
	Context context;
	ImageFetcher imageFetcher;
	/**
	 * The post's own getIsSelf value decides whether like icons can appear in any row.
	 */
	CircleModel circle;
	private List<Bundle> datas;
	/**
	 * Stays null until setReplyItemAdapterCallbake is called, and taps on the like icon do nothing
	 * while it is null.
	 */
	private ReplyItemAdapterCallbake callbake;

	/**
	 * @param context
	 *            上下文
	 * @param datas
	 *            数据
	 * @param circleModel
	 *            圈子的内容
	 * 
	 */
	public ReplyItemAdapter(Context context, List<Bundle> datas,
			CircleModel circleModel, ImageFetcher imageFetcher)
	{
		this.context = context;
		this.imageFetcher = imageFetcher;
		this.circle = circleModel;
		this.datas = datas;

	}

	@Override
	public int getCount()
	{
		return datas.size();
	}

	@Override
	public Bundle getItem(int position)
	{
		return datas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so rows are told apart only by position.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Bundle bean = getItem(position);
		ViewHolder holder;
		// A new row is inflated and its views are looked up once, then kept in a ViewHolder tag so
		// recycled rows skip findViewById.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_layout, null);

			holder = new ViewHolder();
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
			holder.like = (ImageView) convertView.findViewById(R.id.commLike);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		SpannableString spannableString = FaceParseUtil.parseFace(context,
				bean.getString("content"));
		// Bundle.getString returns null for a missing key, so every Bundle must carry "IsSelf" or
		// this call throws NullPointerException; "1" means the current user wrote the reply.
		if (bean.getString("IsSelf").equals("1"))
		{
			// Both layouts are set on every bind because a recycled row may last have shown the
			// other side.
			holder.layoutSend.setVisibility(View.VISIBLE);
			holder.layoutReceive.setVisibility(View.GONE);
			holder.sendTxtView.setText(spannableString);
			String t1 = DateTools.customeTimeFormat(bean.getString("time"));
			holder.sendTimeView.setText(t1);
			this.imageFetcher.loadImage(bean.getString("headUrl"),
					holder.sendImgView);
		} else
		{
			holder.layoutSend.setVisibility(View.GONE);
			holder.layoutReceive.setVisibility(View.VISIBLE);
			holder.receiveTxtView.setText(spannableString);
			String t2 = DateTools.customeTimeFormat(bean.getString("time"));
			holder.receiveTimeView.setText(t2);
			imageFetcher.loadImage(bean.getString("headUrl"),
					holder.receiveImgView);
		}

		// Example: circle IsSelf "1" with a reply whose IsSelf is "0" and IsPraise is "0" shows
		// the unlike image; any other IsPraise, including a missing one, shows the like image.
		if ("1".equals(circle.getIsSelf()))
		{
			if ("1".equals(bean.getString("IsSelf")))
			{
				holder.like.setVisibility(View.GONE);
			} else
			{
				holder.like.setVisibility(View.VISIBLE);
				
				if("0".equals(bean.getString("IsPraise")))
				{
					holder.like.setImageResource(R.drawable.unlike);
				}
				else
				{
					holder.like.setImageResource(R.drawable.like);
				}
			}
		} else
		{
			holder.like.setVisibility(View.GONE);
		}
		
		// A new listener is attached on each bind so it captures this row's position. It reads the
		// Bundle again at tap time, so a praise change stored in the list after binding is seen.
		holder.like.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view)
			{
				String answerId = getItem(position).getString("AnswerId");
				String answerUserId = getItem(position).getString("AnswerUserId");
				String IsPraise = getItem(position).getString("IsPraise");
				if(callbake!=null)
				{
					// IsPraise "0" means not yet praised, so the callback gets true to request a
					// like; any other value gets false to request removal.
					if("0".equals(IsPraise))
					{
						callbake.likeCallbake(true,answerId,answerUserId,position);
					}
					else{
						callbake.likeCallbake(false,answerId,answerUserId,position);
					}
				}
			}
			
		});
		return convertView;
	}

	class ViewHolder
	{
		public TextView sendTxtView;
		public TextView receiveTxtView;
		public TextView sendTimeView;
		public TextView receiveTimeView;
		public ImageView sendImgView;
		public ImageView receiveImgView;
		public TextView tvTipiew;
		public View layoutSend;
		public View layoutReceive;
		public ImageView like;
	}

	/**
	 * Receives taps on a reply's like icon, with flag true to like and false to unlike, plus the
	 * row position so the caller can update that Bundle.
	 */
	public interface ReplyItemAdapterCallbake
	{
		public void likeCallbake(boolean flag,String answerId,String answerUserId,int position);
	};

	public void setReplyItemAdapterCallbake(ReplyItemAdapterCallbake callbake)
	{
		this.callbake = callbake;
	}

}
