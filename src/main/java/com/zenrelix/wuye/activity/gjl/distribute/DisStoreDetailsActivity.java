/*
 * Shows one store's details, lets the user mark it as a favourite and sends a chat message to a
 * receiver named in the intent. Three requests share the same message loop: 6001 loads the store,
 * 4332 toggles the favourite and 1024 sends the chat text. stowState is the shared state. The 6001
 * reply sets it, each successful 4332 flips it, and it chooses the header menu's heart icon. It is
 * returned to the caller as the "stowState" result when the screen is left through the back key or
 * the header's left button.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.PopMenuAdapter;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.logic.gjl.parse.StoreParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.StoreInfoModel;
import com.zenrelix.util.gjl.CrashHandler;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.PopMenu;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.HashMap;

/**
 * 商铺详情
 */
public class DisStoreDetailsActivity extends BasicAcitvity implements
        View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener,
        PopMenu.OnPopMenuItemClickListener {

    private PopMenu popMenu;
    private ImageFetcher imageFetcher;

    private DialogUtils dialogUtils;
    private IGjlLogic http;

    private EditText etChat;

    /**
     * "1" marks the store as a favourite; any other value, including the initial empty string,
     * counts as not a favourite.
     */
    private String stowState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The crash handler is initialised before super.onCreate so that it is already in place
        // for the rest of activity setup.
        CrashHandler.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_store_details);
        HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);
        headerWidget.setHeaderTxt(getIntent().getStringExtra("header"));
        dialogUtils = new DialogUtils(this);
        imageFetcher = new ImageFetcher(this, LifevaleApp.SCREEN_WIDTH);
        imageFetcher.setLoadingImage(R.drawable.none_header);

        // Clears the detail fields so that no layout placeholder text shows before the 6001 reply
        // fills them.
        setTextView(R.id.businessTime, "");
        setTextView(R.id.businessState, "");
        setTextView(R.id.specialInfo, "");
        setTextView(R.id.storeAddress, "");
        setTextView(R.id.storeAuthentication, "");
        setTextView(R.id.storeTransport, "");

        etChat = (EditText) findViewById(R.id.chat_edt);
        findViewById(R.id.chat_send).setOnClickListener(this);

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageFetcher.setExitTasksEarly(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageFetcher.setExitTasksEarly(true);
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        if (GjlMessageType.blockMsg(msg, owner)) {
            return;
        }

        switch (msg.what) {
        case GjlMessageType.MSG_END:
            // Closes the loading dialog opened on MSG_START, whatever the outcome of the request.
            dialogUtils.closeLoading();
            onWebEnd();
            break;
        // Each request shows the shared loading dialog, and MSG_END closes it.
        case GjlMessageType.MSG_START:
            dialogUtils.showLoading();
            break;
        case GjlMessageType.MSG_SUCCESS:
            MsgObjBean bean = (MsgObjBean) msg.obj;
            onWebSuccess(bean.action, bean.obj);
            break;
        case GjlMessageType.MSG_FAILED:
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            break;
        case GjlMessageType.MSG_NETWORKERROR:
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            break;
        case GjlMessageType.MSG_TIMEOUT:
            Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    protected void onWebSuccess(int action, Object data) {

        switch (action) {
        case 6001:
            StoreInfoModel infos = StoreParse.parseStoreDetail(data);
            // On a failed detail load the store fields stay blank and the tvBg cover stays
            // visible.
            if (!infos.isSuccess()) {
                dialogUtils.errorZenrelix(infos.getResultinfo());
                return;
            }

            findViewById(R.id.tvBg).setVisibility(View.GONE);
            setTextView(R.id.businessTime, infos.getBusinessTime());
            setTextView(R.id.businessState, infos.getBusinessState());
            setTextView(R.id.specialInfo, infos.getSpecialInfo());
            setTextView(R.id.storeAddress, infos.getStoreAddress());
            setTextView(R.id.storeAuthentication, infos.getStoreAuthentication());
            setTextView(R.id.storeTransport, infos.getStoreTransport());

            imageFetcher.loadImage(infos.getImageurl(),
                    (ImageView) findViewById(R.id.imgHead));
            // The detail reply's result code doubles as the initial favourite state, which
            // onRightBtnClick compares with "1".
            stowState = infos.getResultcode();
            break;
        case 4332:
            ResultModel reModel = DistributeParse.parseState(data);
            if (reModel.isSuccess()) {
                // The state is flipped locally on success instead of reloading. For example "1"
                // becomes "0" with a "cancelled" tip, and "" or "0" becomes "1".
                if (stowState.equals("1")) {
                    stowState = "0";
                    dialogUtils.tipZenrelix("已取消收藏");
                } else {
                    stowState = "1";
                    dialogUtils.tipZenrelix("已收藏");
                }
            } else {
                dialogUtils.tipZenrelix(reModel.getResultinfo());
            }
            break;
        case 1024:
            ResultModel rm = DistributeParse.parseState(data);
            // Only a successful send clears the input; on failure the text stays so it can be sent
            // again.
            if (rm.isSuccess()) {
                dialogUtils.tipZenrelix("发送成功");
                etChat.setText("");
            } else {
                dialogUtils.tipZenrelix(rm.getResultinfo());
            }
            break;
        }
    }

    protected void onWebEnd() {

    }

    @Override
    public void onPopMenuItemClick(int position) {
        // Positions follow the icon order built in onRightBtnClick: 0 cart, 1 home, 2 favourite
        // toggle.
        switch (position) {
        case 0:
            startActivity(new Intent(this, ShopCartActivity.class));
            break;
        case 1:
            startActivity(new Intent(this, HomeActivity.class));
            break;
        case 2:
            stowShop();
            break;
        }
    }

    @Override
    public void onLeftBtnClck() {
        finishForResult();
    }

    @Override
    public void onRightBtnClick(View view) {
        // The third icon is swapped for the filled heart when stowState is "1". A new PopMenu is
        // built on each tap, so the icon always matches the current state.
        Integer[] imgs = { R.drawable.pop_shopping, R.drawable.home_btn_w,
                R.drawable.activity_like };
        if (stowState.equals("1")) {
            imgs[2] = R.drawable.activity_addlike_xin;
        }
        popMenu = new PopMenu(this);
        PopMenuAdapter menuAdapter = new PopMenuAdapter(imgs, this);
        popMenu.setMenuAdapter(menuAdapter);
        popMenu.setOnPopItemClickListener(this);
        popMenu.showAsDropDown(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.chat_send:
            sendMsg();
            break;
        }
    }

    private TextView findTextView(int resId) {
        return (TextView) findViewById(resId);
    }

    private void setTextView(int resId, String text) {
        findTextView(resId).setText(text);
    }

    private void loadData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("width", LifevaleApp.SCREEN_WIDTH + "");
        map.put("type", "40");
        map.put("action", "StoreDetail");
        map.put("userId", LifevaleApp.getCurUser().getUID());
        // The store id comes from the "storeId" intent extra, the same key stowShop sends as pId.
        map.put("storeID", getIntent().getStringExtra("storeId"));
        map.put("height", "0");

        http.sendRequest(owner, 6001,
                GjlUrl.Store.STORE_DETAIL_URL, map);
    }

    /**
     * 发送消息.
     */
    private void sendMsg() {
        // An input with no characters is rejected before the receiver is checked. Input made only
        // of spaces still passes this check.
        if (etChat.getText().toString().equals("")) {
            dialogUtils.tipZenrelix("请输入内容");
            return;
        }
        String fId = getIntent().getStringExtra("receiveUid");
        // Without a "receiveUid" extra there is no one to send to, so a busy notice is shown and
        // no request is made.
        if (fId == null || fId.length() < 1) {
            dialogUtils.tipZenrelix("管理员繁忙请稍后联系");
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("sendUid", LifevaleApp.getCurUser().getUID());
        params.put("receiveUid", fId);
        params.put("mContent", etChat.getText().toString());
        params.put("mType", "30");
        http.sendRequest(owner, 1024,
                GjlUrl.Neighbor.SEND_MSG_URL, params);
    }

    private void stowShop() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ftype", "40");
        map.put("userId", LifevaleApp.getCurUser().getUID());
        // The favourite request names no direction; the server's reply is taken as a toggle of
        // whatever stowState currently holds.
        map.put("pId", getIntent().getStringExtra("storeId"));

        http.sendRequest(owner, 4332,
                GjlUrl.Distribute.STOW_DISCOUNT_URL, map);
    }

    /**
     * Returns the current favourite state to the caller with RESULT_OK before finishing, so the
     * calling screen can update its own display.
     */
    private void finishForResult() {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("stowState", stowState);
        setResult(RESULT_OK, dataIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through finishForResult so that leaving by back also delivers
        // stowState; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishForResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
