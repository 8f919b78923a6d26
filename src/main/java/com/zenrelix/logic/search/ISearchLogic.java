/*
 * Declares a paged search by module type whose results reach the HttpDataListener, with a separate
 * Request.ProgressListener passed along.
 */
package com.zenrelix.logic.search;

import com.easy.component.net.http.HttpDataListener;
import com.easy.component.net.http.Request;

public interface ISearchLogic {
	public void searchStrByModelType(String type,String SName,String currentPage,String pageSize,HttpDataListener httpDataListener, Request.ProgressListener listener) ;
}
