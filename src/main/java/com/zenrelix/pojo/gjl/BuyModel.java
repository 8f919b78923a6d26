/*
 * Holds one product line to buy: name, current price, quantity, total price and merID. All are
 * strings, so totalprice is not computed from nowPrice and productNum here, and nothing in this
 * class checks that they agree.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class BuyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String merName;
	private String nowPrice;
	private String productNum;
	private String totalprice;
	private String merID;

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(String nowPrice) {
		this.nowPrice = nowPrice;
	}

	public String getProductNum() {
		return productNum;
	}

	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public void setMerID(String merID) {
		this.merID = merID;
	}
}
