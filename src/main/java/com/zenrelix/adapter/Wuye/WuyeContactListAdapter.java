/*
 * Lists contacts with a check box, head image and real name, and keeps the checked state on each
 * WuyeContactModel rather than in the view. A click on the box flips the model's flag. Only when
 * the contact becomes checked is it passed to the CallBack set through setCallBack. Unchecking
 * changes the flag and notifies no one.
 */
package com.zenrelix.adapter.Wuye;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.BaseAdapterZenrelix;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.wuye.WuyeContactModel;

import java.util.List;

public class WuyeContactListAdapter extends BaseAdapterZenrelix<WuyeContactModel> {

    private CallBack callback;

    public WuyeContactListAdapter(List<WuyeContactModel> datas, ImageFetcher imageFetcher, int layoutResId) {
        super(datas, imageFetcher, R.layout.wuye_contact_list_item);
    }

    @Override
    public void onBindItem(int position, final WuyeContactModel item, View holderView, ImageFetcher imageFetcher) {

        CheckBox ckBox = (CheckBox) holderView.findViewById(R.id.ckBox);
        ImageView image = (ImageView) holderView.findViewById(R.id.image);
        TextView name = (TextView) holderView.findViewById(R.id.name);

        // A new listener is attached on every bind so it captures this row's item, and a recycled
        // row never acts on the previous item.
        ckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old state is read before flipping: false to true toggles and reports the
                // item, while true to false only toggles.
                boolean isChecked = item.isChecked();
                item.setChecked(!isChecked);

                //以前是欲点击的--现在返回，接收联系人
                if (!isChecked && callback != null){
                    callback.getCheckedItem(item);
                }
            }
        });

        if(item.getUserHead() != null){
            imageFetcher.loadImage(item.getUserHead(), image);
        } else {
            image.setImageResource(R.drawable.ico_person_2x);
        }
        name.setText(item.getRealName());

        // The box state is set from the model on every bind, so a recycled row shows this
        // contact's state and not the last one's.
        if (item.isChecked()) {
            ckBox.setChecked(true);
        }else{
            ckBox.setChecked(false);
        }
    }

    public void setCallBack(CallBack callback){
        this.callback = callback;
    }

    public interface CallBack{
        public void getCheckedItem(WuyeContactModel item);
    }
}
