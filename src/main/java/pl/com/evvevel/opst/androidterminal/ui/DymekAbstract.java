/*
 * Base toast that shows itself from its constructor; every show first has the subclass build the
 * view.
 */
package pl.com.evvevel.opst.androidterminal.ui;

import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class DymekAbstract extends Toast {

	protected App _app;

	public DymekAbstract(App app, int duration, int gravity) {
		super(app.getApplicationContext());
		// _app is assigned before show() because the subclasses' wypelnijSzablonDymka reads it
		// while this constructor is still running.
		_app = app;

		setGravity(gravity, 0, 0);
		setDuration(duration);
		show();
	}

	@Override
	public void show() {
		wypelnijSzablonDymka();
		super.show();
	}

	protected Spanned sformatujTekstDymka(String tesktZwykly, String tekstWytluszczony) {
		String s = tesktZwykly + "<br />" + "<b>" + tekstWytluszczony + "</b>";
		return Html.fromHtml(s);
	}

	protected abstract void wypelnijSzablonDymka();

}
