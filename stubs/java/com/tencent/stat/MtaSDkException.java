/*
 * Stand-in for Tencent MTA's start-up exception.
 */
package com.tencent.stat;

public class MtaSDkException extends Exception {
	public MtaSDkException(String message) {
		super(message);
	}
}
