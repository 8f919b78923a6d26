package com.zenrelix.wuye.activity.house;

import com.zenrelix.data.gjl.beans.HouseAddressBean;

/**
 * Address of a house (phase, building, series, floor, number); the same model as HouseAddressBean.
 */
public class HouseAddressModel extends HouseAddressBean {

	private static final long serialVersionUID = 1L;
}
