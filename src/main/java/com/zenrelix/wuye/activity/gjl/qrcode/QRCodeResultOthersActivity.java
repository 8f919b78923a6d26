/*
 * Shows a detail screen: the header reads the intent's "header" extra followed by 详情, and the body
 * shows the "dataDetail" extra. The header's left button closes the screen and its right button
 * opens HomeActivity.
 */
package com.zenrelix.wuye.activity.gjl.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.HomeActivity;

public class QRCodeResultOthersActivity extends Activity implements HeaderWidget.OnHeaderBtnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_result_others);

        HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);
        TextView tvDetail = (TextView) findViewById(R.id.tvDetail);
        String detail = getIntent().getStringExtra("dataDetail");
        String title = getIntent().getStringExtra("header");
        headerWidget.setHeaderTxt(title+"详情");
        // A missing "dataDetail" extra shows as empty text.
        tvDetail.setText(detail == null ? "" : detail);
    }

    @Override
    public void onLeftBtnClck() {
        finish();
    }

    @Override
    public void onRightBtnClick(View v) {
        // HomeActivity is started without finishing this activity, so this screen stays beneath it
        // on the back stack.
        startActivity(new Intent(this, HomeActivity.class));
    }
}
