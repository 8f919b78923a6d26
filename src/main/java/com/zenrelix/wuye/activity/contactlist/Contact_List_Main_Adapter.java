/*
 * Adapts contact records for an ExpandableListView: groups come from the list, and each group's
 * children come from the map under the group position written as a decimal string. Group and child
 * rows show name, type name and talk count, and a call icon passes the row's phone to the hosting
 * activity's callNumber. A group row's checkbox is shown only for connect type "1". Toggling it
 * expands or collapses that group, and on expand loadData stores the position in the static index
 * and asks the logic layer for more contacts with the group's comm id and connect type id.
 * getPosition reads that index back.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.logic.contactlist.IContactListLogic;
import com.zenrelix.pojo.ContactCommContact;

import java.util.HashMap;
import java.util.List;

public class Contact_List_Main_Adapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ContactCommContact> group;
	/**
	 * Keys are String.valueOf(groupPosition); for example, group 2 looks up "2".
	 */
	private HashMap<String, List<ContactCommContact>> child;
	private IContactListLogic contactListLogic;
	/**
	 * Same object as context, downcast in the constructor, so the adapter must be built with a
	 * Contact_List_Main_Activity or the cast throws ClassCastException.
	 */
	private Contact_List_Main_Activity contact;
	/**
	 * Static, so every adapter instance shares it; it stays -1 until loadData runs.
	 */
	private static int index = -1;

	public Contact_List_Main_Adapter(List<ContactCommContact> group,
			HashMap<String, List<ContactCommContact>> child,
			IContactListLogic contactListLogic, Context context) {
		this.group = group;
		this.child = child;
		this.context = context;
		this.contactListLogic = contactListLogic;
		contact = (Contact_List_Main_Activity) context;
	}

	/**
	 * Returns "-1" before any loadData call; after loadData(3) it returns "3".
	 */
	public String getPosition() {
		return String.valueOf(index);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public ContactCommContact getChild(int groupPosition, int childPosition) {
		ContactCommContact commContact = null;
		// A null or empty map yields null; otherwise the child comes from the list stored under
		// the group's string key.
		if (child != null && child.size() != 0) {
			List<ContactCommContact> listChild = child.get(String
					.valueOf(groupPosition));
			commContact = listChild.get(childPosition);
		}
		return commContact;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child position alone, so children of different groups share ids;
		// hasStableIds reports false to match.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView inflates a new row and caches its views in a ViewHolder tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.book_list_item_child, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.book_item_title);
			holder.type = (TextView) convertView
					.findViewById(R.id.book_item_type);
			holder.commentNum = (TextView) convertView
					.findViewById(R.id.book_item_comment);
			holder.same = (CheckBox) convertView.findViewById(R.id.same);
			holder.callView = (ImageView) convertView
					.findViewById(R.id.callNumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Child rows never offer the expand checkbox, so it is hidden on every bind.
		holder.same.setVisibility(View.INVISIBLE);
		List<ContactCommContact> listChild = child.get(String
				.valueOf(groupPosition));
		final ContactCommContact childCommContact = listChild.get(childPosition);
		if (childCommContact != null) {
			holder.title.setText(childCommContact.getConnectName());
			holder.type.setText(childCommContact.getConnectTypeName());
			holder.commentNum.setText(childCommContact.getTalkCount());
			// The listener is replaced on each bind, so a recycled row dials the phone of the
			// contact it now shows.
			holder.callView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					contact.callNumber(childCommContact.getConnectPhone());
				}
			});
		}
		Log.d("getChildView", "getChildView");
		return convertView;
	}

	/**
	 * Same binding as the framework override, but without isLastChild and parent, so it can be
	 * called directly.
	 */
	public View getChildView(int groupPosition, int childPosition,
			View convertView) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.book_list_item_child, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.book_item_title);
			holder.type = (TextView) convertView
					.findViewById(R.id.book_item_type);
			holder.commentNum = (TextView) convertView
					.findViewById(R.id.book_item_comment);
			holder.same = (CheckBox) convertView.findViewById(R.id.same);
			holder.callView = (ImageView) convertView
					.findViewById(R.id.callNumber);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.same.setVisibility(View.INVISIBLE);
		List<ContactCommContact> listChild = child.get(String
				.valueOf(groupPosition));
		final ContactCommContact childCommContact = listChild.get(childPosition);
		if (childCommContact != null) {
			holder.title.setText(childCommContact.getConnectName());
			holder.type.setText(childCommContact.getConnectTypeName());
			holder.commentNum.setText(childCommContact.getTalkCount());
			holder.callView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					contact.callNumber(childCommContact.getConnectPhone());
				}
			});
		}
		Log.d("getChildView", "getChildView");
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 when the map is null or empty, or has no entry for this group.
		if (child != null
				&& child.size() != 0
				&& child.get(String.valueOf(groupPosition)) != null) {
			return child.get(String.valueOf(groupPosition)).size();
		}
		return 0;
	}

	@Override
	public ContactCommContact getGroup(int groupPosition) {
		if (group != null && group.size() != 0) {
			return group.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		// Null and empty lists both report zero groups.
		if (group != null && group.size() != 0) {
			return group.size();
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Group rows use book_list_item, and their call icon is callNumberC rather than the
			// child layout's callNumber.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.book_list_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.book_item_title);
			holder.type = (TextView) convertView
					.findViewById(R.id.book_item_type);
			holder.commentNum = (TextView) convertView
					.findViewById(R.id.book_item_comment);
			holder.same = (CheckBox) convertView.findViewById(R.id.same);
			holder.callView = (ImageView) convertView
					.findViewById(R.id.callNumberC);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (group != null) {
			final ContactCommContact commContact = group.get(groupPosition);

			holder.title.setText(commContact.getConnectName());
			holder.type.setText(commContact.getConnectTypeName());
			holder.commentNum.setText(commContact.getTalkCount());
			holder.callView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					contact.callNumber(commContact.getConnectPhone());
				}
			});

			// Only contacts whose connect type is "1" show the checkbox; others hide it so
			// recycled rows don't keep it visible.
			if (commContact.getConnectType().equals("1")) {
				holder.same.setVisibility(View.VISIBLE);
			} else {
				holder.same.setVisibility(View.INVISIBLE);
			}
		}

		// The handler ignores isChecked and toggles by the list's current expansion state: expand
		// when collapsed, collapse otherwise. Setting it on every bind replaces the listener left
		// from the row's earlier group.
		holder.same
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The parent passed in is cast to ExpandableListView, so the adapter must
						// be attached to one.
						ExpandableListView expandableListView = (ExpandableListView) parent;
						if (!expandableListView.isGroupExpanded(groupPosition)) {
							expandableListView.expandGroup(groupPosition);
							// Data is requested only on expand, after the group opens; collapsing
							// sends no request.
							loadData(groupPosition);
						} else {
							expandableListView.collapseGroup(groupPosition);
						}
					}
				});
		Log.d("getGroupView", "getGroupView");
		return convertView;
	}

	/**
	 * Group binding without isExpanded; the body matches the override above.
	 */
	public View getGroupView(final int groupPosition, View convertView,
			final ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.book_list_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.book_item_title);
			holder.type = (TextView) convertView
					.findViewById(R.id.book_item_type);
			holder.commentNum = (TextView) convertView
					.findViewById(R.id.book_item_comment);
			holder.same = (CheckBox) convertView.findViewById(R.id.same);
			holder.callView = (ImageView) convertView
					.findViewById(R.id.callNumberC);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (group != null) {
			final ContactCommContact commContact = group.get(groupPosition);

			holder.title.setText(commContact.getConnectName());
			holder.type.setText(commContact.getConnectTypeName());
			holder.commentNum.setText(commContact.getTalkCount());
			holder.callView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					contact.callNumber(commContact.getConnectPhone());
				}
			});

			if (commContact.getConnectType().equals("1")) {
				holder.same.setVisibility(View.VISIBLE);
			} else {
				holder.same.setVisibility(View.INVISIBLE);
			}
		}

		holder.same
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						ExpandableListView expandableListView = (ExpandableListView) parent;
						if (!expandableListView.isGroupExpanded(groupPosition)) {
							expandableListView.expandGroup(groupPosition);
							loadData(groupPosition);
						} else {
							expandableListView.collapseGroup(groupPosition);
						}
					}
				});
		Log.d("getGroupView", "getGroupView");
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
	 * Records the position in the shared index first, then passes the group's comm id (as a
	 * string) and connect type id to commSameMore.
	 */
	public void loadData(int groupPosition) {
		Contact_List_Main_Adapter.index = groupPosition;
		ContactCommContact commContact = group.get(groupPosition);
		String commId = String.valueOf(commContact.getCommId());
		String connectTypeId = commContact.getConnectTypeId();
		contactListLogic.commSameMore(commId, connectTypeId);
	}

	/**
	 * Holds the five views found at inflation so rebinding skips findViewById.
	 */
	class ViewHolder {
		TextView title;
		TextView type;
		TextView commentNum;
		CheckBox same;
		ImageView callView;
	}
}
