/*
 * Wraps a server reply in two parts: data carries the payload, still as JSON text that the caller
 * must parse again, and error carries a nested code and message.
 */
package com.syronix.models;

/**
 * 服务器返回的信封：成功时error为null，data为数据的JSON文本
 */
public class Response {

	private String data;
	private Error error;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	/**
	 * 错误信息，no为401表示未登录或令牌失效
	 */
	public static class Error {

		private int no;
		private String msg;

		public int getNo() {
			return no;
		}

		public void setNo(int no) {
			this.no = no;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}

	}

}
