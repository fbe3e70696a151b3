/*
 * Turns a queued Request into an OkHttp call, runs it synchronously on the calling worker thread
 * and reports the outcome to the request's callback on the main thread. executeRequest checks
 * connectivity, picks a builder by request type and sends the call. On success it stores any
 * Authorization header and parses the body into a ResponseBean. Failure paths that reach
 * postResponse carry their own code. The listener field is set per call, so one engine serves one
 * request at a time.
 */
package com.health.phone.base.net;

import app.resources.StringResources;

import callback.ResponseCallback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.health.phone.base.utils.BaseDeviceUtil;
import com.health.phone.base.utils.BaseJsonUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.base.utils.BaseNetUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientEngine {

    private static final String TAG = "OkHttpClientEngine";
    private Context context;
    private ResponseCallback listener;
    private OkHttpClient httpClient;
    private boolean useMultipart = false;

    public OkHttpClientEngine() {
        // Each phase of a call gives up after 20 seconds; a timeout surfaces as an exception and
        // is reported with code 1001.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public void executeRequest ( Context context, Request request ) {
        this.context = context;
        if ( request == null ) {
            BaseLOG.error(TAG, "发送的请求为空");
            return;
        }

        BaseLOG.debug(TAG, "发送的请求-> " + request.toString());
        listener = request.getListener();

        if ( !BaseNetUtils.isNetworkAvailable(context) ) {
            BaseLOG.error(TAG, "网络不可用");
            // Reports code 1002 with the localized network-error text, and no connection is
            // attempted.
            postResponse(request, new ResponseBean(1002, context.getResources().getString(StringResources.net_error), null));
            return;
        }

        okhttp3.Request okHttpRequest = null;
        // Of these builders only type 2 yields a request; for any other type the request stays
        // null and the method returns below without invoking the callback.
        if ( request.getRequestType() == 1 ) {
            okHttpRequest = this.buildRequestType1(context, request);
        } else if ( request.getRequestType() == 2 ) {
            okHttpRequest = this.buildFormOrUploadRequest(context, request);
        } else if ( request.getRequestType() == 3 ) {
            okHttpRequest = this.buildRequestType3(context, request);
        } else if ( request.getRequestType() == 4 ) {
            okHttpRequest = this.buildRequestType4(context, request);
        }

        // A null here also covers the builder's own failures, which have already posted their
        // response, so nothing more is posted.
        if ( null == okHttpRequest ) {
            BaseLOG.error(TAG, "请求为空");
            return;
        }

        try {
            BaseLOG.debug(TAG, "发送的OkHttp请求-> " + okHttpRequest.toString());
            Response response = httpClient.newCall(okHttpRequest).execute();

            if ( response.isSuccessful() ) {
                // Any Authorization header on a successful response replaces the stored token,
                // which later non-login requests send back.
                saveTokenFromResponse(context, response);

                String responseBody = response.body().string();
                Log.d(TAG, "okHttp响应成功-> " + responseBody);

                // If parsing yields null, deliverResponse drops it and the callback never fires.
                ResponseBean responseBean = (ResponseBean) BaseJsonUtils.parseObject(responseBody, ResponseBean.class);
                BaseLOG.debug(TAG, "封装响应结果-> " + responseBean);

                postResponse(request, responseBean);
            } else {
                BaseLOG.error(TAG, "okHttp响应失败: " + response.code());

                // For a non-2xx status only the HTTP status code is filled in; msg and data stay
                // at the bean's defaults.
                ResponseBean responseBean = new ResponseBean();
                responseBean.setCode(response.code());
                response.close();
                postResponse(request, responseBean);
            }
        } catch ( Exception e ) {
            // Any exception from the call or from reading the body is reported with code 1001 and
            // the exception message.
            postError(request, e.getMessage());
        }
    }

    private void saveTokenFromResponse(Context context, Response response) {
        if ( response != null ) {
            String token = response.headers().get("Authorization");
            if ( token != null ) {
                TokenUtils.saveToken(context, token);
            }
            BaseLOG.debug(TAG, "响应中的token -> " + (token == null ? null : "***"));
        }
    }

    private okhttp3.Request buildFormOrUploadRequest ( Context context, Request request ) {
		try {
			// The full URL is the host string followed by the path string, both looked up as
			// string resources by id.
			String uri = context.getResources().getString(request.getHostId())
				+ context.getResources().getString(request.getUrlId());
			BaseLOG.debug(TAG, "请求链接 -> " + uri);

			RequestBody requestBody;
			String formDataBody;
			// A URL containing "file" is sent as multipart form data. The value under key "file"
			// is a local path, uploaded as octet-stream with that path as its file name, and every
			// other value becomes a text part. Values must be Strings, or the cast throws and is
			// reported as code 1001.
			if (uri.contains("file")) {
				MultipartBody.Builder formDataBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
				for (Object key : request.getParam().keySet()) {
					String keyString = (String) key;
					if (keyString.equals("file")) {
						String localPath = (String) request.getParam().get(key);
						BaseLOG.info(TAG, "Param = " + keyString + ":" + localPath);
						File file = new File(localPath);
						formDataBuilder.addFormDataPart(keyString, localPath, RequestBody.create(MediaType.parse("application/octet-stream"), file));
					} else {
						formDataBuilder.addFormDataPart(keyString, (String) request.getParam().get(key));
					}
				}
				requestBody = formDataBuilder.build();
			} else {
				// Any other URL gets the parameters flattened into a JSON object string.
				MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
				formDataBody = buildJsonBody(request.getParam());
				requestBody = RequestBody.create(formDataBody, mediaType);
			}

			okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder()
				.url(uri)
				.post(requestBody)
				.addHeader("Content-Type", useMultipart ? "multipart/form-data" : "application/json");

			// Login and registration URLs carry device OS version and model headers instead of a
			// token. Every other URL needs a stored token; without one the callback gets code 1003
			// and no call is made.
			if (!uri.contains("login") && !uri.contains("regist")) {
				String token = TokenUtils.getToken(context);
				BaseLOG.debug(TAG, "本地存储的的token -> " + (token == null ? null : "***"));
				if (token == null) {
					postResponse(request, new ResponseBean(1003, "Token is null", null));
					return null;
				}
				okHttpRequestBuilder.addHeader("Authorization", token);
			} else {
				okHttpRequestBuilder.addHeader("osversion", BaseDeviceUtil.getOsVersion())
					.addHeader("phoneType", BaseDeviceUtil.getDeviceModel());
			}

			return okHttpRequestBuilder.build();
		} catch (Exception e) {
			// Errors such as a missing string resource or a non-String parameter are reported as
			// code 1001, and the method returns null.
			postError(request, e.getMessage());
		}
		return null;
	}

	private okhttp3.Request buildRequestType3 ( Context context, Request request ) {
		return null;
	}

	private okhttp3.Request buildRequestType1 ( Context context, Request request ) {
		return null;
	}

	private okhttp3.Request buildRequestType4 ( Context context, Request request ) {
		return null;
	}

	private void postResponse ( final Request request, final ResponseBean responseBean ) {
		// Posting to the main looper makes the callback run on the UI thread, even though the call
		// itself ran on a pool thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() -> deliverResponse(request, responseBean));
	}

	private void postError ( final Request request, final String msg ) {
		final ResponseBean responseBean = new ResponseBean(1001, msg, null);
		BaseLOG.error(TAG, "响应异常 -> " + responseBean);
		postResponse(request, responseBean);
	}

	private void deliverResponse ( Request request, ResponseBean responseBean ) {
		if( request == null || responseBean == null ) {
			return;
		}
		if ( listener != null ) {
			listener.response(
					responseBean.getCode(),
					responseBean.getMsg(),
					responseBean.getData(),
					request.getUrlId(),
					request.getConnectionId()
			);
		}
	}

	/**
	 * Writes every value as a quoted string in the map's iteration order, e.g. {a=1, b=x} gives
	 * {"a":"1","b":"x"}; a null or empty map gives {}.
	 */
	private String buildJsonBody(Map param) {
		if (param == null || param.isEmpty()) {
			return "{}";
		}
		StringBuilder jsonObject = new StringBuilder();
		jsonObject.append("{");
		Set set = param.entrySet();
		for (Object anSet : set) {
			Map.Entry<String, String> pair = (Map.Entry<String, String>) anSet;
			jsonObject.append("\"").append(pair.getKey()).append("\":\"").append(pair.getValue()).append("\",");
		}
		// Drops the trailing comma left by the last entry; the map is non-empty here, so that
		// comma is always present.
		jsonObject.deleteCharAt(jsonObject.length() - 1);
		jsonObject.append("}");

		String strParam = jsonObject.toString();
		// Unquotes a value that was passed in as a JSON string. For example, a params value of
		// {"x":"1"} first comes out as {"params":"{"x":"1"}"} and is rewritten to
		// {"params":{"x":"1"}}. The opening replacement matches only when that entry starts the
		// object.
		if (strParam.indexOf("params\":\"{") > 0) {
			strParam = strParam.replace("{\"params\":\"", "{\"params\":");
			strParam = strParam.replace("}\"}", "}}");
		}
		if (strParam.indexOf("params2\":\"[") > 0) {
			// For params2 the wrapper object is dropped and the body becomes the bare array, e.g.
			// {"params2":"[{"x":"1"}]"} becomes [{"x":"1"}].
			strParam = strParam.replace("{\"params2\":\"[{", "[{");
			strParam = strParam.replace("]\"}", "]");
		}
		if (strParam.indexOf("dataList\":\"[") > 0) {
			// dataList keeps its key, but its array value loses the surrounding quotes.
			strParam = strParam.replace("{\"dataList\":\"", "{\"dataList\":");
			strParam = strParam.replace("]\"}", "]}");
		}
		BaseLOG.debug(TAG, "转换后的json字符串 " + strParam);
		return strParam;
	}

}
