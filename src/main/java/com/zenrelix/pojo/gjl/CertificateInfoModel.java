/*
 * Extends ResultModel with one string field, userApproveState, read and written through its getter
 * and setter.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

/**
 * 认证信息
 *
 */
public class CertificateInfoModel extends ResultModel implements Serializable {
	
	private String userApproveState;

	public String getUserApproveState() {
		return userApproveState;
	}

	public void setUserApproveState(String userApproveState) {
		this.userApproveState = userApproveState;
	}

	private static final long serialVersionUID = 1L;
	
	
}
