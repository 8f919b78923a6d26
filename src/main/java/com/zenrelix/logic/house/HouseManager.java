/*
 * Builds the HTTP requests and reads the JSON replies for the house-selling and work-order calls,
 * choosing behaviour from the action code returned by getAction (codes 20 to 30). The overridden
 * HttpManager hooks work as a set: getRequestMethod picks GET or POST per action, getBody turns
 * the send data into a JSON string, and handleData passes the reply text to the parser for the
 * same action. Form fields and files are held in two fields that setFormDatas and setFormFiles
 * fill and the matching getters hand back. The parsers check resultcode, and usually resultinfo,
 * then fill plain model objects, printing and swallowing any JSONException so callers get an
 * empty, partial or null result instead of an exception.
 */
package com.zenrelix.logic.house;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.zenrelix.pojo.HousePicture;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.SellHouseDetailModel;
import com.zenrelix.pojo.SellHouseWorkOrderDetailModel;
import com.zenrelix.pojo.SellHouseWorkOrderModel;
import com.zenrelix.pojo.house.HouseSellHouseDetail;
import com.zenrelix.pojo.house.HouseSellRequstModel;
import com.zenrelix.pojo.house.NewsListChildModel;
import com.zenrelix.wuye.activity.house.HouseAddressModel;
import com.zenrelix.wuye.activity.house.HouseRequestModel;
import com.zenrelix.wuye.activity.house.SellHouseRequestModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseManager extends HttpManager {
    private static final String TAG = "MessageManager";

	/**
	 * 0.申请提交
	 * 1.1查询资产信息列表
	 * 1.2查询资产详细信息
	 * 1.3取消发布
	 * 1.4删除发布
	 * 2.1查询员工工单流程
	 * 2.2查询流程详细信息
	 * 2.3修改流程(发布信息)
	 * 2.4增加处理信息
	 *
	 */
	
    private String userId;
    private String type;
    
    /**
     * Null until setFormFiles is called; getFormFiles returns this same list reference, so later
     * changes the caller makes to the list are seen by the request.
     */
    private List<Map<String, File>> fileMap = null;
    /**
     * Null until setFormDatas is called; getFormParams returns this same map reference unchanged,
     * whatever the action.
     */
    private Map<String, String> dataMap =null;
    
    /**
     * Stores both values and returns this instance, so the call can be chained with the other
     * setters.
     */
    public HouseManager setUserType(String userId, String type){
    	this.userId = userId;
    	this.type = type;
    	return this;
    }
    
    public void setFormFiles(List<Map<String, File>> fileMap){
    	this.fileMap = fileMap;
    }
    
    public void setFormDatas(Map<String, String> dataMap){
    	this.dataMap = dataMap;
    }
    
	@Override
	public String getUrl() {
		String url = "";
		switch(this.getAction()){
        //申请提交
		case 20:
		//资产管理
		case 21:
		case 22:
		case 23:
		case 24:
		//查询员工工单流程
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		default:
			break;
		}
		return url;
	}

	@Override
	public Map<String, String> getFormParams() {
		return dataMap;
	}

	@Override
	public List<Map<String, File>> getFormFiles() {
		return fileMap;
	}

	@Override
	public Request.RequestMethod getRequestMethod() {
		// POST is the default; only actions 21, 22, 23, 26, 27 and 28 switch to GET, while 20, 29,
		// 30 and any other code, 25 included, stay POST.
		Request.RequestMethod requestMethod = Request.RequestMethod.POST;
		switch(this.getAction()){
			case 21:
			case 22:
			case 23:
			case 26:
			case 27:
			case 28:
				requestMethod = Request.RequestMethod.GET;
				break;
			case 20:
			case 29:
			case 30:
			default:
				break;
		}
		return requestMethod;
	}
	
	@Override
	public Request.ContentType getContentType() {
		// The content type does not depend on the action, so it is JSON even for actions whose
		// body is the empty string.
		return Request.ContentType.JSON;
	};
	
	@Override
	public String getBody() {
		// Starts as the empty string, which is the body for every action other than 20, 29 and 30,
		// and is also what remains when a JSONException stops a case before its last line.
		String sendBody = "";
		Map<String, Object> map = this.getSendData();
		// A null send map gives a null body rather than an empty string, whatever the action.
		if(map == null){
			sendBody = null;
		}else{
			try {
				JSONObject object;
				switch(this.getAction()){
				case 20:
					object = new JSONObject();
					// Keys are copied into an array and each value is cast to String, so for
					// action 20 every value in the send data must be a String; another type throws
					// ClassCastException, which the JSONException handler below does not catch.
					// Example: a map holding a="1" and b="2" gives the body {"a":"1","b":"2"},
					// with key order left to JSONObject.
					String[] keys = map.keySet().toArray(new String[0]);
					for(String key : keys){
						object.put(key, (String)map.get(key));
					}
					sendBody = object.toString();
					break;
				case 29:
					// Expects the send data to hold workorderinfo, with content inside it, and
					// houseaddress and request inside content, all as HashMaps. A missing key
					// throws JSONException, which is caught below and leaves the body as the empty
					// string. A value of another type also throws JSONException.
					object = new JSONObject(map);
					// Each nested map is read back from the wrapper just built as a JSONObject
					// and put back under the same key, so toString writes it as a JSON
					// object. The levels must go from outer to inner, because each inner map is
					// fetched from the wrapper made one step before.
					JSONObject workOrderModelJSON = object.getJSONObject("workorderinfo");
					object.put("workorderinfo", workOrderModelJSON);
					
					JSONObject sellHouseRequestModelJSON = workOrderModelJSON.getJSONObject("content");
					workOrderModelJSON.put("content", sellHouseRequestModelJSON);
					
					JSONObject houseAddressModelJSON = sellHouseRequestModelJSON.getJSONObject("houseaddress");
					sellHouseRequestModelJSON.put("houseaddress", houseAddressModelJSON);
					
					JSONObject houseRequestModelJSON = sellHouseRequestModelJSON.getJSONObject("request");
					sellHouseRequestModelJSON.put("request", houseRequestModelJSON);
					sendBody = object.toString();
					break;
				case 30:
					object = new JSONObject(map);
					
					// For action 30 the send data must hold an images entry that reads back as a
					// JSONArray whose elements are all JSON objects; each element is copied into a
					// fresh array, which replaces the entry under the same key before serialising.
					// A missing images key or a non-object element throws JSONException and leaves
					// the body as the empty string.
					JSONArray ImageArray = object.getJSONArray("images");
					JSONArray imageJSONArray = new JSONArray();
					for(int i = 0; i < ImageArray.length(); i++){
						JSONObject imageJSON = ImageArray.getJSONObject(i);
						imageJSONArray.put(imageJSON);
					}
					object.put("images", imageJSONArray);
					sendBody = object.toString();
					break;
				
				default:
					break;
				}
			} catch (JSONException e) {
				// The exception is printed and dropped, so a malformed send map reaches the server
				// as the empty-string body rather than failing the call.
				e.printStackTrace();
			}			
		}
		return sendBody;
	};
	
	@Override
	public List<NameValuePair> getRequestProperties() {
		return null;
	}

	@Override
	public Object handleData(String data) {
		String responseStr = data;
		Object object = null;
		// The return type depends on the action, so callers must cast by action: 20 gives a String
		// id, 24 and 25 a boxed Boolean, 22 a model or null, 23 a list or null, 29 a work-order
		// model, and the other listed codes a list. 26 and 27 share the work-order list parser, 30
		// reuses the detail parser of 28, and an unknown code returns null.
		switch(this.getAction()){
        //0.申请提交
		case 20:
			object = parseApllyInfoResult(responseStr);
			break;
		//1.1查询资产信息列表
		case 21:
			object = parseSaleRequstListResult(responseStr);
			break;
		//1.2查询资产详细信息
		case 22:
			object = parseOneSaleInfoResult(responseStr);
			break;
		//查询发布的处理明细
		case 23:
			object = parseRequsetListStateResult(responseStr);
			break;
		//1.3取消发布
		case 24:
			object = parseCancelOneHouseInfoResult(responseStr);
			break;
		//1.4删除发布
		case 25:
			object = parseDelOneHouseInfoResult(responseStr);
			break;
		//2.1查询员工工单流程
		case 26:
			object = parseStaffWorkOrdersResult(responseStr);
			break;
		//2.1查询用户工单流程
		case 27:
			object = parseStaffWorkOrdersResult(responseStr);
			break;	
		//2.2查询流程详细信息
		case 28:
			object = parseWorkOrdersDetailResult(responseStr);
			break;
		//2.3修改工单
		case 29:
			object = parseUpdateWorkOrderResult(responseStr);				
			break;	
		//2.4增加处理信息
		case 30:
			object = parseAddWorkOrdersDetailResult(responseStr);
			break;
			
		default:
			break;
		}
		return object;
	}
	
	/*
	 * 0.申请提交
	 * 成功时返回sellhouseid
	 */
	private String parseApllyInfoResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		String sellhouseid = "";
		try {
			// Returns sellhouseid only when resultcode is 20000001; any other code, or text that
			// cannot be parsed, gives the empty string. resultinfo must also be present, because
			// getString throws on a missing key, so a reply without it yields the empty string
			// even when the code matches.
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			if("20000001".equals(resultCodeModel.getResultcode())){
				sellhouseid = object.getString("sellhouseid");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sellhouseid;
	}
	
	/*
	 * 2.3 修改工单
	 * 返回修改后的工单信息
	 */
	private SellHouseWorkOrderModel parseUpdateWorkOrderResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		HouseAddressModel houseAddressModel = new HouseAddressModel();
		HouseRequestModel houseRequestModel = new HouseRequestModel();
		SellHouseRequestModel sellHouseRequest = new SellHouseRequestModel();
		// This object is the return value on every path, so the method never returns null: on a
		// non-matching reply or a JSONException it comes back holding whatever fields were set
		// before the failure.
		SellHouseWorkOrderModel sellHouseWorkOrder = new SellHouseWorkOrderModel();
		try {
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			// The gate here is resultinfo equal to ok, not resultcode 20000001 as in the other
			// parsers; resultcode must still be present, or getString throws first.
			if("ok".equals(resultCodeModel.getResultinfo())){
				JSONObject workorderinfo = object.getJSONObject("workorderinfo");
				sellHouseWorkOrder.setWorkOrderId(workorderinfo.getString("workorderid"));
				sellHouseWorkOrder.setWorkOrderType(workorderinfo.getString("workordertype"));
				sellHouseWorkOrder.setCreateDate(workorderinfo.getString("createtime"));
				sellHouseWorkOrder.setCreateUserId(workorderinfo.getString("createuser"));
				sellHouseWorkOrder.setLastUpdate(workorderinfo.getString("lastupdate"));
				sellHouseWorkOrder.setLastUpdateUserId(workorderinfo.getString("lastupdateuser"));
				sellHouseWorkOrder.setCurrentState(workorderinfo.getString("currentstate"));
				sellHouseWorkOrder.setNextUserId(workorderinfo.getString("nextuser"));
				sellHouseWorkOrder.setNextExpiration(workorderinfo.getString("nextexpiration"));
				JSONObject content = workorderinfo.getJSONObject("content");
				sellHouseRequest.setUserid(content.getString("userid"));
				sellHouseRequest.setComunityid(content.getString("comunityid"));
				sellHouseRequest.setType(content.getString("type"));
				sellHouseRequest.setCreatedate(content.getString("createdate"));
				sellHouseRequest.setLastupdate(content.getString("lastupdate"));
				JSONObject houseaddress = content.getJSONObject("houseaddress");
				houseAddressModel.setPhase(houseaddress.getString("phase"));
				houseAddressModel.setBuilding(houseaddress.getString("building"));
				houseAddressModel.setSeries(houseaddress.getString("series"));
				houseAddressModel.setFloor(houseaddress.getString("floor"));
				houseAddressModel.setNumber(houseaddress.getString("number"));
				// state and cancelreason are read after houseaddress, so a missing or malformed
				// address object also leaves them unset.
				sellHouseRequest.setState(content.getString("state"));
				sellHouseRequest.setCancelreason(content.getString("cancelreason"));
				JSONObject request = content.getJSONObject("request");
				houseRequestModel.setContactname(request.getString("contactname"));
				houseRequestModel.setContactphone(request.getString("contactphone"));
				houseRequestModel.setType(request.getString("type"));
				houseRequestModel.setComunitynum(request.getString("comunitynum"));
				houseRequestModel.setBuildingnum(request.getString("buildingnum"));
				houseRequestModel.setSerienum(request.getString("serienum"));
				houseRequestModel.setDepartmentnum(request.getString("departmentnum"));
				houseRequestModel.setPrice(request.getString("price"));
				houseRequestModel.setTotalprice(request.getString("totalprice"));
				// The address and request models are attached only after every nested key has been
				// read, so an exception anywhere inside content leaves the work order with no
				// request model while its top-level fields stay set.
				sellHouseRequest.setHouseAddressModel(houseAddressModel);
				sellHouseRequest.setHouseRequestModel(houseRequestModel);
				
				sellHouseWorkOrder.setSellHouseRequestModel(sellHouseRequest);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return sellHouseWorkOrder;
	}
	
	/**
	 * 1.1 查询全部发布信息列表
	 */
	private ArrayList<HouseSellRequstModel> parseSaleRequstListResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		// Returned on every path, so callers get an empty list rather than null for a non-matching
		// code or bad JSON.
		ArrayList<HouseSellRequstModel> sellHouseRequestModelList = new ArrayList<HouseSellRequstModel>();
		try {
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			if("20000001".equals(resultCodeModel.getResultcode())){
				
				// Each entry of sellhouserequest becomes one model, its details array mapped to
				// HouseSellHouseDetail objects held as NewsListChildModel. An entry is added only
				// after all its details are read, so a JSONException drops that entry and ends the
				// loop but keeps earlier ones: with three entries and a bad second one, the list
				// holds one.
				JSONArray   arrayJSON= object.getJSONArray("sellhouserequest");
				for (int i = 0; i < arrayJSON.length(); i++) {
					HouseSellRequstModel houhseSellRequstModel=new HouseSellRequstModel();
					JSONObject ob=arrayJSON.getJSONObject(i);
					houhseSellRequstModel.setId(ob.getString("id"));
					houhseSellRequstModel.setUserids(ob.getString("userid"));
					houhseSellRequstModel.setComunityid(ob.getString("comunityid"));
					houhseSellRequstModel.setType(ob.getString("type"));
					houhseSellRequstModel.setCreatedate(ob.getString("createdate"));
					houhseSellRequstModel.setLastupdate(ob.getString("lastupdate"));
					houhseSellRequstModel.setState(ob.getString("state"));
					houhseSellRequstModel.setCancelreason(ob.getString("cancelreason"));
					JSONArray jsArray=ob.getJSONArray("details");
					List<NewsListChildModel> details = new ArrayList<NewsListChildModel>();
					for (int j = 0; j < jsArray.length(); j++) {
						HouseSellHouseDetail houseSellHouseDetail=new HouseSellHouseDetail();
						JSONObject detailJson=jsArray.getJSONObject(j);
						houseSellHouseDetail.setId(detailJson.getString("id"));
						houseSellHouseDetail.setType(detailJson.getString("type"));
						houseSellHouseDetail.setCreatedate(detailJson.getString("createdate"));
						houseSellHouseDetail.setRelativeinfo(detailJson.getString("relativeinfo"));
						details.add(houseSellHouseDetail);
					}
					houhseSellRequstModel.setDetails(details);
					sellHouseRequestModelList.add(houhseSellRequstModel);
					
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sellHouseRequestModelList;
	}
	
	/*
	 * 1.2查询发布信息
	 */
	private SellHouseRequestModel parseOneSaleInfoResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		SellHouseRequestModel sellHouseRequestModel = null;
		try {
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			// Stays null unless resultcode is 20000001, and also when the response cannot be
			// parsed.
			if("20000001".equals(resultCodeModel.getResultcode())){
				JSONObject sellHouseRequestModelJSON = object.getJSONObject("sellhouserequest");
				// The helper catches its own JSONException, so a matching code with missing inner
				// keys still returns a partly filled model, not null.
				sellHouseRequestModel = sellHouseRequestJson2model(sellHouseRequestModelJSON);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sellHouseRequestModel;
	}
	
	/**
	 * 查询发布的处理明细列表，空响应时返回null
	 */
	private ArrayList<SellHouseDetailModel> parseRequsetListStateResult(String result) {
		ArrayList<SellHouseDetailModel> sellHouseDetailModelList = null;
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		
		// An empty reply returns null; a non-empty one returns a list, which is empty when
		// resultcode is not 20000001 or the text is not valid JSON.
		if(result.length() > 0){
			sellHouseDetailModelList = new ArrayList<SellHouseDetailModel>();
			try {
				JSONObject object = new JSONObject(result);
				resultCodeModel.setResultcode(object.getString("resultcode"));
				resultCodeModel.setResultinfo(object.getString("resultinfo"));
				if("20000001".equals(resultCodeModel.getResultcode())){
					// The keys sellhousedetais, createtime and ralativeinfo1 are read exactly as
					// spelled here, so the reply must use the same spellings.
					JSONArray sellHouseDetailModelListJSON = object.getJSONArray("sellhousedetais");
					for(int i = 0; i < sellHouseDetailModelListJSON.length(); i++){
						JSONObject sellHouseDetailModelJSON = sellHouseDetailModelListJSON.getJSONObject(i);
						SellHouseDetailModel sellHouseDetailModel = new SellHouseDetailModel();
						sellHouseDetailModel.setType(sellHouseDetailModelJSON.getString("type"));
						sellHouseDetailModel.setCreatedate(sellHouseDetailModelJSON.getString("createtime"));
						// Only the relative info has its own catch: a missing ralativeinfo1 sets
						// it to null and the item is still added, whereas a missing type or
						// createtime throws to the outer handler, which ends the loop and keeps
						// items already added.
						try{
							sellHouseDetailModel.setRelativeInfo(sellHouseDetailModelJSON.getString("ralativeinfo1"));
						}catch(JSONException e){
							e.printStackTrace();
							sellHouseDetailModel.setRelativeInfo(null);
						}
						sellHouseDetailModelList.add(sellHouseDetailModel);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sellHouseDetailModelList;
	}
	
	private boolean parseCancelOneHouseInfoResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		boolean bCanceled = false;
		try {
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			// True only for resultcode 20000001; another code, a missing resultcode or resultinfo,
			// or unparsable text all give false.
			if("20000001".equals(resultCodeModel.getResultcode())){
				bCanceled = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bCanceled;
	}
	
	private boolean parseDelOneHouseInfoResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		boolean bCanceled = false;
		try {
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			resultCodeModel.setResultinfo(object.getString("resultinfo"));
			// Same rule as the cancel parser: true only when resultcode is 20000001, false for any
			// other code, a missing key or a JSON error.
			if("20000001".equals(resultCodeModel.getResultcode())){
				bCanceled = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bCanceled;
	}
	
	/*
	 * 2.1 查询工单列表
	 */
	private ArrayList<SellHouseWorkOrderModel> parseStaffWorkOrdersResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		// Returned on every path, so the caller gets an empty list rather than null when the code
		// does not match or the reply is bad.
		ArrayList<SellHouseWorkOrderModel> sellHouseWorkOrderModelArray = new ArrayList<SellHouseWorkOrderModel>();
		try {
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			// Only resultcode is read here, so resultinfo may be absent. The element helper
			// swallows its own JSONException, so each element reached is added even if partly
			// filled; only a non-object element or a missing workorders array ends the loop early,
			// keeping earlier elements.
			if("20000001".equals(resultCodeModel.getResultcode())){
				JSONArray sellHouseWorkOrderModelArrayJSON = object.getJSONArray("workorders");
				for(int i = 0; i < sellHouseWorkOrderModelArrayJSON.length(); i ++){
					JSONObject sellHouseWorkOrderModelJSON = sellHouseWorkOrderModelArrayJSON.getJSONObject(i);
					SellHouseWorkOrderModel sellHouseWorkOrderModel = JSON2SellHouseWorkOrderModel(sellHouseWorkOrderModelJSON); 
					sellHouseWorkOrderModelArray.add(sellHouseWorkOrderModel);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sellHouseWorkOrderModelArray;
	}
	
	/*
	 * 2.2 查询工单处理明细
	 */
	private ArrayList<SellHouseWorkOrderDetailModel> parseWorkOrdersDetailResult(String result) {
		ResultCodeModel resultCodeModel = new ResultCodeModel();
		// Returned on every path; an empty list means a non-matching code, bad JSON or an empty
		// workorderdetails array.
		ArrayList<SellHouseWorkOrderDetailModel> sellHouseWorkOrderDetailModelArray = new ArrayList<SellHouseWorkOrderDetailModel>();
		try {
			JSONObject object = new JSONObject(result);
			resultCodeModel.setResultcode(object.getString("resultcode"));
			// As with the work-order list, only resultcode is checked, and each element is added
			// after a helper that keeps partial data instead of throwing, so a missing key inside
			// one detail does not end the loop.
			if("20000001".equals(resultCodeModel.getResultcode())){
				JSONArray workOrderDetailModelJSONArray = object.getJSONArray("workorderdetails");
				for(int i = 0; i < workOrderDetailModelJSONArray.length(); i ++){
					JSONObject workOrderDetailModelJSON = workOrderDetailModelJSONArray.getJSONObject(i);
					SellHouseWorkOrderDetailModel sellHouseWorkOrderDetailModel = JSON2SellHouseWorkOrderDetailModel(workOrderDetailModelJSON);
					sellHouseWorkOrderDetailModelArray.add(sellHouseWorkOrderDetailModel);
				}				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sellHouseWorkOrderDetailModelArray;
		
	}
	
	/*
	 * 2.4 增加处理信息，返回结果与2.2相同
	 */
	private ArrayList<SellHouseWorkOrderDetailModel> parseAddWorkOrdersDetailResult(
			String result) {
		// Delegates so the reply to action 30 is read exactly like the action 28 detail list, with
		// the same workorderdetails key and the same element mapping.
		return parseWorkOrdersDetailResult(result);
	}
	
	/**
	 * Maps one sell-house request JSON object onto a SellHouseRequestModel with address and
	 * request sub-models. Keys are read in order and the first missing one stops the rest; the
	 * sub-models are attached only at the end, so they stay off the result if any key fails, while
	 * scalar fields read earlier remain set. Never returns null.
	 */
	private SellHouseRequestModel sellHouseRequestJson2model(JSONObject sellHouseRequestModelJSON){
		SellHouseRequestModel sellHouseRequestModel = new SellHouseRequestModel();
		HouseAddressModel houseAddressModel = new HouseAddressModel();
		HouseRequestModel houseRequestModel = new HouseRequestModel();
		try {
			sellHouseRequestModel.setUserid(sellHouseRequestModelJSON.getString("userid"));
			sellHouseRequestModel.setComunityid(sellHouseRequestModelJSON.getString("comunityid"));
			sellHouseRequestModel.setType(sellHouseRequestModelJSON.getString("type"));
			sellHouseRequestModel.setCreatedate(sellHouseRequestModelJSON.getString("createdate"));
			sellHouseRequestModel.setLastupdate(sellHouseRequestModelJSON.getString("lastupdate"));
			JSONObject houseaddress = sellHouseRequestModelJSON.getJSONObject("houseaddress");
			houseAddressModel.setPhase(houseaddress.getString("phase"));
			houseAddressModel.setBuilding(houseaddress.getString("building"));
			houseAddressModel.setSeries(houseaddress.getString("series"));
			houseAddressModel.setFloor(houseaddress.getString("floor"));
			houseAddressModel.setNumber(houseaddress.getString("number"));
			sellHouseRequestModel.setState(sellHouseRequestModelJSON.getString("state"));
			sellHouseRequestModel.setCancelreason(sellHouseRequestModelJSON.getString("cancelreason"));
			JSONObject request = sellHouseRequestModelJSON.getJSONObject("request");
			houseRequestModel.setContactname(request.getString("contactname"));
			houseRequestModel.setContactphone(request.getString("contactphone"));
			houseRequestModel.setType(request.getString("type"));
			houseRequestModel.setComunitynum(request.getString("comunitynum"));
			houseRequestModel.setBuildingnum(request.getString("buildingnum"));
			houseRequestModel.setSerienum(request.getString("serienum"));
			houseRequestModel.setDepartmentnum(request.getString("departmentnum"));
			houseRequestModel.setPrice(request.getString("price"));
			houseRequestModel.setTotalprice(request.getString("totalprice"));
			sellHouseRequestModel.setHouseAddressModel(houseAddressModel);
			sellHouseRequestModel.setHouseRequestModel(houseRequestModel);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return sellHouseRequestModel;
	}
	
	/**
	 * Reads the work-order fields, then its content object using the same keys as
	 * sellHouseRequestJson2model, built inline. The same partial-fill rule holds: the request
	 * model is attached last, so any missing key leaves it unset, and the returned order is never
	 * null.
	 */
	private SellHouseWorkOrderModel JSON2SellHouseWorkOrderModel(
			JSONObject SellHouseWorkOrderModelJSON) {
		SellHouseWorkOrderModel sellHouseWorkOrder = new SellHouseWorkOrderModel();
		SellHouseRequestModel sellHouseRequest = new SellHouseRequestModel();
		HouseAddressModel houseAddressModel = new HouseAddressModel();
		HouseRequestModel houseRequestModel = new HouseRequestModel();
		try {
			sellHouseWorkOrder.setWorkOrderId(SellHouseWorkOrderModelJSON.getString("workorderid"));
			sellHouseWorkOrder.setWorkOrderType(SellHouseWorkOrderModelJSON.getString("workordertype"));
			sellHouseWorkOrder.setCreateDate(SellHouseWorkOrderModelJSON.getString("createtime"));
			sellHouseWorkOrder.setCreateUserId(SellHouseWorkOrderModelJSON.getString("createuser"));
			sellHouseWorkOrder.setLastUpdate(SellHouseWorkOrderModelJSON.getString("lastupdate"));
			sellHouseWorkOrder.setLastUpdateUserId(SellHouseWorkOrderModelJSON.getString("lastupdateuser"));
			sellHouseWorkOrder.setCurrentState(SellHouseWorkOrderModelJSON.getString("currentstate"));
			sellHouseWorkOrder.setNextUserId(SellHouseWorkOrderModelJSON.getString("nextuser"));
			sellHouseWorkOrder.setNextExpiration(SellHouseWorkOrderModelJSON.getString("nextexpiration"));
			JSONObject content = SellHouseWorkOrderModelJSON.getJSONObject("content");
			sellHouseRequest.setUserid(content.getString("userid"));
			sellHouseRequest.setComunityid(content.getString("comunityid"));
			sellHouseRequest.setType(content.getString("type"));
			sellHouseRequest.setCreatedate(content.getString("createdate"));
			sellHouseRequest.setLastupdate(content.getString("lastupdate"));
			JSONObject houseaddress = content.getJSONObject("houseaddress");
			houseAddressModel.setPhase(houseaddress.getString("phase"));
			houseAddressModel.setBuilding(houseaddress.getString("building"));
			houseAddressModel.setSeries(houseaddress.getString("series"));
			houseAddressModel.setFloor(houseaddress.getString("floor"));
			houseAddressModel.setNumber(houseaddress.getString("number"));
			sellHouseRequest.setState(content.getString("state"));
			sellHouseRequest.setCancelreason(content.getString("cancelreason"));
			JSONObject request = content.getJSONObject("request");
			houseRequestModel.setContactname(request.getString("contactname"));
			houseRequestModel.setContactphone(request.getString("contactphone"));
			houseRequestModel.setType(request.getString("type"));
			houseRequestModel.setComunitynum(request.getString("comunitynum"));
			houseRequestModel.setBuildingnum(request.getString("buildingnum"));
			houseRequestModel.setSerienum(request.getString("serienum"));
			houseRequestModel.setDepartmentnum(request.getString("departmentnum"));
			houseRequestModel.setPrice(request.getString("price"));
			houseRequestModel.setTotalprice(request.getString("totalprice"));
			sellHouseRequest.setHouseAddressModel(houseAddressModel);
			sellHouseRequest.setHouseRequestModel(houseRequestModel);
			
			sellHouseWorkOrder.setSellHouseRequestModel(sellHouseRequest);
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return sellHouseWorkOrder;
	}
	
	/**
	 * Maps one handling step: five handle fields, then an images array whose entries carry url,
	 * width and height strings, then contactphone, with the returned model never null.
	 */
	private SellHouseWorkOrderDetailModel JSON2SellHouseWorkOrderDetailModel(
			JSONObject sellHouseWorkOrderDetailModelJSON) {
		SellHouseWorkOrderDetailModel sellHouseWorkOrderDetailModel = new SellHouseWorkOrderDetailModel();
		ArrayList<HousePicture> imageArray = new ArrayList<HousePicture>();
		try {
			//handleinfo
			sellHouseWorkOrderDetailModel.setHandleTime(sellHouseWorkOrderDetailModelJSON.getString("handletime"));
			sellHouseWorkOrderDetailModel.setHandleUser(sellHouseWorkOrderDetailModelJSON.getString("handleuser"));
			sellHouseWorkOrderDetailModel.setHandleOrg(sellHouseWorkOrderDetailModelJSON.getString("handleorg"));
			sellHouseWorkOrderDetailModel.setHandleDesc(sellHouseWorkOrderDetailModelJSON.getString("handledesc"));
			sellHouseWorkOrderDetailModel.setNexthandleUser(sellHouseWorkOrderDetailModelJSON.getString("nexthandle"));
			//images
			JSONArray imageJSONArray = sellHouseWorkOrderDetailModelJSON.getJSONArray("images");
			for(int i=0; i<imageJSONArray.length(); i++){
				JSONObject imageJSON = imageJSONArray.getJSONObject(i);
				HousePicture image = new HousePicture();
				image.setUrl((imageJSON.getString("url")));
				image.setWidtd((imageJSON.getString("width")));
				image.setHeight((imageJSON.getString("height")));
				imageArray.add(image);
			}
			sellHouseWorkOrderDetailModel.setImageList(imageArray);
			sellHouseWorkOrderDetailModel.setContactPhone(sellHouseWorkOrderDetailModelJSON.getString("contactphone"));
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return sellHouseWorkOrderDetailModel;
	}
}
