/*
 * Runs a location-based search for a spoken or typed phrase and lists the matching entries. The
 * phrase arrives as the "result" intent extra and is searched at once by onCreate. A long press on
 * the microphone image starts iFlytek dictation, whose listener gathers partial text in buffer and
 * sends the final phrase; the edit box's editor action sends typed text instead. Every send posts
 * action 123456, and onWebSuccess rebuilds the list from the "houseInfo" array. The type field
 * records whether the latest query was typed or entered in a dialog ("1") or spoken ("2"), and
 * that decides how an empty result is reported.
 */
package com.zenrelix.wuye.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.zenrelix.activity.R;
import com.zenrelix.common.CommonDef;
import com.zenrelix.model.VoiceModel;
import com.zenrelix.util.JsonParser;
import com.zenrelix.view.CommonListView;
import com.zenrelix.view.gjl.dialog.ZenrelixInputDialog;
import com.zenrelix.view.gjl.widget.HeaderWidget;
import com.zenrelix.wuye.activity.gjl.base.BaseRequestAcitvity;
import com.zenrelix.wuye.activity.housemaking.HMakingInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceResultAct extends BaseRequestAcitvity implements HeaderWidget.OnHeaderBtnClickListener, View.OnClickListener, View.OnTouchListener,AdapterView.OnItemClickListener,View.OnLongClickListener{

    /**
     * Name of the preferences file that setParam reads the recognizer language, endpoint and
     * punctuation settings from.
     */
    public static final String PREFER_NAME = "com.iflytek.setting";
	private Toast mToast;

    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音听写UI
    private RecognizerDialog iatDialog;
    // 存储听写结果
    StringBuffer buffer = new StringBuffer();
    private SharedPreferences mSharedPreferences;
    ImageView voice,right,left;
    EditText editText;
    LayoutInflater inflater;
    CommonListView<VoiceModel> listView;
    /**
     * Backing list handed to the CommonListView adapter; it is cleared and refilled in place and
     * then followed by notifyDataSetChanged, so replacing the reference would detach it from the
     * view.
     */
    List<VoiceModel> lists;
    /**
     * Sent as pageIndex; nothing shown changes it, so every query asks for page 1 with at most 50
     * entries.
     */
    int index = 1;
    /**
     * Current query text; send copies it back into the edit box, and the retry dialog opens with
     * it prefilled.
     */
    String result;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_result);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		voice = (ImageView) findViewById(R.id.voiceB);
		voice.setOnLongClickListener(this);

		 // 初始化识别对象
	    iatDialog = new RecognizerDialog(this, mInitListener);
	    
	    result=getIntent().getStringExtra("result");
	    
        // The recognizer must exist before setParam, because setParam writes every option through
        // mIat.setParameter.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        setParam();
        
		left=(ImageView) findViewById(R.id.v_left_img);
		right=(ImageView) findViewById(R.id.v_right_img);
		lists=new ArrayList<VoiceModel>();
		editText=(EditText) findViewById(R.id.voiceEdit);
		editText.setText(result);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Blank or whitespace-only input sends nothing; returning false leaves the default
				// editor-action handling in place.
				if (!"".equals(v.getText().toString().trim())) {
					// Marks the query as typed, so an empty reply shows the footer text instead of
					// opening the retry dialog.
					type="1";
					result=editText.getText().toString().trim();
					send(editText.getText().toString().trim(),1);
				}
				return false;
			}
		});
		
		inflater=LayoutInflater.from(this);
		listView=(CommonListView<VoiceModel>) findViewById(R.id.voice_list);
		
		TextView head = new TextView(this);
		head.setText("加载更多...");
		
		 // Hidden footer row that onWebSuccess shows only when a typed query returns no entries;
		 // as a footer it sits at position lists.size(), which onItemClick has to skip.
		 t = new TextView(this);
		t.setText("真心不懂求原谅");
		t.setTextColor(0xff00c8f2);
		t.setGravity(Gravity.CENTER);
		t.setVisibility(View.GONE);
		listView.addFooterView(t);
		
		
		listView.setAdapter(lists, new CommonListView.GetViewInterface<VoiceModel>() {

			@Override
			public View getView(int position, View adapter, ViewGroup parent, final VoiceModel data) {
				ViewHolder holder=null;
				if (adapter==null) {
					holder=new ViewHolder();
					adapter=inflater.inflate(R.layout.voice_result_item, null);
					holder.name=(TextView) adapter.findViewById(R.id.v_t1);
					holder.distance=(TextView) adapter.findViewById(R.id.v_t2);
					holder.are=(TextView) adapter.findViewById(R.id.v_t3);
					holder.call=(ImageView) adapter.findViewById(R.id.v_r_call);
					adapter.setTag(holder);
				}else {
					holder=(ViewHolder) adapter.getTag();
				}
				
				holder.name.setText(data.name);
				// A distance of 2.5, for example, is shown as "距离2.5千米".
				holder.distance.setText("距离"+data.distance+"千米");
				holder.are.setText(data.address);
				holder.call.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse("tel:" + data.tel);  
        				Intent intent = new Intent(Intent.ACTION_DIAL, uri); 
        				startActivity(intent);
					}
				});
				
				return adapter;
			}
			class ViewHolder{
				TextView name,distance,are;
				ImageView call;
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the footer row has a position of lists.size() or more and has no model
				// to open.
				if (position >= lists.size()) {
					return;
				}
				Intent intent=new Intent(VoiceResultAct.this, HMakingInfoActivity.class);
				intent.putExtra("id", lists.get(position).id);
				startActivity(intent);
			}
		});
	
		// Searches the phrase passed in by the caller while type still holds its default of "2".
		send(result,index);
	}
	
	TextView t;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
    @Override
	protected void onWebSuccess(int action, Object data) {
		super.onWebSuccess(action, data);
		Log.d("zhi", data.toString());
		JSONObject jo = null;
		try {
			jo = new JSONObject(data.toString());
			if (jo == null) {
				showTip("服务器出错,请重试");
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
			showTip("服务器出错,请重试");
		}
		
		if (action == 123456 && jo != null) {
			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.create();
			try {
			List<VoiceModel> reInfosList = gson.fromJson( 
					jo.getJSONArray("houseInfo").toString(),  
                    new TypeToken<ArrayList<VoiceModel>>() { }.getType() );  
			if (reInfosList.size()>0) {
				lists.clear();
				lists.addAll(reInfosList);
				listView.notifyDataSetChanged();
				t.setVisibility(View.GONE);
			}else{
				lists.clear();
				listView.notifyDataSetChanged();
				if ("1".equals(type)) {
					t.setVisibility(View.VISIBLE);
				}else{
					
					// Non-blank text from the dialog becomes the new query with type "1". If that
					// search also comes back empty, the footer is shown and the dialog does not
					// open again.
					dialogUtils.inputZenrelix1("真心不懂求原谅", "",result,new ZenrelixInputDialog.OnBtnOkListener(){

						@Override
						public boolean onBtnOkClick(String txt) {
							if (!"".equals(txt.trim())) {	
								result=txt;
								type="1";
								send(result,index);
							}else{
								showTip("说点什么");
							}
							return false;
						}});
				}
			}
			
			
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				showTip("服务器出错,请重试");
			} catch (JSONException e) {
				e.printStackTrace();
				showTip("服务器出错,请重试");
			}
			
		}
	}

	@Override
    public void onClick(View view) {
		// A fresh buffer keeps text from the previous dictation out of the next phrase.
		buffer = new StringBuffer();
		editText.setText(null);// 清空显示内容
        // 设置参数
        setParam();
        // startListening returns an error code; any value other than SUCCESS is shown in the tip,
        // and no callbacks are expected for that attempt.
        int ret = mIat.startListening(recognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            showTip("听写失败,错误码：" + ret);
        } else {
            showTip("请开始说话&#8230");
        }
       
    }
	@Override
	public void onLeftBtnClck() {
	}

	@Override
	public void onRightBtnClick(View view) {
	}
	
	String type = "2";
	/**
	 * In each call shown, txt equals result, so the box text and the searched text match.
	 * searchType is fixed at "2" and pageSize at 50, and the user's community coordinates and UID
	 * come from the current user. The reply arrives in onWebSuccess under action 123456.
	 */
	private void send(String txt,int index2) {
		editText.setText(result);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("searchInfo", txt);
		map.put("searchType", "2");
		map.put("pageIndex", index2+"");
		map.put("pageSize", "50");
		map.put("lat", LifevaleApp.get().getCurUser().getComLatitude());
		map.put("lng", LifevaleApp.get().getCurUser().getComLongitude());
		http.sendRequest(owner, 123456, CommonDef.BASEURL_NJ_Test + "/search/"+LifevaleApp.get().getCurUser().getUID()+"/SearchService", map);
	}
	
	
	 /**
     * 听写UI监听器
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
        // Appends each parsed partial result to the same buffer that the dictation listener uses.
        public void onResult(RecognizerResult results, boolean isLast) {
        	String text1 = JsonParser.parseIatResult(results.getResultString());
        	buffer.append(text1);
    		
    		if ("。".equals(text1)) {
				int length=buffer.toString().length();
			}
        }
        
        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

    };
    
    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // The microphone button is enabled only after the recognizer reports successful
            // initialisation.
            Log.d("zhi", "SpeechRecognizer init() code = " + code);
            if (code == ErrorCode.SUCCESS) {
                findViewById(R.id.voiceB).setEnabled(true);
            }
        }
    };

    
    /**
     * Posting to the UI thread lets recognizer callbacks call this from any thread. The single
     * reused Toast makes each new tip replace the previous one rather than queue behind it.
     */
    private void showTip(final String str) {
        runOnUiThread(new Runnable() {
            public void run() {
                mToast.setText(str);
                mToast.show();
            }
        });
    }
    
    
    /**
     * 参数设置
     */
    public void setParam() {
        // Preferences are read again on every call, so a changed setting takes effect at the next
        // dictation. The value "en_us" selects English; any other value selects Chinese and is
        // passed as the accent, with "mandarin" as the default.
        mSharedPreferences = getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
        String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));
		
		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));
		
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));
		
		// 设置音频保存路径
		mIat.setParameter("asr_audio_path", "/sdcard/iflytek/wavaudio.pcm");
    }
    /**
     * 听写监听器。
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            String text = JsonParser.parseIatResult(results.getResultString());

            // Partial results are trimmed and joined. On the last one, every "。" is removed
            // (punctuation is on by default through asr_ptt "1"); for example "附近保洁。" becomes
            // "附近保洁". It is then searched with type "2", so an empty reply opens the retry dialog.
            buffer.append(text.trim());
    		if (isLast) {
    			result=buffer.toString().replace("。", "");
    			editText.setText(result);
    			type = "2";
    			send(result,index);
			}
        }

        @Override
        public void onVolumeChanged(int volume) {
        	// Each level from 1 to 18 shows the matching left and right image pair; any other
        	// value leaves the images as they are.
        	if (1==volume) {
				left.setImageResource(R.drawable.cc_volume_left1);
				right.setImageResource(R.drawable.cc_volume_right1);
			}
			if (2==volume) {
				left.setImageResource(R.drawable.cc_volume_left2);
				right.setImageResource(R.drawable.cc_volume_right2);
			}
			if (3==volume) {
				left.setImageResource(R.drawable.cc_volume_left3);
				right.setImageResource(R.drawable.cc_volume_right3);
			}
			if (4==volume) {
				left.setImageResource(R.drawable.cc_volume_left4);
				right.setImageResource(R.drawable.cc_volume_right4);
			}
			if (5==volume) {
				left.setImageResource(R.drawable.cc_volume_left5);
				right.setImageResource(R.drawable.cc_volume_right5);
			}
			if (6==volume) {
				left.setImageResource(R.drawable.cc_volume_left6);
				right.setImageResource(R.drawable.cc_volume_right6);
			}
			if (7==volume) {
				left.setImageResource(R.drawable.cc_volume_left7);
				right.setImageResource(R.drawable.cc_volume_right7);
			}
			if (8==volume) {
				left.setImageResource(R.drawable.cc_volume_left8);
				right.setImageResource(R.drawable.cc_volume_right8);
			}
			if (9==volume) {
				left.setImageResource(R.drawable.cc_volume_left9);
				right.setImageResource(R.drawable.cc_volume_right9);
			}
			if (10==volume) {
				left.setImageResource(R.drawable.cc_volume_left10);
				right.setImageResource(R.drawable.cc_volume_right10);
			}
			if (11==volume) {
				left.setImageResource(R.drawable.cc_volume_left11);
				right.setImageResource(R.drawable.cc_volume_right11);
			}
			if (12==volume) {
				left.setImageResource(R.drawable.cc_volume_left12);
				right.setImageResource(R.drawable.cc_volume_right12);
			}
			if (13==volume) {
				left.setImageResource(R.drawable.cc_volume_left13);
				right.setImageResource(R.drawable.cc_volume_right13);
			}
			if (14==volume) {
				left.setImageResource(R.drawable.cc_volume_left14);
				right.setImageResource(R.drawable.cc_volume_right14);
			}
			if (15==volume) {
				left.setImageResource(R.drawable.cc_volume_left15);
				right.setImageResource(R.drawable.cc_volume_right15);
			}
			if (16==volume) {
				left.setImageResource(R.drawable.cc_volume_left16);
				right.setImageResource(R.drawable.cc_volume_right16);
			}
			if (17==volume) {
				left.setImageResource(R.drawable.cc_volume_left17);
				right.setImageResource(R.drawable.cc_volume_right17);
			}
			if (18==volume) {
				left.setImageResource(R.drawable.cc_volume_left18);
				right.setImageResource(R.drawable.cc_volume_right18);
			}
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, String msg) {
        }
    };
    @Override
    protected void onDestroy() {
    	// Any running dictation is cancelled before the recognizer is destroyed, so no callback
    	// reaches the finished activity.
    	super.onDestroy();
    	
    	// 退出时释放连接
    	mIat.cancel();
    	mIat.destroy();
    }
    @Override
    protected void onResume() {
    	// Checks on every resume whether the speech service is installed, before the base class
    	// resumes.
    	SpeechUtility.getUtility().checkServiceInstalled();
    	super.onResume();
    }
    @Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
    @Override
    public boolean onLongClick(View v) {
    	// Same start-up as onClick, but it also hides the footer. Returning true consumes the long
    	// press, so no click follows it.
    	buffer = new StringBuffer();
		editText.setText(null);// 清空显示内容
		t.setVisibility(View.GONE);
        // 设置参数
        setParam();
        int ret = mIat.startListening(recognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            showTip("听写失败,错误码：" + ret);
        } else {
            showTip("请开始说话&#8230");
        }
    	return true;
    }
   
}
