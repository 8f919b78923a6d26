/*
 * Declares the manifest operations a caller can start: listing, creating, editing and deleting
 * manifests, adding, editing and deleting their goods, sharing one and fetching its detail. No
 * method returns a value, so results must come back through another channel.
 */
package com.zenrelix.logic.manifest;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Implemented by Manifest, which maps each method to a numeric action code.
 */
public interface IManifest{
	//查询清单列表
	public void getManifestList(Map<String, Object> sendData ,Request.ProgressListener pl);
	
	//添加清单
	public void addMenifest(String name,String notifydate); 
	
	//修改清单
	public void editMenifest(String notifydate,String name,String purchaseId);
	
	//删除清单
	public void delMenifest(String purchaseId);
	
	//添加清单物品 
	public void addMenidfestGoods();
	
	//修改清单物品 
	public void editMenidfestGoods();
	
	//删除清单物品
	public void delMenidfestGoods(String itemId);
	
	//发送 增加 、修改物品 请求
	public void  sendRequest(int action , String purchaseId,List<Map<String, File>> fileMap, Map<String, String> map);
	
	//发送 增加 、修改物品 请求
    public void  sendRequest(int action , String purchaseId,List<Map<String, File>> fileMap, Map<String, String> map,HttpDataListener hdl);
    
	//分享清单
	public void  shareManifest(String mid,String topicContent);
	
	//获取清单明细
	public void getManifestDetail(String manifestId,Request.ProgressListener pl);
}
