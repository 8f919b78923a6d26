/*
 * Binds SearchResultModel to ContactMyContactModel items, so getList returns
 * List<ContactMyContactModel>.
 */
package com.zenrelix.pojo.search;

import com.zenrelix.pojo.ContactMyContactModel;

public class SearchMyContactResultModel extends SearchResultModel<ContactMyContactModel> {

	private static final long serialVersionUID = 1L;
}
