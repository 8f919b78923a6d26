package com.zenrelix.util.gjl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.zenrelix.activity.R;
import com.zenrelix.util.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows face codes as pictures. The face panel (FaceViewPager) inserts "[/n]" for the n-th face,
 * whose picture is the drawable R.drawable.f_static_000 + n.
 */
public class FaceParseUtil {
	private static final Pattern FACE = Pattern.compile("\\[/(\\d+)\\]");
	/** Faces are drawn this many dip square. */
	private static final int FACE_SIZE_DIP = 20;

	/**
	 * The text with every known face code replaced by its picture; other text, and codes of no
	 * face, stay as they are.
	 */
	public static SpannableString parseFace(Context context, String content) {
		if (content == null) {
			content = "";
		}
		SpannableString spannable = new SpannableString(content);
		int size = Tools.dip2px(context, FACE_SIZE_DIP);
		int faceCount = R.drawable.f_static_142_ - R.drawable.f_static_000;
		Matcher matcher = FACE.matcher(content);
		while (matcher.find()) {
			int index;
			try {
				index = Integer.parseInt(matcher.group(1));
			} catch (NumberFormatException e) {
				continue;
			}
			if (index > faceCount) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(R.drawable.f_static_000 + index);
			drawable.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
