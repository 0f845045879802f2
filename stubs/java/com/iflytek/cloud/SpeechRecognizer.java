/*
 * Stand-in for the iflytek speech SDK (an outside service that cannot be had here, and there is no
 * microphone): the recognizer starts, and a listening dialog reports that no microphone was found,
 * unless a test has set the words it "hears" in RecognizerDialog.spokenText.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer {

	/** Makes a recognizer and reports a successful start (code 0) to the listener. */
	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return recognizer;
	}

	/** Nothing is recorded, so the settings change nothing. */
	public boolean setParameter(String key, String value) {
		return true;
	}

	public void cancel() {
	}

	public boolean destroy() {
		return true;
	}
}
