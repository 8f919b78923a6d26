/*
 * Has the same shape as the details list but holds ManifestModel entries: the inherited
 * ResultCodeModel members plus one list, null until set.
 */
package com.zenrelix.pojo.menifest;

import com.zenrelix.pojo.ManifestModel;
import com.zenrelix.pojo.ResultCodeModel;

import java.io.Serializable;
import java.util.List;

/**
 * 清单列表
 */
public class MenifestListModel extends ResultCodeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<ManifestModel> list;

	public List<ManifestModel> getList() {
		return list;
	}

	public void setList(List<ManifestModel> list) {
		this.list = list;
	}

}
