package com.zenrelix.wuye.activity.house;

import com.zenrelix.pojo.house.NewsListGroupModel;

/**
 * A house sell request with the address of the house and the terms asked for it.
 */
public class SellHouseRequestModel extends NewsListGroupModel {

	private static final long serialVersionUID = 1L;

	private HouseAddressModel houseAddressModel;
	private HouseRequestModel houseRequestModel;

	public void setHouseAddressModel(HouseAddressModel houseAddressModel) {
		this.houseAddressModel = houseAddressModel;
	}

	public void setHouseRequestModel(HouseRequestModel houseRequestModel) {
		this.houseRequestModel = houseRequestModel;
	}
}
