/*
 * Shows a reminder dialog for one shopping list passed in the launching intent: the title names
 * the list and the message shows its notify time. Cancel closes the activity, while OK fills an
 * inline view with every item and its quantity and keeps the dialog open.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.pojo.ManifestModel;

import java.util.List;

public class ManifestNotifyActivity extends Activity implements View.OnClickListener {
	private ManifestModel manifest;
	private Button dialog_cancel;
	private Button dialog_ok;
	private TextView manifest_detail;
	private TextView dialog_title;
	private TextView dialog_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, because the framework
		// rejects it once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manifest_notify_activity);
		dialog_cancel=(Button) findViewById(R.id.dialog_cancel);
		dialog_ok=(Button) findViewById(R.id.dialog_ok);
		manifest_detail=(TextView)findViewById(R.id.manifest_detail);
		dialog_title=(TextView)findViewById(R.id.dialog_title);
		dialog_msg=(TextView)findViewById(R.id.dialog_msg);
		dialog_cancel.setOnClickListener(this);
		dialog_ok.setOnClickListener(this);
		init();
	}
	private void init()
	{
		// The manifest is the serialized model stored under the "manifest" extra, which
		// ManifestNotifyFun sets when it schedules the alarm. If that extra is null, the activity
		// closes at once.
		manifest=(ManifestModel) getIntent().getExtras().get("manifest");
		if(manifest==null)
			this.finish();
		else{
			String str=manifest.getName();
			if(str==null)
				str="";
			String title="生活谷温馨提示，您的购物清单 "+str+" 该购买了哟";
			dialog_title.setText(title);
			dialog_msg.setText(manifest.getNotifydate());
		}
	}
	@Override
	public void onClick(View v) {
	  switch(v.getId())
	  {
	   case R.id.dialog_cancel:
		   finish();
		   break;
	   case R.id.dialog_ok:
		    StringBuilder str=new StringBuilder();
		    str.append("清单明细：");
		    List<ManifestDetailsModel> goodList=manifest.getManifestDetail();
		    if(goodList!=null)
		    {
		    	for(int i=0;i<goodList.size();i++)
		    	{
		    		ManifestDetailsModel model=goodList.get(i);
		    		// A separator goes before every item except the first. For items A with 2 and
		    		// B with 1, the text becomes the prefix followed by "A(2) 、B(1) ".
		    		if(i!=0)
		    			str.append("、");
		    		String itemText=model.getItemname().toString()+"("+model.getItemnum().toString()+") ";
		    		str.append(itemText);
		    	}
		    	manifest_detail.setVisibility(View.VISIBLE);
		    	manifest_detail.setText(str.toString());
		    }
		    break;
	  }
	}
	
}
