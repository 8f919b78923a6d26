/*
 * List adapter that shows the name of each contact in the user's own list and sends a tap on a
 * row's call icon to the hosting Contact_List_Main_Activity. That activity must be the context
 * passed in, because the constructor casts it.
 */
package com.zenrelix.wuye.activity.contactlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.ContactMyContactModel;

import java.util.List;

public class My_Contact_Adapter extends BaseAdapter{

	private List<ContactMyContactModel> data;															//填充适配器
	private Context context;																					//上下文
	private Contact_List_Main_Activity contact;
	public My_Contact_Adapter(List<ContactMyContactModel> data ,Context context)
	{
		this.data=data;
		this.context=context;
		// The cast throws ClassCastException if the adapter is built with any other context.
		contact= (Contact_List_Main_Activity) context;
	}
	
	@Override
	public int getCount()	 {
		return data.size();
	}

	@Override
	public ContactMyContactModel getItem(int position) {
		// Returns null for a null or empty list instead of throwing; for a non-empty list an
		// out-of-range index still throws.
		return data != null&&data.size()>0 ? data.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder 
	{
		ImageView call;
		TextView title;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {																		
		ViewHolder holder;																																			
		if(convertView==null){
			holder=new ViewHolder();																											
			convertView=LayoutInflater.from(context).inflate(R.layout.mine_contact_list_item, null);	
			holder.title=(TextView)convertView.findViewById(R.id.mine_book_item_tv);
			holder.call=(ImageView)convertView.findViewById(R.id.mine_book_item_btn);
			
			convertView.setTag(holder);																											
		}else{
			holder=(ViewHolder)convertView.getTag();																					
		}
		
		final ContactMyContactModel contactModel = getItem(position);
		// A new listener is attached on every bind, so a recycled row's icon always calls the
		// number of the contact now at this position.
		holder.call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				contact.callNumber(contactModel.getConnectNumber());
			}
		});
		if(data!=null&&data.get(position)!=null){
		holder.title.setText(data.get(position).getConnectName());
		}
		return convertView;
	}
	
	
	
}
