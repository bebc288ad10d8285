/*
 * Calls the partner authentication web service. It hashes the three credentials, posts client id,
 * b2b id and hash as JSON with the hash also in a header, and maps the reply's error_code to a
 * ResultCode. On success it also returns b2b_string. The service address comes from a system
 * property, falling back to a built-in default.
 */
package com.fenlerix.android.icoyotehelper;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class WSPartner {

    private static final String TAG = "WSPartner";
    /** System property that replaces the web service address (tests point it at 127.0.0.1). */
    static final String WS_PARTNER_URL_PROPERTY = "icoyotehelper.ws_partner_url";

    private WSPartner() {

    }
    
    /**
     * partnerAuthentication is set only when resultCode becomes SUCCESS.
     */
    public static class Result {
    		public String partnerAuthentication = null;
    		public ResultCode resultCode;
    		
    		private Result(ResultCode code) {
    			this.resultCode = code;
    		}
    }

    public static Result query(String clientId, String b2bId, String keyB2B) {
    		// This is returned unchanged whenever nothing below sets another code.
    		Result result=new Result(ResultCode.ERROR_COULD_NOT_GET_RESPONSE); 
    		// The hash covers clientId, b2bId and keyB2B concatenated in that order. keyB2B itself
    		// is only passed to the hash, never into the payload.
    		String hash = Md5Helper.md5(clientId + b2bId + keyB2B);
        try {
            SimpleUriPoster.JSONResponse response = SimpleUriPoster.postJSON(System.getProperty(WS_PARTNER_URL_PROPERTY, "https://www.partner-auth.example/webservice/tr/b2b/get_authentication_key/"), getJsonPayload(clientId, b2bId, hash).toString(), hash);
            if (response.statusCode == SimpleUriPoster.JSONResponse.StatusCode.CODE_SUCCESS) {
            	final JSONTokener jsonTokener = new JSONTokener(response.content);
            	// A reply whose top level is not a JSON object throws ClassCastException here,
            	// which the handler below catches.
            	final JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
            	// optString returns a numeric value as text, so both "7" and 7 map to
            	// ERROR_HASH_NOT_MATCHING. Non-numeric text makes parseInt throw
            	// NumberFormatException.
            	final String errorCode = jsonObject.optString("error_code", null);
                if (errorCode != null) {
                    switch (Integer.parseInt(errorCode)) {
                    case 0:
                        // No error
                        String b2bString = jsonObject.optString("b2b_string", null);
                        if (b2bString != null) {
                            result.resultCode = ResultCode.SUCCESS;
                            result.partnerAuthentication = b2bString;
                        }
                        else {
                            result.resultCode = ResultCode.ERROR_PARSE_JSON;
                            Log.e(TAG, "Could not find b2b_string in response");
                        }
                        break;
                    case 1:
                        result.resultCode = ResultCode.ERROR_MISSING_PARAMETERS;
                        break;
                    case 2:
                        result.resultCode = ResultCode.ERROR_INTERNAL_ERROR;
                        break;
                    case 7:
                        result.resultCode = ResultCode.ERROR_HASH_NOT_MATCHING;
                        break;
                    case 24:
			result.resultCode = ResultCode.ERROR_UNKNOWN_B2B_ID;
                        break;
                    default:
                        result.resultCode = ResultCode.ERROR_UNKNOWN_CODE;
                        break;
                    }
                }
                else {
                    result.resultCode = ResultCode.ERROR_PARSE_JSON;
                    Log.e(TAG, "Could not find error_code in response");
                }
            } else {
            	result.resultCode = ResultCode.ERROR_COULD_NOT_GET_RESPONSE;
            	Log.e(TAG, String.format("Receive statusCode %s", response.statusCode.name()));
            }
        } catch (JSONException | ClassCastException | NumberFormatException e) {
            result.resultCode = ResultCode.ERROR_COULD_NOT_GET_RESPONSE;
            Log.e(TAG, "get partner auth key has failed ", e);
        }
        return result;
    }

    /**
     * The field names here are what the service expects in the request body.
     */
    private static JSONObject getJsonPayload(String clientId, String b2bId, String hash) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("client_id", clientId);
        payload.put("b2b_id", b2bId);
        payload.put("hash", hash);
        return payload;
    }

    
}
