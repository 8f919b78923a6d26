package com.easy.component.net.http;

/**
 * 执行完HTTP请求后，返回的响应数据监听器
 */
public interface HttpDataListener {

    /**
     * 响应回调接口，客户端必须实现本接口。{@code HttpManager}会在接到响应后回调本函数。
     *
     * @param action   任务标识
     * @param resposne 响应对象
     */
    public abstract void onResult(int action, Response resposne);
}
