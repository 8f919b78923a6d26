package com.zenrelix.pojo.house;

/**
 * A house sell request of the request list; the same model as NewsListGroupModel.
 */
public class HouseSellRequstModel extends NewsListGroupModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Same property as setUserid.
	 */
	public void setUserids(String userid) {
		setUserid(userid);
	}
}
