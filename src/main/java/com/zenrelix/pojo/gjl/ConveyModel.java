package com.zenrelix.pojo.gjl;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a list parser hands back: the result of the call, the list of items (their type depends on
 * the call, so callers cast it) and the other values of the answer by their JSON key.
 */
public class ConveyModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 用户点赞数
	 */
	public String userPraiseNum;

	private ResultModel resultModel;
	private List<?> resultLst;
	private HashMap<String, String> tagMap;

	public ResultModel getResultModel() {
		return resultModel;
	}

	public void setResultModel(ResultModel resultModel) {
		this.resultModel = resultModel;
	}

	public List<?> getResultLst() {
		return resultLst;
	}

	public void setResultLst(List<?> resultLst) {
		this.resultLst = resultLst;
	}

	public Map<String, String> getTagMap() {
		return tagMap;
	}

	public void setTagMap(HashMap<String, String> tagMap) {
		this.tagMap = tagMap;
	}
}
