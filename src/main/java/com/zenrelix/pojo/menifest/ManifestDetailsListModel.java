/*
 * Adds one list of ManifestDetailsModel entries to whatever ResultCodeModel carries, so a result
 * code and its rows arrive together. The list is null until set.
 */
package com.zenrelix.pojo.menifest;

import com.zenrelix.pojo.ManifestDetailsModel;
import com.zenrelix.pojo.ResultCodeModel;

import java.io.Serializable;
import java.util.List;

/**
 * 清单详情列表
 */
public class ManifestDetailsListModel extends ResultCodeModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<ManifestDetailsModel> list;

	public List<ManifestDetailsModel> getList() {
		return list;
	}

	public void setList(List<ManifestDetailsModel> list) {
		this.list = list;
	}

}
