/*
 * Shows the items of one manifest as rows with a thumbnail, a name, a quantity with "件", a price
 * with "元" and a purchased tick. The item state string is the shared flag: "1" means purchased and
 * greys the row, while anything else, null included, shows it in black. Tapping a row's selector
 * flips that state in the model, recolors the row and redraws the list. It then reports the
 * changed model to the EditItemState callback if one was set. Tapping the thumbnail opens
 * PictureBrowse with the small and large image URLs and the large image's size.
 */
package com.zenrelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.ImageInfoModel;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.wuye.activity.PictureBrowse;

import java.util.List;

public class ManifestDetailAdapter extends BaseAdapter {

    private List<ManifestDetailsModel> data;
    private Context context;
    private ImageFetcher imageFetcher;
    private TextView sum;
    private int sumPrice = 0;
    private boolean hasPlus = false;
    private String Itemurl = "";
    /**
     * Optional listener told after each selector toggle; while it is null, a toggle only updates
     * the model and the view.
     */
    private EditItemState editItemState;
    /**
     * Holds the current row's small image between the null check and loadImage, and is overwritten
     * on every bind.
     */
    private ImageInfoModel imageInfoModel;

    public ManifestDetailAdapter(List<ManifestDetailsModel> data,
                                 Context context, ImageFetcher imageFetcher) {
        this.data = data;
        this.context = context;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only forwards to the base class; unlike ManifestAdapter it does not reorder the data, so
     * item positions stay as given.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.manifest_detail_list_item, null);
            holder.pic = (ImageView) convertView
                    .findViewById(R.id.manifest_details_item_pic);
            holder.name = (TextView) convertView
                    .findViewById(R.id.manifest_details_item_name);
            holder.num = (TextView) convertView
                    .findViewById(R.id.manifest_details_item_num);
            holder.price = (TextView) convertView
                    .findViewById(R.id.manifest_details_item_price);
            holder.selected = (ImageView) convertView
                    .findViewById(R.id.manifest_details_item_selected);
            holder.selector = (RelativeLayout) convertView
                    .findViewById(R.id.manifest_details_selector);
            holder.purchase_state = (TextView) convertView
                    .findViewById(R.id.purchase_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        imageInfoModel = data.get(position).getItemimage();
        // Rows without a small image URL get the default drawable, so a recycled ImageView does
        // not keep the previous row's picture.
        if (data.get(position).getItemimage() != null
                && data.get(position).getItemimage().getUrl() != null) {
            imageFetcher.loadImage(imageInfoModel.getUrl(), holder.pic);
        } else {
            holder.pic.setImageResource(R.drawable.icon_pic_defaut2);
        }
        // Listeners are created again on each bind so they capture the current position and
        // holder; a reused view would otherwise act on the row it showed before.
        holder.pic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageInfoModel imageInf = data.get(position).getItemimage_big();
                // Opening the browser needs both the small and the large image; if either is
                // missing, the tap does nothing.
                if (imageInf == null || data.get(position).getItemimage() == null) {
                    return;
                }
                // The context is cast to Activity to start PictureBrowse, so this adapter needs an
                // Activity context or the tap throws ClassCastException.
                Intent i = new Intent();
                i.setClass(context, PictureBrowse.class);
                i.putExtra("smallUrl", data.get(position).getItemimage().getUrl());
                i.putExtra("picUrl", imageInf.getUrl());
                i.putExtra("width", imageInf.getWidth());
                i.putExtra("height", imageInf.getHeight());
                ((Activity) context).startActivity(i);
            }
        });
        holder.name.setText(data.get(position).getItemname());
        holder.num.setText(data.get(position).getItemnum() + "件");
        String price = data.get(position).getItemprice();
        holder.price.setText(price + "元");
        // A null state counts as not purchased, the same as "0".
        if (data.get(position).getItemstate() != null
                && data.get(position).getItemstate().equals("1")) {
            holder.selected.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(
                    android.R.color.darker_gray));
            holder.num.setTextColor(context.getResources().getColor(
                    android.R.color.darker_gray));
            holder.price.setTextColor(context.getResources().getColor(
                    android.R.color.darker_gray));
            holder.purchase_state.setTextColor(context.getResources().getColor(
                    android.R.color.darker_gray));
        } else {
            holder.selected.setVisibility(View.GONE);
            holder.name.setTextColor(context.getResources().getColor(
                    android.R.color.black));
            holder.num.setTextColor(context.getResources().getColor(
                    android.R.color.black));
            holder.price.setTextColor(context.getResources().getColor(
                    android.R.color.black));
            holder.purchase_state.setTextColor(context.getResources().getColor(
                    android.R.color.black));
        }
        holder.selector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tick's visibility decides which way the toggle goes. It stays in step with
                // the model because getView sets the visibility from the state on each bind.
                if (holder.selected.getVisibility() == View.GONE) {
                    holder.selected.setVisibility(View.VISIBLE);
                    data.get(position).getItemprice();
                    // Writes into the shared model so the new state survives redraws and reaches
                    // the callback.
                    data.get(position).setItemstate("1");
                    holder.name.setTextColor(context.getResources().getColor(
                            android.R.color.darker_gray));
                    holder.num.setTextColor(context.getResources().getColor(
                            android.R.color.darker_gray));
                    holder.price.setTextColor(context.getResources().getColor(
                            android.R.color.darker_gray));
                    holder.purchase_state.setTextColor(context.getResources()
                            .getColor(android.R.color.darker_gray));
                    // notifyDataSetChanged rebinds the visible rows from their models, so the
                    // colors set above are derived again from the new state.
                    notifyDataSetChanged();
                } else {
                    holder.selected.setVisibility(View.GONE);
                    data.get(position).getItemprice();
                    data.get(position).setItemstate("0");
                    holder.name.setTextColor(context.getResources().getColor(
                            android.R.color.black));
                    holder.num.setTextColor(context.getResources().getColor(
                            android.R.color.black));
                    holder.price.setTextColor(context.getResources().getColor(
                            android.R.color.black));
                    holder.purchase_state.setTextColor(context.getResources()
                            .getColor(android.R.color.black));
                    notifyDataSetChanged();
                }
                // The callback fires after the model change and the redraw request, and receives
                // the same model object.
                if (editItemState != null) {
                    editItemState.itemStateChange(data.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Writes sumPrice into sum and appends "+" when hasPlus is true: 30 with true shows "30+", and
     * 30 with false shows "30".
     */
    private void dispalySumPrice(boolean hasPlus) {
        if (hasPlus == true) {
            sum.setText(sumPrice + "+");
        } else {
            sum.setText(sumPrice + "");
        }
    }

    class ViewHolder {
        ImageView pic;
        TextView name;
        TextView num;
        TextView price;
        TextView purchase_state;
        ImageView selected;
        RelativeLayout selector;
    }

    /**
     * Callback for the purchase toggle; itemModel already carries the new state, "1" or "0".
     */
    public interface EditItemState {
        public void itemStateChange(ManifestDetailsModel itemModel);
    }

    public void setEditItemState(EditItemState editItemState) {
        this.editItemState = editItemState;
    }

}
