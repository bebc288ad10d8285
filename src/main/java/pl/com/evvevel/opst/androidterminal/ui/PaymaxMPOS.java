/*
 * Launches the ExtPaymentApi activity of an external payment app through an explicit intent, after
 * first checking that the app is installed. When it is not installed, a dialog offering to
 * download it is shown instead. The payment result comes back to the given activity under request
 * code 11.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.dialogi.DialogPobieraniaZeSklepu;
import pl.com.evvevel.opst.androidterminal.narzedzia.AbstractIntentIntegrator;

public class PaymaxMPOS extends AbstractIntentIntegrator {
	
	private final static String GN_PACKAGE = "pl.icompass.paymax.android";

	/**
	 * The calling activity must match this code when it handles the activity result.
	 */
	final static int PAYMENT_REQUEST = 11;

	public PaymaxMPOS(Activity activity) {
		super(activity);
		targetApplications = list(GN_PACKAGE);
	}
	
	@Override
	protected AlertDialog showDownloadDialog(Boolean potwierdzenie) {
		return new DialogPobieraniaZeSklepu(
				_activity,
				R.string.Zainstalowac_program_Paymax,
				R.string.Brak_programu_Paymax_mPOS_Czy_uruchomic_jego_pobieranie_i_instalacje,
				targetApplications,
				GN_PACKAGE,
				potwierdzenie).show();
	}
	
	/**
	 * Returns -1 when the app is missing and the dialog was shown, or 0 once the activity has
	 * started. The sum is sent as plain text, so 2500 becomes "2500" with no change of units.
	 */
	public int show(int suma, String  numerSms, String Email){
		Intent intent = new Intent();
		
		intent.setClassName(GN_PACKAGE, GN_PACKAGE+".ExtPaymentApi");
		intent.putExtra("Sum", String.valueOf(suma));
		intent.putExtra("App", "OPSTDroidTerminal");
		intent.putExtra("caller", "pl.com.evvevel.opst.droidterminal.Pulpit");
		intent.putExtra("SMSNumber", numerSms);
		intent.putExtra("Email", Email);
		
		if(findTargetAppPackage(intent) == null){
			showDownloadDialog(false);
			return -1;
			
		} else {
			_activity.startActivityForResult(intent,PAYMENT_REQUEST);
		}
		
		return 0;
	}

	
	/**
	 * Runs the same explicit-component check as show, without launching anything.
	 */
	public boolean isZainstalowana(){
		Intent intent = new Intent();
		intent.setClassName(GN_PACKAGE, GN_PACKAGE+".ExtPaymentApi");
		return findTargetAppPackage(intent) != null;
	}
}
