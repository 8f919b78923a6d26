/*
 * Shows paged search results for one category of the distribution catalogue and opens the detail
 * screen for a tapped entry. onRefresh and onLoadMore call loadData, which reads the search terms
 * from the launching intent and sends request 4001. The reply comes back through
 * handleStateMessage to onWebSuccess. That method parses it as a group list or a discount list
 * depending on kind and converts the rows to QRHistoryModel. It then appends them to datas, the
 * list the adapter shows. pageNo and requestPage keep the committed page and the page in flight
 * apart, so a failed load leaves paging where it was.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.QRHistoryAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.gjl.base.GjlMessageType;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.base.IGjlLogic;
import com.zenrelix.logic.gjl.base.MsgObjBean;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.gjl.DiscountListModel;
import com.zenrelix.pojo.gjl.GroupListModel;
import com.zenrelix.pojo.gjl.GroupModel;
import com.zenrelix.pojo.gjl.ProductListModel;
import com.zenrelix.pojo.gjl.QRHistoryModel;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DisSearchResultActivity extends BasicAcitvity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        HeaderWidget.OnHeaderBtnClickListener, X2ListView.IX2ListViewListener {

    /**
     * Intent extra keys read by loadData; when SEARCH_STOREID is absent, the lowercase "storeid"
     * extra is read instead.
     */
    public static final String SEARCH_STOREID = "storeId";
    public static final String SEARCH_PRONAME = "proName";
    public static final String SEARCH_KIND = "kind";

    public static final String SEARCH_MODELID = "modelId";

    private TextView tvHeader;
    private X2ListView lstView;
    private QRHistoryAdapter adapter;
    private List<QRHistoryModel> datas;
    private ImageFetcher imageFetcher;

    private DialogUtils dialogUtils;
    /**
     * Last page whose results have been applied to datas; onLoadMore asks for the page after it.
     */
    private int pageNo = 1;
    /**
     * Page of the request in flight; it is copied into pageNo only when a successful 4001 reply
     * arrives, so a failed load-more does not skip a page.
     */
    private int requestPage = 1;
    /**
     * Search category taken from the intent on every load; "3" selects the group parser, and "1",
     * "3", "4" and "5" choose the header label and the detail screen.
     */
    private String kind = "";
    private String storeId = "";
    private String modelId = "";
    private String proName = "";

    private IGjlLogic http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_history);
        HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);

        dialogUtils = new DialogUtils(this);
        imageFetcher = new ImageFetcher(this, Tools.dip2px(this, 80));
        imageFetcher.setLoadingImage(R.drawable.none_header);
        imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));

        tvHeader = (TextView) findViewById(R.id.tvHeader);
        lstView = (X2ListView) findViewById(R.id.list);
        // Only pull-to-refresh is enabled; the load-more footer is added or removed by hand in
        // onWebSuccess depending on how full the returned page was.
        lstView.setPullLoadEnable(false);
        lstView.setPullRefreshEnable(true);
        lstView.setXListViewListener(this);

        datas = new ArrayList<QRHistoryModel>();
        // The adapter is built over the same datas list that onWebSuccess clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter = new QRHistoryAdapter(datas, this, imageFetcher);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(this);
        lstView.removeFooterView();
        lstView.setNoneViewText("无搜索结果");
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageFetcher.setExitTasksEarly(false);
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        http = (IGjlLogic) getLogicByInterfaceClass(IGjlLogic.class);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Messages for which GjlMessageType.blockMsg returns true for this owner are dropped
        // before dispatch.
        if (GjlMessageType.blockMsg(msg, owner)) {
            return;
        }

        switch (msg.what) {
        // Stops both the refresh and the load-more indicators whatever the outcome, since either
        // gesture may have started the request.
        case GjlMessageType.MSG_END:
            onWebEnd();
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

    /**
     * Handles only action 4001, the search request; other action codes fall through the switch
     * unhandled.
     */
    protected void onWebSuccess(int action, Object data) {
        switch (action) {
        case 4001:
            List<QRHistoryModel> tmpDatas;
            String totalCount;
            // Kind "3" replies are parsed as group listings and every other kind as discount
            // listings; a parse that reports failure shows its result text and leaves the list and
            // pageNo unchanged.
            if (kind.equals("3")) {
                GroupListModel grListModel = DistributeParse
                        .parseGroupList(data);
                totalCount = grListModel.getOther();
                if (grListModel.isSuccess()) {
                    tmpDatas = changeGroupListModel(grListModel);
                } else {
                    dialogUtils.tipZenrelix(grListModel.getResultinfo());
                    return;
                }
            } else {
                DiscountListModel disListModel = DistributeParse
                        .parseDiscountList(data);
                totalCount = disListModel.getOther();
                if (disListModel.isSuccess()) {
                    tmpDatas = changeDiscountListModel(disListModel);
                } else {
                    dialogUtils.tipZenrelix(disListModel.getResultinfo());
                    return;
                }
            }

            // Commits the requested page only now. Page 1 replaces the old results, so a refresh
            // starts clean, while later pages are appended.
            pageNo = requestPage;
            if (pageNo == 1)
                datas.clear();
            datas.addAll(tmpDatas);
            adapter.notifyDataSetChanged();

            // Fifteen matches the pageSize sent in initParamsSearch. A page of 15 rows suggests
            // more may follow and shows the footer, while for example 7 rows means the last page
            // was reached and the footer is removed.
            if (tmpDatas.size() >= 15) {
                lstView.addFooterView();
            } else {
                lstView.removeFooterView();
            }

            // An empty total result shows the "none" footer (text set in onCreate) and leaves the
            // header line hidden or unchanged.
            if (datas.size() < 1) {
                lstView.addFooterNoneView();
            } else {
                lstView.removeFooterNoneView();
                tvHeader.setVisibility(View.VISIBLE);
                String header = "";
                if (kind.equals("4"))
                    header = "优惠券";
                else if (kind.equals("3")) {
                    header = "团购";
                } else if (kind.equals("1")) {
                    header = "商品";
                } else if (kind.equals("5")) {
                    header = "套餐";
                }
                // For example proName "tea", kind "3" and totalCount "12" give
                // “tea”在团购中的搜索结果如下(12). An unrecognised kind leaves the category part empty.
                tvHeader.setText("“" + proName + "”在" + header + "中的搜索结果如下("+totalCount+")");
            }
            break;
        }
    }

    protected void onWebEnd() {
        lstView.stopLoadMore();
        lstView.stopRefresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The click position is shifted down by one before indexing the adapter, so position 1
        // maps to the first result.
        QRHistoryModel model = adapter.getItem(position - 1);
        Intent i = new Intent();
        if (kind.equals("4")) {
            i.setClass(this, DiscountDetailsActivity.class);
        } else if (kind.equals("3")) {
            i.setClass(this, GroupDetailsActivity.class);
            i.putExtra("header", "团购");
        } else if (kind.equals("1")) {
            i.setClass(this, GroupDetailsActivity.class);
            i.putExtra("header", "商品");
        } else if (kind.equals("5")) {
            i.setClass(this, GroupDetailsActivity.class);
            i.putExtra("header", "套餐");
        }

        // The row's hId goes out as "pid" and its id under both "storeid" and "storeId", so a
        // detail screen finds it under either key. For kinds other than 1, 3, 4 and 5 no target
        // class is set.
        i.putExtra("pid", model.gethId());
        i.putExtra("storeid", model.getId());
        i.putExtra("storeId", model.getId());
        i.putExtra("isself", model.getIsSelf());
        i.putExtra("couponType", model.getCouponType());
        startActivity(i);
    }

    @Override
    public void onLeftBtnClck() {
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {

    }

    /**
     * Runs only from onRefresh and onLoadMore. The intent extras are read again on each call, so
     * kind, storeId and proName always reflect the launching intent.
     */
    private void loadData(int page) {
        if (getIntent().hasExtra(SEARCH_STOREID)) {
            storeId = getIntent().getStringExtra(SEARCH_STOREID);
        } else {
            storeId = getIntent().getStringExtra("storeid");
        }
        modelId = getIntent().getStringExtra(SEARCH_MODELID);
        kind = getIntent().getStringExtra(SEARCH_KIND);
        proName = getIntent().getStringExtra(SEARCH_PRONAME);
        System.out.println("DisSearchResultActivity.storeId>>>>>"+storeId);
        System.out.println("DisSearchResultActivity.modelId>>>>>"+modelId);
        System.out.println("DisSearchResultActivity.kind>>>>>"+kind);
        System.out.println("DisSearchResultActivity.proName>>>>>"+proName);
        // A missing or empty store or model id is sent as "-1".
        storeId = (null != storeId && !storeId.equals("")) ? storeId : "-1";
        modelId = (null != modelId && !modelId.equals("")) ? modelId : "-1";

        requestPage = page;
        HashMap<String, Object> params = initParamsSearch(storeId, modelId,
                kind, proName, page);
        // The current user's cid replaces the "#comid#" placeholder in the list URL. The reply is
        // routed back under action 4001.
        http.sendRequest(owner,
                4001,
                GjlUrl.Distribute.DISCOUNT_LIST_URL.replace("#comid#",
                        LifevaleApp.getCurUser().getCid()), params);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        loadData(1);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested, so after the first page the next load asks for page 2;
        // pageNo advances only when that page arrives.
        loadData(pageNo + 1);
    }

    private HashMap<String, Object> initParamsSearch(String storeId,
            String modelId, String kind, String proName, int page) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("oviId", storeId);
        paramsMap.put("modelId", modelId);
        paramsMap.put("kind", kind);
        // The search text is trimmed before sending, so surrounding spaces do not change the
        // query.
        paramsMap.put("proName", proName.trim());
        paramsMap.put("typeId", "-1");
        paramsMap.put("couponTypeId", "-1");
        paramsMap.put("sort", "1");
        paramsMap.put("distance", "-1");
        paramsMap.put("longitude", "0");
        paramsMap.put("latitude", "0");
        paramsMap.put("currentPage", page + "");
        // Page size 15, which must stay equal to the threshold in onWebSuccess for the load-more
        // footer to appear correctly.
        paramsMap.put("pageSize", 15 + "");
        paramsMap.put("userId", LifevaleApp.getCurUser().getUID());
        paramsMap.put("width", 240 + "");
        paramsMap.put("height", 0 + "");

        return paramsMap;
    }

    private List<QRHistoryModel> changeDiscountListModel(
            DiscountListModel model) {
        List<QRHistoryModel> results = new ArrayList<QRHistoryModel>();
        QRHistoryModel qrModel;

        // Maps discount products onto list rows. isSelf is always "0", the product id becomes hId
        // and the oviId becomes id, which onItemClick passes on as pid and storeId.
        for (int i = 0; i < model.getProductlist().size(); i++) {
            ProductListModel tmp = model.getProductlist().get(i);
            qrModel = new QRHistoryModel();
            qrModel.setCouponType(tmp.getCouponType());
            qrModel.setMarketPrice(tmp.getMarketPrice());
            qrModel.setVipPrice(tmp.getMallprice());
            qrModel.sethName(tmp.getProName());
            qrModel.setImgPath(tmp.getProImage());
            qrModel.setIsSelf("0");
            qrModel.sethId(tmp.getProductId());
            qrModel.setId(tmp.getOviId());

            results.add(qrModel);
        }

        return results;
    }

    /**
     * Maps group listings onto list rows. couponType is fixed at "-1", prePrice and nowPrice fill
     * the market and VIP prices, and merID and storeId become hId and id.
     */
    private List<QRHistoryModel> changeGroupListModel(GroupListModel model) {
        List<QRHistoryModel> results = new ArrayList<QRHistoryModel>();
        QRHistoryModel qrModel;
        for (int i = 0; i < model.getProductlist().size(); i++) {
            GroupModel tmp = model.getProductlist().get(i);
            qrModel = new QRHistoryModel();
            qrModel.setCouponType("-1");
            qrModel.setMarketPrice(tmp.getPrePrice());
            qrModel.setVipPrice(tmp.getNowPrice());
            qrModel.sethName(tmp.getMerName());
            qrModel.setImgPath(tmp.getMerPicUrl());
            qrModel.setIsSelf(tmp.getIsSelf());
            qrModel.sethId(tmp.getMerID());
            qrModel.setId(tmp.getStoreId());

            results.add(qrModel);
        }

        return results;
    }
}
