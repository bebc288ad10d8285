/*
 * An ArrayList of StanStrefy rows kept in step with a TOPSTPodgladStref zone preview. Ustaw first
 * removes rows whose zone number is no longer in the preview, then updates rows that match by zone
 * number and appends new zones at the end. Unless clear is true, the surviving rows keep their
 * positions: with rows [3,5] and preview [5,7,3], the result is [3,5,7]. Test fills in twelve
 * fixed rows without any preview.
 */
package pl.com.evvevel.opst.androidterminal.strefy;

import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.libs.TOPSTPodgladStref;

public class ListaStrefLista extends ArrayList<StanStrefy> {

	private static final long serialVersionUID = 9064685582129873928L;

    public void Test(){
    	this.add(new StanStrefy(   1,    0,    2,  3 ));
    	this.add(new StanStrefy(   2,    0,    5,  6  ));
    	this.add(new StanStrefy(   3,    0,    8,  9 ));
    	
    	this.add(new StanStrefy( 4,    0,    2,  3  ));
    	this.add(new StanStrefy( 5,    0,    5,  6  ));
    	this.add(new StanStrefy( 6,    0,    8,  9 ));
    	
    	this.add(new StanStrefy( 7,    1,    2,  3  ));
    	this.add(new StanStrefy( 8,    1,    5,  6   ));
    	this.add(new StanStrefy( 9,    2,    8,  9  ));
    	this.add(new StanStrefy( 10,    2,    2,  3  ));
    	this.add(new StanStrefy( 11,    1,    5,  6   ));
    	this.add(new StanStrefy( 12,    1,    8,  9  ));

    	
    }
    
	public void Ustaw(TOPSTPodgladStref iPodgladStref, Boolean clear){
		UsunZlikwidowaneStrefy(iPodgladStref);
    	AktualizujListe(iPodgladStref, clear);
	}
	
	private void UsunZlikwidowaneStrefy (TOPSTPodgladStref iPodgladStref){
		// Walks backwards so that removing a row does not shift the indices still to be checked.
		for (int n=this.size();n>0;n--){
			if(iPodgladStref.szukajNrStrefa(this.get(n-1).getNumer()) == null) this.remove(n-1);
		}
	}
	
	private void AktualizujListe (TOPSTPodgladStref iPodgladStref, Boolean clear){
		TOPSTPodgladStref.TOPSTStrefa vStrefa;
		boolean dodac;
		int n,i;
		
		// An empty preview empties the list whatever clear says.
		if(iPodgladStref.ListaStref_Liczba() == 0){
			this.clear();
			
		} else {
			
			if(clear) this.clear();
			
			int init = 0;

			// On an empty list the first preview zone is added directly and init becomes 1. Both
			// loops then start at 1, so preview entry 0 is not added again. E.g. preview [5,3,8]
			// gives row 5, then zone 3 finds no rows from index 1 and is appended, then zone 8
			// does not match row 1 and is appended: [5,3,8].
			if(this.size() == 0){			
				vStrefa = iPodgladStref.getStrefa(0);
				this.add(new StanStrefy(vStrefa.NrStrefy(),vStrefa.StrefaGlownaDlaPodstrefy(),vStrefa.LiczbaWozow(),vStrefa.LiczbaZlecen()));
				init = 1;
			}

			for (n=init;n < iPodgladStref.ListaStref_Liczba(); n++){

				vStrefa = iPodgladStref.getStrefa(n);
				
				dodac=true;
				// A linear search by zone number, so each refresh costs rows times preview zones
				// comparisons.
				for (i=init;i<this.size();i++){
					if(this.get(i).getNumer() == vStrefa.NrStrefy()){
						AktualizujStrefe(i, vStrefa);
						dodac=false;
						break;
					}
				}
				if(dodac){
					this.add(new StanStrefy(vStrefa.NrStrefy(),vStrefa.StrefaGlownaDlaPodstrefy(),vStrefa.LiczbaWozow(),vStrefa.LiczbaZlecen()));						
				}
			}
		}
	}

	private void AktualizujStrefe (int i, TOPSTPodgladStref.TOPSTStrefa vStrefa){
		// Indices outside the list are ignored.
		if(i > -1 && i < this.size())
			this.get(i).Ustaw(vStrefa.NrStrefy(),vStrefa.StrefaGlownaDlaPodstrefy(),vStrefa.LiczbaWozow(),vStrefa.LiczbaZlecen());
	}
}
