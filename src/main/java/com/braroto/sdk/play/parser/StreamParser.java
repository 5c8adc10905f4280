/*
 * Turns a stream-info response into a StreamInfoArray. The body may be a JSON object whose "value"
 * field holds Base64 text of the real JSON; deCodeJson unwraps that before Gson maps it, and plain
 * JSON passes through unchanged. Empty input or any failure during parsing yields null instead of
 * a ResultJson.
 */
package com.braroto.sdk.play.parser;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.Logger;
import com.braroto.sdk.play.entity.StreamInfoArray;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamParser extends BaseJsonParser<StreamInfoArray> { 
	private Gson mGson;
	private static final String TAG = "StreamParser"; 
	
	@Override
	protected ResultJson<StreamInfoArray> parseModel(String response) {
		ResultJson<StreamInfoArray> result = null;
		if(TextUtils.isEmpty(response)){
			Logger.e(TAG, "json is null");
			return result;
		}
		try{
			mGson = new Gson();
			// Unwrapping must come first, or Gson would map the outer wrapper object instead of
			// the stream data.
			response = deCodeJson(response);
			StreamInfoArray array= mGson.fromJson(response,new TypeToken<StreamInfoArray>(){}.getType());
			result = new ResultJson<StreamInfoArray>();
			result.setData(array);
			
		}catch(Exception e){
			Logger.e(TAG,"",e);
			result = null;
		}
		return result;
	}
	@SuppressLint("NewApi")
	private String deCodeJson(String str){
		try {
			// getString throws JSONException when the body is not an object or lacks "value", and
			// that case returns the input as it came.
			String enCodeStr = new JSONObject(str).getString("value");
			if(enCodeStr!=null){
				// A bad Base64 string throws IllegalArgumentException, which is not caught here
				// but in parseModel, turning the result into null.
				byte[] b = Base64.decode(enCodeStr, Base64.DEFAULT); 
				// The decoded bytes are read with the platform default charset.
				str = new String(b);
			}
		} catch (JSONException e) {
			Logger.d(TAG,"不需要解密");
		}
		return str;
		
	}
}
