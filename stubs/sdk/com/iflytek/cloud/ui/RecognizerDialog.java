/*
 * Stand-in for the iFlytek speech SDK: the dictation dialog. Built on the stand-in
 * SpeechRecognizer: show() opens its plain dialog with a text box and an OK button, and the words
 * typed there reach the RecognizerDialogListener as the last RecognizerResult (JSON form
 * {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"w":"<typed text>","sc":0}]}]}), or an empty box as
 * onError. The InitListener hears ErrorCode.SUCCESS on the main thread.
 */
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog {
	private SpeechRecognizer recognizer;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		recognizer = SpeechRecognizer.createRecognizer(context, initListener);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	public void show() {
		recognizer.startListening(new RecognizerListener() {
			@Override
			public void onVolumeChanged(int volume) {
			}

			@Override
			public void onBeginOfSpeech() {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				listener.onResult(results, isLast);
			}

			@Override
			public void onError(SpeechError error) {
				listener.onError(error);
			}

			@Override
			public void onEvent(int eventType, int arg1, int arg2, String msg) {
			}
		});
	}
}
