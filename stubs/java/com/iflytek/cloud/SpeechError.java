/*
 * Stand-in for the iflytek speech SDK (an outside service that cannot be had here, and there is no
 * microphone): the recognizer starts, and a listening dialog reports that no microphone was found,
 * unless a test has set the words it "hears" in RecognizerDialog.spokenText.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	/** The description, followed by the error code when asked for. */
	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + "(错误码:" + code + ")" : getMessage();
	}
}
