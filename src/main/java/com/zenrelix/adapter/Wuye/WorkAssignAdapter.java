/*
 * Shows a work-assignment list that mixes group header rows with normal entries, choosing per item
 * by whether its group tag equals "1". getView inflates a fresh view on every call and does not
 * read convertView, so a header layout is never rebound as an entry or the other way round.
 * isEnabled reports header rows as disabled, so the list treats them as non-clickable separators.
 * Errors while filling a row are caught and printed, and the inflated view is still returned.
 */
package com.zenrelix.adapter.Wuye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.wuye.AssignItemModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;

/**
 * 工作分配
 */
public class WorkAssignAdapter extends BaseAdapter {

    private Context context;
    private List<AssignItemModel> list;
    private ImageFetcher imageFetcher;

    public WorkAssignAdapter(Context context, List<AssignItemModel> list, ImageFetcher imageFetcher) {
        this.context = context;
        this.list = list;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AssignItemModel getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AssignItemModel item = getItem(i);

        // A new holder is made on every call and never stored in a tag, because views are not
        // reused here.
        ViewHolder holder = new ViewHolder();
        View view;

        // The header test needs a non-null tag equal to "1"; a null tag or any other value means a
        // normal entry with its own layout and five views.
        if (item.getGroupTag() != null && item.getGroupTag().equals("1")) {
            view = LayoutInflater.from(context).inflate(R.layout.addexam_list_item_tag, null);
            holder.groupName = (TextView) view.findViewById(R.id.addexam_list_item_text);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.addexam_list_item, null);
            holder.userHead = (ImageView) view.findViewById(R.id.wuye_assign_icon);
            holder.title = (TextView) view.findViewById(R.id.wuye_assign_title);
            holder.content = (TextView) view.findViewById(R.id.wuye_assign_content);
            holder.lastTime = (TextView) view.findViewById(R.id.wuye_assign_newtime);
            holder.lastNews = (TextView) view.findViewById(R.id.wuye_assign_newmsg);
        }

        // Any exception thrown while filling the row is printed, and the partly filled view is
        // still returned.
        try {
            if (item.getGroupTag() != null && item.getGroupTag().equals("1")) {
                holder.groupName.setText(item.getGroupTagName());
            } else {
                if(holder==null || holder.title == null){
                    System.out.println("...........");
                }
                // Only the title is guarded against null; content, time and last message are set
                // as given.
                if(item.getTitle() != null){
                    holder.title.setText(item.getTitle());
                }
                holder.content.setText(item.getContent());
                // The raw last time goes through DateTools to become display text before it is
                // shown.
                String lasttime = DateTools.customeTimeFormat(item.getLastTime());
                holder.lastTime.setText(lasttime);

                holder.lastNews.setText(item.getLastNews());

                imageFetcher.loadImage(item.getUserHead(), holder.userHead);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        AssignItemModel item = getItem(position);
        // This uses the same header test as getView: headers return false, and other rows defer to
        // BaseAdapter, which returns true.
        if (item.getGroupTag() != null && item.getGroupTag().equals("1")) {
            return false;
        }
        return super.isEnabled(position);
    }

    class ViewHolder {
        ImageView userHead;
        TextView title;
        TextView content;
        TextView lastTime;
        TextView lastNews;
        TextView groupName;
    }
}
