/*
 * A question dialog whose countdown runs for the given waiting time, with ticks of 1000 and a
 * question resource id of -1. The question text is set directly, and a non-empty info string is
 * appended in bold on its own line.
 */
package pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne;

import android.content.Context;
import android.text.Html;

import pl.com.evvevel.utils.OPUtils;

public abstract class AbstractZgloszenieDoZlecenia extends AbstractPytanieProste
{
	private int _iCzasOczekiwaniaOryginal;
	
	public int get_iCzasOczekiwaniaOryginal() {
		return _iCzasOczekiwaniaOryginal;
	}

	public AbstractZgloszenieDoZlecenia(Context iContext, int iIdDialogu, int idTytul, int idObrazek)
	{
		super(iContext, iIdDialogu, idTytul, -1, idObrazek, 1000, 1);
	}
	
	public void przygotujDialog(int iCzasOczekiwania, String iPytanie, String iTrescinfo)
	{
		super.przygotujDialog();
		
		_app.rozjasnijEkran();
		_iCzasOczekiwaniaOryginal = iCzasOczekiwania;
		ustawCdtInterval(iCzasOczekiwania, 1);
		ukryjTytul();
		pokazPostep(iCzasOczekiwania);
		
		_sPytanie = iPytanie;
		
		// Html.fromHtml is needed only for the bold info line; otherwise the text is set as is.
		if (!OPUtils.isEmpty(iTrescinfo))
		{
			String s = _sPytanie + "<br /><b>" + iTrescinfo + "</b><br />";
			_pytanie.setText(Html.fromHtml(s));
		}
		else
		{
			_pytanie.setText(_sPytanie);
		}
	}
}
