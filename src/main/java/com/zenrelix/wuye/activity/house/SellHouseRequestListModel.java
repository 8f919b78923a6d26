/*
 * Server reply that carries a list of house sale requests alongside the inherited result code and
 * message; the list stays null until set.
 */
package com.zenrelix.wuye.activity.house;

import java.io.Serializable;
import java.util.List;

public class SellHouseRequestListModel extends ResultCodeModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	List<SellHouseRequestModel> sellhouselist;

	public List<SellHouseRequestModel> getSellHouseList() {
		return sellhouselist;
	}

	public void setSellHouseList(List<SellHouseRequestModel> sellhouselist) {
		this.sellhouselist = sellhouselist;
	}
}
