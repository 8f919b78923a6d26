/*
 * Holds the list of cart entries that make up an order form. The list reference stays null until
 * set.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable
{	
	/**
	 * 订单表单Model
	 */
	private static final long serialVersionUID = 1L;
	
	private List<ShopCartModel> orderList;

	public List<ShopCartModel> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<ShopCartModel> orderList) {
		this.orderList = orderList;
	}

	/**
	 * A static accessor that returns the fixed serialisation version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
