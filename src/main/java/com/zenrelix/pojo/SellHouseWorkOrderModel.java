/*
 * Holds one work order of a sell-house request: who created it and when, its current state, the
 * last update and who made it, the next user and the next expiration, its type and id, and the
 * nested SellHouseRequestModel. Each setter stores its argument as given.
 */
package com.zenrelix.pojo;

import com.zenrelix.wuye.activity.house.SellHouseRequestModel;

import java.io.Serializable;

public class SellHouseWorkOrderModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Dates are plain strings; no format is enforced here.
	 */
	private String createDate;
	private String createUserId;
	private String currentState;
	private String lastUpdate;
	private String lastUpdateUserId;
	private String nextExpiration;
	private String nextUserId;
	/**
	 * Stored by reference, so later changes to the passed request object show through this work
	 * order.
	 */
	private SellHouseRequestModel sellHouseRequestModel;
	private String workOrderId;
	private String workOrderType;

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public void setLastUpdateUserId(String lastUpdateUserId) {
		this.lastUpdateUserId = lastUpdateUserId;
	}

	public void setNextExpiration(String nextExpiration) {
		this.nextExpiration = nextExpiration;
	}

	public void setNextUserId(String nextUserId) {
		this.nextUserId = nextUserId;
	}

	public void setSellHouseRequestModel(SellHouseRequestModel sellHouseRequestModel) {
		this.sellHouseRequestModel = sellHouseRequestModel;
	}

	public void setWorkOrderId(String workOrderId) {
		this.workOrderId = workOrderId;
	}

	public void setWorkOrderType(String workOrderType) {
		this.workOrderType = workOrderType;
	}
}
