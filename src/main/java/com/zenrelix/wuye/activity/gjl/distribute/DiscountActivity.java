/*
 * Shows a paged list of discounted products that the user can filter by category and by coupon
 * type, loading pages with request action 4001. onCreate sets the image size, then init wires the
 * list, the pop menu and the two filter buttons, builds the coupon-type popup and fills the shared
 * paramsMap. Pull-to-refresh and load-more write the page number into paramsMap and send it.
 * onWebSuccess replaces or appends rows, enables load-more only after a full page, and rebuilds
 * the category popup from each response. Filter picks update paramsMap, and onWebEnd steps the
 * page back after a failed load-more.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.DiscountListAdapter2_1;
import com.zenrelix.adapter.gjl.PopMenuAdapter;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.DistributeParse;
import com.zenrelix.pojo.OviStoreTypeInfoModel;
import com.zenrelix.pojo.gjl.DiscountListModel;
import com.zenrelix.pojo.gjl.ProductListModel;
import com.zenrelix.util.gjl.ContextUtils;
import com.zenrelix.util.gjl.CrashHandler;
import com.zenrelix.view.gjl.widget.PopMenu;
import com.zenrelix.view.gjl.widget.PopShopClass;
import com.zenrelix.view.gjl.widget.X2ListView;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own listener for list pulls, button clicks, popup visibility, pop-menu items, popup
 * items and list-row clicks.
 */
public class DiscountActivity extends BaseRequestAcitvity implements X2ListView.IX2ListViewListener,
    View.OnClickListener, PopShopClass.OnPopVisibleChangeListener, PopMenu.OnPopMenuItemClickListener,
    PopShopClass.OnPopItemClickListener, AdapterView.OnItemClickListener {

    private X2ListView lstView = null;
    private List<ProductListModel> datas;
    private DiscountListAdapter2_1 adapter;
    /**
     * Page number of the request in flight or the last one loaded; it starts at 1, and onWebEnd
     * never lowers it below 1.
     */
    private int currentPage = 1;
    /**
     * Set false only by onLoadMore, and set back to true by a successful response or by onWebEnd.
     */
    private boolean pageLoaded = true;

    // 选类的
    private PopShopClass popAllClass;
    private Button btnAllClass;

    // 免息类的
    private PopShopClass popForFree;
    private Button btnForFree;

    private PopMenu popMenu;

    /**
     * 0 when the category popup was opened last, 1 for the coupon popup; click and visibility
     * callbacks use it to choose the button and the filter.
     */
    private int classWho;

    /**
     * Last parsed list response; it is also handed to MoreClassActivity when "更多" is picked.
     */
    private DiscountListModel disListModel;

    private Activity activity;

    private String modelId = "-1"; // 模块ID(必填)
    /**
     * Image width in pixels, a third of the screen width minus 10, so a 1080 px screen gives 350;
     * it is also sent as the "width" request parameter.
     */
    private int iw;

    /**
     * Request parameters shared by every list request; the filters and the page number overwrite
     * its entries, so earlier choices stay in later requests.
     */
    private HashMap<String, Object> paramsMap;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashHandler.getInstance().init(this);
        setContentView(R.layout.distribution_discount);
        int sw = this.getWindowManager().getDefaultDisplay().getWidth();
        iw = sw / 3 - 10;
        imageFetcher.setImageSize(iw);
        imageFetcher.setLoadingImage(R.drawable.none_fresh_house);
        // Context used for the popups, the pop menu and every activity this screen starts.
        activity = ContextUtils.getTrueContext(this);
        init();
    }

    public void init() {
        String bo = this.getIntent().getStringExtra("modelId");
        String mid = this.getIntent().getStringExtra("modelId");
        System.out.println("mid2>>>" + mid);
        // Only a non-null, non-empty extra replaces the default "-1".
        if (bo != null && !bo.equals("")) {
            modelId = bo;
        }
        lstView = (X2ListView) this.findViewById(R.id.listWater);
        lstView.setPullRefreshEnable(true);
        // Load-more stays off until a response returns a full page.
        lstView.setPullLoadEnable(false);
        lstView.setXListViewListener(this);
        datas = new ArrayList<ProductListModel>();
        adapter = new DiscountListAdapter2_1(datas, imageFetcher);
        lstView.setAdapter(adapter);
        lstView.setOnItemClickListener(this);

        popMenu = new PopMenu(activity);
        PopMenuAdapter menuAdapter = new PopMenuAdapter(new Integer[] {R.drawable.pop_shopping,
            R.drawable.home_btn_w}, activity);
        popMenu.setMenuAdapter(menuAdapter);
        popMenu.setOnPopItemClickListener(this);

        btnAllClass = (Button) this.findViewById(R.id.btnAllClass);
        btnForFree = (Button) this.findViewById(R.id.btnForFree);
        btnAllClass.setOnClickListener(this);
        btnForFree.setOnClickListener(this);

        initPopClass();
        // Runs last, because it reads modelId set above and iw set in onCreate.
        initParams();
    }

    private void initPopClass() {
        popAllClass = new PopShopClass(activity);
        // The category popup starts empty and is filled from each successful response.
        popAllClass.setListAdapter(null);
        popAllClass.setOnPopItemClickListener(this);
        popAllClass.setOnPopVisibleChangeListener(this);

        popForFree = new PopShopClass(activity);
        String[] frees = {"全部", "免费", "现金", "折扣"};
        // Parallel to frees: entry i gets name frees[i] and id freeIds[i], and that id is later
        // sent as couponTypeId.
        String[] freeIds = {"-1", "10", "30", "20"};
        List<OviStoreTypeInfoModel> dataLst2 = new ArrayList<OviStoreTypeInfoModel>();
        for(int i = 0;i<frees.length;i++){
            OviStoreTypeInfoModel model = new OviStoreTypeInfoModel();
            model.setOviTypeId(freeIds[i]);
            model.setOviTypeName(frees[i]);
            dataLst2.add(model);
        }
        popForFree.setListAdapter(dataLst2);
        popForFree.setOnPopItemClickListener(this);
        popForFree.setOnPopVisibleChangeListener(this);
    }

    @Override
    protected void onWebStart(int action, Object data) {
    }

    @Override
    protected void onWebSuccess(int action, Object data) {
        switch (action) {
            case 4001:
                disListModel = DistributeParse.parseDiscountList(data);
                // On failure the server's resultinfo is shown and the current rows are kept.
                if(disListModel.isSuccess()){
                    pageLoaded = true;
                    // Page 1 replaces the rows; later pages are appended.
                    if(currentPage == 1){
                        datas.clear();
                    }
                    datas.addAll(disListModel.getProductlist());
                    adapter.notifyDataSetChanged();
                    // A page of 15 (the pageSize sent) may have more behind it, so load-more is
                    // enabled; a page of 9, for example, removes the footer instead.
                    if(disListModel.getProductlist().size() >= 15){
                        lstView.setPullLoadEnable(true);
                    }else{
                        int s = disListModel.getProductlist().size();
                        lstView.removeFooterView();
                    }

                    // An empty result shows a "no data" footer in place of rows.
                    if(datas.size() < 1){
                        lstView.setNoneViewText("暂无数据");
                        lstView.addFooterNoneView();
                    }else{
                        lstView.removeFooterNoneView();
                    }

                    // The popup is rebuilt on each success: "全部分类" with id -1 first, then up to 13
                    // types, then a single "更多" entry with id -2 if more exist. With 20 types that
                    // gives 1 + 13 + 1 = 15 entries.
                    popAllClass.clearDatas();
                    List<OviStoreTypeInfoModel> tempList = disListModel.getProductTypeArray();
                    OviStoreTypeInfoModel modelTmp = new OviStoreTypeInfoModel();
                    modelTmp.setOviTypeId("-1");
                    modelTmp.setOviTypeName("全部分类");
                    popAllClass.addItem(modelTmp);
                    for(int i = 0;i<tempList.size();i++){
                        if (i < 13) {
                            popAllClass.addItem(tempList.get(i));
                        } else {
                            OviStoreTypeInfoModel modelTmp2 = new OviStoreTypeInfoModel();
                            modelTmp2.setOviTypeId("-2");
                            modelTmp2.setOviTypeName("更多");
                            popAllClass.addItem(modelTmp2);
                            break;
                        }
                    }
                    popAllClass.refreshAdapter();
                }else{
                    dialogUtils.tipZenrelix(disListModel.getResultinfo());
                }
                break;
        }
    }

    @Override
    protected void onWebEnd(int action, Object data) {
        // Runs after each request, so both list spinners stop whether it succeeded or not.
        lstView.stopLoadMore();
        lstView.stopRefresh();
        // A failed load-more leaves pageLoaded false, so the page is stepped back and the next
        // load-more asks for the same page again.
        if (!pageLoaded && currentPage > 1) {
            currentPage--;
        }
        pageLoaded = true;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes onWebSuccess clear the old rows before adding new ones.
        adapter.notifyDataSetChanged();
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent, so currentPage names the page being
        // requested; a failed request steps it back in onWebEnd.
        currentPage++;
        pageLoaded = false;
        loadData(currentPage);
    }

    private void sendWeb() {
        // The #comid# placeholder in the URL is replaced with the current user's cid, and the
        // reply comes back to onWebSuccess under 4001.
        http.sendRequest(owner, 4001, GjlUrl.Distribute.DISCOUNT_LIST_URL
            .replace("#comid#", LifevaleApp.getCurUser().getCid()), paramsMap);
    }

    /**
     * 加载数据
     */
    public void loadData(int page) {
        paramsMap.put("currentPage", page);
        sendWeb();
    }

    private void classFilter(String typeid) {
        // A null or blank id leaves the filter unchanged and starts no refresh.
        if (typeid == null || typeid.trim().equals("")) {
            return;
        }
        paramsMap.put("typeId", typeid);
        lstView.startRefresh();
    }

    private void freeFilter(String typeid) {
        // Unlike classFilter, any id is stored here, including "-1" for "全部".
        paramsMap.put("couponTypeId", typeid);
        lstView.startRefresh();

    }

    private void initParams() {
        // Read from the intent of the activity returned by ContextUtils, not from this activity's
        // intent as in init; it defaults to "-1".
        String oviId = activity.getIntent().getStringExtra("storeId");// 商家ID(选填),默认为-1
        if (oviId == null || oviId.equals("")) {
            oviId = "-1";
        }

        paramsMap = new HashMap<String, Object>();
        paramsMap.put("oviId", oviId);
        paramsMap.put("modelId", modelId);
        paramsMap.put("kind", "4");
        paramsMap.put("proName", ""); // 关键词(选填)
        paramsMap.put("typeId", "-1"); // (选填)
        paramsMap.put("couponTypeId", "-1"); // 优惠券类型编号(选填)
        paramsMap.put("sort", "1"); // 排序规则(选填)
        paramsMap.put("distance", "-1"); // 距离(选填)
        paramsMap.put("longitude", LifevaleApp.getCurUser().getComLongitude()); // 经度(选填)
        paramsMap.put("latitude", LifevaleApp.getCurUser().getComLatitude()); // 纬度(选填)
        paramsMap.put("currentPage", "1");
        paramsMap.put("pageSize", "15");
        paramsMap.put("userId", LifevaleApp.getCurUser().getUID()); // 用户编号(选填)
        paramsMap.put("width", iw + "");
        paramsMap.put("height", "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAllClass:
                classWho = 0;
                // Both popups drop down from the same holder view, and classWho records which one
                // is showing.
                popAllClass.showAsDropDown(this.findViewById(R.id.popClassHolder));
                break;
            case R.id.btnForFree:
                classWho = 1;
                popForFree.showAsDropDown(this.findViewById(R.id.popClassHolder));
                break;
        }
    }

    @Override
    public void onPopItemClick(String item, String id) {
        // Items with an empty id do nothing.
        if (!id.equals("")) {
            if (classWho == 0) {
                // The "更多" entry is matched by its name, not by its -2 id; MoreClassActivity
                // returns its choice under request code 0x82.
                if (item.equals("更多")) {
                    Intent intent = new Intent(activity, MoreClassActivity.class);
                    intent.putExtra("model", disListModel);
                    activity.startActivityForResult(intent, 0x82);
                } else {
                    classFilter(id);
                    btnAllClass.setText(item);
                }
            } else {
                freeFilter(id);
                btnForFree.setText(item);
            }
        }
    }

    @Override
    public void onPopMenuItemClick(int position) {
        // Positions follow the order of the drawables given to PopMenuAdapter in init: 0 opens the
        // cart, 1 opens the home screen.
        switch (position) {
            case 0:
                activity.startActivity(new Intent(activity, ShopCartActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, HomeActivity.class));
                break;
        }
    }

    @Override
    public void onPopVisibleChange(boolean isVisible) {
        int resId;
        // Only the button of the popup opened last is restyled: click_bg while it shows and
        // book_item_head when it hides.
        if (!isVisible) {
            resId = R.drawable.book_item_head;
        } else {
            resId = R.drawable.click_bg;
        }
        if (classWho == 0) {
            btnAllClass.setBackgroundResource(resId);
        } else {
            btnForFree.setBackgroundResource(resId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replies are handled; the button text is set even if classFilter ignores
        // an empty kid.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode) {
                case 0x82: // 更多对话框
                    System.out.println("keword>>>" + data.getStringExtra("kname"));
                    classFilter(data.getStringExtra("kid"));
                    btnAllClass.setText(data.getStringExtra("kname"));
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DiscountDetailsActivity.class);
        // List positions are one ahead of datas, so row position 1 maps to datas[0].
        intent.putExtra("pid", datas.get(position - 1).getProductId());
        intent.putExtra("storeid", datas.get(position - 1).getOviId());
        intent.putExtra("couponType", datas.get(position - 1).getCouponType());
        // The stayShop flag is passed on from this screen's intent, defaulting to false.
        intent.putExtra("stayShop",
            activity.getIntent().getBooleanExtra("stayShop", false));
        activity.startActivity(intent);
    }
}
