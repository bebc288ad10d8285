/*
 * Sends JSON POSTs and simple GETs through HttpClient, splitting a full URL into the scheme, host,
 * port and path that HttpClient takes. postJSON encodes the payload as UTF-8 and sends it with
 * JSON Accept and Content-Type headers. It returns the body of a 200 reply as text; any other
 * status becomes a server error that carries the status, and exceptions become internal errors.
 */
package com.fenlerix.android.icoyotehelper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

abstract class SimpleUriPoster {

	private static final String TAG = "SimpleUriPoster";

    /**
     * Passed to HttpClient as maxIdleMillis, so it serves as both the connect timeout and the read
     * timeout.
     */
    public final static int TIMEOUT = 10000;

    /**
     * content is set only by the success constructor, and serverStatusCode only by the
     * server-error one; otherwise they are null and 0.
     */
    public static class JSONResponse {
			public enum StatusCode { CODE_SUCCESS, CODE_INTERNAL_ERROR, CODE_SERVER_ERROR };
        public final StatusCode statusCode;
        public final String content;
        public final int serverStatusCode;
        JSONResponse(StatusCode status) {
        		this.statusCode = status;
        		this.content = null;
        		this.serverStatusCode = 0;
        }
        JSONResponse(StatusCode status, int serverStatusCode) {
            this.statusCode = status;
            this.content = null;
            this.serverStatusCode = serverStatusCode;
        }
        JSONResponse(StatusCode status, String content) {
            this.statusCode = status;
            this.content = content;
            this.serverStatusCode = 0;
        }
    }

    private SimpleUriPoster() {

    }
    
    /**
     * The hash travels only in the query string; passing null means no hash header is added.
     */
    public static JSONResponse postJSONWithHashInUrl(String urlStr, String jsonPayload, String hash) {
        return postJSON(urlStr + "?hash=" + hash, jsonPayload, null);
    }
    
    public static JSONResponse postJSON(String urlStr, String jsonPayload, String hash) {
        JSONResponse result;
        try {
        		URL url = new URL(urlStr);
        		// The port is made explicit so HttpClient always receives a real number.
        		HttpClient hc = new HttpClient(url.getProtocol(), url.getHost(), getPortFromProtocol(url), TIMEOUT);
	    		String[] headers;
	    		if (hash != null) {
				headers = new String[]{"Accept", "application/json", "Content-Type", "application/json", "hash", hash};
	    		} else {
	    			headers = new String[]{"Accept", "application/json", "Content-Type", "application/json"};
	    		}
	    		byte[] payload = jsonPayload.getBytes("UTF-8");
	    		String path = url.getPath();
		    	// HttpClient takes the path and the query together, so the query is appended again
		    	// here.
		    	if (url.getQuery() != null) {
		    		path = String.format("%s?%s", path, url.getQuery());
		    	}
	        hc.post(path, payload, headers);
	        final int status = hc.getResponseCode();
	        // Both branches build the same result. HttpClient's negative failure codes also end up
	        // here, for example a socket failure gives CODE_SERVER_ERROR with serverStatusCode -1.
	        if (status == HttpURLConnection.HTTP_INTERNAL_ERROR
		    		|| status == HttpURLConnection.HTTP_NOT_IMPLEMENTED
		    		|| status == HttpURLConnection.HTTP_VERSION
		    		|| status == HttpURLConnection.HTTP_GATEWAY_TIMEOUT
		    		|| status == HttpURLConnection.HTTP_BAD_GATEWAY) {
			    result = new JSONResponse(JSONResponse.StatusCode.CODE_SERVER_ERROR, status);
		    } else if (status != HttpURLConnection.HTTP_OK) {
	            result = new JSONResponse(JSONResponse.StatusCode.CODE_SERVER_ERROR, status);
	        } else {
	            byte[] content = hc.getContent();
	            if (content != null) {
	            		ByteArrayInputStream bais = new ByteArrayInputStream(content);
                    // Decodes with the platform default charset. Each line, including the last,
                    // gets a "\n", so a body of "{}" becomes "{}\n", and "\r\n" endings become
                    // "\n".
                    BufferedReader r  = new BufferedReader(new InputStreamReader(bais));
                    StringBuilder total = new StringBuilder();
                    String line;
                    try {
                    		while ((line = r.readLine()) != null) {
                    			total.append(line + "\n");
                    		}
                    		result = new JSONResponse(JSONResponse.StatusCode.CODE_SUCCESS, total.toString());
                    } catch (IOException e) {
                        Log.e(TAG, String.format("%s", urlStr), e);
                        result = new JSONResponse(JSONResponse.StatusCode.CODE_INTERNAL_ERROR);
                    } finally {
                        try {
							bais.close();
                        } catch (IOException e) {
                            Log.e(TAG, "Fail closing stream", e);
                        }
                    }
	            } else {
	            	result = new JSONResponse(JSONResponse.StatusCode.CODE_INTERNAL_ERROR);
	            }
	        }
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, String.format("%s", urlStr), e);
            result = new JSONResponse(JSONResponse.StatusCode.CODE_INTERNAL_ERROR);
        } catch (Exception e) {
            Log.e(TAG, String.format("%s", urlStr), e);
            result = new JSONResponse(JSONResponse.StatusCode.CODE_INTERNAL_ERROR);
        }
        return result;
    }
    
    /**
     * Supplies the default port when the URL has none: 443 for https and 80 otherwise. HttpClient
     * then drops 80 from its URL but writes 443 explicitly.
     */
    private static int getPortFromProtocol(URL url) {
    		int port = url.getPort();
    		if (port < 0) {
    			String protocole = url.getProtocol();
    			if (protocole.equalsIgnoreCase("https")) {
    				port = 443;
		    } else {
		    		port = 80;
		    }
	    }
    		return port;
	}

	/**
	 * Despite the name, this issues a GET, following redirects through HttpClient. It returns true
	 * only for a final 200, and a malformed URL gives false.
	 */
	public static boolean postUri(String urlStr) {
        boolean result = false;
        try {
        		URL url = new URL(urlStr);
        		HttpClient hc = new HttpClient(url.getProtocol(), url.getHost(), getPortFromProtocol(url), TIMEOUT);
	    		String[] headers = {"connection", "close", "Content-Type", "application/octet-stream"};
	        hc.get(url.getFile(), headers);
	        if (hc.getResponseCode() == HttpURLConnection.HTTP_OK) {
	            result = true;
	        }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
