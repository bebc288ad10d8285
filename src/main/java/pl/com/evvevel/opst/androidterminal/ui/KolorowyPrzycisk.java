/*
 * A compound button: init inflates przycisk_kolorowy into this FrameLayout and applies styleable
 * attributes through the public setters. Clicks, touches and the enabled state are carried by the
 * inner _ramka view, and a grey mask with grey text marks the button inactive. Making it visible
 * with a positive delay disables it until the OpoznioneWyzwolenieZdarzenia callback runs
 * pokazPrzycisk, unless setEnabled(false) disabled it on purpose. Only the constructors that take
 * attrs call init; with the one-argument constructor the child view fields stay null.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.utils.OPUtils;

public class KolorowyPrzycisk extends FrameLayout {
	View _ramka;
	TextView _nazwa;
	ImageView _ikona;
	View _ramka_nazwy;
	View _symetryzator_nazwy;
	View _maska_dezaktywacji;
	int _kolorCzcionki;
	OpoznioneWyzwolenieZdarzenia _opoznionePokazaniePrzycisku;
	private boolean _staleDisabled = false;
	private long _sekundyOpoznienia = 0;

	public KolorowyPrzycisk(Context context) {
		super(context);
	}

	public KolorowyPrzycisk(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public KolorowyPrzycisk(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	public KolorowyPrzycisk(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	/**
	 * Mirrored onto _ramka because that inner view carries the click listener.
	 */
	public void setClickable (boolean clickable) {
		super.setClickable(clickable);
		_ramka.setClickable(clickable);
	}

	public void setFocusable (boolean focusable) {
		super.setFocusable(focusable);
		_ramka.setFocusable(focusable);
	}

	private void init(AttributeSet attrs) {		
		View.inflate(getContext(), R.layout.przycisk_kolorowy, this);
		_ramka = findViewById(R.id.przycisk_kolorowy_ramka);
		_nazwa = (TextView) findViewById(R.id.przycisk_kolorowy_nazwa);
		_ikona = (ImageView) findViewById(R.id.przycisk_kolorowy_ikona);
		_ramka_nazwy = findViewById(R.id.przycisk_kolorowy_ramka_nazwy);
		_symetryzator_nazwy = findViewById(R.id.przycisk_kolorowy_symetryzator_nazwy);
		_maska_dezaktywacji = findViewById(R.id.przycisk_kolorowy_maska_dezaktywacji);
		_maska_dezaktywacji.setBackgroundColor(getResources().getColor(R.color.ciemnoszary_polprzezroczysty));

	    // Attributes are read by numeric index into the KolorowyPrzycisk styleable, so the indices
	    // must follow its declared order.
	    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.KolorowyPrzycisk);
		setNazwa(a.getText(6));

		setJustacja(a.getInt(2, 0));
		setObwodka(a.getBoolean(7, false));
		// Set before setAktywny so that an active button gets this colour and an inactive one has
		// it replaced with grey.
		setKolorCzcionki(a.getInt(3, Color.BLACK));
		setAktywny(a.getBoolean(0, true));

		setRozmiarCzcionki(a.getDimension(8, getResources().getDimension(R.dimen.textSizeDialog)));

		// Lines are set only when the attribute is present; otherwise the TextView keeps its own
		// line setting.
		if (a.hasValue(5)) setLiczbaWierszy(a.getInt(5, Integer.MAX_VALUE));
		
		setKolorTla(a.getInt(4, Color.TRANSPARENT));
		// Applied last, so setIkona decides the visibility of _symetryzator_nazwy from the gravity
		// that setJustacja already chose.
		setIkona(a.getResourceId(1, 0));

        a.recycle();
	}

	public long get_sekundyOpoznienia() {
		return _sekundyOpoznienia;
	}

	public void set_sekundyOpoznienia(long _sekundyOpoznienia) {
		this._sekundyOpoznienia = _sekundyOpoznienia;
	}

	private void startPokazaniaPrzycisku() {
		if (_opoznionePokazaniePrzycisku == null) {
			// The delay is read only here, on the first setVisibility, so later
			// set_sekundyOpoznienia calls do not reach the existing object.
			_opoznionePokazaniePrzycisku = new OpoznioneWyzwolenieZdarzenia(_sekundyOpoznienia);
			_opoznionePokazaniePrzycisku.setWyzwolenieZdarzeniaListener(this::pokazPrzycisk);
		} else {
			_opoznionePokazaniePrzycisku.Stop();
		}
	}

	private void pokazPrzycisk() {
		super.setVisibility(VISIBLE);
		if (!_staleDisabled) {
			// super.setEnabled leaves _staleDisabled unchanged; _ramka must be enabled too, since
			// it receives the clicks.
			super.setEnabled(true);
			_ramka.setEnabled(true);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		startPokazaniaPrzycisku();
		super.setVisibility(visibility);
		// widoczny przycisk staje się aktywny dopiero po upływie opóźnienia
		if (visibility==VISIBLE
				&& !_staleDisabled
				&& _sekundyOpoznienia > 0) {
			super.setEnabled(false);
			_ramka.setEnabled(false);
			if (_opoznionePokazaniePrzycisku != null)
				_opoznionePokazaniePrzycisku.Start();
		}
 	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// A false from a caller is remembered, so the delayed show does not enable the button
		// again.
		_staleDisabled = !enabled;
	}

	public void setOnClickListener(View.OnClickListener l) {
		_ramka.setOnClickListener(l);
	}

	public void setOnTouchListener (OnTouchListener l) {
		_ramka.setOnTouchListener(l);
	}

	public void setAktywny(Boolean aktywny) {
		// Goes through the overridden setEnabled, so setAktywny(false) also stops a later delayed
		// show from re-enabling the button.
		setEnabled(aktywny);
		_ramka.setEnabled(aktywny);
		if (aktywny) {
			_nazwa.setTextColor(_kolorCzcionki);
			_maska_dezaktywacji.setVisibility(View.INVISIBLE);
		} else {
			_nazwa.setTextColor(getResources().getColor(R.color.jasnoszary));
			_maska_dezaktywacji.setVisibility(View.VISIBLE);
		}
	}

	public void setKolorTla(int kolorTla) {
		setBackgroundColor(kolorTla);
	}

	public void setKolorTla(Integer kolorTla) {
		if (kolorTla!=null) {
			setBackgroundColor(kolorTla);
		} else {
			// A null colour falls back to the theme colour at index 16 of xTerminal_Temat, or to
			// transparent if the theme lacks it.
			TypedArray a = getContext().obtainStyledAttributes(R.styleable.xTerminal_Temat);
			setBackgroundColor(a.getColor(16, Color.TRANSPARENT));
			a.recycle();
		}
	}

	public void setObwodka(Boolean obwodka) {
		// With a border the theme drawable at index 62 is used; without one, the fixed
		// przycisk_background drawable is used.
		if (obwodka) {
			TypedArray a = getContext().obtainStyledAttributes(R.styleable.xTerminal_Temat);
			_ramka.setBackground(a.getDrawable(62));
			a.recycle();
		} else {
			_ramka.setBackground(getContext().getResources().getDrawable(R.drawable.przycisk_background));
		}
	}

	private void ustawNazwe(CharSequence nazwa, boolean ustawLiczbeWierszy) {
		if (ustawLiczbeWierszy) {
			// Counts newlines to set the line count: "A\nB" gives 1, so 2 lines; text without
			// newlines leaves the line count unchanged.
			int lw = 0;
			for (int i = 0; i<nazwa.length(); i++) {
				if (nazwa.charAt(i)=='\n') {
					lw++;
				}
			}
			if (lw>0) setLiczbaWierszy(lw+1);
		}
		_nazwa.setText(nazwa);
	}

	public CharSequence getNazwa() {
		return _nazwa.getText();
	}

	public void setNazwa(Integer nazwaId) {
		// Null and 0 both mean no name and hide the whole name frame.
		if (nazwaId==null
				|| (nazwaId != null && nazwaId == 0)) {
			_ramka_nazwy.setVisibility(View.GONE);
		} else {
			_ramka_nazwy.setVisibility(View.VISIBLE);
			ustawNazwe(getResources().getText(nazwaId), false);
		}
	}

	public void setNazwa(CharSequence nazwa) {
		// Text that OPUtils.isEmpty accepts hides the name frame instead of showing an empty
		// label.
		if (OPUtils.isEmpty(nazwa)) {
			_ramka_nazwy.setVisibility(View.GONE);
		} else {
			_ramka_nazwy.setVisibility(View.VISIBLE);
			ustawNazwe(nazwa, false);
		}
	}

	public void setJustacja(int justacja) {
		switch (justacja) {
		case Justacja.JUSTACJA_LEWA:
			_nazwa.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			_symetryzator_nazwy.setVisibility(View.GONE);
			break;
		case Justacja.JUSTACJA_CENTRALNA:
			_nazwa.setGravity(Gravity.CENTER);
			// Centred text shows _symetryzator_nazwy only next to a visible icon, and setIkona
			// applies the same rule from its side. Other codes change nothing.
			if (_ikona.getVisibility()==View.VISIBLE) {
			_symetryzator_nazwy.setVisibility(View.VISIBLE);
			} else {
			_symetryzator_nazwy.setVisibility(View.GONE);				
			}
			break;
		case Justacja.JUSTACJA_PRAWA:
			_nazwa.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			_symetryzator_nazwy.setVisibility(View.GONE);
			break;
		}
	}

	public void setKolorCzcionki(Integer kolorCzcionki) {
		if (kolorCzcionki!=null) {
			_kolorCzcionki = kolorCzcionki;
			_nazwa.setTextColor(kolorCzcionki);
		} else {
			TypedArray a = getContext().obtainStyledAttributes(R.styleable.xTerminal_Temat);
			_kolorCzcionki = a.getColor(12, Color.TRANSPARENT);
			_nazwa.setTextColor(_kolorCzcionki);
			a.recycle();
		}
	}

	public void setRozmiarCzcionki(float rozmiarCzcionki) {
		_nazwa.setTextSize(TypedValue.COMPLEX_UNIT_PX, rozmiarCzcionki);
	}

	public void setLiczbaWierszy(int liczbaWierszy) {
		_nazwa.setLines(liczbaWierszy);
	}

	public void setIkona(Integer ikonaId) {
		if (ikonaId==null
				|| (ikonaId != null && ikonaId == 0)) {
			_ikona.setVisibility(View.GONE);			
			_symetryzator_nazwy.setVisibility(View.GONE);
		} else {
			_ikona.setVisibility(View.VISIBLE);
			_ikona.setImageResource(ikonaId);
			// Compares exactly with Gravity.CENTER, the value JUSTACJA_CENTRALNA sets, so the two
			// setters agree whichever one runs last.
			if (_nazwa.getGravity() == Gravity.CENTER) {
				_symetryzator_nazwy.setVisibility(View.VISIBLE);
			} else {
				_symetryzator_nazwy.setVisibility(View.GONE);				
			}
		}
	}
}
