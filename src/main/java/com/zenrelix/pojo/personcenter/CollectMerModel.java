/*
 * Serializable record of one entry with seven text fields: state, store id, name, picture, user
 * id, fid and address. Each is set unchanged by its setter and stays null until then; no field is
 * derived from another.
 */
package com.zenrelix.pojo.personcenter;

import java.io.Serializable;

public class CollectMerModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * state is raw text; the values it may take are fixed by whatever fills this object and are
	 * not checked here.
	 */
	private String state;
	private String storeId;
	private String storeName;
	private String storePic;
	private String storeUserId;
	private String fid;
	private String storeAddr;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStorePic() {
		return storePic;
	}

	public void setStorePic(String storePic) {
		this.storePic = storePic;
	}

	public String getStoreUserId() {
		return storeUserId;
	}

	public void setStoreUserId(String storeUserId) {
		this.storeUserId = storeUserId;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setStoreAddr(String storeAddr) {
		this.storeAddr = storeAddr;
	}
}
