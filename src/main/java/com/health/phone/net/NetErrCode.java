package com.health.phone.net;

import app.resources.StringResources;

import android.content.Context;

/**
 * Text for a failed reply's code: the local codes of OkHttpClientEngine (1001 exception,
 * 1002 offline, 1003 no token) and HTTP / envelope codes other than 200.
 */
public class NetErrCode {

	public static String getErrorMessage(Context context, int code) {
		switch (code) {
			case 1001:
				return context.getString(StringResources.net_error_unknow);
			case 1002:
				return context.getString(StringResources.net_error);
			case 1003:
				// This is fixed English text, not a string resource, so it is not translated.
				return "Not logged in";
			case 404:
				return context.getString(StringResources.net_error_404);
			case 500:
				return context.getString(StringResources.net_error_500);
			default:
				// Any other code, including other HTTP statuses, gets the generic not-200 text.
				return context.getString(StringResources.net_error_not_200);
		}
	}
}
