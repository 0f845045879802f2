/*
 * Stand-in for the iflytek speech SDK (an outside service that cannot be had here, and there is no
 * microphone): the recognizer starts, and a listening dialog reports that no microphone was found,
 * unless a test has set the words it "hears" in RecognizerDialog.spokenText.
 */
package com.iflytek.cloud;

public class SpeechUtility {
	private static final SpeechUtility UTILITY = new SpeechUtility();

	public static SpeechUtility getUtility() {
		return UTILITY;
	}

	/** The speech service comes with this stand-in, so it is always there. */
	public boolean checkServiceInstalled() {
		return true;
	}
}
