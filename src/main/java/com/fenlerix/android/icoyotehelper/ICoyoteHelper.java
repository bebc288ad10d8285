package com.fenlerix.android.icoyotehelper;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class ICoyoteHelper {

	// LAUNCH_BACKGROUND intent
	private static final String LAUNCH_BACKGROUND_ACTION_SUFFIX = ".LAUNCH_BACKGROUND";

	private static final String PARTNER_AUTHENTICATION_KEY = "partner_authentication_key";
	private static final String PARTNER_PACKAGE = "partner_package";

	public static enum ICoyoteHelperResult {
		/**
		 * The call succeeded
		 */
		OK,
		 /**
		  * You have not initialized the helper. You must call {@link ICoyoteHelper#init(String, String, String)} first
		  */
		NOT_INITIALIZED,
		/**
		 * {@link ICoyoteHelper#init(String, String, String)} has already been called
		 */
		ALREADY_INITIALIZED,
		/**
		 * Possible case if the Coyote app is not installed. 
		 */
		COYOTE_APP_NOT_INSTALLED,
	};

	
	private volatile String mPartnerAuthentication;

	private volatile boolean mIsInitialising;
	private volatile boolean mIsInitDone;
	private final WeakReference<ICoyoteHelperListener> mWrListener;
	private final Context mCtx;

	/**
	 * @param ctx context used for sending the broadcast intent
	 * @param listener receives the helper callbacks
	 */
	public ICoyoteHelper(Context ctx, ICoyoteHelperListener listener) {
		mWrListener = new WeakReference<ICoyoteHelperListener>(listener);
		mCtx = ctx;
	}
	
	/**
	 * Starts the partner authentication in a background thread.<br>
	 * This init step must be called after the {@link ICoyoteHelper} constructor.
	 *     
	 *     Results could be : 
	 *     - <code>ALREADY_INITIALIZED</code> => means that init has already been called
	 *     - <code>OK</code> - means the init has been started. Errors results will be returned via listener's callbacks : 
	 *     	- onInitializationError
	 *     
	 * @param clientId 
	 * @param b2bId 
	 * @param keyB2B 
	 * @return the result of the call
	 */
	public ICoyoteHelperResult init(final String clientId, final String b2bId, final String keyB2B) {
		if (! mIsInitialising) {
			mIsInitialising = true;
			mIsInitDone = false;
			requestPartnerAuthentication(clientId, b2bId, keyB2B);
			return ICoyoteHelperResult.OK;
		}
		return ICoyoteHelperResult.ALREADY_INITIALIZED;
	}
	
	/**
	 * Sends the broadcast intent that starts Coyote in background.<br>
	 * This step must be started after the {@link ICoyoteHelper#init} step is done.<br>
	 * Results could be one of : 
	 *     - <code>NOT_INITIALIZED</code> => you have not initialized the helper. Please call {@link ICoyoteHelper#init(String, String, String)} first
	 *     - <code>COYOTE_APP_NOT_INSTALLED</code> => no Coyote app handles the intent
	 *     - <code>OK</code> => the intent has been sent
	 *     
	 * @return the result of the call
	 */
	public ICoyoteHelperResult startICoyote() {
		if (mIsInitDone) {
			if (PackageHelper.isAppHandleIntent(mCtx, "com.fenlerix.android", "com.fenlerix.android" + LAUNCH_BACKGROUND_ACTION_SUFFIX)) {
				notifyStartCoyote();
				Intent i = new Intent("com.fenlerix.android" + LAUNCH_BACKGROUND_ACTION_SUFFIX);
				i.setPackage("com.fenlerix.android");
				i.putExtra(PARTNER_AUTHENTICATION_KEY, mPartnerAuthentication);
				i.putExtra(PARTNER_PACKAGE, mCtx.getPackageName());
				// also reach the receiver when the app is in stopped state
				i.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				mCtx.sendBroadcast(i);
				notifyCoyoteStarted();
				return ICoyoteHelperResult.OK;
			} else {
				return ICoyoteHelperResult.COYOTE_APP_NOT_INSTALLED;
			}
		} else {
			return ICoyoteHelperResult.NOT_INITIALIZED;
		}
	}

	private void requestPartnerAuthentication(final String clientId, final String b2bId, final String keyB2B) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				notifyInitStart();
				WSPartner.Result result = WSPartner.query(clientId, b2bId, keyB2B);
				if (result.resultCode == ResultCode.SUCCESS) {
					mPartnerAuthentication = result.partnerAuthentication;
					mIsInitDone  = true;
					notifyInitDone(ICoyoteHelper.this);
				} else {
					mIsInitialising = false;
					notifyInitFailed(ICoyoteHelper.this, result.resultCode);
				}
			}
		}, "WSPartnerThread");
		t.start();
	}
	
	private void notifyInitStart() {
		final ICoyoteHelperListener l = mWrListener.get();
		if (l != null) {
			l.onStartInitialization();
		}
	}
	
	private void notifyInitDone(final ICoyoteHelper helper) {
		final ICoyoteHelperListener l = mWrListener.get();
		if (l != null) {
			l.onInitializationDone(helper);
		}
	}
	
	private void notifyInitFailed(final ICoyoteHelper helper, final ResultCode errorCode) {
		final ICoyoteHelperListener l = mWrListener.get();
		if (l != null) {
			l.onInitializationError(helper, errorCode);
		}
	}
	
	private void notifyStartCoyote() {
		final ICoyoteHelperListener l = mWrListener.get();
		if (l != null) {
			l.onStartCoyote();
		}
	}
	
	private void notifyCoyoteStarted() {
		final ICoyoteHelperListener l = mWrListener.get();
		if (l != null) {
			l.onCoyoteStarted();
		}
	}

}
