/*
 * Builds one HTTP request per instance for the manifest service: the action code passed to send
 * selects the URL, the HTTP method, whether a JSON body or form data is sent, and how the reply is
 * parsed. Callers set the ids and form data the action needs before sending, because getUrl and
 * the form getters read those fields. handleData turns each reply into a list, detail or
 * result-code model; a reply that fails to parse yields null.
 */
package com.zenrelix.logic.manifest;

import android.util.Log;

import com.easy.component.net.http.HttpManager;
import com.easy.component.net.http.Request;
import com.zenrelix.common.CommonDef;
import com.zenrelix.pojo.ImageInfoModel;
import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.pojo.ResultCodeModel;
import com.zenrelix.pojo.menifest.ManifestDetailsListModel;
import com.zenrelix.pojo.menifest.MenifestListModel;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManifestManager extends HttpManager {
    
    /**
     * Multipart files, handed out by getFormFiles only for actions 1004 and 1005.
     */
    private List<Map<String, File>> fileMap = null;
    /**
     * Form fields, handed out by getFormParams only for actions 1004 and 1005.
     */
    private Map<String, String> dataMap = null;
    /**
     * Manifest id placed in the URLs of actions 1002, 1003, 1004 and 1008.
     */
    private String purchaseId;
    /**
     * Goods item id placed in the URLs of actions 1005 and 1006.
     */
    private String itemId;
    
    public void setFormFiles(List<Map<String, File>> fileMap) {
        this.fileMap = fileMap;
    }

    public void setFormDatas(Map<String, String> dataMap) {
        this.dataMap = dataMap;
    }
    /**
     * Returns this so the id can be set inline just before send.
     */
    public ManifestManager setPurchaseId(String purchaseId){
    	this.purchaseId = purchaseId;
    	return this;
    }
    public ManifestManager setItemId(String itemId){
    	this.itemId = itemId;
    	return this;
    }
	@Override
	public String getUrl() {
		String url = null;
        // Actions 13, 1001 and 1007 are addressed by the current user's UID, and 1007 alone uses
        // BASEURL_NJ instead of BASEURL_NJ4. An action not listed leaves url null.
        switch (getAction()) {
        case 13: //查询清单列表
            url = String.format(CommonDef.BASEURL_NJ4 + "/ProductService/%s/purchaselists/all", LifevaleApp.getCurUser().getUID());
            break;
        case 1001: //添加清单
        	 url = String.format(CommonDef.BASEURL_NJ4 + "/ProductService/%s/purchaselists", LifevaleApp.getCurUser().getUID());
        	break;
        case 1002: // 修改清单
        	 url = String.format(CommonDef.BASEURL_NJ4 + "/ProductService/put/%s", purchaseId);
        	break;
        case 1003: // 删除清单
        	 url = String.format(CommonDef.BASEURL_NJ4 + "/ProductService/delete/%s", purchaseId);
        	break;
        case 1004: // 增加清单物品
			// For purchaseId "p1" this gives BASEURL_NJ4 followed by /ProductService/p1/items; an
			// unset id is formatted as the text null.
			url = String.format(CommonDef.BASEURL_NJ4 + "/ProductService/%s/items", purchaseId);
        	break;
        case 1005: // 修改清单物品
			url = String.format(CommonDef.BASEURL_NJ4 + "/ProductService/put/%s/items", itemId);
			break;
        case 1006: // 删除清单物品          
           	url = String.format(CommonDef.BASEURL_NJ4 + "/ProductService/delete/%s/items", itemId);
           	break;
        case 1007: // 分享清单
        	url = String.format(CommonDef.BASEURL_NJ + "/shareIssue/%s/share", LifevaleApp.getCurUser().getUID());
        	break;
        case 1008: // 清单详细
        	url = String.format(CommonDef.BASEURL_NJ4 + "/ProductService/%s/purchaselists/this", purchaseId);
        	break;
        default:
        	break;
        }
		return url;
	}

	@Override
	public String getBody() {
        // Serializes the send data as a flat JSON object, or returns null when there is none. For
        // example addMenifest's four entries become one object with keys name, notifydate,
        // username and comunityid.
        Map<String, Object> map = getSendData();
        Log.d("", "getBody");
        if (map == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        String[] keys = map.keySet().toArray(new String[] {});

        try {
            switch (getAction()) {
            // For these actions no keys are copied, so a non-null map still yields the empty
            // object {}. Manifest passes no send data with 1003, so the null return above applies
            // there, and 1004 and 1005 carry their fields as form params instead.
            case 6:
            case 1003: //删除清单
            case 1004: //增加清单物品
            case 1005: //修改清单物品
                break;
            default:
                // Every value must be a String; any other type makes the cast throw
                // ClassCastException, which the JSONException handler below does not catch.
                for (String key : keys) {
                    obj.put(key, (String) map.get(key));
                }
                break;
            }
        } catch (JSONException e) {
            // After a JSON error the fields added so far are still returned.
            e.printStackTrace();
        }

        return obj.toString();
    }

	@Override
	public List<NameValuePair> getRequestProperties() {
		// Supplies no request properties for any action.
		return null;
	}

	@Override
	public Object handleData(String data) {
		Log.d("", "HANDLER DATA");
		Object result = null;
		try {
			JSONObject obj = new JSONObject(data);
			// Every action needs both resultcode and resultinfo; if either is absent getString
			// throws, the outer catch runs and null is returned.
			String resultcode = obj.getString("resultcode");
			String resultinfo = obj.getString("resultinfo");
			switch (getAction()) {
			case 1008:{ // 解析清单详细
				ManifestModel manifest = new ManifestModel();
				manifest.setResultcode(resultcode);
				manifest.setResultinfo(resultinfo);
				
				// The detail reply is parsed without checking resultcode, so one lacking
				// purchaseinfo or any listed field ends in null.
				JSONObject purchaseinfoJson = obj.getJSONObject("purchaseinfo");
				List<ManifestDetailsModel> detailList = new ArrayList<ManifestDetailsModel>();
				manifest.setUserid(purchaseinfoJson.getString("userid"));
				manifest.setCreatetime(purchaseinfoJson.getString("createtime"));
				manifest.setName(purchaseinfoJson.getString("name"));
				manifest.setPrice(purchaseinfoJson.getString("price"));
				manifest.setIstotal((purchaseinfoJson.getString("istotal")));
				manifest.setManifestId(purchaseinfoJson.getString("id"));
				manifest.setNotifydate(purchaseinfoJson.getString("notifydate"));
				
				JSONArray detailArray = purchaseinfoJson.getJSONArray("details"); 
				// Each detail entry needs all six item fields; one missing field aborts the whole
				// parse.
				for (int i = 0; i < detailArray.length(); i++) {
					ManifestDetailsModel itemdetail = new ManifestDetailsModel();
					itemdetail.setItemid(detailArray.getJSONObject(i).getString("itemid"));
					itemdetail.setItemcode(detailArray.getJSONObject(i).getString("itemcode"));
					itemdetail.setItemname(detailArray.getJSONObject(i).getString("itemname"));
					itemdetail.setItemstate(detailArray.getJSONObject(i).getString("itemstate"));
					itemdetail.setItemnum(detailArray.getJSONObject(i).getString("itemnum"));
					itemdetail.setItemprice(detailArray.getJSONObject(i).getString("itemprice"));
					
					if(detailArray.getJSONObject(i).has("images")){ //扫描json中是否有图片，有则遍历添加到item中
						JSONArray imageArray = detailArray.getJSONObject(i).getJSONArray("images"); 
						for (int k = 0; k < imageArray.length(); k++) {
                            ImageInfoModel image = new ImageInfoModel();
                            image.setId(imageArray.getJSONObject(k).getString("id"));
                            image.setHeight(imageArray.getJSONObject(k).getString("height"));
                            image.setWidth(imageArray.getJSONObject(k).getString("width"));
                            image.setUrl(imageArray.getJSONObject(k).getString("url"));
                            // Only the first three images are kept: index 0 fills the big slot, 1
                            // the mid slot and 2 the plain item image. With two images the plain
                            // image stays unset, and a fourth or later one is parsed but dropped.
                            if(k==0){
                            	itemdetail.setItemimage_big(image);
                            }
                            if(k==1){
                            	itemdetail.setItemimage_mid(image);
                            }
                            if(k==2){
                            	itemdetail.setItemimage(image);
                            }
						}
					}
					detailList.add(itemdetail);
				}
				manifest.setManifestDetail(detailList);
				result = manifest;
				break;
			}
			case 13: { //列表
				MenifestListModel menifestListModel = new MenifestListModel();
				menifestListModel.setResultcode(resultcode);
				menifestListModel.setResultinfo(resultinfo);

				// Any code other than "200" returns the model with code and info only and no list
				// set.
				if ("200".equals(resultcode)) {
					List<ManifestModel> manifestlist = new ArrayList<ManifestModel>();
					JSONArray purchaselistArray = obj.getJSONArray("purchaselists"); //清单 array
					for (int i = 0; i < purchaselistArray.length(); i++) {
						ManifestModel manifest = new ManifestModel();
						List<ManifestDetailsModel> detailList = new ArrayList<ManifestDetailsModel>();
						manifest.setUserid(purchaselistArray.getJSONObject(i).getString("userid"));
						manifest.setCreatetime(purchaselistArray.getJSONObject(i).getString("createtime"));
						manifest.setName(purchaselistArray.getJSONObject(i).getString("name"));
						manifest.setPrice(purchaselistArray.getJSONObject(i).getString("price"));
						manifest.setIstotal((purchaselistArray.getJSONObject(i).getString("istotal")));
						manifest.setManifestId((purchaselistArray.getJSONObject(i).getString("id")));
						manifest.setNotifydate(purchaselistArray.getJSONObject(i).getString("notifydate"));
						
						// Every manifest must carry a details array, though it may be empty.
						JSONArray detailArray = purchaselistArray.getJSONObject(i).getJSONArray("details"); //清单 object array 
						for (int j = 0; j < detailArray.length(); j++) {
							ManifestDetailsModel itemdetail = new ManifestDetailsModel();
							itemdetail.setItemid(detailArray.getJSONObject(j).getString("itemid"));
							itemdetail.setItemcode(detailArray.getJSONObject(j).getString("itemcode"));
							itemdetail.setItemname(detailArray.getJSONObject(j).getString("itemname"));
							itemdetail.setItemnum(detailArray.getJSONObject(j).getString("itemnum"));
							itemdetail.setItemstate(detailArray.getJSONObject(j).getString("itemstate"));
							itemdetail.setItemprice(detailArray.getJSONObject(j).getString("itemprice"));
							
							// Same three-slot image mapping as in the detail case.
							if(detailArray.getJSONObject(j).has("images")){ //扫描json中是否有图片，有则遍历添加到item中
								JSONArray imageArray = detailArray.getJSONObject(j).getJSONArray("images"); 
								for (int k = 0; k < imageArray.length(); k++) {
		                            ImageInfoModel image = new ImageInfoModel();
		                            image.setId(imageArray.getJSONObject(k).getString("id"));
		                            image.setHeight(imageArray.getJSONObject(k).getString("height"));
		                            image.setWidth(imageArray.getJSONObject(k).getString("width"));
		                            image.setUrl(imageArray.getJSONObject(k).getString("url"));
		                            if(k==0){
		                            	itemdetail.setItemimage_big(image);
		                            }
		                            if(k==1){
		                            	itemdetail.setItemimage_mid(image);
		                            }
		                            if(k==2){
		                            	itemdetail.setItemimage(image);
		                            }
								}
							}
							detailList.add(itemdetail);
						}
						manifest.setManifestDetail(detailList);
						manifestlist.add(manifest);
					}
					menifestListModel.setList(manifestlist);
				}
				result = menifestListModel;
				break;
			}
			case 1001: //添加清单
				{
				ResultCodeModel resultcodeModel = new ResultCodeModel();
				resultcodeModel.setResultcode(resultcode);
				resultcodeModel.setResultinfo(resultinfo);
				// purchaselistid is read whatever the result code, so a reply without it yields
				// null instead of a ResultCodeModel.
				resultcodeModel.setResultTag(obj.getString("purchaselistid"));
				result = resultcodeModel;
				break;
				}
			case 1002: { //修改清单
				MenifestListModel menifestListModel = new MenifestListModel();//返回清单列表
				menifestListModel.setResultcode(resultcode);
				menifestListModel.setResultinfo(resultinfo);
				if ("200".equals(resultcode)) {
					List<ManifestModel> manifestlist = new ArrayList<ManifestModel>();
					// Errors inside this block are swallowed: the list keeps every manifest fully
					// parsed before the failure, and the model is still returned.
					try{
					JSONArray purchaselistArray = obj.getJSONArray("purchaselist "); //清单 array
					for (int i = 0; i < purchaselistArray.length(); i++) {
						ManifestModel manifest = new ManifestModel();
						List<ManifestDetailsModel> detailList = new ArrayList<ManifestDetailsModel>();
						manifest.setUserid(purchaselistArray.getJSONObject(i).getString("userid"));
						manifest.setCreatetime(purchaselistArray.getJSONObject(i).getString("createtime"));
						manifest.setName(purchaselistArray.getJSONObject(i).getString("name"));
						manifest.setPrice(purchaselistArray.getJSONObject(i).getString("price"));
						manifest.setIstotal((purchaselistArray.getJSONObject(i).getString("istotal")));
						// Unlike the list and detail cases, this sets no manifest id and reads no
						// images.
						manifest.setNotifydate(purchaselistArray.getJSONObject(i).getString("notifydate"));
						
						JSONArray detailArray = purchaselistArray.getJSONObject(i).getJSONArray("details"); //清单 object array 
						for (int j = 0; j < detailArray.length(); j++) {
							ManifestDetailsModel itemdetail = new ManifestDetailsModel();
							itemdetail.setItemid(detailArray.getJSONObject(j).getString("itemid"));
							itemdetail.setItemcode(detailArray.getJSONObject(j).getString("itemcode"));
							itemdetail.setItemname(detailArray.getJSONObject(j).getString("itemname"));
							itemdetail.setItemnum(detailArray.getJSONObject(j).getString("itemnum"));
							itemdetail.setItemprice(detailArray.getJSONObject(j).getString("itemprice"));
							itemdetail.setItemstate(detailArray.getJSONObject(j).getString("itemstate"));
							// This overwrites the itemid read above, so the stored id comes from
							// "id"; both keys must still be present.
							itemdetail.setItemid(detailArray.getJSONObject(j).getString("id"));
							detailList.add(itemdetail);
						}
						manifest.setManifestDetail(detailList);
						manifestlist.add(manifest);
					}
					}catch(JSONException e){}
					menifestListModel.setList(manifestlist);
				}
				result = menifestListModel;
				break;
			}
			case 1006: //删除清单物品
			// Both deletes reply with only a code and a message.
			case 1003: { // 删除清单
				ResultCodeModel resultcodeModel = new ResultCodeModel();
				resultcodeModel.setResultcode(resultcode);
				resultcodeModel.setResultinfo(resultinfo);
				result = resultcodeModel;
				break;
			}
			case 1004: { // 添加清单物品
				ManifestDetailsListModel detailModelList = new ManifestDetailsListModel();
				detailModelList.setResultcode(resultcode);
				detailModelList.setResultinfo(resultinfo);
				// Items are read only when the code is "200"; otherwise the list stays unset.
				if ("200".equals(resultcode)) {
					JSONArray obArray = obj.getJSONArray("details");
					List<ManifestDetailsModel> dt = new ArrayList<ManifestDetailsModel>();
					for (int j = 0; j < obArray.length(); j++) {
						ManifestDetailsModel detailModel = new ManifestDetailsModel();
						detailModel.setItemcode(obArray.getJSONObject(j).getString("itemcode"));
						detailModel.setItemname(obArray.getJSONObject(j).getString("itemname"));
						detailModel.setItemnum(obArray.getJSONObject(j).getString("itemnum"));
						detailModel.setItemprice(obArray.getJSONObject(j).getString("itemprice"));
						// Here the item id is read from itemmaid rather than itemid.
						detailModel.setItemid(obArray.getJSONObject(j).getString("itemmaid"));
						// One image model is reused across the loop, so each image overwrites the
						// one before and the last one's fields remain; with no images the item
						// still gets an empty model.
						ImageInfoModel image = new ImageInfoModel();
						if(obArray.getJSONObject(j).has("images")){
						JSONArray imgArray = obArray.getJSONObject(j).getJSONArray("images");
							for (int k = 0; k < imgArray.length(); k++) {
								image.setId(imgArray.getJSONObject(k).getString("id"));
								image.setHeight(imgArray.getJSONObject(k).getString("height"));
								image.setWidth(imgArray.getJSONObject(k).getString("width"));
								image.setUrl(imgArray.getJSONObject(k).getString("url"));
							}
						}
						detailModel.setItemimage(image);
						dt.add(detailModel);
					}
					detailModelList.setList(dt);
				}
				result = detailModelList;
				break;
			}
			case 1005:{ // 编辑清单物品
				ManifestDetailsModel itemdetail = new ManifestDetailsModel();
				itemdetail.setResultcode(resultcode);
				itemdetail.setResultinfo(resultinfo);
				if ("200".equals(resultcode)) {
					// Here details is a single object rather than an array, and an images array is
					// required when the code is "200".
					JSONObject detailArray = obj.getJSONObject("details");
					itemdetail.setItemid(detailArray.getString("id"));
					itemdetail.setItemstate(detailArray.getString("itemstate"));
					itemdetail.setItemcode(detailArray.getString("itemcode"));
					JSONArray imgArray = detailArray.getJSONArray("images");
					ImageInfoModel image = new ImageInfoModel();
					for (int k = 0; k < imgArray.length(); k++) {
						image.setId(imgArray.getJSONObject(k).getString("id"));
						image.setHeight(imgArray.getJSONObject(k).getString("height"));
						image.setWidth(imgArray.getJSONObject(k).getString("width"));
						image.setUrl(imgArray.getJSONObject(k).getString("url"));
					}
				}
				result = itemdetail;
				break;
				}
			case 1007: { // 分享清单
				ResultCodeModel resultcodeModel = new ResultCodeModel();
				resultcodeModel.setResultcode(resultcode);
				resultcodeModel.setResultinfo(resultinfo);
				result = resultcodeModel;
				break;
			}
			default:
				break;
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Request.RequestMethod getRequestMethod() {
        // POST is the default; only the list (13) and detail (1008) reads use GET, so the deletes
        // 1003 and 1006 are POSTs too.
        Request.RequestMethod method = Request.RequestMethod.POST;
        switch (getAction()) {
        case 1008:
        case 13: method = Request.RequestMethod.GET; break;
        default: break;
        }
        return method;
    }
	

	@Override
	public Map<String, String> getFormParams() {
		// Adding and editing goods send form data; every other action keeps the base class
		// behaviour.
		switch (getAction()) {
		case 1004:
		case 1005:
			return dataMap;
		default:
			return super.getFormParams();
		}
	}
	
	@Override
	public List<Map<String, File>> getFormFiles() {
		// Files follow the same rule: only 1004 and 1005 upload fileMap.
		switch (getAction()) {
		case 1004:
		case 1005:
			return fileMap;
		default:
			return super.getFormFiles();
		}
	}
}
