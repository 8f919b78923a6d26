/*
 * Fills a property list row from a WuyeModel: title, property name, formatted last time and last
 * message. It passes the caller's layout id to the superclass, so any layout used must contain the
 * four wuye_assign text views looked up in onBindItem.
 */
package com.zenrelix.adapter.Wuye;

import android.view.View;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.wuye.WuyeModel;
import com.zenrelix.util.gjl.DateTools;

import java.util.List;

public class WuyeListAdapter extends BaseAdapterZenrelix<WuyeModel> {

    public WuyeListAdapter(List<WuyeModel> datas, ImageFetcher imageFetcher, int layoutResId) {

        super(datas, imageFetcher, layoutResId);
    }

    /**
     * The views are looked up on each bind, and the last time passes through DateTools before
     * display.
     */
    @Override
    public void onBindItem(int position, WuyeModel item, View holderView, ImageFetcher imageFetcher) {
        ((TextView) holderView.findViewById(R.id.wuye_assign_title)).setText(item.getTitle());
        ((TextView) holderView.findViewById(R.id.wuye_assign_content)).setText(item.getPropertyName());
        ((TextView) holderView.findViewById(R.id.wuye_assign_newtime)).setText(DateTools.customeTimeFormat(item.getLastTime()));
        ((TextView) holderView.findViewById(R.id.wuye_assign_newmsg)).setText(item.getLastNews());
    }
}
