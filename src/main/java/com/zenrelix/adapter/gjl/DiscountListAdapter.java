/*
 * Shows discount products in a waterfall grid. Each cell's picture size comes from width and
 * height strings on the model, and a corner tip image marks the coupon type. Cells are recycled
 * through a ViewHolder in the tag, so every bind resets the size, text, tip visibility and
 * picture.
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

public class DiscountListAdapter extends BaseAdapter {
    
    private List<ProductListModel> mInfos;
    private ImageFetcher mImageFetcher;

    public DiscountListAdapter(List<ProductListModel> mInfos,ImageFetcher mFetcher){
        this.mInfos = mInfos;
        this.mImageFetcher = mFetcher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductListModel model = mInfos.get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.water_fall_list, null);
            ViewHolder holder = new ViewHolder();
            holder.tipImgView = (ImageView)convertView.findViewById(R.id.tipImg);
            holder.imageView = (ImageView)convertView.findViewById(R.id.news_pic);
            holder.contentView = (TextView)convertView.findViewById(R.id.news_title2);
            // The title view is made visible once at inflate time, and later binds only change its
            // text.
            holder.contentView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder)convertView.getTag();
        // Width and height are parsed as whole numbers and written into the image's layout params
        // as pixels, so "240" makes it 240 px wide. A non-numeric string makes parseInt throw.
        holder.imageView.getLayoutParams().width = Integer.parseInt(model.getImgWidth());
        holder.imageView.getLayoutParams().height = Integer.parseInt(model.getImgHeight());
        holder.contentView.setText(model.getProName());
        // The tip is made visible first, so a recycled cell that the default branch hid shows its
        // tip again for types 10, 20 and 30.
        holder.tipImgView.setVisibility(View.VISIBLE);
        // couponType must parse as an integer: 10, 20 and 30 each pick a tip drawable, and any
        // other value hides the tip.
        int type = Integer.parseInt(model.getCouponType());
        switch (type){
            case 10:holder.tipImgView.setImageResource(R.drawable.free_icon);break;//免费
            case 20:holder.tipImgView.setImageResource(R.drawable.coupon_replace);break;//抵用
            case 30:holder.tipImgView.setImageResource(R.drawable.coupon_icon);break;//优惠
            default:holder.tipImgView.setVisibility(View.GONE);
        }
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
        ImageView tipImgView;
        ImageView imageView;
        TextView contentView;
        TextView timeView;
    }
}
