/*
 * Stand-in for the iflytek speech SDK (an outside service that cannot be had here, and there is no
 * microphone): the recognizer starts, and a listening dialog reports that no microphone was found,
 * unless a test has set the words it "hears" in RecognizerDialog.spokenText.
 */
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecognizerDialog {
	/** What the next listening session hears; null stands for the missing microphone. */
	public static String spokenText;

	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
	}

	public void setListener(RecognizerDialogListener l) {
		listener = l;
	}

	/** Listens, then reports the heard words as one final dictation result, or an error. */
	public void show() {
		final String heard = spokenText;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (heard == null) {
					listener.onError(new SpeechError(20006, "录音失败，未检测到麦克风"));
				} else {
					listener.onResult(new RecognizerResult(dictation(heard)), true);
				}
			}
		});
	}

	/** The heard words in the SDK's dictation format, as one word. */
	private static String dictation(String text) {
		try {
			JSONObject cw = new JSONObject().put("sc", 0).put("w", text);
			JSONArray ws = new JSONArray().put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(cw)));
			return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
