/*
 * Status panel for one command transmission, built inside a caller-supplied ViewGroup by inflating
 * R.layout.layout_transmisja. AbstractTransmisyjnyDialog calls its three public handlers as OPST
 * events arrive. Each handler sets the status text and its background colour, and the
 * unconfirmed-receipt and result handlers also hide the progress view. Views are looked up in the
 * frame on each call rather than cached.
 */
package pl.com.evvevel.opst.droidterminal.dialogiabstract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import pl.com.evvevel.opst.droidterminal.R;

public class Transmisja {
	
	private Context context;
	private ViewGroup ramka;
	/**
	 * Holds only the last value passed to setVisibility. It stays false after construction, even
	 * though the constructor already makes the frame visible.
	 */
	private boolean visibility;
	
	protected Locale _locale;

	public Transmisja(Context iContext, ViewGroup iRamka)
	{
		ramka = iRamka;
		context = iContext;

		// Clearing first means the frame holds only this panel's layout, whatever was shown in it
		// before.
		ramka.removeAllViews();

		LayoutInflater.from(context).inflate(R.layout.layout_transmisja, (ViewGroup)ramka, true);
		ramka.setVisibility(View.VISIBLE);

		// Captured once and used to lowercase the status strings taken from resources.
		_locale = Locale.getDefault();
	}
	public void setVisibility(boolean value)
	{
		visibility = value;
		if(value)
			ramka.setVisibility(View.VISIBLE);
		else
			ramka.setVisibility(View.GONE);
	}
	public boolean isVisibility()
	{
		return visibility;
	}
	public void NiepotwierdzonyOdbiorRozkazu(String iOpis)
	{
		// An empty text falls back to the lowercased resource string, and any other text is shown
		// as given. The dialog's OPST listeners pass an empty string.
		if(!"".equals(iOpis))
			UstawStatusStanTransmisji(iOpis);
		else
			UstawStatusStanTransmisji(context.getString(R.string.Niepotwierdzony_odbior).toLowerCase(_locale));
		UstawKolorStatusStanTransmisji(R.color.transmisja_niepotwierdzony_background);
		UkryjPostepStanTransmijsi();
	}
	public void PotwierdzonyOdbiorRozkazu(String iOpis)
	{
		if(!"".equals(iOpis))
			UstawStatusStanTransmisji(iOpis);
		else
			UstawStatusStanTransmisji(context.getString(R.string.Potwierdzony_odbior).toLowerCase(_locale));

		// Unlike the other two handlers, this one leaves the progress view shown.
		UstawKolorStatusStanTransmisji(R.color.transmisja_odebrany_background);
	}
	public void ObebranoWynikRozkazu(String iOpisWyniku, boolean iWynik)
	{
		if(iWynik)
		{
			UstawStatusStanTransmisji(context.getString(R.string.Wykonano).toLowerCase(_locale));
			UstawKolorStatusStanTransmisji(R.color.transmisja_wykonany_background);
		}
		else
		{
			UstawStatusStanTransmisji(context.getString(R.string.Nie_wykonano).toLowerCase(_locale));
			UstawKolorStatusStanTransmisji(R.color.transmisja_nie_wykonany_background);
		}

		// The status line gets a fixed word chosen by iWynik, while the description itself goes
		// into the separate transmisjaOpis view.
		UstawOpisStanTransmisji(iOpisWyniku);

		UkryjPostepStanTransmijsi();
	}
	private void UstawOpisStanTransmisji(String iOpis)
	{
		TextView text = (TextView) ramka.findViewById(R.id.transmisjaOpis);
		text.setText(iOpis);
	}
	private void UstawStatusStanTransmisji(String iStatus)
	{
		TextView text = (TextView) ramka.findViewById(R.id.transmisjaStatus);
		text.setText(iStatus);
	}
	private void UstawKolorStatusStanTransmisji(int iIdKolor)
	{
		TextView text = (TextView) ramka.findViewById(R.id.transmisjaStatus);
		text.setBackgroundColor(context.getResources().getColor(iIdKolor));
	}
	private void UkryjPostepStanTransmijsi()
	{
		ramka.findViewById(R.id.transmisjaPostep).setVisibility(View.GONE);
	}
}
