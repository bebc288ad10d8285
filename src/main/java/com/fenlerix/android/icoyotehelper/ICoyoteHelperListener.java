package com.fenlerix.android.icoyotehelper;

public interface ICoyoteHelperListener {

    /**
     * The initialization step just started.
     * You might like to display a loading icon
     */
	public void onStartInitialization();

    /**
     * The initialization step is done.
     * {@link ICoyoteHelper#startICoyote()} can now be called.
     */
    public void onInitializationDone(ICoyoteHelper helper);
    
    /**
     * An error occured during initialization
     */
	public void onInitializationError(ICoyoteHelper helper, ResultCode resultCode);

	/**
	 * The intent to start Coyote into background is going to be sent
	 */
	public void onStartCoyote();
	
    /**
     * The intent to start Coyote into background has been sent
     */
	public void onCoyoteStarted();

}
