/*
 * Stand-in for the iFlytek speech SDK: the parameter names of SpeechUtility and
 * SpeechRecognizer.setParameter.
 */
package com.iflytek.cloud;

public class SpeechConstant {
	public static final String APPID = "appid";
	public static final String LANGUAGE = "language";
	public static final String ACCENT = "accent";
	public static final String VAD_BOS = "vad_bos";
	public static final String VAD_EOS = "vad_eos";
	public static final String ASR_PTT = "asr_ptt";
	public static final String ASR_AUDIO_PATH = "asr_audio_path";
}
