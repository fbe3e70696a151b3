package callback;

/**
 * Reply of one HTTP request, delivered on the main thread by OkHttpClientEngine.
 * code is the envelope code (200 = success), an HTTP status, or a local code (1001 exception,
 * 1002 offline, 1003 no token); urlId is the endpoint's StringResources id; connectionId is the
 * caller's connection id (0 for requestWithConnection/requestSimple).
 */
public interface ResponseCallback {
	/**
	 * Runs on the main thread, so do no blocking work here; check code before using data.
	 */
	void response(int code, String msg, Object data, int urlId, int connectionId);
}
