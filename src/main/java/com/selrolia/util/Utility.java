/*
 * Static helpers that turn JSON response text into bean objects with Gson. The first helper
 * expects a top-level array of people. The others open a JSON object, pull a named array out with
 * org.json, and hand that array's text to Gson for typed conversion; the last keeps only the first
 * message. Null or empty input yields null rather than an empty list.
 */
package com.selrolia.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrolia.bean.MobileMessage;
import com.selrolia.bean.MobileMessageDetails;
import com.selrolia.bean.Persion;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
	/*return list people of more response*/

	public static List<Persion> readMoreResponse(String responseData) {
		List<Persion> lstPersion = null;
		// Gson syntax errors are not caught here and reach the caller.
		if (!TextUtils.isEmpty(responseData)) {
			Gson gson = new Gson();
			lstPersion = gson.fromJson(responseData,
					new TypeToken<List<Persion>>() {
					}.getType());
			}
		return lstPersion;
	}
	


    public static List<MobileMessage> readMoreResponse2(String responseData){
    	List<MobileMessage> lstMobileMessage = null;
    	if (!TextUtils.isEmpty(responseData)) {
            try {
            	JSONObject jObjMobileMessages = new JSONObject(responseData);
                // A missing key or malformed text throws JSONException, which is logged and leaves
                // the result null.
                JSONArray jArrMobileMessages = jObjMobileMessages.getJSONArray("mobileMessage");
                Gson gson = new Gson();
                lstMobileMessage = gson.fromJson(jArrMobileMessages.toString(),
    					new TypeToken<List<MobileMessage>>() {
    					}.getType());		
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }    
		return lstMobileMessage;
    	
    }
    public static List<MobileMessageDetails> readMoreResponse3(String responseData){
     	List<MobileMessageDetails> lstMobileMessageDetails = null;
     	if(!TextUtils.isEmpty(responseData)){
     		try {
     			JSONObject jObjMobileMessageDetails = new JSONObject(responseData);
     			// Same scheme as readMoreResponse2, but it reads the details array key.
     			JSONArray jArrMobileMessageDetail = jObjMobileMessageDetails.getJSONArray("mobileMessageDetails");
     			Gson gson = new Gson();
     			lstMobileMessageDetails = gson.fromJson(jArrMobileMessageDetail.toString(),
     					new TypeToken<List<MobileMessageDetails>>() {
 					}.getType());
 			} catch (JSONException e) {
 				e.printStackTrace();
 			}
     	}
     	return lstMobileMessageDetails;	
     }
    
    public static MobileMessage readMoreResponse4(String responseData) {
 	   MobileMessage mobileMessage = null;
 	   List<MobileMessage> lst;
 	   if (!TextUtils.isEmpty(responseData)) {
        try {
         	JSONObject jObjMobileMessages = new JSONObject(responseData);
             JSONArray jArrMobileMessages = jObjMobileMessages.getJSONArray("mobileMessage");
             Gson gson = new Gson();
               lst = gson.fromJson(jArrMobileMessages.toString(),
 					new TypeToken<List<MobileMessage>>() {
 					}.getType());
               // An empty array makes get(0) throw IndexOutOfBoundsException, which the
               // JSONException catch does not handle.
               mobileMessage = lst.get(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
     }    
		return mobileMessage;
 }
    
}
