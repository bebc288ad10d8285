/*
 * Prompt titled Nowe_zlecenie that counts down for a caller-given time while repeating a jingle,
 * and answers OPST with yes, no or no-answer on timeout. PrzygotujDialog(int, String) records the
 * original time for the parity test in TickDT and may append bold details to the question.
 * WybranoTak, WybranoNie, Timeout and ZamknijDialog each stop the jingle.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.text.Html;
import android.view.KeyEvent;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractPytanieProste;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;
import pl.com.evvevel.utils.OPUtils;

public class NoweZlecenie extends AbstractPytanieProste {
	/**
	 * The time given to PrzygotujDialog, against which TickDT compares each tick value.
	 */
	private int _iCzasOczekiwaniaOryginal;

	public NoweZlecenie(final Context iContext, final int iIdDialogu) {
		super(iContext, iIdDialogu,
				R.string.Nowe_zlecenie,
				R.string.Czy_przyjac_nowe_zlecenie,
				R.drawable.dialog_nowe_zlecenie,
				1000, 1);
	}

	public void PrzygotujDialog(int iCzasOczekiwania, String iTrescinfo) {
		super.PrzygotujDialog();
		_app.RozjasnijEkran();
		_iCzasOczekiwaniaOryginal = iCzasOczekiwania;
		UstawCdtInterval(iCzasOczekiwania, 1);
		PokazPostep(iCzasOczekiwania);
		// Empty details leave the question as the base class set it; otherwise it is rebuilt as
		// HTML with the details in bold.
		if (!OPUtils.isEmpty(iTrescinfo)) {
			String tresc = _app.ResToString(R.string.Czy_przyjac_nowe_zlecenie)
					+ "<br />" + "<b>" + iTrescinfo + "</b>" + "<br />";
			pytanie.setText(Html.fromHtml(tresc));
		}
	}

	@Override
	public void StartDialogu() {
		super.StartDialogu();
		_app.Play(Jingle.RodzajeJingli.noweZlecenie);
	}

	@Override
	protected void WybranoTak() {
		_app.StopPlayNoweZlecenie();
		_OPST.ZlecenieTakWyslij();
	}

	@Override
	protected void WybranoNie() {
		_app.StopPlayNoweZlecenie();
		UstawDoTransmisji(15);
		_OPST.ZlecenieNieWyslij();
	}

	@Override
	protected boolean Timeout() {
		_app.StopPlayNoweZlecenie();
		_OPST.ZlecenieNicWyslij();
		return true;
	}

	@Override
	protected void TickDT(long iValue) {
		super.TickDT(iValue);
		// Restarts the jingle when the difference is even: with 30, at tick values 30, 28, 26 and
		// so on.
		if ((_iCzasOczekiwaniaOryginal - iValue) % 2 == 0) {
			_app.StopPlayNoweZlecenie();
			_app.Play(Jingle.RodzajeJingli.noweZlecenie);
		}
	}
	
	@Override
	public void ZamknijDialog() {
		_app.StopPlayNoweZlecenie();
		super.ZamknijDialog();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean obsluzono = true; 
				// Back is consumed and ignored, so it cannot dismiss the prompt; for any other key
				// this returns false.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					//nie rób nic
					break;
				default:
					obsluzono = false; 
			}
		return obsluzono;
	}
}
