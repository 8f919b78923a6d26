/*
 * Binds reply entries onto the reply row layout, each showing a sender head, real name, message
 * and send time. The superclass gets the list, the image fetcher and the reply row layout.
 * onBindItem looks up the four views in the given row and fills them from one WuyeReplyModel.
 */
package com.zenrelix.adapter.Wuye;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.wuye.WuyeReplyModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;

public class WuReplyListAdpter extends BaseAdapterZenrelix<WuyeReplyModel> {

    public WuReplyListAdpter(List<WuyeReplyModel> datas, ImageFetcher imageFetcher, int layoutResId) {
        super(datas, imageFetcher, R.layout.wuye_reply_item);
    }

    @Override
    public void onBindItem(int position, final WuyeReplyModel item, View holderView, ImageFetcher imageFetcher) {
        // The views are looked up on every bind rather than cached in a holder.
        ImageView head = (ImageView) holderView.findViewById(R.id.icon);
        TextView title = (TextView) holderView.findViewById(R.id.title);
        TextView content = (TextView) holderView.findViewById(R.id.content);
        TextView time = (TextView) holderView.findViewById(R.id.time);
        // A missing head URL skips the image load and puts back the default head.
        if (item.getUserHead() != null){
            imageFetcher.loadImage(item.getUserHead(), head);
        } else {
            head.setImageResource(R.drawable.ico_person_2x);
        }

        title.setText(item.getRealName());
        content.setText(item.getSendContent());
        // The send time is turned into display text by DateTools before it is set.
        String sendtime = DateTools.customeTimeFormat(item.getSendTime());
        time.setText(sendtime);
    }
}
