/*
 * Launches the Paymax mPOS payment activity by its explicit class name and reports whether that
 * activity is installed. show fills the intent extras and then either starts the activity for a
 * result or, when findTargetAppPackage finds no package for the intent, shows the store download
 * dialog.
 */
package pl.com.evvevel.opst.droidterminal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogi.DialogPobieraniaZeSklepu;
import pl.com.evvevel.opst.droidterminal.narzedzia.AbstractIntentIntegrator;

public class PaymaxMPOS extends AbstractIntentIntegrator {
	private static final String GN_PACKAGE = "pl.icompass.paymax.android";
	static final int PAYMENT_REQUEST = 11;

    public PaymaxMPOS(Activity iActivity) {
        super(iActivity);
        targetApplications = list(GN_PACKAGE);
    }

	@Override
	protected AlertDialog showDownloadDialog(Boolean zakonczycProgram) {
        return new DialogPobieraniaZeSklepu(_activity,
        		R.string.Zainstalowac_program_Paymax,
        		R.string.Brak_programu_Paymax_mPOS_Czy_uruchomic_jego_pobieranie_i_instalacje,
        		targetApplications, GN_PACKAGE, zakonczycProgram).show();
	}
	
	public int show(int iKwota, String iSMSNumber, String iEmail) {
		int result = 0;

		Intent intent = new Intent();
		intent.setClassName(GN_PACKAGE,
				"pl.icompass.paymax.android.ExtPaymentApi");

		// The amount is sent as the decimal text of iKwota.
		intent.putExtra("Sum", String.valueOf(iKwota));
		intent.putExtra("App", "OPSTDroidTerminal");
		intent.putExtra("caller", "pl.com.evvevel.opst.droidterminal.Pulpit");
		intent.putExtra("SMSNumber", iSMSNumber);
		intent.putExtra("Email", iEmail);

		String targetAppPackage = findTargetAppPackage(intent);
		// show returns -1 when the app is missing and 0 once the activity is started. The payment
		// outcome arrives later through the activity's onActivityResult with request code
		// PAYMENT_REQUEST (11).
		if (targetAppPackage == null) {
			showDownloadDialog(false);
			result = -1;
		} else {
			_activity.startActivityForResult(intent, PAYMENT_REQUEST);
		}
		return result;
	}

	public boolean isZainstalowana() {
		Intent intent = new Intent();
		intent.setClassName(GN_PACKAGE,
				"pl.icompass.paymax.android.ExtPaymentApi");
		
		return (findTargetAppPackage(intent) != null);
	}

}
