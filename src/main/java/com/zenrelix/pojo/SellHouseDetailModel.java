package com.zenrelix.pojo;

import com.zenrelix.pojo.house.HouseSellHouseDetail;

/**
 * A handling step of a house sell request as the work-order calls give it; the same model as
 * HouseSellHouseDetail.
 */
public class SellHouseDetailModel extends HouseSellHouseDetail {

	private static final long serialVersionUID = 1L;

	/**
	 * Same property as setRelativeinfo.
	 */
	public void setRelativeInfo(String relativeInfo) {
		setRelativeinfo(relativeInfo);
	}
}
