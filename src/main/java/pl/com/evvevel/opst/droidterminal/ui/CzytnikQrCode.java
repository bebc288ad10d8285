/*
 * Starts a QR scan from Pulpit through IntentIntegrator and records on Pulpit which edit field
 * should receive the result. show returns -1 and records no field when initiateScan returns
 * non-null; otherwise it records the field and returns 0. hide clears the field.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;

public class CzytnikQrCode 
{
	// Members
	private IntentIntegrator _integrator;
	private Pulpit _activity;

	// Constructor
	
	public CzytnikQrCode(Pulpit iContext)
	{
		_integrator = new IntentIntegrator(iContext);
		_activity = iContext;
		
	    _integrator.setTitleByID(R.string.Zainstalowac_czytnik_kodow_QR);
	    _integrator.setMessageByID(R.string.Czytnik_kodow_QR_jest_wymagany_w_obsludze_transakcji_bezgotowkowych_Czy_uruchomic_jego_pobieranie_i_instalacje);
	}
	
	public boolean isQrCodeApk() { return _integrator.isQrCodeApk(); }
	
	public int show(EditText iEdytowanePoleQrCode)
	{
	    if(_integrator.initiateScan() != null)
	    {
	    	return -1;
	    }
	    else
	    {
	    	_activity.UstawPoleQrCode(iEdytowanePoleQrCode);
	    	return 0;
	    }
	}
	
	public void hide()
	{
		_activity.UstawPoleQrCode(null);
	}
}
