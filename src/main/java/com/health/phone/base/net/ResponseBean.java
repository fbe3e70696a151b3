/*
 * Carries one reply as a mutable bean: the no-argument constructor and setters suit filling it
 * field by field from a parsed body, and the three-argument constructor builds a complete reply in
 * one step.
 */
package com.health.phone.base.net;

/**
 * Reply envelope {"code":int,"msg":str,"data":any}, parsed from the response body or built
 * locally by OkHttpClientEngine.
 */
public class ResponseBean {
	private int code;
	private String msg;
	/**
	 * Typed Object, so callers cast it to the shape their endpoint returns.
	 */
	private Object data;

	public ResponseBean() {
	}

	public ResponseBean(int code, String msg, Object data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ResponseBean{" +
			"code=" + code +
			", msg='" + msg + '\'' +
			", data=" + data +
			'}';
	}
}
