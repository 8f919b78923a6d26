/*
 * Builds a vertical stack of views for one circle post: an optional header line followed by one
 * inflated row per comment map in the post's comment array. setItem must run first, because it
 * stores the activity, post and position that addItem reads, and it clears old views before
 * rebuilding. Each row's like icon is shown, made invisible or removed from layout according to
 * the post's IsSelf flag and the comment's own flags. Taps on the icon go to the activity's
 * likeCallbake with the requested state and this view's position.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.CircleModel;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;

import java.util.HashMap;

/**
 * 用LinearLayout布局来显示回复列表。
 *
 */
public class ReplyListView extends LinearLayout {
    NeighborCircleActivity activity;
    CircleModel circle;
    int position;
    public ReplyListView(Context context){
        this(context,null);
    }

    public ReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeader(String headers){
        TextView header = new TextView(getContext());
        header.setText(headers);
        header.setTextSize(16);
        header.getPaint().setFakeBoldText(true);
        header.setTextColor(Color.parseColor("#586E93"));
        header.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bb_unzan, 0, 0, 0);
        // The header is added even when blank, so it always takes the first child slot; a blank or
        // whitespace-only header is then set GONE and takes no space.
        addView(header);
        if("".equals(headers.trim()))
        header.setVisibility(View.GONE);
    }

    /**
     * Reads the keys IsSelf, IsPraise, AnswerId, AnswerUserId, name and content from the map, and
     * requires circle to be set already because circle.getIsSelf() is called on it.
     */
    public void addItem(final HashMap<String ,String > item) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.reply_item, null);
        TextView content = (TextView) inflate.findViewById(R.id.content);
        ImageView like_img=(ImageView) inflate.findViewById(R.id.like_img);
        String IsSelf=item.get("IsSelf");
        String IsPraise=item.get("IsPraise");
        Log.d("", "IsPraise   "+IsPraise);
        // If the post's IsSelf is "1" and the comment's IsSelf is "1", the icon is INVISIBLE and
        // keeps its space. If only the post's is "1", the icon shows unlike when IsPraise is "0"
        // and like otherwise. In every other case it is GONE.
        if("1".equals(circle.getIsSelf())){
            if("1".equals(IsSelf)){
                like_img.setVisibility(View.INVISIBLE);
            }
            else{
                like_img.setVisibility(View.VISIBLE);
                if("0".equals(IsPraise)){
                    like_img.setImageResource(R.drawable.unlike);
                }else{
                    like_img.setImageResource(R.drawable.like);
                }
            }
        }
        //如果是发布话题，话题上没有点赞功能
        else{
            like_img.setVisibility(View.GONE);
        }
        like_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String answerId = item.get("AnswerId");
                String answerUserId = item.get("AnswerUserId");
                // IsPraise is read from the map again at tap time: "0" asks to like (true), while
                // any other value, including a missing one, asks to unlike (false).
                String IsPraise=item.get("IsPraise");
                if (activity != null) {
                    if("0".equals(IsPraise)){
                        activity.likeCallbake(true, answerId, answerUserId,position);
                    }
                    else{
                        activity.likeCallbake(false, answerId, answerUserId,position);
                    }
                }
            }
        });
        // Renders the name in bold blue-grey followed by a colon, then the content in black; both
        // values go into the markup exactly as stored in the map.
        content.setText(Html.fromHtml("<b><font color=#586E93>"
                + item.get("name") + ": </font></b> <font color=#000000>"
                + item.get("content") + "</font>"));
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // These margins are in pixels, giving 5 px above and below each row.
        params.topMargin = 5;
        params.bottomMargin=5;
        addView(inflate, params);
    }

    public void setItem(NeighborCircleActivity reply,String headers, CircleModel circle,int position) {
        this.activity=reply;
        this.position=position;
        this.circle=circle;
        // If headers or circle is null, the existing views stay and only the stored fields change.
        // The loop ends at once when the comment array is null, and each element is cast to a
        // HashMap of strings.
        if (headers != null && circle != null) {
            removeAllViews();
            addHeader(headers);
            for (int i = 0; (circle.getTopicCommentArray() != null && i < circle.getTopicCommentArray().size()); i++) {
                addItem((HashMap<String, String>) circle.getTopicCommentArray().get(i));
            }
        }
    }
}
