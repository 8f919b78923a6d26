/*
 * Shows consignee entries with a check box and keeps a single selection through each model's state
 * flag rather than the list's choice mode. setSel clears every flag, sets the chosen one and
 * redraws. getSel scans for the first set flag and returns -1 when none is set. getView only
 * copies the flag into the box on each bind.
 */
package com.zenrelix.adapter.gjl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.gjl.BuyerModel;

import java.util.List;

public class BuyerListAdapter extends BaseAdapter {
    private List<BuyerModel> mInfos;

    public BuyerListAdapter(List<BuyerModel> mInfos){
        this.mInfos = mInfos;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buyer_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.checkBoxView = (CheckBox) convertView.findViewById(R.id.check);
            holder.buyerNameView = (TextView) convertView.findViewById(R.id.buyerName);
            holder.buyerAddrView = (TextView) convertView.findViewById(R.id.buyerAddr);
            holder.buyerPhoView = (TextView) convertView.findViewById(R.id.buyerPho);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        BuyerModel model = mInfos.get(position);
        holder.buyerNameView.setText(model.getConsigneeName());
        holder.buyerAddrView.setText(model.getConsigneeAddess());
        holder.buyerPhoView.setText(model.getConsigneePhone());
        // The box state comes from the model on every bind, so a recycled row shows this buyer's
        // state.
        holder.checkBoxView.setChecked(model.isState());
        return convertView;
    }

    @Override
    public int getCount() {
        return mInfos.size();
    }

    @Override
    public BuyerModel getItem(int position) {
        return mInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class ViewHolder{
        TextView buyerNameView;
        TextView buyerAddrView;
        TextView buyerPhoView;
        CheckBox checkBoxView;
    }

    /**
     * For example, with three buyers setSel(2) leaves the flags as false, false, true, and getSel
     * then returns 2. The position must be in range or mInfos.get throws after the flags are
     * already cleared.
     */
    public void setSel(int position){
        for(int i=0;i<getCount();i++){
            //其他状态设置成false
            mInfos.get(i).setState(false);
        }
        mInfos.get(position).setState(true);  //当前设置为true;
        this.notifyDataSetChanged();
    }

    public int getSel(){
        int position = -1;
        // Returns the first index whose flag is true, so if several were set outside setSel the
        // lowest index wins; an empty list gives -1.
        for(int i=0;i<getCount();i++){
            if(mInfos.get(i).isState() == true){
                position = i;
                break;
            }
        }
        return position;
    }
}
