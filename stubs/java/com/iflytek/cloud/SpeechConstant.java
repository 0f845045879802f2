/*
 * Stand-in for the iflytek speech SDK (an outside service that cannot be had here, and there is no
 * microphone): the recognizer starts, and a listening dialog reports that no microphone was found,
 * unless a test has set the words it "hears" in RecognizerDialog.spokenText.
 */
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String LANGUAGE = "language";
	public static final String ACCENT = "accent";
	public static final String VAD_BOS = "vad_bos";
	public static final String VAD_EOS = "vad_eos";
	public static final String ASR_PTT = "asr_ptt";
	public static final String ASR_AUDIO_PATH = "asr_audio_path";
}
