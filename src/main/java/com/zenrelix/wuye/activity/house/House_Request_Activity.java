/*
 * Collects an application to sell or rent out a house and posts it with photos to the server. Two
 * form layouts, one per tab, share the same field ids, and each has three photo pickers. tabType
 * records which form submit reads and which picker receives a photo. Picking a photo runs in this
 * order: onAddClick, then the camera/album dialog, then onActivityResult, which routes the image
 * using the tabType and addType that onAddClick stored. submit validates the chosen form, builds a
 * JSON string and a file list, and sends them with request code 8001, whose reply onWebSuccess
 * handles.
 */
package com.zenrelix.wuye.activity.house;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrelix.activity.R;
import com.zenrelix.logic.gjl.base.GjlUrl;
import com.zenrelix.logic.gjl.parse.HouseParse;
import com.zenrelix.pojo.gjl.ResultModel;
import com.zenrelix.pojo.gjl.UserApproveModel;
import com.zenrelix.util.TakePicMan;
import com.zenrelix.util.Tools;
import com.zenrelix.util.gjl.ContextUtils;
import com.zenrelix.view.gjl.dialog.SelectDownDialog;
import com.zenrelix.view.gjl.widget.AddImgFolder;
import com.zenrelix.view.gjl.widget.LinerUploadImage;
import com.zenrelix.wuye.activity.LifevaleApp;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.shh.HouseMainActivity;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房屋求售求租申请
 */
public class House_Request_Activity extends BaseRequestAcitvity implements
		View.OnClickListener, LinerUploadImage.onAddImageClick, TextWatcher {
	/**
	 * Tab headers. onClick gives the chosen one a white background and blue text, and gives the
	 * other the unselected background and white text.
	 */
	private TextView request_sell_text, request_rent_text;
	/**
	 * Photo pickers of each form, in this order: house certificate, identity card, property
	 * information. initAddImg limits the second and third to one photo each.
	 */
	private LinerUploadImage sellAddImgLayout1, sellAddImgLayout2,
			sellAddImgLayout3, hireAddImgLayout1, hireAddImgLayout2,
			hireAddImgLayout3;
	/**
	 * Request codes passed to TakePicMan and matched again in onActivityResult.
	 */
	private final int PIC_FROM_CAMERA = 110;// 相机
	private final int PIC_FROM_ALUBM = 111;// 相册
	/**
	 * Camera-or-album choice dialog, opened by onAddClick.
	 */
	private SelectDownDialog dialogImgUpload;
	/**
	 * Which picker of the current form receives the next photo. It holds one of the ADD_ constants
	 * and is set only in onAddClick.
	 */
	private int addType;
	/**
	 * Holds TAB_SELL or TAB_HIRE and starts as TAB_SELL (1). It selects the form and type that
	 * submit uses and the picker set in onActivityResult, and it is passed on to HouseMainActivity
	 * after a successful submit.
	 */
	private int tabType = 1;
	/**
	 * These equal the hire picker codes registered in initAddImg. Each sell code adds TAB_SELL
	 * (1), so code = addType + tabType; for example 3 = ADD_IDENTITY_PIC (2) + TAB_SELL (1).
	 */
	private final int ADD_HOUSE_PIC = 0;// 房产证
	private final int ADD_IDENTITY_PIC = 2;// 身份证
	private final int ADD_PROPERTY_PIC = 4;// 物业信息

	public static final int TAB_HIRE = 0;// 出租
	public static final int TAB_SELL = 1;// 求售

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before the init methods, because they all look up views in this
		// layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_request);
		initAddImg();
		initTabView();
		initApproveInfo();
		findViewById(R.id.submit_apply_btn).setOnClickListener(this);
	}

	@Override
	protected void onWebSuccess(int action, Object re) {
		switch (action) {
		case 8001:
			ResultModel res = HouseParse.parseState(re);
			if (res.isSuccess()) {
				Intent intent = new Intent();
				intent.setClass(House_Request_Activity.this,
						HouseMainActivity.class);
				intent.putExtra("tabType", tabType);
				intent.putExtra("skipPage", true);
				startActivity(intent);
				Toast.makeText(this, "申请提交成功", Toast.LENGTH_SHORT).show();
			} else {
				if (res.getResultcode().equals("10013")) {
					dialogUtils.goLoginZenrelix();
				} else {
					dialogUtils.tipZenrelix(res.getResultinfo());
				}
			}

			break;
		default:
			break;
		}
	}

	private void initAddImg() {
		// TakePicMan is set up here, before the dialog items can call its request methods.
		TakePicMan.init(ContextUtils.getTrueContext(this));

		initDialogImgUpload();

		// Both forms use the same child ids, so each lookup starts from the form layout to reach
		// that form's widget.
		sellAddImgLayout1 = ((AddImgFolder) (findViewById(R.id.layoutSell)
				.findViewById(R.id.addImgFolder1))).getLinerUploadImage();
		sellAddImgLayout2 = ((AddImgFolder) (findViewById(R.id.layoutSell)
				.findViewById(R.id.addImgFolder2))).getLinerUploadImage();
		sellAddImgLayout3 = ((AddImgFolder) (findViewById(R.id.layoutSell)
				.findViewById(R.id.addImgFolder3))).getLinerUploadImage();
		hireAddImgLayout1 = ((AddImgFolder) (findViewById(R.id.layoutHire)
				.findViewById(R.id.addImgFolder1))).getLinerUploadImage();
		hireAddImgLayout2 = ((AddImgFolder) (findViewById(R.id.layoutHire)
				.findViewById(R.id.addImgFolder2))).getLinerUploadImage();
		hireAddImgLayout3 = ((AddImgFolder) (findViewById(R.id.layoutHire)
				.findViewById(R.id.addImgFolder3))).getLinerUploadImage();
		sellAddImgLayout2.setMaxCount(1);
		sellAddImgLayout3.setMaxCount(1);
		hireAddImgLayout2.setMaxCount(1);
		hireAddImgLayout3.setMaxCount(1);
		// The second argument is the code handed back to onAddClick. Sell pickers use odd codes
		// and hire pickers use even ones: 0/1 for house, 2/3 for identity, 4/5 for property.
		sellAddImgLayout1.setOnAddImageClick(this, 1);
		sellAddImgLayout2.setOnAddImageClick(this, 3);
		sellAddImgLayout3.setOnAddImageClick(this, 5);
		hireAddImgLayout1.setOnAddImageClick(this, 0);
		hireAddImgLayout2.setOnAddImageClick(this, 2);
		hireAddImgLayout3.setOnAddImageClick(this, 4);

	}

	private void initDialogImgUpload() {
		dialogImgUpload = new SelectDownDialog(
				ContextUtils.getTrueContext(this));
		dialogImgUpload
				.setDatas(R.array.housekeeping_serviceapply_arrayUpload);
		dialogImgUpload.setTitle("请选择图片");
		dialogImgUpload.closeScroll();
		dialogImgUpload
				.setOnSelectDownItemClickListener(new SelectDownDialog.OnSelectDownItemClickListener() {

					@Override
					public void OnSelectDownItemClick(int position,
							String itemTxt) {
						switch (position) {
						case 0:
							TakePicMan.requestPicFromCamera(PIC_FROM_CAMERA);
							break;
						case 1:
							TakePicMan.requestPicFromAlbum(PIC_FROM_ALUBM);
							break;
						default:
							break;
						}
					}
				});
	}

	private void initTabView() {
		request_sell_text = (TextView) findViewById(R.id.sell_request);
		request_rent_text = (TextView) findViewById(R.id.rent_request);
		request_sell_text.setOnClickListener(this);
		request_rent_text.setOnClickListener(this);
	}

	/**
	 * Casting to TextView lets this read EditText fields too.
	 */
	private String getTextView(View parentView, int id) {
		return ((TextView) parentView.findViewById(id)).getText().toString();
	}

	private void setTextView(View parentView, int id, String text) {
		((TextView) parentView.findViewById(id)).setText(text);
	}

	/**
	 * Copies the user's approval data into the same six field ids under both layouts. The price
	 * field is not filled. When the model is null, both forms keep whatever the layout defines.
	 */
	private void initApproveInfo() {
		View parentView = findViewById(R.id.layoutSell);
		UserApproveModel userApproveModel = LifevaleApp.getCurUser()
				.getUserApproveModel();
		if (userApproveModel != null) {
			setTextView(parentView, R.id.hire_name,
					userApproveModel.getRealName());
			setTextView(parentView, R.id.hire_tel,
					userApproveModel.getPhoneNumber());
			setTextView(parentView, R.id.hire_area_num,
					userApproveModel.getAreaCode());
			setTextView(parentView, R.id.hire_house_build_num,
					userApproveModel.getBuildId());
			setTextView(parentView, R.id.hire_house_unit_num,
					userApproveModel.getUnitId());
			setTextView(parentView, R.id.hire_house_num,
					userApproveModel.getRoomId());

			parentView = findViewById(R.id.layoutHire);
			setTextView(parentView, R.id.hire_name,
					userApproveModel.getRealName());
			setTextView(parentView, R.id.hire_tel,
					userApproveModel.getPhoneNumber());
			setTextView(parentView, R.id.hire_area_num,
					userApproveModel.getAreaCode());
			setTextView(parentView, R.id.hire_house_build_num,
					userApproveModel.getBuildId());
			setTextView(parentView, R.id.hire_house_unit_num,
					userApproveModel.getUnitId());
			setTextView(parentView, R.id.hire_house_num,
					userApproveModel.getRoomId());
		}
	}

	private EditText findEditView(View parentView, int id) {
		return (EditText) parentView.findViewById(id);
	}

	// JSONObject.quote escapes the text and wraps it in quotes, which are removed here
	private String escapeJson(String text) {
		// Example: for the text a"b, quote returns "a\"b", and stripping the outer quotes leaves
		// a\"b. For an empty field the result is an empty string.
		String quoted = JSONObject.quote(text);
		return quoted.substring(1, quoted.length() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sell_request:
			request_sell_text.setBackgroundResource(R.drawable.shape_white2_bg);
			request_rent_text.setBackgroundResource(R.drawable.house_selectbg);
			request_sell_text.setTextColor(Color.parseColor("#00c8f2"));
			request_rent_text.setTextColor(Color.WHITE);
			findViewById(R.id.layoutSell).setVisibility(View.VISIBLE);
			findViewById(R.id.layoutHire).setVisibility(View.GONE);
			tabType = TAB_SELL;
			break;
		case R.id.rent_request:
			request_rent_text.setBackgroundResource(R.drawable.shape_white2_bg);
			request_sell_text.setBackgroundResource(R.drawable.house_selectbg);
			request_rent_text.setTextColor(Color.parseColor("#00c8f2"));
			request_sell_text.setTextColor(Color.WHITE);
			findViewById(R.id.layoutSell).setVisibility(View.GONE);
			findViewById(R.id.layoutHire).setVisibility(View.VISIBLE);
			tabType = TAB_HIRE;
			break;
		case R.id.submit_apply_btn:
			// The tab branches above change only the look, the visible form and tabType. Nothing
			// already typed or picked is cleared.
			if (LifevaleApp.getCurUser().getUID().equals("-1"))
				dialogUtils.vistorZenrelix();
			else
				submit();
			break;
		}

	}

	/**
	 * Form most recently chosen by submit, read by beforeTextChanged to reset field colours. It
	 * stays null until the first submit.
	 */
	private View parentView = null;

	/**
	 * Chooses the form, the type string and the picker trio from tabType. It then reads trimmed
	 * values and either shows the first validation message or sends the request.
	 */
	private void submit() {
		String type;
		LinerUploadImage addImgLayout1, addImgLayout2, addImgLayout3;
		if (tabType == TAB_SELL) {
			parentView = findViewById(R.id.layoutSell);
			type = "forsell";
			addImgLayout1 = sellAddImgLayout1;
			addImgLayout2 = sellAddImgLayout2;
			addImgLayout3 = sellAddImgLayout3;
		} else {
			parentView = findViewById(R.id.layoutHire);
			type = "forhire";
			addImgLayout1 = hireAddImgLayout1;
			addImgLayout2 = hireAddImgLayout2;
			addImgLayout3 = hireAddImgLayout3;
		}

		findEditView(parentView, R.id.hire_name).clearFocus();
		findEditView(parentView, R.id.hire_tel).clearFocus();
		findEditView(parentView, R.id.hire_house_num).clearFocus();
		findEditView(parentView, R.id.hire_house_build_num).clearFocus();
		findEditView(parentView, R.id.hire_house_unit_num).clearFocus();
		String conneName = getTextView(parentView, R.id.hire_name).trim(), phone = getTextView(
				parentView, R.id.hire_tel).trim(), areaNum = getTextView(
				parentView, R.id.hire_area_num).trim(), buidNum = getTextView(
				parentView, R.id.hire_house_build_num).trim(), unitNum = getTextView(
				parentView, R.id.hire_house_unit_num).trim(), houseNum = getTextView(
				parentView, R.id.hire_house_num).trim(), rentMonety = getTextView(
				parentView, R.id.hire_rent).trim();
		// An empty re means every check passed. The else-if chain stops at the first failure, in
		// this order: name, name format, phone, phone format, room, building, building format,
		// price, unit format. Example: an empty name together with a bad phone shows only the name
		// message. Each failing field, except price, gets focus, red text and this activity as its
		// TextWatcher.
		String re = "";
		if (conneName.equals("")) {
			re = "请输入您的真实姓名";
			findEditView(parentView, R.id.hire_name).requestFocus();
			findEditView(parentView, R.id.hire_name).addTextChangedListener(
					this);
			findEditView(parentView, R.id.hire_name).setTextColor(Color.RED);
		} else if (!Tools.checkName(conneName)) {
			re = "联系人姓名格式错误，请输入2-32个汉字或字母";
			findEditView(parentView, R.id.hire_name).requestFocus();
			findEditView(parentView, R.id.hire_name).addTextChangedListener(
					this);
			findEditView(parentView, R.id.hire_name).setTextColor(Color.RED);
		} else if (phone.equals("")) {
			re = "请输入您的联系电话";
			findEditView(parentView, R.id.hire_tel).requestFocus();
			findEditView(parentView, R.id.hire_tel)
					.addTextChangedListener(this);
			findEditView(parentView, R.id.hire_tel).setTextColor(Color.RED);
		} else if (!Tools.isMobileNO(phone)) {
			re = "请输入正确的联系电话";
			findEditView(parentView, R.id.hire_tel).requestFocus();
			findEditView(parentView, R.id.hire_tel)
					.addTextChangedListener(this);
			findEditView(parentView, R.id.hire_tel).setTextColor(Color.RED);
		} else if (houseNum.equals("")) {
			re = "请输入房屋号";
			findEditView(parentView, R.id.hire_house_num).requestFocus();
			findEditView(parentView, R.id.hire_house_num).addTextChangedListener(
					this);
			findEditView(parentView, R.id.hire_house_num).setTextColor(Color.RED);
		} else if (buidNum.equals("")) {
			re = "请输入房屋栋号";
			findEditView(parentView, R.id.hire_house_build_num).requestFocus();
			findEditView(parentView, R.id.hire_house_build_num).addTextChangedListener(
					this);
			findEditView(parentView, R.id.hire_house_build_num).setTextColor(Color.RED);
		} else if (!Tools.checkBuidNum(buidNum)) {
			re = "房屋栋号格式错误，请输入数字、字母或其组合";
			findEditView(parentView, R.id.hire_house_build_num).requestFocus();
			findEditView(parentView, R.id.hire_house_build_num).addTextChangedListener(
					this);
			findEditView(parentView, R.id.hire_house_build_num).setTextColor(Color.RED);
		} else if (rentMonety.equals("")) {
			// The price failure sets only the message and does not focus or colour any field.
			re = "请输入价格";
		} else if (unitNum.trim().length() > 0
				&& !Tools.checkBuidNum(unitNum)) {
			// The unit number is optional and is format-checked only when not empty. The area
			// number is never validated.
			re = "房屋单元号格式错误，请输入数字、字母或其组合";
			findEditView(parentView, R.id.hire_house_unit_num).requestFocus();
			findEditView(parentView, R.id.hire_house_unit_num).addTextChangedListener(
					this);
			findEditView(parentView, R.id.hire_house_unit_num).setTextColor(Color.RED);
		}
		if (re.length() > 0) {
			// When a check fails, a dialog shows the message and nothing is sent.
			dialogUtils.tipZenrelix(re);
		} else {
			// The payload uses the trimmed values that were validated. Each value is escaped so
			// quotes or backslashes cannot break the hand-built JSON. totalprice is always sent
			// as an empty string.
			Map<String, String> dataMap = new HashMap<>();
			dataMap.put(
					"data",
					"{\"contactname\":\""
							+ escapeJson(conneName)
							+ "\",\"contactphone\":\""
							+ escapeJson(phone)
							+ "\",\"type\": \""
							+ type
							+ "\",\"comunitynum\":\""
							+ escapeJson(areaNum)
							+ "\",\"buildingnum\":\""
							+ escapeJson(buidNum)
							+ "\",\"serienum\":\""
							+ escapeJson(unitNum)
							+ "\",\"departmentnum\":\""
							+ escapeJson(houseNum)
							+ "\",\"price\":\""
							+ escapeJson(rentMonety)
							+ "\",\"totalprice\":\""
							+ "\",\"passPort\":\""
							+ LifevaleApp.getPassPort() + "\"}");
			// Files are collected under the field names HouseFile, IdentityFile and PropertyFile,
			// in picker order. Pickers with no photos add nothing.
			List<Map<String, File>> fileLst = new ArrayList<>();
			fileLst.addAll(addImgLayout1.getUploadImg("HouseFile"));
			fileLst.addAll(addImgLayout2.getUploadImg("IdentityFile"));
			fileLst.addAll(addImgLayout3.getUploadImg("PropertyFile"));
			// Request code 8001 routes the reply to onWebSuccess. "#userid#" in the URL is
			// replaced with the current UID.
			http.sendRequest(
					owner,
					8001,
					GjlUrl.House.SELL_APPLY_URL.replace("#userid#",
							LifevaleApp.getCurUser().getUID()), fileLst,
					dataMap);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled pick, are ignored. A camera image
		// comes from TakePicMan.getPicCamera and an album image from the returned Intent's Uri.
		// Both are routed by the tabType and addType that the last onAddClick stored.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case PIC_FROM_CAMERA:// 相机
				switch (tabType) {
				case TAB_HIRE:
					switch (addType) {
					case ADD_HOUSE_PIC:
						hireAddImgLayout1.addViewMy(TakePicMan.getPicCamera());
						break;
					case ADD_IDENTITY_PIC:
						hireAddImgLayout2.addViewMy(TakePicMan.getPicCamera());
						break;
					case ADD_PROPERTY_PIC:
						hireAddImgLayout3.addViewMy(TakePicMan.getPicCamera());
						break;
					default:
						break;
					}
					break;
				case TAB_SELL:
					switch (addType) {
					case ADD_HOUSE_PIC:
						sellAddImgLayout1.addViewMy(TakePicMan.getPicCamera());
						break;
					case ADD_IDENTITY_PIC:
						sellAddImgLayout2.addViewMy(TakePicMan.getPicCamera());
						break;
					case ADD_PROPERTY_PIC:
						sellAddImgLayout3.addViewMy(TakePicMan.getPicCamera());
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				break;
			case PIC_FROM_ALUBM:
				switch (tabType) {
				case TAB_HIRE:
					switch (addType) {
					case ADD_HOUSE_PIC:
						hireAddImgLayout1.addViewMy(TakePicMan.getPicAlbum(data
								.getData()));
						break;
					case ADD_IDENTITY_PIC:
						hireAddImgLayout2.addViewMy(TakePicMan.getPicAlbum(data
								.getData()));
						break;
					case ADD_PROPERTY_PIC:
						hireAddImgLayout3.addViewMy(TakePicMan.getPicAlbum(data
								.getData()));
						break;
					default:
						break;
					}
					break;
				case TAB_SELL:
					switch (addType) {
					case ADD_HOUSE_PIC:
						sellAddImgLayout1.addViewMy(TakePicMan.getPicAlbum(data
								.getData()));
						break;
					case ADD_IDENTITY_PIC:
						sellAddImgLayout2.addViewMy(TakePicMan.getPicAlbum(data
								.getData()));
						break;
					case ADD_PROPERTY_PIC:
						sellAddImgLayout3.addViewMy(TakePicMan.getPicAlbum(data
								.getData()));
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
	}

	@Override
	public void onAddClick(int who) {
		switch (who) {
		case 0:
			tabType = TAB_HIRE;
			addType = ADD_HOUSE_PIC;
			break;
		case 1:
			tabType = TAB_SELL;
			addType = ADD_HOUSE_PIC;
			break;
		case 2:
			tabType = TAB_HIRE;
			addType = ADD_IDENTITY_PIC;
			break;
		case 3:
			tabType = TAB_SELL;
			addType = ADD_IDENTITY_PIC;
			break;
		case 4:
			tabType = TAB_HIRE;
			addType = ADD_PROPERTY_PIC;
			break;
		case 5:
			tabType = TAB_SELL;
			addType = ADD_PROPERTY_PIC;
			break;
		default:
			break;
		}
		dialogImgUpload.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// This runs for any field that submit flagged. It turns all six fields of parentView
		// black, not only the one being edited. Before the first submit, parentView is null and
		// nothing happens.
		if (parentView != null) {
			findEditView(parentView, R.id.hire_name).setTextColor(Color.BLACK);
			findEditView(parentView, R.id.hire_tel).setTextColor(Color.BLACK);
			findEditView(parentView, R.id.hire_area_num).setTextColor(
					Color.BLACK);
			findEditView(parentView, R.id.hire_house_build_num).setTextColor(
					Color.BLACK);
			findEditView(parentView, R.id.hire_house_unit_num).setTextColor(
					Color.BLACK);
			findEditView(parentView, R.id.hire_house_num).setTextColor(
					Color.BLACK);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
