package com.zenrelix.adapter.Wuye;

import android.view.View;

import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.wuye.WuyeModel;

import java.util.List;

public class WuyeListAdapter extends BaseAdapterZenrelix<WuyeModel> {

    /**
     * The row layout is whatever the caller passes in.
     */
    public WuyeListAdapter(List<WuyeModel> datas, ImageFetcher imageFetcher, int layoutResId) {

        super(datas, imageFetcher, layoutResId);
    }

    /**
     * Binds nothing, so rows show the layout exactly as inflated.
     */
    @Override
    public void onBindItem(int position, WuyeModel item, View holderView, ImageFetcher imageFetcher) {
    }
}
