package com.zenrelix.pojo.search;

import com.zenrelix.pojo.gjl.GroupModel;

/**
 * A special-price offer found by the search; the same model as GroupModel.
 */
public class SearchGroupPurModel extends GroupModel {

	private static final long serialVersionUID = 1L;
}
