// Stand-in for the EDR core's EDRAPIException: keeps its error code.
package com.me.edr.api.util;

public class EDRAPIException extends Exception {

	private final String errorCode;

	public EDRAPIException(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
