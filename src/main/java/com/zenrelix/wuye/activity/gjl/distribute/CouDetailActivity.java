/*
 * Coupon detail screen built from a DiscountDetailModel passed in the "model" extra. A header view
 * above the list shows the model's constraints and description, plus a class label from the
 * "picClass" extra. The list shows the applicable products, with images loaded through an
 * ImageFetcher. Tapping a product opens GroupDetailsActivity for it, and the right header button
 * opens HomeActivity.
 */
package com.zenrelix.wuye.activity.gjl.distribute;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.adapter.gjl.CouDetailAdapter;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.pojo.gjl.DiscountDetailModel;
import com.zenrelix.pojo.gjl.ProductListModel;
import com.zenrelix.util.Tools;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.BasicAcitvity;
import com.zenrelix.wuye.activity.HomeActivity;

public class CouDetailActivity extends BasicAcitvity implements
		HeaderWidget.OnHeaderBtnClickListener, AdapterView.OnItemClickListener {
	private ListView lstView;

	private CouDetailAdapter adapter;

	private ImageFetcher imageFetcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cou_detail);
		HeaderWidget headerWidget = (HeaderWidget) findViewById(R.id.header);
		headerWidget.setOnHeaderBtnClickListener(this);

		imageFetcher = new ImageFetcher(this, Tools.dip2px(this, 80));
		imageFetcher.setLoadingImage(R.drawable.none_header);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.cou_detail_header, null);
		TextView tvTip = (TextView) headerView.findViewById(R.id.tvTip);
		TextView tvNotice = (TextView) headerView.findViewById(R.id.tvNotice);
		DiscountDetailModel detailModel = (DiscountDetailModel) getIntent()
				.getSerializableExtra("model");
		// A missing or empty constraints text and a missing or empty description are both replaced
		// by the same placeholder.
		String tipString = detailModel.getConstraints();
		String noticeString = detailModel.getDescription();
		if (tipString == null || tipString.equals(""))
			tipString = "暂无";
		tvTip.setText(tipString);
		if (noticeString == null || noticeString.equals(""))
			noticeString = "暂无";
		tvNotice.setText(noticeString);

		lstView = (ListView) findViewById(R.id.list);
		// Adding the header shifts every product's list position by one, which onItemClick
		// accounts for by asking the ListView's adapter.
		lstView.addHeaderView(headerView);
		lstView.setEmptyView(findViewById(android.R.id.empty));

		TextView tView = (TextView) headerView.findViewById(R.id.picClass);
		tView.setText(getIntent().getStringExtra("picClass") + "：");
		// The hint under the class label is made visible only when the product list is empty.
		if (detailModel.getAdaptProductlist().size() < 1) {
			headerView.findViewById(R.id.picClassTip).setVisibility(
					View.VISIBLE);
		}
		adapter = new CouDetailAdapter(detailModel.getAdaptProductlist(),
				imageFetcher);
		lstView.setAdapter(adapter);
		lstView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetcher's exit-early flag is cleared on every resume, including the first.
		imageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onLeftBtnClck() {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(this, HomeActivity.class));

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		Intent intent = new Intent();
		intent.setClass(this, GroupDetailsActivity.class);
		// The item comes from the ListView's adapter, not this.adapter, because that one includes
		// the header. Position 0 is the header, whose item is null, so a tap on it returns early;
		// position 1 maps to the first product.
		ProductListModel model = (ProductListModel) lstView.getAdapter()
				.getItem(position);
		if (model == null)
			return;
		intent.putExtra("header", "商品");
		intent.putExtra("pid", model.getProductId());
		intent.putExtra("storeId", model.getOviId());
		intent.putExtra("isself", "");
		startActivity(intent);
	}
}
