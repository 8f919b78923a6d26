/*
 * Stand-in for the iFlytek speech SDK: the dictation recogniser, which no served package gives.
 * Speech is replaced by typing: startListening shows a plain dialog with a text box (an EditText
 * with id android.R.id.edit) and an OK button (android.R.id.button1). The listener hears
 * onBeginOfSpeech when the box opens and, on OK, onEndOfSpeech and then the typed words as the
 * last RecognizerResult, in the JSON form of the dictation service
 * ({"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"w":"<typed text>","sc":0}]}]}); an empty box gives
 * onError with "no speech" (ErrorCode.MSP_ERROR_NO_DATA). Listener calls come on the main thread.
 */
package com.iflytek.cloud;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.HashMap;

public class SpeechRecognizer {
	private Context context;
	private HashMap<String, String> parameters = new HashMap<String, String>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private Dialog dialog;

	private SpeechRecognizer(Context context) {
		this.context = context;
	}

	/** Makes a recogniser; the InitListener hears ErrorCode.SUCCESS on the main thread. */
	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer(context);
		if (listener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(ErrorCode.SUCCESS);
				}
			});
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	/** Opens the text box for one dictation; returns ErrorCode.SUCCESS. */
	public int startListening(final RecognizerListener listener) {
		cancel();
		final EditText input = new EditText(context);
		input.setId(android.R.id.edit);
		input.setSingleLine(true);
		dialog = new AlertDialog.Builder(context)
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						dialog = null;
						String words = input.getText().toString();
						listener.onEndOfSpeech();
						if (words.trim().length() == 0) {
							listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "您好像没有说话哦."));
						} else {
							listener.onResult(new RecognizerResult(toResultJson(words)), true);
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						dialog = null;
					}
				})
				.create();
		dialog.show();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		return ErrorCode.SUCCESS;
	}

	/** Closes an open text box without a result. */
	public void cancel() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public boolean destroy() {
		cancel();
		return true;
	}

	private static String toResultJson(String words) {
		return "{\"sn\":1,\"ls\":true,\"ws\":[{\"bg\":0,\"cw\":[{\"w\":" + JSONObject.quote(words)
				+ ",\"sc\":0}]}]}";
	}
}
