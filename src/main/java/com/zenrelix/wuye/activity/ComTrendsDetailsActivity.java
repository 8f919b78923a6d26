/*
 * Shows one news item's details: title, time, source, justified body text, a detail image, and a
 * drop-down popup with collect and home actions. The item arrives either as a TrendsModel from the
 * caller, which is shown at once, or only as an id. In both cases a detail request goes through
 * the trends logic, and its reply in handleStateMessage replaces the model and refills the views.
 * Collect and share replies adjust the model's counters, and leaving by back returns the current
 * model to the caller.
 */
package com.zenrelix.wuye.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.imagefetcher.ImageCache;
import com.zenrelix.imagefetcher.ImageFetcher;
import com.zenrelix.logic.trends.ITrends;
import com.zenrelix.logic.trends.Trends;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.TrendsModel;
import com.zenrelix.pojo.trends.TrendListResult;
import com.zenrelix.util.gjl.DialogUtils;
import com.zenrelix.view.AlignTextView;
import com.zenrelix.view.gjl.dialog.ZenrelixConfirmDialog;

import java.util.List;

public class ComTrendsDetailsActivity extends BasicAcitvity implements
		View.OnClickListener {

	private TextView title, trendsTitle, createTime, from,details;
	private ImageButton backBtn, functionBtn, collectBtn, tranferBtn, homeBtn;
	private PopupWindow popupWindow;
	private View popView;
	private Trends trendsLogic;
	private ImageView img;
	private ImageFetcher imageFetcher;
	private String newsId;
	private DialogUtils dialogUtils = new DialogUtils(this);
	/**
	 * Stays null until the caller passes a model or the first detail reply arrives;
	 * finishForResult returns whatever it holds at that moment.
	 */
	private TrendsModel model;
	private AlignTextView details_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commodity_trends_details);
		model = (TrendsModel) getIntent().getSerializableExtra(
				"CommodityDetails");

		// Views and popup buttons must exist before initViewDatas sets collectBtn's icon and
		// before setListence attaches listeners.
		findViewById();
		setListence();
		// With a passed model the screen fills immediately; otherwise only the "newsId" extra is
		// known and the views stay empty until the reply.
		if (null != model) {
			initViewDatas();
			newsId = model.getNewsId();
		} else {
			newsId = getIntent().getStringExtra("newsId");
		}
		// The detail is requested in both cases, so a passed model is refreshed by the reply;
		// trendsLogic has to be set by initLogics before this runs.
		trendsLogic.getTendNewDetail(newsId);

	}

	private void findViewById() {
		backBtn = (ImageButton) findViewById(R.id.back_img_btn);
		functionBtn = (ImageButton) findViewById(R.id.pop_img_btn);
		title = (TextView) findViewById(R.id.title_tv);
		trendsTitle = (TextView) findViewById(R.id.commodity_trends_details_titile);
		createTime = (TextView) findViewById(R.id.commodity_trends_time);
		from = (TextView) findViewById(R.id.commodity_trends_from);
		details = (TextView) findViewById(R.id.commodity_trends_content);
		details_wv = (AlignTextView) findViewById(R.id.commodity_trends_content1);
		img = (ImageView) findViewById(R.id.commodity_trends_details_img);

		backBtn.setVisibility(View.VISIBLE);
		functionBtn.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
		title.setText("资讯详情");

		// 弹出收藏、分享和转发
		popupWindow = new PopupWindow(this);
		popView = getLayoutInflater().inflate(R.layout.pop_layout, null);
		// The collect, transfer and home buttons live in the inflated popup view, not the activity
		// layout, so they are looked up on popView.
		collectBtn = (ImageButton) popView
				.findViewById(R.id.pop_collect_star_btn);
		tranferBtn = (ImageButton) popView.findViewById(R.id.pop_transfer_btn);
		homeBtn = (ImageButton) popView.findViewById(R.id.pop_home_btn);
		popView.findViewById(R.id.pop_line2).setVisibility(View.VISIBLE);
		popView.findViewById(R.id.pop_line6).setVisibility(View.VISIBLE);
		popupWindow.setContentView(popView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background lets the window close on outside touches; with focus off, the back
		// key still reaches onKeyDown while it is open.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(true);

		// 设置图片加载
		imageFetcher = new ImageFetcher(this, LifevaleApp.SCREEN_WIDTH);
		imageFetcher.setImageCache(new ImageCache(this, "zenrelixCache"));
		imageFetcher.setLoadingImage(R.drawable.none_coupon_detail);

	}

	private void initViewDatas() {
		trendsTitle.setText(model.getTitle());
		createTime.setText(model.getCreateTime());
		from.setText(model.getSouceFrom());
		
		String str = model.getDescription();
		details_wv.setBackGround("#f7f5f1");
		details_wv.setText(str);
		
		// A null state or any value other than "1" counts as not collected.
		if (null == model.getFavState()) {
			collectBtn.setBackgroundResource(R.drawable.pop_uncollect_star);
		} else if (model.getFavState().equals("1")) {
			collectBtn.setBackgroundResource(R.drawable.pop_collect_star);
		} else {
			collectBtn.setBackgroundResource(R.drawable.pop_uncollect_star);
		}
		collectBtn.setVisibility(View.VISIBLE);
		tranferBtn.setVisibility(View.GONE);
		homeBtn.setVisibility(View.VISIBLE);

	}

	/**
	 * Swaps full-width comma, colon and semicolon for ASCII ones plus a space, e.g. "a：b；c"
	 * becomes "a: b; c".
	 */
	private String toEnStr(String src) {
		return src.replaceAll("\\，", ", ").replaceAll("：", ": ")
				.replaceAll("；", "; ");
	}

	private void setListence() {

		functionBtn.setOnClickListener(this);
		collectBtn.setOnClickListener(this);
		tranferBtn.setOnClickListener(this);
		homeBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_collect_star_btn:
			// 收藏
			if (LifevaleApp.getCurUser().getUID().equals("-1")) {
				dialogUtils.vistorZenrelix();
				return;
			}
			// The icon is not changed here; the reply's result tag decides it in
			// handleStateMessage.
			trendsLogic.collectTrend(newsId);
			popupWindow.dismiss();
			break;
		case R.id.pop_transfer_btn:

			// 分享到话题
			dialogUtils.confirmZenrelix("确定分享到话题？", "",
					new ZenrelixConfirmDialog.OnBtnOkListener() {

						@Override
						public void onBtnOkClick() {
							trendsLogic.shareTrend(model.getNewsId(),
									model.getTitle());
						}
					});
			// The popup closes at once; the share itself only runs if the dialog is confirmed.
			popupWindow.dismiss();
			break;

		case R.id.pop_home_btn:
			startActivity(new Intent(this, CommonDef.UI_MAIN_ACTIVITY));
			finish();
			break;
		case R.id.back_img_btn:
			finishForResult();
			break;
		case R.id.pop_img_btn:

			// Anchors the popup below the function button, shifted 5 pixels left and 10 down.
			popupWindow.showAsDropDown(v, -5, 10);

			break;

		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		// 事件生成初始化
		trendsLogic = (Trends) getLogicByInterfaceClass(ITrends.class);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {

		// 收藏结果
		case 15:
			// The result tag, not the previous state, decides the new icon: "1" collected, "0"
			// removed. The count is adjusted locally, e.g. favCount "4" becomes "5" or "3"; an
			// unparsable count is stored as "-1".
			ResultCodeModel result = (ResultCodeModel) msg.obj;
			if (null != result) {
				if (result.getResultcode().equals("200")) {
					if (result.getResultTag().equals("1")) {
						collectBtn
								.setBackgroundResource(R.drawable.pop_collect_star);
						dialogUtils.tipZenrelix("已收藏");
						if (null != model) {
						model.setFavState("1");
						int favCount = -1;
						try {
							favCount = Integer.parseInt(model.getFavCount()) + 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
						model.setFavCount(favCount + "");
						}
					} else if (result.getResultTag().equals("0")) {
						collectBtn
								.setBackgroundResource(R.drawable.pop_uncollect_star);
						dialogUtils.tipZenrelix("已取消收藏");
						if (null != model) {
						model.setFavState("0");
						int favCount = -1;
						try {
							favCount = Integer.parseInt(model.getFavCount()) - 1;
						} catch (Exception e) {
							e.printStackTrace();
						}
						model.setFavCount(favCount + "");
						}
					}
					// A later finishForResult replaces this result with one that also carries the
					// model.
					setResult(RESULT_OK);
				} else {
					dialogUtils.tipZenrelix(result.getResultinfo());
				}
			}
			break;

		// 资讯详情结果
		case 138:
			TrendListResult listResult = (TrendListResult) msg.obj;
			// A non-200 reply shows the server message and closes the screen, even if a passed
			// model is already displayed.
			if (!"200".equals(listResult.getResultcode())) {
				dialogUtils.tipZenrelix(listResult.getResultinfo());
				finish();
				return;
			}
			List<TrendsModel> list = listResult.getList();
			// Only the first item is used; an empty list leaves the current model and views
			// unchanged.
			if (list.size() >= 1) {
				imageFetcher.loadImage(list.get(0).getImgPath_Detail(), img);
				// Later counter updates and the returned model now use the server's copy.
				model = list.get(0);
				initViewDatas();
			}

			break;

		// 分享结果
		case 14:
			ResultCodeModel result2 = (ResultCodeModel) msg.obj;
			if (null != result2) {
				if (result2.getResultcode().equals("200")) {
					dialogUtils.tipZenrelix("已分享");
					// Same local counting as collect: "7" becomes "8", an unparsable count becomes
					// "-1".
					int sendOutCount = -1;
					try {
						sendOutCount = Integer.parseInt(model.getSendOutCount()) + 1;
					} catch (Exception e) {
					}
					model.setSendOutCount(sendOutCount + "");
				} else {
					dialogUtils.tipZenrelix(result2.getResultinfo());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Routes back through finishForResult so the caller gets the updated model.
			finishForResult();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void finishForResult() {
		Intent data = new Intent();
		// Null here if no model was passed and no detail reply arrived.
		data.putExtra("model", model);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closes the popup so its window is not left attached to the destroyed activity.
		popupWindow.dismiss();
		super.onDestroy();
	}

}
