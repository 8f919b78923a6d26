/*
 * Shows discount products as rows with a picture, name, market price, mall price and a coloured
 * text label marking the coupon type. The type code decides both the label and whether the price
 * footer shows. Cells are recycled through a ViewHolder in the tag. Each bind therefore sets the
 * label and footer back to visible before the switch hides whatever the type needs hidden.
 */
package com.zenrelix.adapter.gjl;

import android.graphics.Color;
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

public class DiscountListAdapter2_1 extends BaseAdapter {
    private List<ProductListModel> mInfos;
    private ImageFetcher mImageFetcher;

    public DiscountListAdapter2_1(List<ProductListModel> mInfos,
            ImageFetcher mFetcher) {
        this.mInfos = mInfos;
        this.mImageFetcher = mFetcher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductListModel model = mInfos.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.discount_adapter_item, null);
            ViewHolder holder = new ViewHolder();
            holder.proPic = (ImageView) convertView.findViewById(R.id.proPic);
            holder.proTip = (TextView) convertView.findViewById(R.id.proTip);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.marketPrice);
            holder.mallprice = (TextView) convertView.findViewById(R.id.mallprice);
            holder.proName = (TextView) convertView.findViewById(R.id.proName);
            holder.layoutFooter = convertView.findViewById(R.id.layoutFooter);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.proName.setText(model.getProName());
        // Both prices are set directly from the model's strings, with no currency text added.
        holder.marketPrice.setText(model.getMarketPrice());
        holder.mallprice.setText(model.getMallprice());
        // The label and footer are reset to visible because a recycled row may still be GONE or
        // INVISIBLE from an earlier type.
        holder.proTip.setVisibility(View.VISIBLE);
        holder.layoutFooter.setVisibility(View.VISIBLE);
        // For example, "20" parses to 20, sets its label text on its colour and keeps the footer,
        // while "40" falls to default and hides only the label. A non-numeric string makes
        // parseInt throw.
        int type = Integer.parseInt(model.getCouponType());
        switch (type) {
        case 10:
            holder.proTip.setText("免费");
            holder.proTip.setBackgroundColor(Color.parseColor("#44b8c1"));
            // INVISIBLE rather than GONE keeps the footer's space, so the row height stays the
            // same as rows that show prices.
            holder.layoutFooter.setVisibility(View.INVISIBLE);// 免费
            break;// 免费
        case 20:
            holder.proTip.setText("抵用");
            holder.proTip.setBackgroundColor(Color.parseColor("#9c1174"));// 抵用
            break;
        case 30:
            holder.proTip.setText("优惠");
            holder.proTip.setBackgroundColor(Color.parseColor("#e71f19"));// 优惠
            break;
        default:
            // An unknown type hides the label with GONE so it takes no space, and the footer stays
            // visible.
            holder.proTip.setVisibility(View.GONE);
        }
        mImageFetcher.loadImage(model.getProImage(), holder.proPic);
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

    class ViewHolder {
        public ImageView proPic;
        public TextView proTip;
        public TextView marketPrice;
        public TextView mallprice;
        public TextView proName;
        public View layoutFooter;// 底部整个区域，为了免费的时候隐藏他
    }

}
