/*
 * Starts the external iCoyote app through ICoyoteHelper when the network parameters allow it, and
 * reports each step as a short toast. Uruchom_iCoyote checks a force flag, the SDK level and free
 * memory, then calls init with a client id and keys from the parameters. The helper's callbacks
 * each post their work with runOnUiThread; onInitializationDone then calls startICoyote. Results
 * from init and from start both pass through KomunikatyiCoyote, which offers the store download
 * when the app is missing and otherwise shows the result name.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.fenlerix.android.icoyotehelper.ICoyoteHelper;
import com.fenlerix.android.icoyotehelper.ICoyoteHelperListener;
import com.fenlerix.android.icoyotehelper.ResultCode;

import pl.com.evvevel.opst.droidterminal.App;
import pl.com.evvevel.opst.droidterminal.OPST;
import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogi.DialogPobieraniaZeSklepu;
import pl.com.evvevel.opst.droidterminal.narzedzia.AbstractIntentIntegrator;

public class Coyote extends AbstractIntentIntegrator implements ICoyoteHelperListener
{
	// Constants
    private static final String GN_PACKAGE = "com.fenlerix.android";
	
	// Members

    private App _app = null;
    private OPST _OPST = null;
	private ICoyoteHelper _iCoyoteHelper;
	private Toast _toast;

    
	// Constructor

	public Coyote(Activity iActivity)
	{
		super(iActivity);
		
		_app = (App) _activity.getApplicationContext();
		_OPST = _app.getOPST();
		
	    targetApplications = list(GN_PACKAGE);
	}
	
    
	// Public methods
	
	public void Uruchom_iCoyote()
	{
		long availableMemory = showAvailableMemory();
		int freeMemICoyote = _OPST.get_parametrySieci().free_mem_iCoyote();
		int androidSdk = _OPST.get_parametrySieci().android_sdk_iCoyote();
		
		// All three must hold: force parameter above 0, device SDK strictly above the configured
		// level, and available MB strictly above the configured minimum. For example, SDK 28
		// against a configured 28 does not start.
		if(_OPST.get_parametrySieci().przymus_uruchamianiaiCoyote() > 0 && Build.VERSION.SDK_INT > androidSdk && availableMemory > freeMemICoyote)
		{
	        _iCoyoteHelper = new ICoyoteHelper(_activity, this);

	        // The client id is the prefix as text followed by the vehicle number, so prefix 7 and
	        // vehicle 15 give "715".
	        ICoyoteHelper.ICoyoteHelperResult result = _iCoyoteHelper.init(String.valueOf(_OPST.get_parametrySieci().clientId_prefiksiCoyote()) + _OPST.getNrWozu(),
	        		_OPST.get_parametrySieci().b2bIdiCoyote(), _OPST.get_parametrySieci().partnerKeyiCoyote());
	        
	        KomunikatyiCoyote(result);
		}
	}
	
	private void  KomunikatyiCoyote(ICoyoteHelper.ICoyoteHelperResult result)
	{
        if(result == ICoyoteHelper.ICoyoteHelperResult.COYOTE_APP_NOT_INSTALLED)
        {
            // The Coyote app is not installed, offer to the user to download it
        	
        	if(_OPST.get_parametrySieci().przymus_uruchamianiaiCoyote() == 2)
        	{
        		showDownloadDialog(true);
        	}
        	else
        	{
        		showDownloadDialog(false);
        	}
        }
        else
        {
        	// Every other result, success included, is shown by its enum name.
        	pokazDymek("iCoyote: " + result.toString());
        }
	}
	
    @Override
    public void onCoyoteStarted()
    {
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				pokazDymek("iCoyote: started");
			}
		});
    }

    @Override
    public void onInitializationDone(ICoyoteHelper helper)
    {
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Uses the stored _iCoyoteHelper field, not the helper argument.
				ICoyoteHelper.ICoyoteHelperResult result = _iCoyoteHelper.startICoyote();
				
		        KomunikatyiCoyote(result);
			}
		});
    }

    @Override
    public void onInitializationError(ICoyoteHelper helper, final ResultCode resultCode)
    {
    	final String message = resultCode.toString();
    	
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				pokazDymek("iCoyote: " + message);
			}
		});
    }

    @Override
    public void onStartCoyote()
    {
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				 pokazDymek("iCoyote: start");
			}
		});
    }

    @Override
    public void onStartInitialization()
    {
		_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				 pokazDymek("iCoyote: initialization");
			}
		});
    }
    
    @Override
    protected AlertDialog showDownloadDialog(Boolean zakonczycProgram) 
    {
    	return new DialogPobieraniaZeSklepu(_activity,
    			R.string.Zainstalowac_program_iCoyote,
    			R.string.Brak_programu_iCoyote_Asystent_kierowcy_Czy_uruchomic_jego_pobieranie_i_instalacje,
    			targetApplications, GN_PACKAGE, zakonczycProgram).show();
    }
	
    private void pokazDymek(String message)
    {
		// Cancelling the previous toast makes quick successive messages replace each other instead
		// of queueing.
		if(_toast != null) _toast.cancel();
		_toast = Toast.makeText(_activity, message, Toast.LENGTH_SHORT);
		_toast.show();
    }

    // Available memory in MB
    private long showAvailableMemory() 
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) _app.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// Divides bytes by 1048576 (1024 × 1024), so 536870912 bytes gives 512.
		return mi.availMem / 1048576L;
	}

}
