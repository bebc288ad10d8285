/*
 * Starts a QR scan through zxing's IntentIntegrator for the OknoPulpit activity and hands that
 * activity the EditText waiting for the code; hide clears it again. The title and message set in
 * the constructor are used by the integrator's install prompt.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.okna.OknoPulpit;

public class CzytnikQrCode {
    private IntentIntegrator _integrator;
    private OknoPulpit _activity;

    public CzytnikQrCode(OknoPulpit iContext) {
        _integrator = new IntentIntegrator(iContext);
        _activity = iContext;
        _integrator.setTitleByID(R.string.Zainstalowac_czytnik_kodow_QR);
        _integrator.setMessageByID(R.string.Czytnik_kodow_QR_jest_wymagany_w_obsludze_transakcji_bezgotowkowych_Czy_uruchomic_jego_pobieranie_i_instalacje);
    }

    public boolean isQrCodeApk() {
        // zxing's IntentIntegrator has no such test: a scanner it targets must answer its SCAN intent.
        Intent skan = new Intent("com.google.zxing.client.android.SCAN");
        for (ResolveInfo ri : _activity.getPackageManager().queryIntentActivities(skan, PackageManager.MATCH_DEFAULT_ONLY))
            if (_integrator.getTargetApplications().contains(ri.activityInfo.packageName)) return true;
        return false;
    }

    public int show(EditText iEdytowanePoleQrCode) {
        // initiateScan returns a dialog when no scanner app is found and it has to offer an
        // install; then -1 is returned and no field is registered.
        if (_integrator.initiateScan() != null) return -1;
        _activity.ustawPoleQrCode(iEdytowanePoleQrCode);
        return 0;
    }

    public void hide() {
        _activity.ustawPoleQrCode(null);
    }
}
