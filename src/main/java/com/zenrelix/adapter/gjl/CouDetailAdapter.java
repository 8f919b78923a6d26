/*
 * Lists products with a picture, name and mall price, using a ViewHolder cached in each row's tag
 * so rows can be reused. The model is read before the view is prepared, so getView needs a valid
 * position in mInfos.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.ProductListModel;

import java.util.List;

public class CouDetailAdapter extends BaseAdapter {
    private List<ProductListModel> mInfos;
    private ImageFetcher mImageFetcher;

    public CouDetailAdapter(List<ProductListModel> mInfos,ImageFetcher mFetcher){
        this.mInfos = mInfos;
        this.mImageFetcher = mFetcher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductListModel model = mInfos.get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cou_detail_item,null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView)convertView.findViewById(R.id.proPic);
            holder.proNameView = (TextView)convertView.findViewById(R.id.proName);
            holder.mallView = (TextView)convertView.findViewById(R.id.mallPrice);
            convertView.setTag(holder);
        }
        // The holder is taken from the tag for both new and recycled rows, and all three fields
        // are rebound every time.
        ViewHolder holder = (ViewHolder)convertView.getTag();
        holder.proNameView.setText(model.getProName());
        // The mall price is wrapped in currency text, so a price of "12.5" shows as ￥12.5元.
        holder.mallView.setText("￥"+model.getMallprice()+"元");
        // The picture is requested on every bind so a recycled row's image is replaced.
        mImageFetcher.loadImage(model.getProImage(),holder.imageView);
        return convertView;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public ProductListModel getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder{
        ImageView imageView;
        TextView mallView;
        TextView proNameView;
    }
}
