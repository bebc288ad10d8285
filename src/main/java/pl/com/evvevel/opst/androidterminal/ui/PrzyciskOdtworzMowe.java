/*
 * Turns an ImageButton into a play/stop control for speech synthesis, hidden when
 * _app.isJezykPolski() is false. A click while speech is playing stops it; otherwise the click
 * asks the supplied listener for the text and speaks it at the configured level.
 * _trwaOdtwarzanieMowy takes the result of powiedzWzbudzonaUI, and the completion callback clears
 * it and restores the play icon. odtworzMowe does the same from code.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageButton;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class PrzyciskOdtworzMowe {
	App _app;
	ImageButton _przycisk;
	boolean _trwaOdtwarzanieMowy;

	public interface OnClickListener {
		String onClickListener();
	}

	public PrzyciskOdtworzMowe(App app, ImageButton przycisk, OnClickListener onClickListener) {
		_app = app;
		_trwaOdtwarzanieMowy = false;

		_przycisk = przycisk;
		if (!_app.isJezykPolski()) {
			_przycisk.setVisibility(View.GONE);
		}
		pokazIkonePlay(przycisk, app);

		przycisk.setOnClickListener(v -> {
			if (onClickListener != null) {
				// With a null listener, clicks do nothing, even while speech is playing.
				if (_trwaOdtwarzanieMowy) {
					_app.get_syntezaMowy().stop();
					_trwaOdtwarzanieMowy = false;
					pokazIkonePlay();
				} else {
					String s = onClickListener.onClickListener();
					_trwaOdtwarzanieMowy = app.get_syntezaMowy().powiedzWzbudzonaUI(s, _app.parametry().getMowaTrescZleceniaPoziom(), () -> {
						_trwaOdtwarzanieMowy = false;
						pokazIkonePlay();
					});
					// The playing icon, theme entry 34, appears only when powiedzWzbudzonaUI
					// reported that speech started; otherwise the play icon stays.
					if (_trwaOdtwarzanieMowy) {
						TypedArray typedArray = _app.obtainStyledAttributes(R.styleable.xTerminal_Temat);
						_przycisk.setImageResource(typedArray.getResourceId(34, 0));
						typedArray.recycle();
					}
				}
			}
		});
	}

	public static void pokazIkonePlay(ImageButton przycisk, App app) {
		TypedArray typedArray = app.obtainStyledAttributes(R.styleable.xTerminal_Temat);
		przycisk.setImageResource(typedArray.getResourceId(27, 0));
		typedArray.recycle();
	}

	public void odtworzMowe(String s) {
		// Any speech still running is stopped and the icon reset before the new text is requested,
		// so the flag never covers two playbacks.
		if (_trwaOdtwarzanieMowy) {
			_app.get_syntezaMowy().stop();
			_trwaOdtwarzanieMowy = false;
			pokazIkonePlay();
		}
		_trwaOdtwarzanieMowy = _app.get_syntezaMowy().powiedzWzbudzonaUI(s, _app.parametry().getMowaTrescZleceniaPoziom(), () -> {
			_trwaOdtwarzanieMowy = false;
			pokazIkonePlay();
		});
		if (_trwaOdtwarzanieMowy) {
			TypedArray typedArray = _app.obtainStyledAttributes(R.styleable.xTerminal_Temat);
			_przycisk.setImageResource(typedArray.getResourceId(34, 0));
			typedArray.recycle();
		}
	}

	private void pokazIkonePlay() {
		pokazIkonePlay(_przycisk, _app);
	}
}
