/*
 * Clipboard writes and touch-mode changes are posted to the activity's UI thread, with errors only
 * printed. The clipboard read runs on the calling thread. The map/JSON pair converts flat String
 * maps to and from JSON text, and every JSON value comes back as a String. Bitmap saving picks PNG
 * or JPEG from the file suffix, then replaces any existing file before writing.
 */
package com.game.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for the clipboard, touch mode, String-map/JSON conversion and saving bitmaps; the
 * clipboard and touch helpers reach the activity through Platform.getGameActivity(), so that must
 * be set first.
 */
public class AppUtils {
    /**
     * Reads the first clip item and coerces it to text, so a URI or intent clip also yields a
     * string. No clip, or a clip with zero items, returns "". This runs on the caller's thread,
     * not the UI thread.
     */
    public static String getClipText() {
        String strCopyText = "";
        ClipboardManager clipb = (ClipboardManager) Platform.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipb.getPrimaryClip();
        if(clipData != null && clipData.getItemCount() > 0) {
            strCopyText = clipData.getItemAt(0).coerceToText(Platform.getGameActivity()).toString();
        }
        return strCopyText;
    }
    /**
     * The write is posted to the UI thread and returns at once, so a getClipText call made right
     * afterwards may still see the old text. Failures are printed, not reported to the caller.
     */
    public static void setClipText(final String content) {
        Platform.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    ClipboardManager clipb = (ClipboardManager) Platform.getGameActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipb.setPrimaryClip(ClipData.newPlainText("text", content));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }
    /**
     * Only the exact string "true" enables multi-touch; "TRUE", "1" or any other value disables
     * it. A null argument or an activity that is not an AppActivity throws inside run, and that
     * exception is caught and printed.
     */
    public static void setMultipleTouch(final String isMultipleTouch)
	{
    	Platform.getGameActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                	 Log.i("AppUtils", "setMultipleTouch OK!");
                	if (isMultipleTouch.equals("true")){
                		((AppActivity) Platform.getGameActivity()).getGLSurfaceView().setMultipleTouchEnabled(true);
                	}
                	else{
                		((AppActivity) Platform.getGameActivity()).getGLSurfaceView().setMultipleTouchEnabled(false);
                	}
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
	}
	/**
	 * A null map gives "{}". With Android's JSONObject, putting a null value stores no entry, so a
	 * key mapped to null is dropped from the output.
	 */
	public static String HashMapToJSONString(HashMap<String, String>msg){  
		JSONObject jsonObj = new JSONObject();  
		if(msg!=null){  
			for(Map.Entry<String, String> entry:msg.entrySet())  
			{  
				String key = entry.getKey(); 
				String value = entry.getValue();
				try {  
					jsonObj.put(key, value);
				}  
				catch (JSONException e) {  
					e.printStackTrace();  
				}  
			}  
		}  
		return jsonObj.toString();  
	} 
	/**
	 * Text that fails to parse is printed and yields an empty map. getString turns non-string
	 * values into text, so {"n":5} gives "n" mapped to "5", and nested objects arrive as their
	 * JSON text.
	 */
	public static HashMap<String, String> JSONStringToHashMap(String datastr){
		JSONObject jsonObj = null;
		try {  
			jsonObj = new JSONObject(datastr);
		} catch (JSONException e) {   
			e.printStackTrace();  
		}   
		HashMap<String, String>msg = new HashMap<String,String>();
		if(jsonObj == null ){
			return msg;
		}else{
			Iterator it = jsonObj.keys();  
			String value = null;
			while(it.hasNext()){  
				String key = (String)it.next();  
				try {  
					value = jsonObj.getString(key);
				} catch (JSONException e) {  
					e.printStackTrace();  

				} 
				msg.put(key, value);
			} 
		}
		return msg;
	}
	/**
	 * Suffix matching is case-sensitive, so "shot.PNG" or "shot.jpeg" returns false before any
	 * file work. Returns true only when compress, flush and close all succeed.
	 */
	public static boolean SaveBitmapTo(Bitmap bmp, String fileName)
	{
		Bitmap.CompressFormat format;
		File file;
		if (fileName.endsWith(".png"))
		{
			format = Bitmap.CompressFormat.PNG;
		}
		else if (fileName.endsWith(".jpg"))
		{
			format = Bitmap.CompressFormat.JPEG;
		}
		else
		{
			return false;
		}
		
		file = new File(fileName);
		try 
		{
			if(!file.exists())
			{
				// A bare file name has no parent, so there is no folder to make.
				File parent = file.getParentFile();
				if (parent != null)
					parent.mkdirs();
				file.createNewFile();
			}
			else
			{
				// An existing file is deleted and created again. If the delete fails, the error is
				// only logged and the permission check below decides.
				if(file.delete())
				{
					file.createNewFile();
				}
				else
				{
					Log.e("AppUtils","error on delete action");
				}
				
			}
			
			// Runs after both branches, so a file that could not be created or replaced fails here
			// with false instead of at open time.
			if (!(file.canRead() && file.canWrite()))
				return false;
			
			Log.i("AppUtils","permission OK!");
			
		}		
		catch(IOException e)
		{
			return false;
		}
		FileOutputStream fos = null;
		try
		{
			fos = new FileOutputStream(file);
		}
		catch(FileNotFoundException fio)
		{
			fio.printStackTrace();
			return false;
		}
		// Quality 100 matters only for JPEG; PNG ignores it. A failed compress or flush still
		// closes the stream and returns false.
		boolean saved = bmp.compress(format, 100, fos);
		try 
		{
			fos.flush();
		} 
		catch (IOException e) {
			e.printStackTrace();
			saved = false;
		}
		try {
			fos.close();
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		return saved;
	}
}
