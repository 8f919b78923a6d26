/*
 * Holds one shopping-cart line: its store, product, name, two prices, image, store name and
 * quantity. It also holds a delete flag, which starts true. OrderModel gathers these into an
 * order. Apart from the flag, every field is a String passed through unchanged.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class ShopCartModel implements Serializable
{
	/**
	 * 购物车数据封装类
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts true, so a new entry is marked before anything sets the flag.
	 */
	private boolean deleteFlag = true;
	private String OviId;//商家ID
	private String productId;//商品ID
    private String ProName;         //商品名称
    private String MarketPrice;     //市场价
    private String Mallprice;       //商城价格
    private String ProImage;        //商品图片地址
    private String OvistoreName;           //该商品所属商家
    /**
     * The quantity is a String, so it must be parsed before being multiplied by a price.
     */
    private String productNumber;   //该商品数量
    
    /**
     * Named getDeleteFlag rather than isDeleteFlag, even though it returns a primitive boolean.
     */
    public boolean getDeleteFlag() {
		return deleteFlag;
	}
	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getOviId() {
		return OviId;
	}
	public void setOviId(String oviId) {
		OviId = oviId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
    public String getProName()
	{
		return ProName;
	}
	
	public void setProName(String proName)
	{
		ProName = proName;
	}
	
	public String getMarketPrice()
	{
		return MarketPrice;
	}
	
	public void setMarketPrice(String marketPrice)
	{
		MarketPrice = marketPrice;
	}
	
	public String getMallprice()
	{
		return Mallprice;
	}
	
	public void setMallprice(String mallprice)
	{
		Mallprice = mallprice;
	}
	
	public String getProImage()
	{
		return ProImage;
	}
	
	public void setProImage(String proImage)
	{
		ProImage = proImage;
	}
	public String getProductNumber()
	{
		return productNumber;
	}
	public void setProductNumber(String productNumber)
	{
		this.productNumber = productNumber;
	}
	public String getOvistoreName()
	{
		return OvistoreName;
	}
	public void setOvistoreName(String ovistoreName)
	{
		OvistoreName = ovistoreName;
	}
}
