/*
 * Tracks which configured area the current GPS position lies in, separately for each of five area
 * types, and whether the position is near a set order location. Oblicz is the entry point to call
 * repeatedly: it debounces the order-proximity flags, then runs _Oblicz for each TStan, which may
 * skip work via a per-state millisecond throttle. _Oblicz2 finds a candidate area, and
 * _obsluzWObszarze confirms it only after it is seen on enough consecutive evaluated passes.
 * Oblicz returns true when any flag or confirmed area changed since the previous call.
 */
package pl.com.evvevel.opst.droid.libs;

import pl.com.evvevel.opst.droid.mess.TDO_Obszary;
import pl.com.evvevel.opst.droid.mess.TDO_Obszary.TGeo;
import pl.com.evvevel.opst.droid.mess.TDO_Obszary.TPoint;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;

public class TOPStanWObszarach {
	public long Timer=0;
	/**
	 * One state per area type; index equals TStan.Typ and is matched against TGeo.Typ.
	 */
	public TStan Stany[]=new TStan[5];

	//0 - gps
	//1 - GSM
	public int ZapisanyDoStrefy[]=new int[2];

	public int MarginesWMetrach=50;
	public int MarginesWMetrachGdyZapisany=100;

	/**
	 * Recomputed on every Oblicz call as twice NieczuloscWSek, at least 15; with the default 10
	 * this gives 20.
	 */
	int NieczuloscWSekGdyNieWObszarze; 
	/**
	 * Counts evaluated passes rather than clock seconds, since workCzas grows once per unthrottled
	 * pass.
	 */
	public int NieczuloscWSek=10;
	public int ZlecenieWPoblizuWMetrach=100;
	public int ZlecenieWOkolicyWMetrach=500;
	public int ZlecenieWOkolicy_GpsCoSek=30; //co ile max sec liczyæ odleg³oœæ

	public boolean WPoblizuZlecenia=false;
	public boolean WOkolicyZlecenia=false;
	public int OdlegloscDoZlecenia=0;

	
	double fZlecenie_GpsE=0;
	double fZlecenie_GpsN=0;



	
	public TOPStanWObszarach() {
		Stany[0]=new TStan(0);
		Stany[1]=new TStan(1);
		Stany[2]=new TStan(2);
		Stany[3]=new TStan(3);
		Stany[4]=new TStan(4);
	}

	/**
	 * Resets both proximity flags and their counters only when the coordinates actually change; a
	 * zero coordinate disables the proximity check in Oblicz.
	 */
	public void ustawGPSZlecenia(double iGPSN,double iGPSE) {
		if(iGPSN!=fZlecenie_GpsN || iGPSE!=fZlecenie_GpsE) {
			fZlecenie_GpsE=iGPSE;
			fZlecenie_GpsN=iGPSN;
			WPoblizuZlecenia=false;
			_work_zlecenieCzas=0;
			WOkolicyZlecenia=false;
			_work_zlecenieCzas2=0;
		}
	}	


	public class TStan {
		/**
		 * -1 means no confirmed area, and 0 is set when the area list is empty; only values above
		 * 0 name an area.
		 */
		public int IdObszar=-1;
		public int ObszarOdleglosc=-1;
		public int NieObszarCzas=0;

		/**
		 * Candidate area and how many consecutive passes it has been seen.
		 */
		public int workIdObszar=0;
		public int workCzas=0;
		
		int _WersjaListy=0;
		int _IdObszar=0;
		int _IdxObszar=0;


		
		int Typ=0;
		int _OldIdObszar=-1;

		/**
		 * A pass is skipped until _detTimer ms have elapsed since _LastTimer; a _LastTimer of 0
		 * forces evaluation.
		 */
		long _LastTimer=0;
		public long  _detTimer=0;
		
		public TStan(int iTyp) {
			Typ=iTyp;
		}
	}
	
	/**
	 * Caches the index of the last found area; the cache is dropped when the list's WersjaListy
	 * changes. Returns null when no record of this state's type has the requested Id.
	 */
	TGeo getObszar(TDO_Obszary iObszary, TStan iStan,int iIdObszar) {
		if(iObszary.WersjaListy!=iStan._WersjaListy) {
			iStan._IdObszar=0;
			iStan._WersjaListy=iObszary.WersjaListy;
		}

	
		TGeo tmp;
		if(iStan._IdObszar!=iIdObszar) {
			int count=iObszary.RecordCount();
			for(int i=0;i<count;i++) {
				tmp=iObszary.get(i);
				if(tmp.Typ==iStan.Typ && tmp.Id==iIdObszar) {
					iStan._IdObszar=iIdObszar;
					iStan._IdxObszar=i;
					return tmp;
				}
			}
			return null;
		}
		else {
			tmp=iObszary.get(iStan._IdxObszar);
			return tmp;
		}

		
		
	}
	
	private void _obsluzWObszarze(TStan iStan, int iIdObszar) {
		//iIdObszar - jestem w ObszarId
		int vMargines=getMarginesWMetrach(iStan,iStan.IdObszar);
		if(iStan.IdObszar>0) {
			// Drops the confirmed area after a long stretch outside it and beyond the margin.
			if(iStan.NieObszarCzas>NieczuloscWSekGdyNieWObszarze && iStan.ObszarOdleglosc>vMargines) {
				iStan.IdObszar=-1;
				iStan.ObszarOdleglosc=0;
				iStan.NieObszarCzas=0;
			}
			
		}
		
		
		// With NieczuloscWSek 10 the same candidate must be seen on 11 consecutive passes before
		// it is confirmed; a different candidate restarts the count.
		if(iStan.workIdObszar==iIdObszar) {
			iStan.workCzas++;

			if(iStan.workCzas>NieczuloscWSek) {
				
				//jestem w ObszarId
				if(iStan.IdObszar>0) { //poprzedni byl inny
					// Leaving a confirmed area for another, including candidate 0 meaning no area,
					// needs the position to be beyond that area's margin.
					if(iStan.ObszarOdleglosc>vMargines) { //TODO czy inna wartosc gdy NieobszarCzas>2*NieczuloscWSek ???
						//koniec z poprzednim
						iStan.IdObszar=iIdObszar;
						iStan.ObszarOdleglosc=0;
						//TODO wystartuj timer AktART
						iStan.workIdObszar=0;
						iStan.workCzas=0;							
						iStan.NieObszarCzas=0;
					}					
				}
				else { //poprzedni nie byl obszarem
					iStan.IdObszar=iIdObszar;
					iStan.ObszarOdleglosc=0;
					//TODO wystartuj timer - zostanie wyzerowany bo .ObszarOdleglosc=0
					iStan.workIdObszar=0;
					iStan.workCzas=0;							
					iStan.NieObszarCzas=0;
				}
			}				
		}
		else {
			iStan.workIdObszar=iIdObszar;
			iStan.workCzas=0;
		}
	}


	private int getMarginesWMetrach(TStan iStan,int iDlaStrefy) {
		int vMargines=MarginesWMetrach;
		// Types 0 and 1 use the wider 100 m margin for the zone recorded in ZapisanyDoStrefy,
		// otherwise 50 m.
		if(iStan.Typ<=1 && iDlaStrefy>0 && iDlaStrefy==ZapisanyDoStrefy[iStan.Typ]) vMargines=MarginesWMetrachGdyZapisany;
		return vMargines;
	}
	
	private boolean _Oblicz(boolean iGpsOk,TDO_Obszary iObszary,TStan iStan,int x,int y,TOPGps iGps) {
		boolean vres=false;
		if(iGpsOk) {
			_Oblicz2(iObszary, iStan,x,y,iGps);
		}
		else {
			//dodac obsluge wymuszenia aktart
			iStan.workCzas=0;
			iStan.NieObszarCzas=0;
			iStan.ObszarOdleglosc=-1;
			iStan._LastTimer=0;
			iStan._detTimer=1000;
		}
		
		// Reports a change relative to the previous call, so each change is reported once.
		if(iStan.IdObszar!=iStan._OldIdObszar) {
			vres=true;
		}
		
		iStan._OldIdObszar=iStan.IdObszar;
		
		return vres;
	}
	
	private void _Oblicz2(TDO_Obszary iObszary,TStan iStan,int x,int y ,TOPGps iGps) {
		int count=iObszary.RecordCount();


		// -1 marks the distance as not measured; it stays -1 when the pass is throttled.
		iStan.ObszarOdleglosc=-1;
		
		if(count==0) {
			iStan.IdObszar=0;
			iStan.NieObszarCzas=0;
			iStan.workCzas=0;
			iStan.workIdObszar=0;

			iStan._LastTimer=0;
			iStan._detTimer=1000;
			return;
		}
		
		if(iStan._LastTimer!=0 && OPUtils.GetTickCountSince(iStan._LastTimer)<iStan._detTimer) return;
		
		
		iStan._LastTimer=OPUtils.GetTickCount();
		
		
		if(iStan.IdObszar>0) {
			TGeo tmp=getObszar(iObszary,iStan,iStan.IdObszar);

			if(tmp!=null) {
				TPoint vPoint=tmp.NablizszyPkt(x,y);
				

				
				// X is east and Y is north on the integer grid, so they are converted back and
				// passed as longitude and latitude.
				int d=(int)TOPGps.Dystans(iGps.GpsN(),iGps.GpsE(),TOPGps.IntToGps_opst((int)vPoint.Y),TOPGps.IntToGps_opst((int)vPoint.X));

				iStan.ObszarOdleglosc=d;

				if(tmp.isInside(x,y)) {
					iStan.workCzas=0;
					iStan.workIdObszar=0;
					iStan.NieObszarCzas=0; //TODO a gdy NieObszarCzas>2*NieczuloscWSek
					
					//d mozna uzyc do optymalizacji detectObszarCzas
					if(d>1000) {
						iStan._detTimer=5000;
					}
					else if(d>500) {
						iStan._detTimer=2000;
					}
					else {
						iStan._detTimer=1000;
					}
					return;//poprawnie sklasyfikowano bierzacy obszar
				}
				else {
					// Beyond the margin the outside count grows; within it the count restarts at
					// 1.
					if(iStan.ObszarOdleglosc>getMarginesWMetrach(iStan,iStan.IdObszar)) iStan.NieObszarCzas++;
					else iStan.NieObszarCzas=1;
				}

			}
			else {
				iStan.IdObszar=-1;
				iStan.ObszarOdleglosc=0;
				iStan.NieObszarCzas=0;
			}
		}

		iStan._detTimer=1000;
		
		// Tries the current candidate first so a confirmed-in-progress area is not lost to an
		// earlier list entry.
		if(iStan.workIdObszar>0 && iStan.workIdObszar!=iStan.IdObszar) {
			TGeo tmp=getObszar(iObszary,iStan,iStan.workIdObszar);

			if(tmp!=null) {
				if(tmp.isInside(x,y)) {
					_obsluzWObszarze(iStan, tmp.Id);
					return;
				}
			}
		}

		
		
		for(int i=0;i<count;i++) {
			TGeo tmp=iObszary.get(i);

			// Skips the confirmed and candidate areas, both already tested above.
			if(tmp.Typ==iStan.Typ && tmp.Id!=iStan.IdObszar && tmp.Id!=iStan.workIdObszar) {
				if(tmp.isInside(x,y)) {
					_obsluzWObszarze(iStan,tmp.Id);
					return;
				}

			}
		}

		// No area contains the point, so candidate 0 is counted and polling slows to 3000 ms.
		_obsluzWObszarze(iStan,0);
		iStan._detTimer=3000;
	}
	
	public  boolean Oblicz(TOPGps iGps,TDO_Obszary iObszary) {

		long v=OPUtils.GetTickCount();

		NieczuloscWSekGdyNieWObszarze=NieczuloscWSek*2;
		if(NieczuloscWSekGdyNieWObszarze<(5*3)) NieczuloscWSekGdyNieWObszarze=5*3;

		try {
			boolean vRes=false;


			boolean vOk=iGps.czyPomiarGPSJestAkceptowalny();

			OdlegloscDoZlecenia=0;

			// Order proximity is only evaluated with an accepted fix and both order coordinates
			// nonzero.
			if(vOk && fZlecenie_GpsE!=0 && fZlecenie_GpsN!=0) {
				int d=(int)TOPGps.Dystans(iGps.GGpsN(),iGps.GGpsE(),fZlecenie_GpsN,fZlecenie_GpsE);
				OdlegloscDoZlecenia=d;

				boolean bWPoblizu=(d<=ZlecenieWPoblizuWMetrach);
				boolean bWOkolicy=(d<=ZlecenieWOkolicyWMetrach);


				
				if(bWPoblizu==WPoblizuZlecenia) {
					_work_zlecenieCzas=0;
				}
				else {
					_work_zlecenieCzas++;
				}
				
				
				// A flag flips only after more than 3 consecutive passes disagree with it, i.e. on
				// the fourth.
				if(_work_zlecenieCzas>3) {  //TODO czas
					WPoblizuZlecenia=bWPoblizu;
				}
				
				if(bWOkolicy==WOkolicyZlecenia) {
					_work_zlecenieCzas2=0; 
				}
				else { 
					_work_zlecenieCzas2++; 
				} 
				if(_work_zlecenieCzas2>3) {
					WOkolicyZlecenia=bWOkolicy;
				}
								
			}
    	

			boolean o;
			// XOR reports a flag change since the previous call.
			o=(_old_WPoblizuZlecenia ^ WPoblizuZlecenia);
			if(o) vRes=true;
			o=(_old_WOkolicyZlecenia ^ WOkolicyZlecenia);
			if(o) vRes=true;

			_old_WPoblizuZlecenia=WPoblizuZlecenia;
			_old_WOkolicyZlecenia=WOkolicyZlecenia;
		
			
			int x=TOPGps.GpsToInt_opst(iGps.GpsE());
			int y=TOPGps.GpsToInt_opst(iGps.GpsN());
			
			if(_Oblicz(vOk,iObszary,Stany[0],x,y,iGps)) vRes=true;
			if(_Oblicz(vOk,iObszary,Stany[1],x,y,iGps)) vRes=true;
			if(_Oblicz(vOk,iObszary,Stany[2],x,y,iGps)) vRes=true;
			if(_Oblicz(vOk,iObszary,Stany[3],x,y,iGps)) vRes=true;
			if(_Oblicz(vOk,iObszary,Stany[4],x,y,iGps)) vRes=true;
			
			return vRes;

		
		}
		finally {
			// Records how long the call took, even when it throws.
			Timer=OPUtils.GetTickCount()-v;
		}
	}



	/**
	 * Debounce counters and previous flag values used by Oblicz for the order-proximity flags.
	 */
	int _work_zlecenieCzas=0;
	boolean _old_WPoblizuZlecenia=false;
	int _work_zlecenieCzas2=0;
	boolean _old_WOkolicyZlecenia=false;

}
