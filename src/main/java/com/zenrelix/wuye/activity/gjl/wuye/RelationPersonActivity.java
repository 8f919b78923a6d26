/*
 * Shows the people attached to an AssignItemModel passed in the launching intent. The charge
 * person goes in one grid and each relation user goes in a second grid. onCreate reads the extras
 * first, then binds the views and decides whether the charge section is visible from publicType,
 * then fills the two backing lists. That order matters, because initView reads publicType and
 * initData reads assignItemModel. No request is sent here, and both web callbacks only delegate to
 * the base class.
 */
package com.zenrelix.wuye.activity.gjl.wuye;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.Wuye.GridViewAdapter;
import com.zenrelix.pojo.wuye.AssignItemModel;
import com.zenrelix.pojo.wuye.GridViewItemModel;
import com.zenrelix.pojo.wuye.RelationUserModel;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：相关人员activity
 */
public class RelationPersonActivity extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener {
    private LinearLayout linear_charge, linear_relation;
    private GridView rePeron_charger_gv, rePeron_relation_gv;
    /**
     * These lists are handed to the two GridViewAdapters in initData before they are filled, and
     * notifyDataSetChanged is called after the items are added.
     */
    private List<GridViewItemModel> chargeDatas = new ArrayList<GridViewItemModel>(), relationDatas = new ArrayList<GridViewItemModel>();
    private GridViewAdapter chargeAdapter, relationAdapter;
    private AssignItemModel assignItemModel;
    /**
     * Overwritten by the "publicType" extra. The value "3" hides the charge section.
     */
    private String publicType="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_person_activity);
        getOtherInfo();
        initView();
        initData();
    }

    private void getOtherInfo() {
        // Requires the launching intent to carry extras. ReportInfoActivity supplies both keys
        // read here.
        assignItemModel = (AssignItemModel) getIntent().getExtras().get("AssignItemModel");
        publicType = getIntent().getExtras().getString("publicType");

    }

    private void initView() {
        linear_charge = (LinearLayout) findViewById(R.id.linear_charge);
        linear_relation = (LinearLayout) findViewById(R.id.linear_relation);
        rePeron_charger_gv = (GridView) findViewById(R.id.rePeron_charger_gv);
        rePeron_relation_gv = (GridView) findViewById(R.id.rePeron_relation_gv);

        HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
        headerWidget.setOnHeaderBtnClickListener(this);

        // Type "3" is the report type in ReportInfoActivity, and reports have no charge person.
        // Every other value, including "2", shows the section.
        if(publicType.equals("3"))
            linear_charge.setVisibility(View.GONE);
        else
            linear_charge.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // The avatar placeholder is set on the inherited imageFetcher before either adapter is
        // created with it.
        imageFetcher.setLoadingImage(R.drawable.ico_person_2x);
        chargeAdapter = new GridViewAdapter(RelationPersonActivity.this, chargeDatas, imageFetcher);
        relationAdapter = new GridViewAdapter(RelationPersonActivity.this, relationDatas, imageFetcher);
        rePeron_charger_gv.setAdapter(chargeAdapter);
        rePeron_relation_gv.setAdapter(relationAdapter);

        // The charge grid always receives exactly one entry, even when the name or image is null.
        // For type 3 it is simply hidden.
        GridViewItemModel chargeModel = new GridViewItemModel();
        chargeModel.setImgUrl(assignItemModel.getChargeImgHead());
        chargeModel.setName(assignItemModel.getChargeRealName());
        chargeDatas.add(chargeModel);

        List<RelationUserModel> list_relation = assignItemModel.getRelationUserList();
        // The relation section is shown only when there is at least one user. A null list or a
        // size of 0 hides it.
        if (list_relation != null && list_relation.size() >= 1) {
            linear_relation.setVisibility(View.VISIBLE);
        } else {
            linear_relation.setVisibility(View.GONE);
        }
        // This null check is repeated because the visibility branch above does not guard the loop.
        if (list_relation != null) {
            for (int i = 0; i < list_relation.size(); i++) {
                RelationUserModel m = list_relation.get(i);
                GridViewItemModel gvModel = new GridViewItemModel();
                gvModel.setImgUrl(m.getHeadUrl());
                gvModel.setName(m.getName());
                relationDatas.add(gvModel);
            }
        }
        // Both adapters are notified because the items were added after setAdapter.
        chargeAdapter.notifyDataSetChanged();
        relationAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onWebEnd(int event, Object data) {
        super.onWebEnd(event, data);
    }


    @Override
    protected void onWebSuccess(int event, Object data) {
        super.onWebSuccess(event, data);
    }


    @Override
    public void onLeftBtnClck() {
        finish();
    }

    /**
     * The right header button does nothing on this screen.
     */
    @Override
    public void onRightBtnClick(View v) {
    }


}
