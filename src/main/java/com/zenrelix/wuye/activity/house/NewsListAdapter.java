/*
 * Backs an expandable list in which each group is a house listing request and each child is one of
 * its detail entries, all read from the list given to the constructor. Group rows show a title, a
 * date and a state label. Child rows show a date, content with phone numbers turned into tappable
 * links, and a button whose clicks are reported through an optional listener with the row's group
 * and child positions. Both row types reuse recycled views through holder objects kept in the view
 * tag.
 */
package com.zenrelix.wuye.activity.house;

import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.house.NewsListChildModel;
import com.zenrelix.pojo.house.NewsListGroupModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsListAdapter extends BaseExpandableListAdapter {

	/**
	 * Kept by reference, not copied; changes to it show only after the owner calls
	 * notifyDataSetChanged.
	 */
	private List<NewsListGroupModel> groupList;
	/**
	 * Null until set; button clicks are ignored while it is null.
	 */
	private OnNewsListChildBtnClickListener listener;
	public NewsListAdapter(List<NewsListGroupModel> groupList)
	{
		super();
		this.groupList = groupList;
	}
	
	@Override
	public NewsListChildModel getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getDetails().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child and group id is 0, which matches hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildHolder holder;
		if(convertView == null)
		{
			holder = new ChildHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_news_list_child_item, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.child_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.child_content);
			holder.btnView = (Button) convertView.findViewById(R.id.child_btn);
			convertView.setTag(holder);
		}
		else
		{
			// Recycled row: reuse the views found when it was first inflated instead of looking
			// them up again.
			holder = (ChildHolder) convertView.getTag();
		}
		
		NewsListChildModel model = getChild(groupPosition, childPosition);
		holder.timeView.setText(DateTools.customeTimeFormat(model.getCreatedate()));
		// toEnStr needs non-null relative info.
		holder.contentView.setText(toEnStr(model.getRelativeinfo()));
		// A new listener is set on each bind because a recycled row may now stand for different
		// positions, which are captured here as finals.
		holder.btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
				{
					listener.onBtnClick(groupPosition, childPosition);
				}
			}
		});
		// The cancel button shows only for groups in state NEW; state and type must be non-null or
		// equals throws.
		if(getGroup(groupPosition).getState().equals("NEW"))
		{
			holder.btnView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.btnView.setVisibility(View.GONE);
		}
		// Any type other than forsell gets the rental wording.
		if(getGroup(groupPosition).getType().equals("forsell"))
		{
			holder.btnView.setText("申请撤销出售");
		}
		else
		{
			holder.btnView.setText("申请撤销出租");
		}
		
		
		// Colors are reset first because a recycled row may still be red from an earlier bind.
		holder.timeView.setTextColor(Color.DKGRAY);
		holder.contentView.setTextColor(Color.DKGRAY);
		// In a group with two or more entries the first entry's content is red; a group with a
		// single entry stays dark gray.
		if(getChildrenCount(groupPosition) > 1 && childPosition == 0)
		{
			holder.contentView.setTextColor(Color.RED);
		}
		
		//电话号码
				TextView tv = holder.contentView;
                String strSrc = tv.getText().toString();
                String strResult = tv.getText().toString();
                // Each run of digits is tested with Tools.isMobileNO. A run X that passes is
                // replaced by <a href='tel:X'>这里</a>, so the visible text shows the link word
                // instead of the digits. Runs that fail are copied unchanged by the next
                // appendReplacement or by appendTail.
                Pattern pattern = Pattern.compile("[0-9]+");
                Matcher matcher = pattern.matcher(strSrc);
                StringBuffer sb = new StringBuffer();
                while (matcher.find()) {
                        String tempStr = matcher.group();
                        if (Tools.isMobileNO(tempStr)) {
                                matcher.appendReplacement(sb,
                                                "<a href='tel:" + tempStr + "'>这里</a>");
                        }
                }
                matcher.appendTail(sb);
                strResult = sb.toString();
                // The content is parsed as HTML, so any other markup characters in it are
                // interpreted as well; the movement method makes the tel links tappable.
                tv.setText(Html.fromHtml(strResult));
                tv.setMovementMethod(LinkMovementMethod.getInstance());
		
		
		return convertView;
	}
	
	private String toEnStr(String src)
	{
		// Swaps the full-width comma, colon and semicolon for ASCII ones plus a space, so 'A：B，C'
		// becomes 'A: B, C'; throws on null.
		return src.replaceAll("，", ", ").replaceAll("：", ": ").replaceAll("；", "; ");
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getDetails().size();
	}

	@Override
	public NewsListGroupModel getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupHolder groupHolder;
		if(convertView == null)
		{
			groupHolder = new GroupHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.house_news_list_group_item, null);
			groupHolder.titleView = (TextView) convertView.findViewById(R.id.house_title);
			groupHolder.timeView = (TextView) convertView.findViewById(R.id.house_time);
			groupHolder.stateView = (TextView) convertView.findViewById(R.id.house_state);
			groupHolder.arrowView = (ImageView) convertView.findViewById(R.id.house_arrow);
			convertView.setTag(groupHolder);
		}
		else
		{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		final NewsListGroupModel model = getGroup(groupPosition);
		groupHolder.titleView.setText(model.getTitle());
		// Raw state text, replaced below for CANCELED and SOLD and hidden otherwise.
		groupHolder.stateView.setText(model.getState());
		groupHolder.timeView.setText(DateTools.customeTimeFormat(model.getCreatedate()));
		
		final String state = getGroup(groupPosition).getState();
		if(state.equals("CANCELED"))
		{
			groupHolder.stateView.setVisibility(View.VISIBLE);
			groupHolder.stateView.setText("已取消");
		}
		else if(state.equals("SOLD"))
		{
			groupHolder.stateView.setVisibility(View.VISIBLE);
			// A sold entry counts as a sale when its title contains the sale-request phrase, and
			// as a rental otherwise.
			if(model.getTitle().contains("出售申请"))
			{
				groupHolder.stateView.setText("已出售");
			}
			else
			{
				groupHolder.stateView.setText("已出租");
			}
		}
		else
		{
			// INVISIBLE rather than GONE keeps the label's space in the layout.
			groupHolder.stateView.setVisibility(View.INVISIBLE);
		}
		// The arrow points up while the group is expanded and down otherwise.
		if(isExpanded)
		{
			groupHolder.arrowView.setImageResource(R.drawable.up);
		}
		else
		{
			groupHolder.arrowView.setImageResource(R.drawable.down);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Caches one group row's views in its tag.
	 */
	public class GroupHolder
	{
		public TextView titleView;
		public TextView timeView;
		public TextView stateView;
		public ImageView arrowView;
	}
	
	/**
	 * Caches one child row's views in its tag.
	 */
	public class ChildHolder
	{
		public TextView timeView;
		public TextView contentView;
		public Button btnView;
	}
	
	public void setOnNewsListChildBtnClickListener(OnNewsListChildBtnClickListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Receives the group and child positions of the pressed cancel button; the entry itself can be
	 * fetched through getChild.
	 */
	public interface OnNewsListChildBtnClickListener
	{
		public void onBtnClick(int groupPosition,int childPositon);
	}
}
