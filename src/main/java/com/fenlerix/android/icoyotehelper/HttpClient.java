/*
 * Sends HTTP GET and POST requests through HttpURLConnection to a stored scheme, host and port.
 * The status, headers and body of the latest response stay in the instance, and callers read them
 * through the getters after a call returns. Each attempt builds a connection with
 * setupURLConnnection, writes the body for POST, and then fills the shared buffer in
 * receiveResponse. Socket and EOF errors are retried up to fixed limits, and any other IO error
 * ends the call. A 301, 302 or 303 reply with a Location header replaces the stored target and
 * reissues the request.
 */
package com.fenlerix.android.icoyotehelper;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.List;
import java.util.Map;

class HttpClient {
	
	static {
		// Disable keepalive for java.net connections
		System.setProperty("http.keepAlive", "false");
	}
	
	public static final String TAG = "HTTP_CLIENT";
	
	public static final int OK = 200;
	
	/**
	 * Stored in responseCode when a request ends without a usable reply. They are negative, so
	 * they cannot clash with real HTTP statuses.
	 */
	public static final int RESPONSE_SOCKET_EXCEPTION = -1,
	                        RESPONSE_EOF_EXCEPTION = -2,
	                        RESPONSE_IO_EXCEPTION = -3;
	
	public static final int DEFAULT_REQUEST_TIMEOUT_MS = 30000;
	/**
	 * Both limits are checked against one counter per call. For example, two socket errors take it
	 * to 2, then EOFs take it to 3, 4 and 5, and the sixth failure makes it 6, which exceeds 5, so
	 * the call gives up.
	 */
	private static final int MAX_SOCKET_RETRIES = 2;
	private static final int MAX_EOF_RETRIES = 5;
	
	/**
	 * Reused across calls and reset in receiveResponse, so it only ever holds the latest body.
	 */
	private ByteArrayOutputStream response = new ByteArrayOutputStream();
	private Map<String, List<String>> responseHeaders;
	private int responseCode;
	private String host;
	private int port;
	private String scheme;
	/**
	 * Maximum idle time allowed for the server, used as connect and read timeout
	 */
	public int maxIdleMillis;
	public long requestLast;
	public int payloadSent, bytesSent, payloadReceived, bytesReceived; 
	
	public HttpClient(String scheme, String host, int port) {
		this(scheme, host, port, DEFAULT_REQUEST_TIMEOUT_MS);
	}

	public HttpClient(String scheme, String host, int port, int maxIdleMillis) {
		this.maxIdleMillis = maxIdleMillis;
		this.host = host;
		this.port = port;
		this.scheme = scheme;
	}
	
	public boolean get(String path) {
		return get(path, new String[]{});
	}
	
	public boolean get(String path, String[] headers) {
		return get(path, headers, 0);
	}
	
	/**
	 * SocketException must be caught inside, before the outer IOException handler, which it would
	 * otherwise reach; EOFException is caught before IOException for the same reason. An EOF from
	 * either connection setup or reading falls through to another loop pass.
	 */
	private boolean get(String path, String[] headers, int retries) {
		while (true) {
			try {
				HttpURLConnection con = setupURLConnnection(path, headers);
				try {
					receiveResponse(con);
				} catch (SocketException soe) {
					if (++retries > MAX_SOCKET_RETRIES) {
						Log.w(TAG, "http get got SocketException " 
								+ retries + "x '" + path + "', giving up", soe);
						responseCode = RESPONSE_SOCKET_EXCEPTION;
						return false;
					}
					Log.i(TAG, "http get got SocketException "
							+ retries + "x '" + path + "'");
					// The finally block still runs, so the failed connection is disconnected
					// before the retry.
					continue;
				} finally {
					con.disconnect();
				}
				break;
			} catch (EOFException eof) {
				if (++retries > MAX_EOF_RETRIES) {
					Log.w(TAG, "http get got EOF "
							+ retries + "x '" + path + "', giving up", eof);
					responseCode = RESPONSE_EOF_EXCEPTION;
					return false;
				}
				Log.i(TAG, "http get got EOF " 
						+ retries + "x '" + path + "'");
			} catch (IOException ioe) {
				Log.w(TAG, "http get failed " + retries + "x '" + path + "'", ioe);
				responseCode = RESPONSE_IO_EXCEPTION;
				return false;
			}
		}
        // Any other status, including 4xx and 5xx, is left for the caller to read through
        // getResponseCode.
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||                     
                responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
        	// get redirect url from "location" header field
        	String newUrl = getHeaderField("Location");
        	if (newUrl != null) {
        		try {
					URL url = new URL(newUrl);
					scheme = url.getProtocol();
					host = url.getHost();
					// getPort gives -1 when the Location has no explicit port, and
					// setupURLConnnection then leaves the port out of the URL.
					int port = url.getPort();
					this.port = port;
					// Restarts with a fresh retry count. The new scheme, host and port stay in the
					// instance for later calls too.
					return get(url.getFile(), headers, 0);
				} catch (MalformedURLException e) {
					Log.w(TAG, "http get failed " + retries + "x '" + path + "'", e);
					responseCode = RESPONSE_IO_EXCEPTION;
					return false;
				}
        	}
        }
        return true;
	}
	
	public boolean post(String path, byte[] content, int contentSize, String[] headers) {
		return post(path, content, contentSize, headers, 0);
	}
	
	public boolean post(String path, byte[] content, String[] headers) {
		return post(path, content, content.length, headers);
	}
	
	public boolean post(String path, byte[] content) {
		return post(path, content, content.length, new String[]{});
	}
	
	private boolean post(String path, byte[] content, int contentSize, String[] headers, int retries) {
		while (true) {
			try {
				HttpURLConnection con = setupURLConnnection(path, headers);
				try {					
					// Must be set before getOutputStream. It fixes the body at exactly contentSize
					// bytes.
					con.setFixedLengthStreamingMode(contentSize);
					con.setDoOutput(true);
					try {
						sendRequest(content, contentSize, con);
					} catch (SocketException soe) {
						if (++retries > MAX_SOCKET_RETRIES) {
							Log.w(TAG, "http post got SocketException " 
									+ retries + "x '" + path + "', giving up", soe);
							responseCode = RESPONSE_SOCKET_EXCEPTION;
							return false;
						}
						Log.i(TAG, "http post got SocketException "
								+ retries + "x '" + path + "'");
						// Only send failures are retried here. A SocketException raised while
						// receiving reaches the outer IOException handler and ends the call with
						// RESPONSE_IO_EXCEPTION.
						continue;
					}
					receiveResponse(con);
					break;
				} finally {
					con.disconnect();
				}
			} catch (EOFException eof) {
				if (++retries > MAX_EOF_RETRIES) {
					Log.w(TAG, "http post got EOF "
							+ retries + "x '" + path + "', giving up", eof);
					responseCode = RESPONSE_EOF_EXCEPTION;
					return false;
				}
				Log.i(TAG, "http post got EOF " 
						+ retries + "x '" + path + "'");
			} catch (IOException ioe) {
				Log.w(TAG, "http post failed " + retries + "x '" + path + "'", ioe);
				responseCode = RESPONSE_IO_EXCEPTION;
				return false;
			}
		}
        if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP ||                     
                responseCode == HttpURLConnection.HTTP_MOVED_PERM ||
                responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
        	// get redirect url from "location" header field
        	String newUrl = getHeaderField("Location");
        	if (newUrl != null) {
        		try {
					URL url = new URL(newUrl);
					scheme = url.getProtocol();
					host = url.getHost();
					int port = url.getPort();
					this.port = port;
					// Sends the same body to the redirect target.
					return post(url.getFile(), content, contentSize, headers, 0);
				} catch (MalformedURLException e) {
					Log.w(TAG, "http post failed " + retries + "x '" + path + "'", e);
					responseCode = RESPONSE_IO_EXCEPTION;
					return false;
				}
        	}
        }
		return true;
	}
	
	public int getResponseCode() {
		return responseCode;
	}
	
	/**
	 * This is the size of the buffered body, not a Content-Length header.
	 */
	public int getContentLength() {
		return response.size();
	}
	
	public byte[] getContent() {
		return response.toByteArray();
	}
	
	/**
	 * Returns the first value only. The key must match a key in the connection's header map. This
	 * must only be called after a request has reached receiveResponse, because responseHeaders is
	 * set there.
	 */
	public String getHeaderField(String key) {
		List<String> l = responseHeaders.get(key);
		if (l != null) {
			return l.get(0);
		}
		return null;
	}
	
	private HttpURLConnection setupURLConnnection(String path, String[] headers) throws MalformedURLException, IOException {
		HttpURLConnection con = null;
		URL url = null;
		if (port == 80 || port < 0) {
			url = new URL(scheme + "://" + host + path);
		} else {
			url = new URL(scheme + "://" + host + ":" + port + path);
		}
		con = (HttpURLConnection)url.openConnection();
        // Timeouts must be set at the beginning
        con.setConnectTimeout(maxIdleMillis);
        con.setReadTimeout(maxIdleMillis);
        if (headers != null) {
    		// Headers are flat name/value pairs. The loop stops at the first null name, and a
    		// trailing name without a value is ignored, so {"Accept","application/json","X"} sets
    		// one header.
    		int idx = 0;
    		while (idx+1 < headers.length && headers[idx] != null) {
    			con.setRequestProperty(headers[idx], headers[idx+1]);
    			idx += 2;
    		}
    	}
        return con;
	}
	
	private void sendRequest(byte[] content, int contentSize, HttpURLConnection con) throws IOException {
		OutputStream os = con.getOutputStream();
		// Only the first contentSize bytes of content are written.
		os.write(content, 0, contentSize);
		os.flush();
		os.close();
	}
	
	private void receiveResponse(HttpURLConnection con) throws IOException {
		// Calling getResponseCode makes the request happen. Statuses of 400 and above have their
		// body on the error stream.
		responseCode = con.getResponseCode();
		InputStream raw = responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
				? con.getErrorStream() : con.getInputStream();
		// Reset before the null check, so a reply with no stream leaves an empty body rather than
		// the previous one.
		response.reset();
		responseHeaders = con.getHeaderFields();
		if (raw == null) {
			return;
		}
		InputStream is = new BufferedInputStream(raw);
		int amt;
		while ((amt = is.read()) != -1) {
			response.write(amt);
		}
		responseHeaders = con.getHeaderFields();
		responseCode = con.getResponseCode();
		is.close();
	}
	
}
