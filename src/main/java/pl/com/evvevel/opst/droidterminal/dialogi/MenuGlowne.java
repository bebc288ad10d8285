/*
 * Main menu dialog built from the layout's own tappable views, while PrzygotujDialog hides the
 * standard button frame and the title. Each view beeps and then dismisses the menu. All except the
 * close view first call the hosting Pulpit's showArchiwumZlecen, showArchiwumWiadomosci,
 * showInformacja, PrzelaczDzienNoc or showKoniecPracy.
 */
package pl.com.evvevel.opst.droidterminal.dialogi;

import android.content.Context;
import android.view.View;

import pl.com.evvevel.opst.droidterminal.R;
import pl.com.evvevel.opst.droidterminal.dialogiabstract.AbstractDialog;
import pl.com.evvevel.opst.droidterminal.okna.Pulpit;
import pl.com.evvevel.opst.droidterminal.ui.Jingle;

public class MenuGlowne extends AbstractDialog {

	public MenuGlowne(final Context context, final int iIdDialogu) {
		super(context, iIdDialogu,
				R.string.menu,
				R.layout.layout_menu_glowne,
				15, 0);

		// The context must be a Pulpit, since every menu action except close calls into it; any
		// other context makes this cast throw.
		final Pulpit p = (Pulpit) context;

		final View przyciskZlecenia = findViewById(R.id.layout_menu_glowne_zlecenia);
		przyciskZlecenia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_app.Play(Jingle.RodzajeJingli.beep);
				p.showArchiwumZlecen();
				// Each handler dismisses the menu itself, because the standard buttons are not
				// used to close it.
				MenuGlowne.this.dismiss();
			}
		});

		final View przyciskWiadomosci = findViewById(R.id.layout_menu_glowne_wiadomosci);
		przyciskWiadomosci.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_app.Play(Jingle.RodzajeJingli.beep);
				p.showArchiwumWiadomosci();
				MenuGlowne.this.dismiss();
			}
		});

		final View przyciskZamknij = findViewById(R.id.layout_menu_glowne_button_zamknij);
		przyciskZamknij.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_app.Play(Jingle.RodzajeJingli.beep);
				// Close only beeps and dismisses, without any call to the Pulpit.
				MenuGlowne.this.dismiss();
			}
		});
		
		final View przyciskInformacja = findViewById(R.id.layout_menu_glowne_informacja);
		przyciskInformacja.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_app.Play(Jingle.RodzajeJingli.beep);
				p.showInformacja();
				MenuGlowne.this.dismiss();
			}
		});
		
		final View przyciskDzienNoc = findViewById(R.id.layout_menu_glowne_dzien_noc);
		przyciskDzienNoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_app.Play(Jingle.RodzajeJingli.beep);
				p.PrzelaczDzienNoc();
				MenuGlowne.this.dismiss();
			}
		});
		
		final View przyciskKoniecPracy = findViewById(R.id.layout_menu_glowne_koniec_pracy);
		przyciskKoniecPracy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_app.Play(Jingle.RodzajeJingli.beep);
				p.showKoniecPracy();
				MenuGlowne.this.dismiss();
			}
		});

	}

	@Override
	public void PrzygotujDialog() {
		super.PrzygotujDialog();
		// With the button frame and title hidden, the layout's views are the only way to act on
		// the menu.
		UkryjRamkePrzyciskow();
		UkryjTytul();
	}

	/**
	 * These three handlers are left empty, since the button frame they belong to is hidden.
	 */
	@Override
	protected void buttonTakClick() {
	}

	@Override
	protected void buttonNieClick() {
	}

	@Override
	protected void buttonAnulujClick() {
	}

}
