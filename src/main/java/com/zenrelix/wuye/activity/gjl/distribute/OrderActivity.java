/*
 * Shows one order's products and receiver, then sends the user on to payment. By default it
 * submits the cart lines from the intent as a new order (4013), takes the returned code as
 * orderCode and then loads that order's details (4014). When PARAMS_IS_MY_ORDER is true it skips
 * creation and loads the details for the order code passed in. Replies come through
 * handleStateMessage and are routed by action code in onWebSuccess. The footer lets the user pick
 * a receiver through BuyerListActivity; submitting sends that receiver's consignee ID for the
 * order (5412) and, on success, opens PayWayActivity with orderCode and kind.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.OrderListAdapter;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.gjl.BuyModel;
import com.zenrelix.pojo.gjl.BuyerModel;
import com.zenrelix.pojo.gjl.OrderDetailModel;
import com.zenrelix.pojo.gjl.OrderModel;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.ShopCartModel;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderActivity extends BasicAcitvity implements View.OnClickListener, HeaderWidget.OnHeaderBtnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * Intent boolean extra: true opens an existing order by its orderCode extra; false creates a
     * new order from the "datas" cart extra.
     */
    public static final String PARAMS_IS_MY_ORDER = "order_kind";

    private ListView lstView;
    private View viewFooter;

    /**
     * Products shown in the list. It is handed to the adapter in onCreate and filled when the
     * detail reply arrives.
     */
    private List<BuyModel> datas;

    /**
     * Stays empty until an order code is known, either from the intent or from the 4013 reply.
     * finishForResult reports whether it was set.
     */
    private String orderCode = "";
    private List<ShopCartModel> datasParam;
    private OrderListAdapter adapter;
    /**
     * Sent with the detail request and passed on to PayWayActivity. It is "S" when an existing
     * order is opened and "M" otherwise.
     */
    private String kind = "M";

    private IGjlLogic http;
    /**
     * Set only by the 4014 reply. setFooterData and updateAddr both read its receiver info, so the
     * details must have loaded first.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * Sent as orderType in the address update: "2" for an existing order, otherwise "1".
     */
    private String orderType = "1";
    DialogUtils dialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_order);

        HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);

        boolean noNormal = getIntent().getBooleanExtra(PARAMS_IS_MY_ORDER, false);
        if (noNormal) {
            kind = "S";
            orderType = "2";
        }

        dialogUtils = new DialogUtils(this);

        // The footer stays hidden until the order details load, so its receiver picker cannot be
        // used before orderDetailModel exists.
        viewFooter = LayoutInflater.from(this).inflate(R.layout.order_footer, null);
        viewFooter.findViewById(R.id.flLayout).setOnClickListener(this);
        viewFooter.setVisibility(View.GONE);

        lstView = (ListView) findViewById(R.id.list);

        datas = new ArrayList<BuyModel>();
        adapter = new OrderListAdapter(datas);

        // The footer is added before setAdapter, which ListView requires on older Android
        // versions.
        lstView.addFooterView(viewFooter);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(this);

        lstView.setSelector(android.R.color.transparent);

        findViewById(R.id.btnSubmit).setOnClickListener(this);
        if (!noNormal) {// 正常
            datasParam = new ArrayList<ShopCartModel>();
            // Copies the cart lines out of the serialized OrderModel; createOrder reads them to
            // build the product list.
            datasParam.addAll(((OrderModel) getIntent().getSerializableExtra("datas")).getOrderList());

            createOrder();
        } else {
            // An existing order needs no creation step, so its code goes straight to the detail
            // request.
            orderCode = getIntent().getStringExtra("orderCode");
            orderDetail();
        }

    }

    @Override
    protected void initLogics() {
        super.initLogics();
        http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        // Messages that GjlMessageType.blockMsg matches for this owner stop here and are not
        // dispatched.
        if (GjlMessageType.blockMsg(msg, owner)) {
            return;
        }

        switch (msg.what) {
        case GjlMessageType.MSG_SUCCESS:
            // On success the payload is a MsgObjBean carrying the request's action code, which
            // selects the branch in onWebSuccess.
            MsgObjBean bean = (MsgObjBean) msg.obj;
            onWebSuccess(bean.action, bean.obj);
            break;
        case GjlMessageType.MSG_FAILED:
            // Each kind of failure shows its own toast, then passes the same fixed text to
            // onWebError, whose body is empty.
            Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
            onWebError("网络错误");
            break;
        case GjlMessageType.MSG_TIMEOUT:
            Toast.makeText(this, "请求超时", Toast.LENGTH_SHORT).show();
            onWebError("网络错误");
            break;
        case GjlMessageType.MSG_NETWORKERROR:
            Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
            onWebError("网络错误");
            break;
        case GjlMessageType.MSG_START:
            // START and END bracket a request, so the loading dialog stays up while it runs.
            dialogUtils.showLoading();
            break;
        case GjlMessageType.MSG_END:
            dialogUtils.closeLoading();
            onWebEnd();
            break;
        }
    }

    protected void onWebSuccess(int action, Object data) {
        ResultModel re;
        switch (action) {
        // Reply to createOrder. The result code becomes orderCode and the detail request for it is
        // sent at once, so creation and detail loading run back to back.
        case 4013:
            re = DistributeParse.parseOrderId(data);
            if (re.isSuccess()) {
                orderCode = re.getResultcode() + "";
                orderDetail();
            } else {
                dialogUtils.errorZenrelix(re.getResultinfo());
            }
            break;

        case 4014:
            orderDetailModel = DistributeParse.parseOrderDetail(data);
            // On failure only the error dialog is shown; the list and footer stay as they were.
            if (!orderDetailModel.isSuccess()) {
                dialogUtils.errorZenrelix(orderDetailModel.getResultinfo());
                return;
            }
            // Hides the background view and fills the list. The footer becomes visible only at
            // this point.
            findViewById(R.id.tvBg).setVisibility(View.GONE);
            datas.addAll(orderDetailModel.getProducts());
            adapter.notifyDataSetChanged();
            viewFooter.setVisibility(View.VISIBLE);

            System.out.println("...or>>>" + orderDetailModel);
            System.out.println("...getReceiverInfo>>>" + orderDetailModel.getReceiverInfo());
            System.out.println("...getConsigneeID>>>" + orderDetailModel.getReceiverInfo().getConsigneeID() + ">");
            // An empty consignee ID means the order has no receiver yet. The prompt block linNew
            // is shown and the buyer block hidden, and onClick checks this state to block
            // submission.
            if (orderDetailModel.getReceiverInfo().getConsigneeID().equals("")) {
                // 没有收货人信息
                System.out.println("...getConsigneeID>>>in........");
                viewFooter.findViewById(R.id.linNew).setVisibility(View.VISIBLE);
                viewFooter.findViewById(R.id.layoutBuyer).setVisibility(View.INVISIBLE);
            } else {
                setFooterData(orderDetailModel.getReceiverInfo());
            }
            break;
        // Reply to updateAddr. On success orderCode and kind go to the payment screen, and this
        // screen stays open underneath.
        case 5412:
            re = DistributeParse.parseStateOldOrder(data);
            if (re.isSuccess()) {
                Intent i = new Intent(OrderActivity.this, PayWayActivity.class);
                i.putExtra("orderCode", orderCode);
                i.putExtra("kind", kind);
                startActivity(i);
            } else {
                dialogUtils.tipZenrelix(re.getResultinfo());
            }
            break;
        }
    }

    protected void onWebError(String errorTxt) {
    }

    protected void onWebEnd() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.flLayout:// 选择收货人
            // Request code 120 is matched in onActivityResult to take the chosen buyer.
            startActivityForResult(new Intent(this, BuyerListActivity.class), 120);
            break;
        case R.id.btnSubmit:// 提交订单
            // linNew stays visible while no receiver has been chosen, so submission is refused
            // until setFooterData hides it.
            if (viewFooter.findViewById(R.id.linNew).getVisibility() == View.VISIBLE) {
                dialogUtils.tipZenrelix("请输入收货人信息");
                return;
            }
            updateAddr();
            break;
        }
    }

    /**
     * Builds the CommitOrder request with action 4013. It holds one map per cart line (product
     * number and product ID), sent as productCart together with the current user's UID.
     */
    private void createOrder() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "CommitOrder");
        map.put("UserId", LifevaleApp.getCurUser().getUID());
        ArrayList<HashMap<String, Object>> proLst = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> tmp;
        for (int i = 0; i < datasParam.size(); i++) {
            tmp = new HashMap<String, Object>();
            tmp.put("ProductNum", datasParam.get(i).getProductNumber());
            tmp.put("ProductCode", datasParam.get(i).getProductId());
            proLst.add(tmp);
        }
        map.put("productCart", proLst);
        http.sendRequest(owner, 4013, GjlUrl.Distribute.ORDER_CREATE_URL, map);
    }

    /**
     * 订单详情
     */
    private void orderDetail() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "commitOrderDetail");
        // This request identifies the user by user name, while createOrder uses the UID.
        map.put("uid", LifevaleApp.getCurUser().getUserName());
        map.put("orderID", orderCode);
        map.put("kind", kind);

        http.sendRequest(owner, 4014, GjlUrl.Distribute.ORDER_DETAIL_URL, map);
    }

    /**
     * 更新地址
     */
    private void updateAddr() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("action", "UpdateOrderConsigneeAddress");
        // Sends the consignee stored in orderDetailModel, which comes either from the detail reply
        // or from setFooterData after a pick.
        map.put("ConsigneeId", orderDetailModel.getReceiverInfo().getConsigneeID());
        map.put("orderID", orderCode);
        map.put("orderType", orderType);

        http.sendRequest(owner, 5412, GjlUrl.Distribute.ORDER_DETAIL_URL, map);
    }

    @Override
    public void onLeftBtnClck() {
        finishForResult();
    }

    @Override
    public void onRightBtnClick(View view) {

    }

    /**
     * Returns RESULT_OK with isOrder telling the caller whether an order code exists. For example,
     * it is true after a successful 4013 reply even if the user never paid.
     */
    private void finishForResult() {
        Intent intent = new Intent();
        intent.putExtra("isOrder", !orderCode.equals(""));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishForResult so the caller still receives the isOrder flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 物理返回按钮
            finishForResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setTextView(int resId, String text) {
        TextView tView = (TextView) viewFooter.findViewById(resId);
        tView.setText(text);
    }

    private void setFooterData(BuyerModel model) {
        // Storing the picked buyer as the order's receiver is what makes updateAddr send that
        // buyer's consignee ID.
        orderDetailModel.setReceiverInfo(model);

        viewFooter.setVisibility(View.VISIBLE);
        // INVISIBLE keeps linNew's space in the layout while making it not VISIBLE, which lets
        // onClick allow submission.
        viewFooter.findViewById(R.id.linNew).setVisibility(View.INVISIBLE);
        viewFooter.findViewById(R.id.layoutBuyer).setVisibility(View.VISIBLE);
        setTextView(R.id.buyerAddr, model.getConsigneeAddess());
        setTextView(R.id.buyerEmail, model.getConsigneePostCode());
        setTextView(R.id.buyerName, model.getConsigneeName());
        setTextView(R.id.buyerNum, model.getConsigneeFixedTelephone());
        setTextView(R.id.buyerPho, model.getConsigneePhone());
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        System.out.println("arg2..." + arg2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 120) {// 选择收货人
            // The picked buyer arrives as the serializable "data" extra; a cancelled pick leaves
            // the footer unchanged.
            setFooterData((BuyerModel) data.getSerializableExtra("data"));
        }
    }

}
