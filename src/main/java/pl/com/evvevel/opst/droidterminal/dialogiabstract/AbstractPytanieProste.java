/*
 * Question dialog. The constructor inflates layout_pytanie_proste into the base content area and
 * sets the question text and image. onCreate labels buttonTak and buttonNie and hides
 * buttonAnuluj. Apart from the branch that depends on the transmission result, buttonTak calls
 * UstawDoTransmisji(15), restarts the countdown and hands over to WybranoTak. buttonNie restarts
 * it and calls WybranoNie. Each tick writes the remaining count into the progress bar.
 */
package pl.com.evvevel.opst.droidterminal.dialogiabstract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pl.com.evvevel.opst.droidterminal.R;

public abstract class AbstractPytanieProste extends AbstractTransmisyjnyDialog {

	protected ImageView obrazek;
	protected TextView pytanie;
	
	public AbstractPytanieProste(Context iContext, int iIdDialogu,int idTytul, int idPytanie, int idObrazek, long iCdt_interval, long iCdt_divider){
		super(iContext, iIdDialogu,idTytul, R.layout.layout_pytanie_proste, iCdt_interval, iCdt_divider);	
		// The question view exists here because the base constructor has already inflated
		// layout_pytanie_proste.
		pytanie = (TextView)findViewById(R.id.pytanieProstePytanie);
		pytanie.setText(idPytanie);
		UstawObrazek(idObrazek);
	}
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
	      super.onCreate(savedInstanceState);
	      UstawPrzyciskTak(PolozeniePrzycisku.lewy, R.string.Tak);
	      UstawPrzyciskNie(PolozeniePrzycisku.prawy, R.string.Nie);
	      UkryjPrzyciskAnuluj();
	}
		 
	@Override
	protected void TickDT(long iValue) {	
		// Puts the remaining tick count into the progress bar. Unless PokazPostep is called, the
		// bar stays hidden, since onCreate hides it.
		postep.setProgress((int) iValue);
	}
	 
	@Override
	protected void buttonTakClick() {
		// Once the base class has turned Yes into Zadzwon, Yes dials the number from the result.
		if (get_przyszedlWynikTransmisji() && czyPokazacPrzyciskZadzwon()) {
			buttonTakPoWynikuClick();
			return;
		}
		// Both steps run before WybranoTak, so the subclass starts with the transmission state set
		// and a fresh countdown.
		UstawDoTransmisji(15);
		RestartDT();
		WybranoTak(); 
	}
			
	@Override
	protected void buttonNieClick() {
		RestartDT();
		WybranoNie();		
	}
	
	protected abstract void WybranoTak();			
	
	protected abstract void WybranoNie();

	
	 // ===Przygotowanie do wyswietlenia=======================================================================
	@Override
	public void PrzygotujDialog() {
		// After the base preparation, shows the question, the image, the button row and both
		// answer buttons again, and keeps buttonAnuluj hidden.
		super.PrzygotujDialog();
		pytanie.setVisibility(View.VISIBLE);
		obrazek.setVisibility(View.VISIBLE);
		
		UsunStanTransmisji();
		PokazRamkePrzyciskow();
		PokazPrzyciskTak();
		PokazPrzyciskNie();
		UkryjPrzyciskAnuluj();
	}
	
	// ===Ustawienia dialogu==================================================================================
	protected void UstawPytanie(String iPytanie){
		pytanie = (TextView)findViewById(R.id.pytanieProstePytanie);		
		pytanie.setText(iPytanie);
	}

	protected void UstawObrazek(int idObrazek) {
		
		obrazek = (ImageView)findViewById(R.id.layout_pytanie_proste_obrazek);	
		
		 // Id 0 selects the default dialog_pytanie_proste drawable.
		 if (idObrazek == 0) {
			  obrazek.setImageResource(R.drawable.dialog_pytanie_proste);
		  } else {
			  obrazek.setImageResource(idObrazek);
		  }		
	}
	
}
