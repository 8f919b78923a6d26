/*
 * Reports whether the device model, ignoring case, is exactly gt-s5830i.
 */
package com.zenrelix.util.gjl;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("DefaultLocale")
public class SamsungCamare {
	public static boolean isGT_S5830I(){
		String modelStri = Build.MODEL+"";
		
		return modelStri.toLowerCase().equals("gt-s5830i");
	}

}
