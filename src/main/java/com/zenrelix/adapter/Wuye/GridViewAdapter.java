/*
 * Binds a list of image-and-name models into grid cells and reuses each inflated cell through a
 * ViewHolder kept in the view's tag. Flags set after construction change what getView draws:
 * whether the delete badge shows, whether the name is hidden, and whether tapping the image does
 * anything. When taps are on, a tap first hands the model to the registered GridViewCallback if
 * the delete badge is on. It then opens PictureBrowse when the model has a large-image URL. Flags
 * are read when a cell is bound, while the tap listener reads the delete flag and the callback at
 * tap time.
 */
package com.zenrelix.adapter.Wuye;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.wuye.GridViewItemModel;
import com.zenrelix.wuye.activity.PictureBrowse;

import java.util.List;

/**
 * 九图adapter
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private GridViewCallback callback;
    private List<GridViewItemModel> datas;
    private ImageFetcher imageFetcher;

    /**
     * All three flags default to false, which means the name is shown, the delete badge is hidden
     * and image taps are ignored.
     */
    private boolean hideNameEnable = false;
    private boolean del_imageEnable = false;
    private boolean onClickItemEnable = false;

    public GridViewAdapter(Context context, List<GridViewItemModel> datas, ImageFetcher imageFetcher){
        this.context = context;
        this.datas = datas;
        this.imageFetcher = imageFetcher;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled cell, so the cell is inflated once and its
        // three child views are cached in the tag, which lets later binds skip findViewById.
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_view_item, null);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.image);
            viewHolder.textView = (TextView)convertView.findViewById(R.id.text);
            viewHolder.del_image = (ImageView)convertView.findViewById(R.id.del_image);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        //del_image 显示与否
        if(del_imageEnable){
            viewHolder.del_image.setVisibility(View.VISIBLE);
        }else{
            viewHolder.del_image.setVisibility(View.GONE);
        }

        //image item name 显示与否
        if(hideNameEnable){
            viewHolder.textView.setVisibility(View.GONE);
        }

        // A null entry returns the cell after only the visibility steps, with no image, name or
        // tap binding.
        final GridViewItemModel m = datas.get(position);
        if(m == null){
            return convertView;
        }else {
            if(m.getImgUrl()!=null){
                String imgUrl = m.getImgUrl();
                imageFetcher.loadImage(imgUrl, viewHolder.imageView);
            }else{
                // Clearing the drawable keeps a recycled cell from showing the previous item's
                // picture when this item has no URL.
                viewHolder.imageView.setImageDrawable(null);
            }

            if(onClickItemEnable){
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //del_image  取消p图动作
                        if(del_imageEnable && callback != null) {
                            callback.delItem(m);
                        }

                        //浏览 大图
                        if(m.getBigimgURL()!=null){
                            // PictureBrowse receives the large and small URLs plus empty width and
                            // height extras.
                            Intent inte = new Intent();
                            inte.putExtra("picUrl", m.getBigimgURL());
                            inte.putExtra("smallUrl", m.getImgUrl());
                            inte.putExtra("width", "");
                            inte.putExtra("height", "");
                            inte.setClass(context, PictureBrowse.class);
                            context.startActivity(inte);
                        }
                    }
                });
            }

            //名字，默认显示
            if(!hideNameEnable){
                viewHolder.textView.setText(m.getName());
            }

        }
        return convertView;
    }

    public void hideItemName(boolean b){
        hideNameEnable = b;
    }
    public void setOnClickItemEnable(boolean b){
        onClickItemEnable = b;
    }
    public void setDel_imageEnable(boolean b){
        del_imageEnable = b;
    }

    /**
     * The callback may stay null, and a tap then skips the delete step.
     */
    public void setGridViewCallback(GridViewCallback callback){
        this.callback = callback;
    }

    public static interface GridViewCallback{
        public void delItem(GridViewItemModel m);
    }

    class ViewHolder{
        ImageView imageView;
        TextView textView;
        ImageView del_image;
    }
}
