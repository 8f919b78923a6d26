package com.easy.component.net.http;

import com.easy.component.net.http.Request.ContentType;
import com.easy.component.net.http.Request.ProgressListener;
import com.easy.component.net.http.Request.RequestMethod;

import java.util.List;

import org.apache.http.NameValuePair;

/** 该接口用于封装HTTP请求属性 */
public interface RequestAdapter {

    /**
     * 获取URL
     */
    String getUrl();

    /**
     * 获取POST请求附体
     */
    String getBody();

    /**
     * 获取请求属性
     */
    List<NameValuePair> getRequestProperties();

    /**
     * 获取请求方法
     */
    RequestMethod getRequestMethod();

    /**
     * 获取请求ContentType
     */
    ContentType getContentType();

    /**
     * 获取进度监听器
     */
    ProgressListener getProgressListener();

    /**
     * 是否需要以字节形式获取响应数据
     */
    boolean isNeedByte();
}
