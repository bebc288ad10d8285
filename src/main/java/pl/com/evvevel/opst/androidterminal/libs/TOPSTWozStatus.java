/*
 * Holds the vehicle's last known work status and zone position on the terminal, filled from two
 * kinds of incoming message. onMess copies each field of a vehicle-status or zone message into the
 * matching field through the Ustaw overloads, which raise fCzyZmiana when a value differs, and
 * answers with an ack. doTimer later checks that flag, clears it and emits one zmianaWozStatus
 * event through doSendToUI, so several changes between two ticks yield a single event. Getters
 * expose the stored values, and czyZapisanyNormalnie reads the zone status together with the zone
 * number.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStatus_0x44;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WozStrefa_0x45;
import pl.com.evvevel.utils.TOPUsMessage;

public class TOPSTWozStatus
{
//################################
//public:
//================================

  public int NrStrefy()
  {
    return fNrStrefy;
  }

  public int PozycjaWStrefie()
  {
    return fPozycjaWStrefie;
  }

  public int NrPodStrefy()
  {
    return fNrPodStrefy;
  }

  public int PozycjaWPodStrefie()
  {
    return fPozycjaWPodStrefie;
  }

  public int StrefaStatus()
  {
    return fStrefaStatus;
  }

  public int WozStatus()
  {
    return fWozStatus;
  }

  public String WozStatusPowod()
  {
    return fWozStatusPowod;
  }

  public double WozStatus_Stop()
  {
    return fWozStatus_Stop;
  }

  public int StanBlokadyGPS()
  {
    return fStanBlokadyGPS;
  }

  public int PromienPracy()
  {
    return fPromienPracy;
  }

  public int PromienPracyWK()
  {
    return fPromienPracyWK;
  }

  public int WeryfikacjaStatus()
  {
    return fWeryfikacjaStatus;
  }

  public double WeryfikacjaMozliwaDo()
  {
    return fWeryfikacjaMozliwaDo;
  }

  public int Akcje()
  {
    return fAkcje;
  }

  public int Praca()
  {
    return fPraca;
  }

  /**
   * True only for the six registered zone statuses and only when a zone number is also set; the
   * dispatch and the unknown code, 100, give false. The result is a boxed Boolean but is never
   * null.
   */
  public Boolean czyZapisanyNormalnie()
  {
    switch (fStrefaStatus)
    {
      case C_STREFASTATUS_ZAPISANY_PO_ANULOWNIU_ZLECENIA:
      case C_STREFASTATUS_ZAPISANY_PRZEZ_OPERATORA:
      case C_STREFASTATUS_ZAPISANY_PRZEZ_SERWER:
      case C_STREFASTATUS_ZAPISANY_PRZEZ_TERMINAL:
      case C_STREFASTATUS_ZAPISANY_JAKO_SLUPEK:
      case C_STREFASTATUS_ZAPISANY_NA_POZYCJE:
      {
        // A registered status needs a real zone: status 3 with zone 0 gives false, and status 3
        // with zone 12 gives true.
        return fNrStrefy != 0;
      }
      case C_STREFASTATUS_DYSPOZYCYJNY:
      case C_STREFASTATUS_NIEZNANY:
      case C_STREFASTATUS_ZAPISANY_JAKO_DOJEZDZAJACY:
      case C_STREFASTATUS_ZAPISANY_JAKO_KURSEM_DO:
      {
        return false;
      }
      // Codes not listed, such as 9, fall through to the final false.
      default: // do nothing
    }
    return false;
  }

//################################
//semiprivate:
//================================

  protected void doAskMessage(TOPUsMessage iMessage)
  {
  }

  /**
   * Empty in this class, so the event built in doTimer goes nowhere unless a subclass overrides
   * this.
   */
  protected void doSendToUI(TOPUsMessage iMessage)
  {
  }

//################################
//package-private:
//================================

  boolean fCzyZmiana;
  int fNrStrefy = 0;
  int fPozycjaWStrefie = 0;
  int fNrPodStrefy = 0;
  int fPozycjaWPodStrefie = 0;
  int fPromienPracy = 0;
  int fPromienPracyWK = 0;
  int fWeryfikacjaStatus = 0;
  double fWeryfikacjaMozliwaDo;
  int fAkcje = 0;
  int fPraca = 0;
  /**
   * Until the first zone or vehicle-status message arrives, both statuses hold the 100 unknown
   * codes and the numeric fields hold zero.
   */
  int fStrefaStatus = C_STREFASTATUS_NIEZNANY;
  int fWozStatus = C_WOZSTATUS_NIEZNANY;
  String fWozStatusPowod = "";
  double fWozStatus_Start = 0;
  double fWozStatus_Stop = 0;
  int fStanBlokadyGPS = 0;

  /**
   * Java passes the field's value by copy, so the assignment only changes the local parameter;
   * callers must store the return value, as onMess does. The flag is only ever set here, never
   * cleared.
   */
  int Ustaw(int iPole,int iValue)
  {
    if (iPole != iValue)
    {
      iPole = iValue;
      fCzyZmiana = true;
    }
    return iPole;
  }

  String Ustaw(String iPole,String iValue)
  {
    // iPole is dereferenced, so the stored string must not be null.
    if (!iPole.equals(iValue))
    {
      iPole = iValue;
      fCzyZmiana = true;
    }
    return iPole;
  }

  double Ustaw(double iPole,double iValue)
  {
    // Compared with !=, so a NaN always counts as a change, while 0.0 against -0.0 counts as no
    // change.
    if (iPole != iValue)
    {
      iPole = iValue;
      fCzyZmiana = true;
    }
    return iPole;
  }

//################################
//public:
//================================

  public TOPUsMessage onMess(TOPUsMessage iMessage)
  {
    // Each field is compared on its own, and one differing field is enough to raise fCzyZmiana.
    // Both handled types return a fresh ack; any other type returns null and leaves every field
    // untouched.
    if (iMessage instanceof TUs_WozStatus_0x44) // TUs_WozStatus_0x44
    {
      TUs_WozStatus_0x44 vMess = (TUs_WozStatus_0x44) iMessage;
      fWozStatus = Ustaw(fWozStatus,vMess.WozStatus_0x10);
      fWozStatusPowod = Ustaw(fWozStatusPowod,vMess.WozStatusPowod_0x11);
      fWozStatus_Start = Ustaw(fWozStatus_Start,vMess.WozStatus_Start_0x12);
      fWozStatus_Stop = Ustaw(fWozStatus_Stop,vMess.WozStatus_Stop_0x13);
      fStanBlokadyGPS = Ustaw(fStanBlokadyGPS,vMess.StanBlokadyGPS_0x14);
      return new TUs_Ack_0x00();
    }
    else if (iMessage instanceof TUs_WozStrefa_0x45) // TUs_WozStrefa_0x45
    {
      // A zone message overwrites all eleven zone fields at once, including the zone status that
      // czyZapisanyNormalnie reads.
      TUs_WozStrefa_0x45 vMess = (TUs_WozStrefa_0x45) iMessage;
      fNrStrefy = Ustaw(fNrStrefy,vMess.NrStrefy_0x10);
      fPozycjaWStrefie = Ustaw(fPozycjaWStrefie,vMess.Pozycja_0x11);
      fStrefaStatus = Ustaw(fStrefaStatus,vMess.StrefaStatus_0x12);
      fNrPodStrefy = Ustaw(fNrPodStrefy,vMess.NrPodstrefy_0x13);
      fPozycjaWPodStrefie = Ustaw(fPozycjaWPodStrefie,vMess.PPozycja_0x14);
      fPromienPracy = Ustaw(fPromienPracy,vMess.PromienPracy_0x20);
      fPromienPracyWK = Ustaw(fPromienPracyWK,vMess.PromienPracyWK_0x21);
      fWeryfikacjaStatus = Ustaw(fWeryfikacjaStatus,vMess.WeryfikacjaStatus_0x23);
      fWeryfikacjaMozliwaDo = Ustaw(fWeryfikacjaMozliwaDo,vMess.WeryfikacjaMozliwaDo_0x24);
      fAkcje = Ustaw(fAkcje,vMess.Akcje_0x16);
      fPraca = Ustaw(fPraca,vMess.Praca_0x15);
      return new TUs_Ack_0x00();
    }
    else
      return null;
  }

  /**
   * Always returns false, whatever ack and request are given.
   */
  public boolean onAck(TOPUsMessage iAck, TOPUsMessage iReq)
  {
    return false;
  }

  public void InitAfterConnect()
  {
  }

  public void doTimer()
  {
    // The flag is cleared before sending, so a change made during doSendToUI raises it again and
    // produces another event on the next tick.
    if (fCzyZmiana)
    {
      fCzyZmiana = false;
      doSendToUI(new TOPSTZdarzenie(TOPSTZdarzenie.EZdarzenie.zmianaWozStatus));
    }
  }

//################################
//public stałe:
//================================

  public static final int C_WOZSTATUS_PRACUJE = 0; // wóz jest dostępny
  public static final int C_WOZSTATUS_NIE_PRACUJE = 1; // wyłączony z pracy
  public static final int C_WOZSTATUS_PRZERWA_W_PRACY = 2; // wysłana komenda przerwy w pracy
  public static final int C_WOZSTATUS_ZAWIESZONY = 3; // wstrzymane przydzielanie zleceń
  public static final int C_WOZSTATUS_ZAWIESZONY_PO_KARZE = 4; // wóz nie będzie wybierany do bitów (założony kolor czerwony)
  public static final int C_WOZSTATUS_NIEDYSPOZYCYJNY       = 5;
  public static final int C_WOZSTATUS_NIEDYSPOZYCYJNY_PO_BRAKU_LACZNOSCI  = 6; // położenie wczytane z ostatnio zapisanej strefy
  public static final int C_WOZSTATUS_NIEDYSPOZYCYJNY_PO_WYKRYCIU_BRAKU_GPS = 7;// = wykryto że na pewno nie ma GPS
  public static final int C_WOZSTATUS_NIEDYSPOZYCYJNY_PO_ANULOWANIU_ZLECENIA = 8; // położenie wczytane z współrzędnych zakończenia. A zlecenie anulowane
  public static final int C_WOZSTATUS_NIEZNANY = 100;

  /**
   * GPS lock states, ordered from fine (0) to permanently locked (3), as held by fStanBlokadyGPS.
   */
  public static final int C_STANBLOKADYGPS_OK = 0; // gps ok
  public static final int C_STANBLOKADYGPS_BEZPIECZNY = 1; // gps bezpieczny informacja - blokada nie będzie wprowadzona
  public static final int C_STANBLOKADYGPS_UWAGA = 2; // niepewny stan - blokada może zadziałać po wykryciu problemu. problem zgłoszony na alert
  public static final int C_STANBLOKADYGPS_ZABLOKOWANY = 3; // gps się zaczął popisywać - zakneblowany na zawsze

  /**
   * Zone status codes; czyZapisanyNormalnie sorts 0 to 4 and 7 as registered, and 5, 6, 8 and 100
   * as not.
   */
  public static final int C_STREFASTATUS_ZAPISANY_PRZEZ_TERMINAL = 0;
  public static final int C_STREFASTATUS_ZAPISANY_PRZEZ_OPERATORA = 1;
  public static final int C_STREFASTATUS_ZAPISANY_PRZEZ_SERWER = 2;
  public static final int C_STREFASTATUS_ZAPISANY_NA_POZYCJE = 3;
  public static final int C_STREFASTATUS_ZAPISANY_PO_ANULOWNIU_ZLECENIA = 4;
  public static final int C_STREFASTATUS_ZAPISANY_JAKO_DOJEZDZAJACY = 5;
  public static final int C_STREFASTATUS_ZAPISANY_JAKO_KURSEM_DO = 6;
  public static final int C_STREFASTATUS_ZAPISANY_JAKO_SLUPEK = 7;
  public static final int C_STREFASTATUS_DYSPOZYCYJNY = 8;
  public static final int C_STREFASTATUS_NIEZNANY = 100;

  /**
   * Bit mask value for a work flag, tested with & against an int such as Praca().
   */
  public static final int CB_PRACA_KURS_Z_LAPKI = 1;

  /**
   * Each value is a distinct power of two, so several combine into one int with | and are tested
   * with &; for example 9 is ZAPIS_DO_STREFY plus DOJAZD.
   */
  public static final int CB_AKCJE_ZAPIS_DO_STREFY = 1;
  public static final int CB_AKCJE_WYPIS = 2;
  public static final int CB_AKCJE_KURSEM_DO = 4;
  public static final int CB_AKCJE_DOJAZD = 8;
  public static final int CB_AKCJE_PRZERWA = 16;
  public static final int CB_AKCJE_KONIEC_PRZERWY = 32;
  public static final int CB_AKCJE_DYSPOZYCYJNY = 64;
  public static final int CB_AKCJE_KURS_Z_LAPKI = 128;
  public static final int CB_AKCJE_CZY_KURS_Z_LAPKI_GDY_WYPIS = 1024;
  public static final int CB_AKCJE_SLUPEK = 256;
  public static final int CB_AKCJE_STATUSOWOSC_ZLECENIA = 512;

}
