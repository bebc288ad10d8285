/*
 * Sixty seconds after Start, checks whether the OPST asks for GPS warnings and whether the current
 * GPS status is a StatusGPSHistoryczny, StatusGPSBrak or StatusGPSNiedokladny. If so, it shows a
 * DymekStatusGPS, plays the utrataLacznosci jingle at the level from getDzwiekBrakLacznosciPoziom
 * and starts itself again, so the warning repeats each minute. Once the condition clears, nothing
 * here restarts it.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSBrak;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSHistoryczny;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSNiedokladny;
import pl.com.evvevel.opst.androidterminal.system.OPST;

public class OpoznionyDymekUtratyGPS extends OpoznioneZdarzenie {
	protected App _app;

	public OpoznionyDymekUtratyGPS(App app) {
		super(60, 60, true);
		_app = app;
	}

	@Override
	protected void Timeout() {
		OPST o = _app.getOPST();
		if (o.isGdyBrakGpsToOstrzegaj()) {
            if ((o.getBiezacyStatus().get_statusGPS() instanceof StatusGPSHistoryczny) ||
                (o.getBiezacyStatus().get_statusGPS() instanceof StatusGPSBrak) ||
                (o.getBiezacyStatus().get_statusGPS() instanceof StatusGPSNiedokladny)) {

                new DymekStatusGPS(_app);

                _app.play(Jingle.RodzajeJingli.utrataLacznosci, _app.parametry_poziom(_app.parametry().getDzwiekBrakLacznosciPoziom()));

                Start();
            }
		}
	}

	@Override
	protected void TickDT(long millisUntilFinished) {
	}
}
