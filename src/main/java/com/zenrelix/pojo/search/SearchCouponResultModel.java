/*
 * Binds SearchResultModel to MyCouponModel items, so getList returns List<MyCouponModel>.
 */
package com.zenrelix.pojo.search;

import com.zenrelix.pojo.personcenter.MyCouponModel;

public class SearchCouponResultModel extends SearchResultModel<MyCouponModel> {

	private static final long serialVersionUID = 1L;
}
