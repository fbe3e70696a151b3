package com.health.phone.base.net;

import callback.ResponseCallback;

import android.content.Context;

import java.util.Map;

/**
 * 全局的http请求管理类
 *
 */
public class AllHttpManager {
	/**
	 * Created on first call; init must run before any request.
	 */
	private static AllHttpManager instance;
	private AsyncHttpClient client;

	public static AllHttpManager getInstance() {
		if ( instance == null ) {
			instance = new AllHttpManager();
		}
		return instance;
	}

	/**
	 * 任务入队
	 *
	 * @param request
	 */
	private void sendRequest ( Request request ) {
		// Before init, requests are dropped and no callback is made.
		if ( null != client ) {
			client.enqueue(request);
		}
	}

	/**
	 * 关闭网络管理器
	 */
	public void shutdown() {
		if ( null != client ) {
			client.quit2();
		}
	}

	/**
	 * 初始化网络管理器
	 *
	 * @param context 上下文
	 */
	public void init ( Context context ) {
		// The client is a singleton, so it keeps the context from the first init call; later calls
		// get that same client.
		client = AsyncHttpClient.getInstance(context);
	}

	/**
	 * 添加请求到队列
	 *
	 * @param requestType      请求方式
	 * @param hostId           主机ID
	 * @param urlId            连接ID
	 * @param param            请求参数
	 * @param httpResponseListener 请求回调
	 */
	public void requestWithParams ( int requestType, int hostId, int urlId, int connectionId,
		Map param, ResponseCallback httpResponseListener ) {
		requestWithUploads(
			requestType,
			hostId,
			urlId,
			connectionId,
			param,
			null,
			httpResponseListener
		);
	}

	/**
	 * 添加请求到队列
	 *
	 * @param requestType          请求方式
	 * @param hostId               主机ID
	 * @param urlId                连接ID
	 * @param param                请求参数
	 * @param uploadFiles          需要上传的文件
	 * @param httpResponseListener     请求回调
	 */
	public void requestWithUploads ( int requestType, int hostId, int urlId, int connectionId,
		Map param, Map uploadFiles, ResponseCallback httpResponseListener ) {
		Request request = new Request(
			requestType,
			hostId,
			urlId,
			connectionId,
			param,
			uploadFiles,
			httpResponseListener
		);
		sendRequest(request);
	}

	/**
	 * 发送不带参数的请求
	 *
	 * @param hostId           主机ID
	 * @param urlId            连接ID
	 * @param httpResponseListener 请求回调
	 */
	public void requestSimple ( int method, int hostId, int urlId,
		ResponseCallback httpResponseListener ) {
		// Null params become the body "{}" on the JSON path.
		requestWithConnection(
			method,
			hostId,
			urlId,
			null,
			httpResponseListener
		);
	}

	/**
	 * 添加请求到队列
	 *
	 * @param requestType          请求方式
	 * @param hostId               主机ID
	 * @param urlId                连接ID
	 * @param param                请求参数
	 * @param listener             请求回调
	 */

	public void requestWithConnection ( int requestType, int hostId, int urlId, Map param,
		ResponseCallback listener ) {
		// Requests made this way always carry connection id 0.
		requestWithParams(
			requestType,
			hostId,
			urlId,
			0, // connectionId
			param,
			listener
		);
	}
}
