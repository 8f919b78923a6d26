/*
 * Prefixes a TextView's text with its tag as a label, drawn white on a coloured background. The
 * background colour is a color resource id stored in SharePre under the tag, falling back to
 * color1, and it is resolved through resources on each setText.
 */
package com.zenrelix.view.gjl.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.util.gjl.SharePre;

public class HightLightTextView extends TextView {
	Context context;
	SharePre pre;

	public HightLightTextView(Context context) {
		this(context, null);
		init(context);
	}

	public HightLightTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public HightLightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		pre = SharePre.getInstance(context);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		String key = "";
		if(getTag()!=null)
			key = key + getTag();
		int color = R.color.color1;
		// With no tag the label is empty and len stays 0, so no span covers any text and the text
		// only gains a leading space.
		if ("".equals(key.trim())) {
			color = getResources().getColor(R.color.color1);
			text = key+" "+text;
		}else{
			color = pre.getInt(key, R.color.color1);
			color = getResources().getColor(color);
			// For example, tag "news" gives the label " news " of 6 chars and the text " news
			// body", and both spans cover 0 to 6.
			key = " "+key+" ";
			text = key+" "+text;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		BackgroundColorSpan bc = new BackgroundColorSpan(color);
		int len = key.length();
		style.setSpan(new ForegroundColorSpan(Color.WHITE), 0, len,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(bc, 0, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		super.setText(style, type);
	}

}
