/*
 * Runs one HTTP request per instance in the background and delivers the resulting Response, tagged
 * with an action number, to an HttpDataListener. send() stores the listener, action and
 * parameters, then starts the task, and doInBackground does the work in order: an optional local
 * read through onPreConnect, building a Request from the RequestAdapter getters,
 * HttpConnector.connect, a result-code check, and the subclass's handleData. The field
 * tmpResponseBeforeConnect is shared between doInBackground and onProgressUpdate, so a locally
 * read response can reach the listener before the network response. Subclasses supply the URL,
 * body, headers and handleData.
 */
package com.easy.component.net.http;

import android.content.Intent;

import com.easy.component.log.Logger;
import com.easy.component.net.http.Request.ContentType;
import com.easy.component.net.http.Request.ProgressListener;
import com.easy.component.net.http.Request.RequestMethod;
import com.easy.component.net.http.Response.ResponseCode;
import com.easy.framework.os.AsyncTaskX;
import com.zenrelix.logic.gjl.parse.ParseJson;
import com.zenrelix.util.gjl.KeyboardMan;
import com.zenrelix.wuye.activity.LifevaleApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 基于HTTP协议的网络连接管理器。客户端会使用它来异步请求网络。
 * 每个实例只能调用一次{@code send()}，请求在后台线程执行，结果通过{@link HttpDataListener}回调。
 */
public abstract class HttpManager extends AsyncTaskX<Void, Void, Response> implements RequestAdapter {

    private final static String TAG = "HttpManager";

    /* 任务编号 */
    private int mAction;

    /* 发送数据（参数） */
    private Map<String, Object> mSendData;

    /* 数据监听器（可用于异步回调） */
    private HttpDataListener mDataListener;

    /* 进度条监听器 */
    private ProgressListener mProgressListener;

    /* send()是否已执行过 */
    private boolean mSent;

    /* 是否需要预先连接数据库读取数据？*/
    private boolean mPreConnectAvailable;

    /**
     * Set in doInBackground from onPreConnect, then delivered and cleared by onProgressUpdate, so
     * a locally read response goes to the listener ahead of the network result.
     */
    private Response tmpResponseBeforeConnect;
    /**
     * Null until buildRequest runs, so progress updates published before that point never reach
     * the progress listener.
     */
    private Request mRequest;

    /** 组装HTTP响应对象 */
    public Response buildResponse(ResponseCode code, Object object) {
        Response response = new Response();
        response.setResponseCode(code);
        response.setObj(object);
        return response;
    }

    /**
     * 异步发送HTTP请求（只能执行一次）
     */
    public void send(HttpDataListener dataListener, ProgressListener progressListener, int action, Map<String, Object> sendData, boolean readFromDbFirst) {
        // The mSent check throws on a second call before any stored field is overwritten.
        if (mSent) {
            throw new IllegalStateException("Cannot be sent: the send() method has already been executed (send() method can be executed only once)");
        }
        mDataListener = dataListener;
        mProgressListener = progressListener;
        mAction = action;
        mSendData = sendData;
        mSent = true;
        mPreConnectAvailable = readFromDbFirst;
        // Every field is assigned before the task starts, so doInBackground sees the values passed
        // here.
        executeOnExecutor(DUAL_THREAD_EXECUTOR);
    }

    public void send(HttpDataListener dataListener, ProgressListener progressListener, int action, Map<String, Object> sendData) {
        // Passes false for readFromDbFirst, so onPreConnect is never consulted.
        send(dataListener, progressListener, action, sendData, false);
    }

    public void setT() {

    }

    /**
     * The defaults ask for a text response over POST with XML content type; subclasses override
     * these to change the request.
     */
    @Override
    public boolean isNeedByte() {
        return false;
    }

    @Override
    public RequestMethod getRequestMethod() {
        return RequestMethod.POST;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.XML;
    }

    @Override
    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    @Override
    protected Response doInBackground(Void... params) {
        // One Intent is reused for every broadcast in this run, so extras build up: a run with no
        // network that then fails broadcasts with both nonet and iserror set.
        Intent iRepeat = new Intent("com.zenrelix.login.repeat");

        // A missing network only triggers a broadcast; the request is still attempted below.
        if (!KeyboardMan.isNetworkConnected(LifevaleApp.app.getApplicationContext())) {
            iRepeat.putExtra("nonet", true);
            LifevaleApp.app.sendBroadcast(iRepeat);
        }
        Response response;

        if (mPreConnectAvailable) {
            publishProgress();// call onProgressUpdate()

            tmpResponseBeforeConnect = onPreConnect();

            if (tmpResponseBeforeConnect != null)//预连接
            {
                // When the subclass says a network call is not needed, the cached response is
                // returned straight away and no Request is built.
                if (!needConnectIfDBExist())//檫查是否需要联网请求
                {
                    return tmpResponseBeforeConnect;
                }
                // This update is what passes the cached response to onProgressUpdate, which hands
                // it to the listener.
                publishProgress();// call onProgressUpdate()
            }

        }

        mRequest = buildRequest();//生成请求数据

        // mRequest is now set, so if no cached response is pending, this update calls
        // onProgress(true).
        publishProgress();// call onProgressUpdate()

        response = HttpConnector.connect(mRequest);

        // Only these nine codes get parsing and handleData; for any other code the response comes
        // back with no object set.
        if ((response.getResponseCode() == ResponseCode.Succeed) || (response.getResponseCode() == ResponseCode.BadRequest) ||
                (response.getResponseCode() == ResponseCode.UnAuthorized) || (response.getResponseCode() == ResponseCode.Forbidden)
                || (response.getResponseCode() == ResponseCode.NotFound) || (response.getResponseCode() == ResponseCode.Timeout)
                || (response.getResponseCode() == ResponseCode.NetworkError) || (response.getResponseCode() == ResponseCode.Failed)
                || (response.getResponseCode() == ResponseCode.Conflict)) {
            parserResult(response);//解析通讯数据

            if (response.getResponseCode() == ResponseCode.Succeed) {
                Logger.d(TAG, "doInBackground start handledata!");
                try {
                    // Concatenating with an empty string turns null data into the text "null"
                    // instead of passing null to the parser.
                    String resultData = response.getData() + "";
                    // If the parsed result code matches either value, a relogin broadcast is sent
                    // and the code is downgraded to Failed, yet handleData still runs on the data.
                    // A parse error is only printed, so handleData runs either way.
                    if (ParseJson.parseState(resultData).getResultcode().equals("305")
                            ||ParseJson.parseState(resultData).getResultcode().equals("10013")) {
                        iRepeat.putExtra("isrelogin", true);
                        LifevaleApp.app.sendBroadcast(iRepeat);
                        response.setResponseCode(Response.ResponseCode.Failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Object obj = handleData(response.getData());//交给各自的模块处理
                response.setObj(obj);
            } else {

                // Non-success codes broadcast the error flag and call handleData with an empty
                // string, so the subclass can still produce an object.
                iRepeat.putExtra("iserror", true);
                LifevaleApp.app.sendBroadcast(iRepeat);

                Object obj = handleData("");//交给各自的模块处理
                response.setObj(obj);
            }
        }

        return response;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // A pending cached response is delivered first and progress is switched off; otherwise
        // progress is switched on.
        if (tmpResponseBeforeConnect != null) {
            callback(tmpResponseBeforeConnect);
            tmpResponseBeforeConnect = null;
            if ((mRequest != null) && (mRequest.getProgressListener() != null)) {
                mRequest.getProgressListener().onProgress(false);
            }
        } else {
            if ((mRequest != null) && (mRequest.getProgressListener() != null)) {
                mRequest.getProgressListener().onProgress(true);
            }
        }
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        // Progress is switched off before the final callback, so a run with cached data calls the
        // listener twice: first with the cached response, then with the network one.
        if ((mRequest != null) && (mRequest.getProgressListener() != null)) {
            mRequest.getProgressListener().onProgress(false);
        }
        callback(response);
    }

    /** 预连接（如需先读取本地数据库再连接服务，可重载该函数，它会在doInBackground()中执行。*注意：本函数会在非UI线程中运行，因此不要执行UI操作*） */
    protected Response onPreConnect() {
        return null;
    }

    /** 如果重载了onPreConnect()并且已有数据，是否仍旧需要发起网络请求（缺省为true） */
    protected boolean needConnectIfDBExist() {
        return true;
    }

    /** 回调 */
    protected void callback(Response response) {
        // Nothing is delivered when the response or listener is null; the action number lets one
        // listener tell requests apart.
        if ((response != null) && (mDataListener != null)) {
            Logger.d(TAG, "callback >> " + mDataListener.getClass().getSimpleName());
            mDataListener.onResult(mAction, response);
        }
    }

    protected int getAction() {
        return mAction;
    }

    protected Map<String, Object> getSendData() {
        return mSendData;
    }

    protected HttpDataListener getHttpDataListener() {
        return mDataListener;
    }

    /**
     * Headers come from getRequestProperties2, so the user headers appended there go on every
     * request.
     */
    private Request buildRequest() {
        Request request = new Request();
        request.setUrl(getUrl());
        request.setBody(getBody());
        request.setRequestMethod(getRequestMethod());
        request.setContentType(getContentType());
        request.setRequestProperties(getRequestProperties2());
        request.setProgressListener(getProgressListener());
        request.setNeedByte(isNeedByte());

        request.setFormParams(getFormParams());
        request.setFormFiles(getFormFiles());
        return request;
    }

    @Override
    public abstract List<NameValuePair> getRequestProperties();

    /**
     * Copies the subclass headers, then appends session headers. For example, with UID "-1",
     * neither UserId nor PassPort is added. PassPort is added when the passport is non-empty and
     * the UID is not "-1".
     */
    public List<NameValuePair> getRequestProperties2() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        if (getRequestProperties() != null) {
            nameValuePairs.addAll(getRequestProperties());
        }

        String useID = LifevaleApp.getCurUser().getUID();
        if (useID != null && !"".equals(useID) && !"-1".equals(useID)) {
            nameValuePairs.add(new BasicNameValuePair("UserId", useID));
        }

        String usePwd = LifevaleApp.getPassPort();
        if (usePwd != null && !"".equals(usePwd) && !"-1".equals(useID)) {
            nameValuePairs.add(new BasicNameValuePair("PassPort", usePwd));
        }
        return nameValuePairs;

    }

    public abstract Object handleData(String jsonData);

    /** 解析响应数据，子类可重载；缺省只打印日志 */
    protected void parserResult(Response response) {
        // The default only logs the raw data; subclasses can override it to parse the response
        // before handleData runs.
        String resultxml = response.getData();
        Logger.d(TAG, "parserResult >>>>>>>>>> resultxml is " + resultxml);
    }

    /**
     * Both form getters return null unless overridden; subclasses override them to send form
     * fields or files.
     */
    public Map<String, String> getFormParams() {
        return null;
    }

    public List<Map<String, File>> getFormFiles() {
        return null;
    }
}
