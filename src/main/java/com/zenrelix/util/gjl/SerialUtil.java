/*
 * Stores Serializable objects as strings in SharePre under a caller-chosen key. saveObj writes
 * them through Java object streams and Base64, and getObj reverses both steps. An empty string
 * stands for no object.
 */
package com.zenrelix.util.gjl;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerialUtil {

    /**
     * 保存对象 
     */ 
    public static void saveObj(Context context, String serKey, Serializable serValue) { 
    	SharePre sharePre = SharePre.getInstance(context);
        // A null value is stored as an empty string, which getObj then returns as null.
        if(serValue==null){sharePre.setString(serKey, "");return;}
        try { 
            
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(serValue);
            oos.flush();
            oos.close();
            // Base64 turns the serialized bytes into text that a string preference can hold.
            String data = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            
            sharePre.setString(serKey, data);
            baos.close();
        } catch (Exception e) { 
            e.printStackTrace();
        } 
    } 
    
    /**
	 * 读取对象
	 */
	public static Serializable getObj(Context context, String serKey) {
		SharePre sharePre = SharePre.getInstance(context);
		String srcData = sharePre.getString(serKey, "");
		Serializable dstData = null;
		// A missing key reads back as the default "", so absent and null-saved values both give
		// null.
		if (srcData == null || srcData.equals("")) {
			return null;
		}
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(srcData.getBytes(), Base64.DEFAULT));
			ObjectInputStream ois = new ObjectInputStream(bais);
			dstData = (Serializable) ois.readObject();
			ois.close();
			bais.close();
			return dstData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
