/*
 * Holder for one queued HTTP call: the request type, the host and path string resource ids, a
 * caller-chosen connection id, the parameter map and the callback. All of it is set once in the
 * constructor and read by the engine when it builds and answers the call.
 */
package com.health.phone.base.net;

import callback.ResponseCallback;

import java.util.Map;

/**
 * 请求封装类
 */
public class Request {
    /**
     * Holds the request type, which getRequestType returns; the caller's connection id lives in
     * connectionId2.
     */
    private int connectionId;
    private int hostId;
    private int urlId;
    private int connectionId2;
    private Map param;
    private Map uploadFiles;
    private ResponseCallback listener;

    public Request(int requestType, int hostId, int urlId, int connectionId, Map<String, String> param,
                   Map<String, String> uploadFiles, ResponseCallback listener) {
        this.connectionId = requestType;
        this.hostId = hostId;
        this.urlId = urlId;
        this.connectionId2 = connectionId;
        this.param = param;
        this.uploadFiles = uploadFiles;
        this.listener = listener;
    }

    /**
     * Returns the caller's id, which deliverResponse hands back to the callback so one listener
     * can tell its requests apart.
     */
    public int getConnectionId() {
        return connectionId2;
    }

    public int getHostId() {
        return hostId;
    }

    public ResponseCallback getListener() {
        return listener;
    }

    public Map getParam() {
        return param;
    }

    public int getRequestType() {
        return connectionId;
    }

    public int getUrlId() {
        return urlId;
    }

    @Override
    public String toString() {
        return "Request{" +
            "requestType=" + connectionId +
            ", hostId=" + hostId +
            ", urlId=" + urlId +
            ", connectionId=" + connectionId2 +
            ", param=" + param +
            ", uploadFiles=" + uploadFiles +
            ", httpResponseListener=" + listener +
            '}';
    }
}
