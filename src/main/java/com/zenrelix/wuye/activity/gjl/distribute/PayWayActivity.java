/*
 * Lets the user choose how to pay an order and submits the payment. onCreate reads orderCode and
 * kind from the intent and requests the payment options (4015), which fill the adapter and the
 * total shown in totalPrice. The radio group sets type to 0 for epay or 1 for card, and the
 * adapter reports total changes through onPaywayChange. Submit sends the total, order code, card
 * fields and the adapter's coupon entries (4016). The reply either opens EpayActivity with a built
 * URL or, for card payment, returns to HomeActivity.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.PaywayListAdapter;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.gjl.CouponModel;
import com.zenrelix.pojo.gjl.PayWayModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.util.gjl.CrashHandler;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择支付方式
 */
public class PayWayActivity extends BasicAcitvity implements View.OnClickListener,
        HeaderWidget.OnHeaderBtnClickListener, RadioGroup.OnCheckedChangeListener,
        PaywayListAdapter.OnPaywayChangeListener {

    private ListView lstView;
    private View footerView;

    private List<PayWayModel> datas;
    private TextView totalPrice;

    private IGjlLogic http;
    private String orderCode;
    /**
     * The payment choice from the radio group: 0 for epay, which is the starting value, and 1 for
     * card. Both loadData and the 4016 reply branch read it.
     */
    private int type = 0;
    private PaywayListAdapter adapter;
    /**
     * When kind is "S", loadData sends orderCode as orderSub instead of MainOrder.
     */
    private String kind = "M";
    private DialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The crash handler is installed before super.onCreate, so it is in place before the rest
        // of this screen is set up.
        CrashHandler.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payway);

        HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);

        orderCode = getIntent().getStringExtra("orderCode");
        kind = getIntent().getStringExtra("kind");

        dialogUtils = new DialogUtils(this);

        footerView = LayoutInflater.from(this).inflate(R.layout.payway_footer, null);
        // The card fields start hidden to match the starting type of 0.
        footerView.findViewById(R.id.layout_card).setVisibility(View.INVISIBLE);
        ((RadioGroup) footerView.findViewById(R.id.groupWay)).setOnCheckedChangeListener(this);

        lstView = (ListView) findViewById(R.id.list);
        lstView.addFooterView(footerView);

        datas = new ArrayList<PayWayModel>();
        adapter = new PaywayListAdapter(datas);
        lstView.setAdapter(adapter);
        lstView.setSelector(android.R.color.transparent);
        // The adapter calls onPaywayChange, so totalPrice follows the totals it reports.
        adapter.setOnPaywayChange(this);

        totalPrice = (TextView) findViewById(R.id.totalPrice);

        findViewById(R.id.btnSubmit).setOnClickListener(this);

        initData();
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
        case GjlMessageType.MSG_SUCCESS:
            MsgObjBean bean = (MsgObjBean) msg.obj;
            onWebSuccess(bean.action, bean.obj);
            break;
        // Failures here only show a toast; this screen has no error hook.
        case GjlMessageType.MSG_FAILED:
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            break;
        case GjlMessageType.MSG_TIMEOUT:
            Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
            break;
        case GjlMessageType.MSG_NETWORKERROR:
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            break;
        case GjlMessageType.MSG_START:
            dialogUtils.showLoading();
            break;
        case GjlMessageType.MSG_END:
            dialogUtils.closeLoading();
            onWebEnd();
            break;
        }
    }

    protected void onWebSuccess(int action, Object data) {
        switch (action) {
        case 4015:
            // The list is cleared before adding, so a repeated reply replaces the options instead
            // of appending them. The total is read from the adapter after it has been refreshed.
            datas.clear();
            List<PayWayModel> tmpList = DistributeParse.parsePayway(data);
            datas.addAll(tmpList);
            adapter.notifyDataSetChanged();
            totalPrice.setText(adapter.getTotalMoney() + "");
            break;
        case 4016:
            // The branch reads type when the reply arrives, so it follows the radio selection at
            // that moment.
            if (type == 0) {// epay
                String url = DistributeParse.parsePay(data);
                // An empty URL from the parser is treated as a failed payment and nothing is
                // opened.
                if (url.equals("")) {
                    dialogUtils.tipZenrelix("支付宝失败");
                    return;
                }
                // Appends the order, the displayed total and the user's UID as query parameters.
                // For example, URL u, order A and total 12.5 give
                // u?orderid=A&alimoney=12.5&userId=<UID>.
                url = url + "?orderid=" + orderCode + "&alimoney=" + totalPrice.getText() + "&userId="
                        + LifevaleApp.getCurUser().getUID();
                Intent intent = new Intent(this, EpayActivity.class);
                intent.putExtra("uri", url);
                startActivity(intent);
                System.out.println("url>>>>>" + url);
            } else {// card

                ResultModel rm = DistributeParse.parseState(data);
                // After a successful card payment the user is sent home with gotoMyOrder set, and
                // this screen closes.
                if (rm.isSuccess()) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("gotoMyOrder", true);
                    startActivity(intent);
                    finish();
                } else {
                    dialogUtils.tipZenrelix(rm.getResultinfo());
                }
            }
            break;
        }
    }

    protected void onWebEnd() {
    }

    /**
     * Loads the payment options. The #userid# placeholder in the URL is replaced with the current
     * user's UID.
     */
    private void initData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("orderCode", orderCode);
        map.put("kind", kind);
        http.sendRequest(owner, 4015,
                GjlUrl.Distribute.ORDER_PAY_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), map);
    }

    /**
     * The parameter type shadows the field; onClick passes in the field's value.
     */
    private void loadData(int type) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // totalMoney is the text in totalPrice, so it carries whatever the last 4015 reply or
        // onPaywayChange wrote there.
        map.put("totalMoney", totalPrice.getText().toString());
        map.put("MainOrder", orderCode);
        map.put("orderSub", "");
        // Only one of MainOrder and orderSub carries the code. For kind "S" and order A, MainOrder
        // is empty and orderSub is A; for any other kind it is the reverse.
        if (kind.equals("S")) {
            map.put("MainOrder", "");
            map.put("orderSub", orderCode);
        }
        map.put("cardId", "");
        // These defaults describe the non-card payment: payType "1" with empty card fields.
        map.put("payType", "1");
        map.put("cardPassword", "");
        if (type == 1) {// 没有选项时为0
            String cardId = ((TextView) footerView.findViewById(R.id.cardnum)).getText().toString().trim();
            String pwd = ((TextView) footerView.findViewById(R.id.password)).getText().toString();
            // Card payment needs both a trimmed card number and a password; if either is empty,
            // the request is not sent.
            if (cardId.trim().equals("") || pwd.equals("")) {
                dialogUtils.tipZenrelix("请输入账号和密码");
                return;
            }
            map.put("cardId", cardId);
            map.put("payType", "4");
            map.put("cardPassword", pwd);
        }

        ArrayList<HashMap<String, Object>> couponList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> itemHashMap;
        // Each coupon entry from the adapter is copied into a map of credit, couponId, productId,
        // pId and orderCode. The cast expects getCountList to hold CouponModel objects.
        for (int i = 0; i < adapter.getCountList().size(); i++) {
            itemHashMap = new HashMap<String, Object>();
            CouponModel model = (CouponModel) adapter.getCountList().get(i);

            itemHashMap.put("credit", model.getCredit());
            itemHashMap.put("couponId", model.getCouponId());
            itemHashMap.put("productId", model.getProductId());
            itemHashMap.put("pId", model.getId());
            itemHashMap.put("orderCode", model.getOrderCode());

            couponList.add(itemHashMap);
        }
        map.put("couponList", couponList);

        // Sent as action 4016 to the submit URL, with the same #userid# replacement as initData.
        http.sendRequest(owner, 4016,
                GjlUrl.Distribute.ORDER_SUBMIT_URL.replace("#userid#", LifevaleApp.getCurUser().getUID()), map);
    }

    @Override
    public void onLeftBtnClck() {
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnSubmit:// 提交
            loadData(type);
            break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching the radio shows the card fields only for the card option and records the
        // choice in type.
        switch (checkedId) {
        case R.id.epay:// 支付宝支付
            footerView.findViewById(R.id.layout_card).setVisibility(View.INVISIBLE);
            type = 0;
            break;
        case R.id.card:// 卡
            footerView.findViewById(R.id.layout_card).setVisibility(View.VISIBLE);
            type = 1;
            break;
        }
    }

    @Override
    public void onPaywayChange(float total) {
        // Replaces the displayed total; loadData later sends this text as totalMoney.
        totalPrice.setText(total + "");
    }
}
