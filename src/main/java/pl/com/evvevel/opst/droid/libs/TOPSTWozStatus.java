/*
 * Keeps the vehicle's last reported work state and zone position, updated from two incoming
 * message types. onMess copies each field of a status or zone message through Ustaw, which
 * replaces a value only when it differs and then raises fCzyZmiana. doTimer later turns that flag
 * into a single zmianaWozStatus event for the UI, so several changes between two ticks yield one
 * event. doSendToUI and doAskMessage are empty here, so events reach nothing unless a subclass
 * overrides them.
 */
package pl.com.evvevel.opst.droid.libs;

import pl.com.evvevel.opst.droid.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.droid.mess.TUs_WozStatus_0x44;
import pl.com.evvevel.opst.droid.mess.TUs_WozStrefa_0x45;
import pl.com.evvevel.utils.TOPUsMessage;

//Aktualny status
public class TOPSTWozStatus {
	/************************************************************************************************************************************************************
	 * Status auta
	 */
	//Stany pracy auta
	public static final int C_WOZSTATUS_PRACUJE = 0;
	public static final int C_WOZSTATUS_NIE_PRACUJE = 1;
	public static final int C_WOZSTATUS_PRZERWA_W_PRACY = 2;
	public static final int C_WOZSTATUS_ZAWIESZONY = 3;
	public static final int C_WOZSTATUS_ZAWIESZONY_PO_KARZE = 4;
	public static final int C_WOZSTATUS_NIEDYSPOZYCYJNY = 5;
	public static final int C_WOZSTATUS_NIEDYSPOZYCYJNY_PO_BRAKU_LACZNOSCI = 6;
	public static final int C_WOZSTATUS_NIEDYSPOZYCYJNY_PO_WYKRYCIU_BRAKU_GPS = 7;
	public static final int C_WOZSTATUS_NIEDYSPOZYCYJNY_PO_ANULOWANIU_ZLECENIA = 8;
	public static final int C_WOZSTATUS_NIEZNANY = 100;

	
	//wykrywanie zmian
	boolean fCzyZmiana;
	
	/**
	 * The field is passed by value, so the caller must assign the result back; e.g. Ustaw(3, 5)
	 * sets the flag and returns 5, while Ustaw(5, 5) returns 5 and leaves the flag as it was.
	 */
	int Ustaw(int iPole, int iValue){
		if(iPole != iValue){
			fCzyZmiana = true;
			iPole = iValue;
		}
		return iPole;
	}

	/**
	 * Same as the int version but compares by content with equals, so an equal but distinct string
	 * counts as no change.
	 */
	String Ustaw(String iPole, String iValue){
		if(!iPole.equals(iValue)){
			fCzyZmiana = true;
			iPole = iValue;
		}
		return iPole;
	}

	/**
	 * Exact double comparison: any difference, however small, counts as a change.
	 */
	double Ustaw(double iPole, double iValue){
		if(iPole != iValue){
			fCzyZmiana = true;
			iPole = iValue;
		}
		return iPole;
	}
	
	public TOPSTWozStatus() {
	}
	
	//Aktualna strefa
	int fNrStrefy = 0;
	int fPozycjaWStrefie = 0;
	int fNrPodStrefy = 0;
	int fPozycjaWPodStrefie = 0;
	public int NrStrefy() { return fNrStrefy; }
	public int PozycjaWStrefie() { return fPozycjaWStrefie; }
	public int NrPodStrefy() { return fNrPodStrefy; }
	public int PozycjaWPodStrefie() { return fPozycjaWPodStrefie; }
	

	//Stan strefy
	public static final int C_STREFASTATUS_ZAPISANY_PRZEZ_TERMINAL = 0;
	public static final int C_STREFASTATUS_ZAPISANY_PRZEZ_OPERATORA = 1;
	public static final int C_STREFASTATUS_ZAPISANY_PRZEZ_SERWER = 2;
	public static final int C_STREFASTATUS_ZAPISANY_NA_POZYCJE = 3;
	public static final int C_STREFASTATUS_ZAPISANY_PO_ANULOWNIU_ZLECENIA = 4;
	public static final int C_STREFASTATUS_ZAPISANY_JAKO_DOJEZDZAJACY = 5;
	public static final int C_STREFASTATUS_ZAPISANY_JAKO_DOJEZDZAJACY_Z_KLIENTEM = 6;
	public static final int C_STREFASTATUS_NIEZNANY = 100;
	
	/**
	 * Stays C_STREFASTATUS_NIEZNANY until the first zone message arrives.
	 */
	int fStrefaStatus = C_STREFASTATUS_NIEZNANY;
	public int StrefaStatus() { return fStrefaStatus; }
	
	//Stan auta
	int fWozStatus = C_WOZSTATUS_NIEZNANY;
	String fWozStatusPowod = "";
	double fWozStatus_Start = 0.0;
	double fWozStatus_Stop = 0.0;
	//blokada GPS
	public static final int C_STANBLOKADYGPS_OK = 0;
	public static final int C_STANBLOKADYGPS_BEZPIECZNY = 1;
	public static final int C_STANBLOKADYGPS_UWAGA = 2;
	public static final int C_STANBLOKADYGPS_ZABLOKOWANY = 3;
	int fStanBlokadyGPS = C_STANBLOKADYGPS_OK;
	
	public int WozStatus() { return fWozStatus; }
	public String WozStatusPowod() { return fWozStatusPowod; }
	public double WozStatus_Stop() { return fWozStatus_Stop; }
	public int StanBlokadyGPS() { return fStanBlokadyGPS; }
	
	/**
	 * Returns an acknowledgement for either handled type after copying all five of its fields, and
	 * null for any other message.
	 */
	public TOPUsMessage onMess(TOPUsMessage iMessage) {
		if(iMessage instanceof TUs_WozStatus_0x44){
			TUs_WozStatus_0x44 vMess = (TUs_WozStatus_0x44)iMessage;
			fWozStatus = Ustaw(fWozStatus,vMess.WozStatus_0x10);
			fWozStatusPowod = Ustaw(fWozStatusPowod,vMess.WozStatusPowod_0x11);
			fWozStatus_Start = Ustaw(fWozStatus_Start,vMess.WozStatus_Start_0x12);
			fWozStatus_Stop = Ustaw(fWozStatus_Stop,vMess.WozStatus_Stop_0x13);
			fStanBlokadyGPS = Ustaw(fStanBlokadyGPS,vMess.StanBlokadyGPS_0x14);
			return new TUs_Ack_0x00();
		} else if(iMessage instanceof TUs_WozStrefa_0x45){
			TUs_WozStrefa_0x45 vMess = (TUs_WozStrefa_0x45)iMessage;
			
			fNrStrefy = Ustaw(fNrStrefy,vMess.NrStrefy_0x10);
			fPozycjaWStrefie = Ustaw(fPozycjaWStrefie,vMess.Pozycja_0x11);
			fStrefaStatus = Ustaw(fStrefaStatus,vMess.StrefaStatus_0x12);
			fNrPodStrefy = Ustaw(fNrPodStrefy,vMess.NrPodstrefy_0x13);
			fPozycjaWPodStrefie = Ustaw(fPozycjaWPodStrefie,vMess.PPozycja_0x14);
			return new TUs_Ack_0x00();
		} else {
			return null;
		}
	}

	/**
	 * Always answers false, whatever acknowledgement arrives.
	 */
	public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq) {
		return false;
	}
	
	public void InitAfterConnect(){
	}
	
	public void doTimer(){
		// The flag is cleared before sending, so changes arriving after this point are reported on
		// the next tick.
		if(fCzyZmiana){
			fCzyZmiana = false;
			doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaWozStatus));
		}
	}


	protected void doAskMessage(TOPUsMessage iMessage){

	}
	protected void doSendToUI(TOPUsMessage iMessage){
		
	}

}
