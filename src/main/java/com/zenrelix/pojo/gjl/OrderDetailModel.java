/*
 * Holds an order detail: the purchased items and the receiver's information. The status and
 * message fields come from ResultModel.
 */
package com.zenrelix.pojo.gjl;

import java.util.List;

public class OrderDetailModel extends ResultModel
{
	/**
	 * 订单详情
	 */
	private static final long serialVersionUID = 1L;
	
	private List<BuyModel> products;
    /**
     * A single BuyerModel for the whole order, as opposed to one per item.
     */
    private BuyerModel receiverInfo;

    public List<BuyModel> getProducts()
	{
		return products;
	}

	public void setProducts(List<BuyModel> products)
	{
		this.products = products;
	}

	public BuyerModel getReceiverInfo()
	{
		return receiverInfo;
	}

	public void setReceiverInfo(BuyerModel receiverInfo)
	{
		this.receiverInfo = receiverInfo;
	}
}
