/*
 * Holds one entry about another user, built from four groups of fields. The first group is the
 * user's profile, the second the user's linked store (Ovi fields and TypeId), the third an
 * activity with its pictures, text, time and ids, and the fourth display text for a title, a
 * subtitle and a footer. Getters and setters pass values through unchanged. Only img is a
 * primitive, so it reads 0 when unset, while every other field reads null.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;
import java.util.ArrayList;

public class NeighborOthersModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	// 用户信息
    private String UserId;
    private String UserName;
    private String Sex;
    private String Portrait;
    private String Realname;
    private String Signature;
    // 商户信息
    private String OviId;
    private String OviStoreName;
    private String OviStoreMan;
    private String OviStoreTouWay;
    private String OviStoreAdress;
    private String OviEspec;
    private String OviDespec;
    private String TypeId;
    
    //操作信息
    private ArrayList<String> PictureArray;//本相册
    private String MContent;
    private String CreateTime;
    private String Mid;//动态id
    /**
     * Lower-case, unlike ReceiveUid; its setter therefore uses this.sendUid to tell the field from
     * the parameter.
     */
    private String sendUid;
    private String ReceiveUid;//接收者Id
    
    /**
     * A primitive int, so it defaults to 0 and cannot signal "unset" the way the null String
     * fields can.
     */
    private int img;
    // 中间部分标题
    private String title;
    private String subtitle;
    //底部状态
    private String time;
    private String tipNum;
	
	public String getUserId()
	{
		return UserId;
	}
	public void setUserId(String userId)
	{
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getPortrait() {
		return Portrait;
	}
	public void setPortrait(String portrait) {
		Portrait = portrait;
	}
	public String getRealname() {
		return Realname;
	}
	public void setRealname(String realname) {
		Realname = realname;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getOviId() {
		return OviId;
	}
	public void setOviId(String oviId) {
		OviId = oviId;
	}
	public String getOviStoreName() {
		return OviStoreName;
	}
	public void setOviStoreName(String oviStoreName) {
		OviStoreName = oviStoreName;
	}
	public String getOviStoreMan() {
		return OviStoreMan;
	}
	public void setOviStoreMan(String oviStoreMan) {
		OviStoreMan = oviStoreMan;
	}
	public String getOviStoreTouWay() {
		return OviStoreTouWay;
	}
	public void setOviStoreTouWay(String oviStoreTouWay) {
		OviStoreTouWay = oviStoreTouWay;
	}
	public String getOviStoreAdress() {
		return OviStoreAdress;
	}
	public void setOviStoreAdress(String oviStoreAdress) {
		OviStoreAdress = oviStoreAdress;
	}
	public String getOviEspec() {
		return OviEspec;
	}
	public void setOviEspec(String oviEspec) {
		OviEspec = oviEspec;
	}
	public String getOviDespec() {
		return OviDespec;
	}
	public void setOviDespec(String oviDespec) {
		OviDespec = oviDespec;
	}
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	public String getMContent() {
		return MContent;
	}
	public void setMContent(String mContent) {
		MContent = mContent;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getMid() {
		return Mid;
	}
	public void setMid(String mid) {
		Mid = mid;
	}
	public String getSendUid() {
		return sendUid;
	}
	public void setSendUid(String sendUid) {
		this.sendUid = sendUid;
	}
	public String getReceiveUid() {
		return ReceiveUid;
	}
	public void setReceiveUid(String receiveUid) {
		ReceiveUid = receiveUid;
	}
	public ArrayList<String> getPictureArray() {
		return PictureArray;
	}
	public void setPictureArray(ArrayList<String> pictureArray) {
		PictureArray = pictureArray;
	}
	public int getImg() {
		return img;
	}
	public void setImg(int img) {
		this.img = img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTipNum() {
		return tipNum;
	}
	public void setTipNum(String tipNum) {
		this.tipNum = tipNum;
	}    
}
