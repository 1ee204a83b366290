package com.elvano.android.framework.exception;

public class HttpException extends Exception {

	/**
	 * The cause constructor leaves this at 0, which separates a missing answer from an HTTP
	 * status.
	 */
	private int exceptionCode;

	/**
	 * @param exceptionCode the HTTP status of the answer
	 */
	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	/**
	 * A request that got no answer or an answer that could not be read; the code is 0.
	 */
	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
