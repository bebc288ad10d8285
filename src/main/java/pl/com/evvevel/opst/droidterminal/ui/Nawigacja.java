/*
 * Opens Google navigation to a given address through an ACTION_VIEW intent aimed at the maps
 * package. When findTargetAppPackage finds no app for it, a store download dialog is shown
 * instead. show returns 0 when navigation starts and -1 otherwise.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogi.DialogPobieraniaZeSklepu;
import pl.com.evvevel.opst.droidterminal.narzedzia.AbstractIntentIntegrator;

public class Nawigacja extends AbstractIntentIntegrator
{
	// Constants
    private static final String GN_PACKAGE = "com.google.android.apps.maps";
	
	// Constructor

	public Nawigacja(Activity iActivity)
    {
        super(iActivity);
        
        targetApplications = list(GN_PACKAGE);
    }
    
    
	// Public methods
	
	public int show(String iAdres)
	{
		// The address is encoded and appended to the navigation URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + Uri.encode(iAdres)));
		String packageName = findTargetAppPackage(intent);
		// Null means no installed target package handles the intent; false lets the program keep
		// running.
		if(packageName == null)
		{
			showDownloadDialog(false);
			return -1;
		}
		else
		{
			_activity.startActivity(intent);
			return 0;
		}
	}

    @Override
    protected AlertDialog showDownloadDialog(Boolean zakonczycProgram) 
    {
    	return new DialogPobieraniaZeSklepu(_activity,
    			R.string.Zainstalowac_program_nawigacyjny,
    			R.string.Brak_programu_Nawigacja_Google_Czy_uruchomic_jego_pobieranie_i_instalacje,
    			targetApplications, GN_PACKAGE, zakonczycProgram).show();
    }
    	
}
