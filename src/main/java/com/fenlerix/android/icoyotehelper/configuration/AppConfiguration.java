/*
 * Holds two shared constants: a partner web-service endpoint URL and an application package name.
 */
package com.fenlerix.android.icoyotehelper.configuration;

public interface AppConfiguration {
	String WS_PARTNER_URL = "https://www.moncoyote.com/webservice/tr/b2b/get_authentication_key/";
	String COYOTE_APP_PACKAGE_NAME = "com.fenlerix.android";
}
