package com.zenrelix.pojo.house;

/**
 * A handling step of a house sell request; the same model as NewsListChildModel.
 */
public class HouseSellHouseDetail extends NewsListChildModel {

	private static final long serialVersionUID = 1L;
}
