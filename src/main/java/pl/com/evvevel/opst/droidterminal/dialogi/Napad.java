/*
 * Panic dialog that counts down 5 with only Anuluj shown, giving the user a chance to cancel
 * before anything is sent. The first Timeout sends the alarm through OPST, restarts the countdown
 * at 15 and returns false to keep the dialog open. The second Timeout returns true and lets the
 * dialog close.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractPytanieProste;

public class Napad extends AbstractPytanieProste {
	private boolean wyslanoAlarm = false;

	public Napad(final Context iContext, final int iIdDialogu) {
		super(iContext, iIdDialogu,
				R.string.Napad,
				R.string.Za_chwile_zostanie_wyslana_prosba_o_pomoc,
				R.drawable.dialog_napad,
				15, 1);
	}

	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		_app.RozjasnijEkran();
		UkryjPrzyciskTak();
		UkryjPrzyciskNie();
		PokazPrzyciskAnuluj();
		// Reset on each preparation, so a reopened dialog goes through the countdown and sends
		// again.
		wyslanoAlarm = false;
		int czas = 5;
		UstawCdtInterval(czas, 1);
		PokazPostep(czas);
	}

	@Override
	protected void WybranoTak() {
	}

	@Override
	protected void WybranoNie() {
	}

	@Override
	protected boolean Timeout() {
		boolean wynik = true;
		if (!wyslanoAlarm) {
			UstawDoTransmisji(15);
			UstawCdtInterval(15, 1);
			RestartDT();
			wyslanoAlarm = true;
			_OPST.AlarmWyslij();
			wynik = false;
		}
		return wynik;
	}

}
