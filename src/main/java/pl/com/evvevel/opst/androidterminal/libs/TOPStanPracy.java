/*
 * Runs a background thread that uploads work-state snapshots of the terminal. Refresh() takes each
 * snapshot from the public fields, the GPS_Droid readings, the network state and the pending event
 * bits, and appends it to a bounded list. Each second run() samples the mobile signal and checks
 * the list, then sends batches as a binary TxM_Log_0x01 message by HTTP POST to one of the
 * semicolon-separated addresses in Url. It moves to the next address when a request throws. The
 * list is shared between both threads under synchronized(fList). run() reads OPSTContext and
 * Refresh() reads GPS, so both must be set first. Close() interrupts the thread, which then makes
 * one last short-timeout send.
 */
package pl.com.evvevel.opst.androidterminal.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import pl.com.evvevel.opst.androidterminal.gps.GPS_Droid;
import pl.com.evvevel.opst.androidterminal.mess.TxM_Log_0x01;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPStreamWriter;

/**
 * Callers write the public fields below; Refresh() copies them into each snapshot, and run() reads
 * the _Sys_ fields and Url when it builds a message.
 */
public class TOPStanPracy extends Thread {
  /**
   * Send interval in milliseconds; a normal request also uses it as its read timeout.
   */
  public int Timer_WysylajCoMS = 60 * 1000;
  /**
   * Semicolon-separated address list, compared with the last parsed value on every loop pass.
   */
  public String Url = "";
  public int _Sys_IdSystem = 0;
  public int _SysTimeDet = 0;
  public int _Sys_Woz = 0;
  public int _Sys_NrSeryjny = 0;
  public int _Sys_ProgVer = 0;
  /**
   * Average coordinates in degrees; Refresh scales them by 10,000,000 and truncates, so 21.0123456
   * becomes 210123456.
   */
  public double _Praca_AvgGpsE = 0;
  public double _Praca_AvgGpsN = 0;
  public int _Praca_AvgSpeed = 0;
  public int _Praca_Strefa = 0;
  public int _Praca_PodStrefa = 0;
  public int _Praca_GStrefa = 0;
  public int _Praca_GPodstrefa = 0;
  public int _Praca_GPostoj = 0;
  public int _Praca_GStrefa_Margines = 0;
  public int _Praca_GPodstrefa_Margines = 0;
  public int _Praca_GPostoj_Margines = 0;
  public int _Praca_GObszarFlaga = 0;
  public int _Praca_IdZlecenie = 0;
  public int _Praca_Zlecenie_GPSE = 0;
  public int _Praca_Zlecenie_GPSN = 0;
  public int _Praca_Zlecenie_Do_GPSE = 0;
  public int _Praca_Zlecenie_Do_GPSN = 0;
  /**
   * Sets bit 0 of Praca_Flaga, and _Praca_Zalogowany sets bit 1.
   */
  public boolean _Praca_Connected = false;
  public boolean _Praca_Zalogowany = false;
  /**
   * Holds one of the C_PRACA_STAN_WOZ_ values; only its low four bits reach Praca_Flaga.
   */
  public int _Praca_StanWoz = 0;
  /**
   * System time as an OLE date value; zero means it is not known yet.
   */
  public double _Praca_TimeSys = 0;
  /**
   * Refresh sets these three; Internet_Mobile_Type is reset there to -1 and then overwritten with
   * the raw radio type at the next signal sample.
   */
  public int Internet_Type = 0;
  public int Internet_Connection = 0;
  public int Internet_Mobile_Type = 0;
  /**
   * Written by the run thread at each signal sample, then copied into later snapshots.
   */
  public int GSM_SilaSygnalu = 0;
  public int GSM_TypPolaczenia = 0;
  public int GSM_Operator = 0;
  public int _UdpSec_Min = 0;
  public int _UdpSec_Avg = 0;
  public int _UdpSec_Max = 0;
  public int _UdpSec_Reconnect = 0;
  public int _UdpSec_Lost = 0;
  public int _UdpSec_Sended = 0;
  public int _UdpSec_Received = 0;
  public int StanPracy_Count = 0;
  /**
   * Counts successful sends, wrapping from 2000 back to 1.
   */
  public int _Wyslane_Counter = 0;
  public int _Praca_StanZlecenie = 0;
  public int _Drogomierz_Przejechano = 0;
  public int _Drogomierz_Przejechano_Cena = 0;
  public int _Drogomierz_Taryfa = 0;
  public int _Drogomierz_Taryfa_Cena = 0;
  public int _Praca_PromienPracy = 0;
  public int _Praca_PromienPracyWK = 0;
  
  public static final int C_PRACA_STAN_WOZ_PRACUJE = 0;
  public static final int C_PRACA_STAN_WOZ_PRZERWA = 1;
  public static final int C_PRACA_STAN_WOZ_PRZERWA_SYSTEM = 2;
  public static final int C_PRACA_STAN_WOZ_DOM = 3;
  public static final int C_PRACA_STAN_WOZ_DOJAZD = 4;
  public static final int C_PRACA_STAN_WOZ_KURSEM_DO = 5;
  public static final int C_PRACA_STAN_WOZ_ZAWIASY = 6;
  public static final int C_PRACA_STAN_WOZ_SLUPEK = 7;
  public static final int C_PRACA_STAN_WOZ_DYSPOZYCYJNY = 8;
  
  public static final int C_PRACA_STAN_ZLECENIE_STAN_NIEZNANY = 0;
  public static final int C_PRACA_STAN_ZLECENIE_JEDZIE_DO_KLIENTA = 1;
  public static final int C_PRACA_STAN_ZLECENIE_NA_MIEJSCU = 2;
  public static final int C_PRACA_STAN_ZLECENIE_BRAK_KLIENTA = 3;
  public static final int C_PRACA_STAN_ZLECENIE_JEDZIE_DO_CELU = 4;
  public static final int C_PRACA_STAN_ZLECENIE_NA_MIEJSC_CELU = 5;
  
  /**
   * GSM_Flaga layout: bit 0 is a GPS fix, bit 1 is a connected network, bits 2-4 hold the network
   * type and bits 5-7 the mobile generation.
   */
  public static final int C_FLAGA_GPS = 0x0001;
  
  public static final int C_FLAGA_INTERNET = 0x0002;
  public static final int C_FLAGA_INTERNET_TYP_NIEZNANY = 0;
  public static final int C_FLAGA_INTERNET_TYP_MOBILNY = 1;
  public static final int C_FLAGA_INTERNET_TYP_WIFI = 2;
  public static final int C_FLAGA_INTERNET_MASK = 0x07;
  public static final int C_FLAGA_INTERNET_SHL = 2;
  
  public static final int C_FLAGA_MOBILE_TYP_NIEZNANY = 0;
  public static final int C_FLAGA_MOBILE_TYP_2G = 1;
  public static final int C_FLAGA_MOBILE_TYP_3G = 2;
  public static final int C_FLAGA_MOBILE_TYP_4G = 3;
  public static final int C_FLAGA_MOBILE_TYP_5G = 4;
  public static final int C_FLAGA_MOBILE_MASK = 0x07;
  public static final int C_FLAGA_MOBILE_SHL = 5;
  
  /**
   * Praca_Flaga layout: bit 0 connected, bit 1 logged in, bits 2-5 vehicle state, bits 6-9 order
   * state, bit 10 GPS enabled.
   */
  public static final int C_PRACA_FLAGA_GPS_WLACZONY = 0x0400;
  
  public static final int C_PRACA_FLAGA_CONNECTED = 0x0001;
  public static final int C_PRACA_FLAGA_ZALOGOWANY = 0x0002;
  public static final int C_PRACA_FLAGA_STAN_WOZ_MASK = 0x0000000f;
  public static final int C_PRACA_FLAGA_STAN_WOZ_SHL = 2;
  public static final int C_PRACA_FLAGA_STAN_ZLECENIE_MASK = 0x0000000f;
  public static final int C_PRACA_FLAGA_STAN_ZLECENIE_SHL = 6;
  
  
  /**
   * Event bits; setZdarzenie ORs them into the pending set, and the next snapshot takes that set.
   */
  public static final int C_ZDARZENIE_ZAPIS = 0x00000001;
  public static final int C_ZDARZENIE_WYPIS = 0x00000002;
  public static final int C_ZDARZENIE_DYSPOZYCYJNY = 0x00000004;
  public static final int C_ZDARZENIE_NIEDYSPOZYCYJNY = 0x00000008;
  public static final int C_ZDARZENIE_ZLECENIE_INFO = 0x00000010;
  public static final int C_ZDARZENIE_ZLECENIE_WK = 0x00000020;
  public static final int C_ZDARZENIE_ZLECENIE_TRESC = 0x00000040;
  public static final int C_ZDARZENIE_ALARM = 0x04000000;
  public static final int C_ZDARZENIE_ZLECENIE_TAK = 0x00000080;
  public static final int C_ZDARZENIE_ZLECENIE_WK_TAK = 0x00000400;
  public static final int C_ZDARZENIE_ZLECENIE_NIE = 0x00000100;
  public static final int C_ZDARZENIE_ZLECENIE_TIMEOUT = 0x00000200;
  public static final int C_ZDARZENIE_REKLAMACJA = 0x00000800;
  public static final int C_ZDARZENIE_LOGOWANIE = 0x00004000;
  public static final int C_ZDARZENIE_START = 0x00008000;
  public static final int C_ZDARZENIE_TRANSAKCJA = 0x00002000;
  public static final int C_ZDARZENIE_POLECENIE = 0x00001000;
  public static final int C_ZDARZENIE_ZAPIS_DOJAZD = 0x00010000;
  public static final int C_ZDARZENIE_ZAPIS_KURSEM_DO = 0x00020000;
  public static final int C_ZDARZENIE_ZAPIS_WOLNY = 0x10000000;
  public static final int C_ZDARZENIE_POCZATEK_KURSU = 0x00400000;
  public static final int C_ZDARZENIE_ZLECENIE_NOWE = 0x08000000;
  public static final int C_ZDARZENIE_NA_MIEJSCU_ZLECENIA = 0x00200000;
  public static final int C_ZDARZENIE_BRAK_KLIENTA = 0x02000000;
  public static final int C_ZDARZENIE_KONIEC_KURSU = 0x00800000;
  public static final int C_ZDARZENIE_ROZPOCZECIE_REALIZACJI_ZLECENIA = 0x01000000;
  public static final int C_ZDARZENIE_KONIEC_PRACY = 0x00100000;
  public static final int C_ZDARZENIE_START_PRACY = 0x00080000;
  public static final int C_ZDARZENIE_ZLECENIE_WK_INFO = 0x00040000;
  

  /**
   * One snapshot; coordinates are stored as integers scaled by 10,000,000.
   */
  static class TRec {
    public int Data;
    public int DataSys;
    public int TimeDet;
    /**
     * True while the record belongs to the batch being sent, so the cleanup after the send touches
     * only those records.
     */
    public boolean Wysylane = false;
    public int GpsE;
    public int GpsN;
    public int AvgGpsE;
    public int AvgGpsN;
    public int AvgSpeed;
    public int GpsAzymut;
    public int GpsDokladnosc;
    public int GpsPredkosc;
    public int GpsCzas;
    public int NGpsE;
    public int NGpsN;
    public int NGpsDokladnosc;
    public int NGpsCzas;
    public int GSM_Flaga;
    public int GSM_Moc;
    public int GSM_Operator;
    public int Praca_Flaga;
    public int Praca_Strefa;
    public int Praca_GStrefa;
    public int Praca_PodStrefa;
    public int Praca_GPodStrefa;
    public int Praca_GPostoj;
    public int Praca_GStrefa_Margines;
    public int Praca_GPodStrefa_Margines;
    public int Praca_GPostoj_Margines;
    public int Praca_GObszarFlaga;
    public int Praca_IdZlecenie;
    public int Praca_Zdarzenia;
    public int Praca_Zlecenie_GPSE;
    public int Praca_Zlecenie_GPSN;
    public int Praca_Zlecenie_Do_GPSE;
    public int Praca_Zlecenie_Do_GPSN;
    public String Praca_Zdarzenia_Params;
    public int UdpSec_Min;
    public int UdpSec_Avg;
    public int UdpSec_Max;
    public int UdpSec_Reconnect;
    public int UdpSec_Lost;
    public int UdpSec_Sended;
    public int UdpSec_Received;
    public int Praca_PromienPracy;
    public int Praca_PromienPracyWK;
    public int Drogomierz_Przejechano;
    public int Drogomierz_Przejechano_Cena;
    public int Drogomierz_Taryfa;
  }

  /**
   * Pending snapshots, oldest first; each access is inside synchronized(fList) because Refresh and
   * run run on different threads.
   */
  private final ArrayList<TRec> fList = new ArrayList<>();
  public Context OPSTContext = null;
  public GPS_Droid GPS = null;
  /**
   * Tick of the last send cycle; zero means send at the next pass.
   */
  long fTimer = OPUtils.GetTickCount();
  ConnectivityManager fConnectManager = null;
  TelephonyManager fTelephonyManager = null;
  /**
   * Starts with the C_ZDARZENIE_START bit, so the first snapshot reports the start event.
   */
  private int fZdarzenia = 0x00008000;
  /**
   * Stays zero until Refresh first sees a system time; run sends nothing while it is zero.
   */
  private int _old_Praca_TimeSys=0;

  /**
   * Names the thread for debugging.
   */
  public TOPStanPracy() {
    super("Stan pracy");
  }

  private String[] fUrlArray = new String[0];
  /**
   * Index into fUrlArray, or -1 when the list has no entries.
   */
  private int fUrlIndex = 0;
  /**
   * Last string parsed, so an unchanged Url keeps the current index instead of resetting it.
   */
  private String fOldUrl = ".";

  /**
   * Gives the current address, or "" when none is configured, which run treats as nothing to send
   * to; _Url_ToArray must run first.
   */
  private String _getUrl_AktualnyIndex() {
    if (fUrlIndex < 0) return "";
    return fUrlArray[fUrlIndex];
  }

  /**
   * Splits on ';', trims each part and drops blank ones in two passes: count, then fill. For
   * example " a ; ;b" gives ["a","b"].
   */
  private void _Url_ToArray(String iUrl) {
    if (fOldUrl.equals(iUrl)) return;
    fOldUrl = iUrl;
    String[] a = iUrl.split(";");
    int vIle = 0;
    for (String value : a) {
      if (!value.trim().isEmpty()) vIle++;
    }
    fUrlArray = new String[vIle];
    if (vIle > 0) {
      int vIdx = 0;
      for (String s : a) {
        if (!s.trim().isEmpty()) {
          fUrlArray[vIdx] = s.trim();
          vIdx++;
        }
      }
    }
    // A changed list always restarts at its first address.
    fUrlIndex = 0;
    if (fUrlArray.length == 0) fUrlIndex = -1;
  }

  /**
   * Rotates round-robin after a failed request: with three addresses the index goes 0, 1, 2, 0.
   */
  private void _Url_NextIndex() {
    fUrlIndex++;
    if (fUrlIndex >= fUrlArray.length) fUrlIndex = 0;
    if (fUrlArray.length == 0) fUrlIndex = -1;
  }

  /**
   * Each pass sleeps one second, refreshes the GSM readings when due and decides whether to send.
   * The pass that follows an interrupt sends once with short timeouts and then returns.
   */
  @Override
  public void run() {
    TxM_Log_0x01 vMess;
    TOPStreamWriter writer = new TOPStreamWriter();
    fConnectManager =
        (ConnectivityManager) OPSTContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    fTelephonyManager = (TelephonyManager) OPSTContext.getSystemService(Context.TELEPHONY_SERVICE);

    while (true) {
      boolean vInterupted = false;
      if (fTelephonyManager != null) {
        // Samples no more often than the delay chosen by getSignalStrength, which is 5 or 20
        // seconds.
        if (OPUtils.GetTickCountSince(_MocTimer) > _MocTimerZaIleMsUruchomic) {

          // The connection type is read first because getSignalStrength prefers the strength of
          // cells of that type.
          final int vTypPolaczenia = getGSMTypPolaczenia();
          final int vSilaSygnalu = getSignalStrength(vTypPolaczenia);
          final int vOperator = getGSMOperator();
          GSM_SilaSygnalu = vSilaSygnalu;
          GSM_Operator = vOperator;
          GSM_TypPolaczenia = vTypPolaczenia;
          _MocTimer = OPUtils.GetTickCount();
        }
      }
      // An interrupt, which Close uses, ends the sleep. Clearing fTimer forces an immediate final
      // send.
      try {
        sleep(1000);
      } catch (InterruptedException e) {
        fTimer = 0;
        vInterupted = true;
      }
      // Wysylamy dane
      _Url_ToArray(Url);
      // With nothing queued the timer keeps restarting, so the first send comes about one interval
      // after records appear.
      if (fList.size() == 0) {
        fTimer = OPUtils.GetTickCount();
      } else {
        if (_old_Praca_TimeSys!=0 && !_getUrl_AktualnyIndex().isEmpty() && _Sys_Woz != 0) {
          if (fTimer == 0 || OPUtils.GetTickCountSince(fTimer) > Timer_WysylajCoMS) {
            boolean vOk = false;
            int vCount;
            // The batch is built under the lock so Refresh cannot add records while they are being
            // marked.
            synchronized (fList) {
              vMess = new TxM_Log_0x01();
              vMess.IdSystem_0x10 = _Sys_IdSystem;
              vMess.Woz_0x11 = _Sys_Woz;
              vMess.NrSeryjny_0x12 = _Sys_NrSeryjny;
              // Program version goes in the high 16 bits and the Android API level in the low 16;
              // version 5 on API 30 gives 327710.
              vMess.Wersja_0x13 = (_Sys_ProgVer << 16) | Build.VERSION.SDK_INT;
              // vCount ends as the number of queued records left out of this batch.
              vCount = fList.size();
              for (int i = 0; i < fList.size(); i++) {
                TRec vRec = fList.get(i);
                // Records added later stay unmarked, so the cleanup below leaves them queued.
                vRec.Wysylane = true;
                vMess.Log_0x30.AddNew();
                vMess.Log_0x30.TimeDet_0x27 = vRec.TimeDet;
                vMess.Log_0x30.Data_0x00 = vRec.DataSys;
                vMess.Log_0x30.GpsE_0x01 = vRec.GpsE;
                vMess.Log_0x30.GpsN_0x02 = vRec.GpsN;
                vMess.Log_0x30.Gps_Czas_0x03 = vRec.GpsCzas;
                vMess.Log_0x30.Gps_Dokladnosc_0x04 = vRec.GpsDokladnosc;
                vMess.Log_0x30.Gps_Azymut_0x05 = vRec.GpsAzymut;
                vMess.Log_0x30.Gps_Predkosc_0x06 = vRec.GpsPredkosc;
                vMess.Log_0x30.GSM_Flaga_0x07 = vRec.GSM_Flaga;
                vMess.Log_0x30.GSM_Moc_0x08 = vRec.GSM_Moc;
                vMess.Log_0x30.Praca_Flaga_0x09 = vRec.Praca_Flaga;
                vMess.Log_0x30.Praca_Strefa_0x0A = vRec.Praca_Strefa;
                vMess.Log_0x30.Praca_GStrefa_0x0B = vRec.Praca_GStrefa;
                vMess.Log_0x30.Praca_Zdarzenia_0x0C = vRec.Praca_Zdarzenia;
                vMess.Log_0x30.Praca_IdZlecenie_0x0D = vRec.Praca_IdZlecenie;
                vMess.Log_0x30.Praca_PodStrefa_0x0E = vRec.Praca_PodStrefa;
                vMess.Log_0x30.Praca_GPodStrefa_0x0F = vRec.Praca_GPodStrefa;
                vMess.Log_0x30.Praca_GObszarFlaga_0x10 = vRec.Praca_GObszarFlaga;
                vMess.Log_0x30.NGpsE_0x11 = vRec.NGpsE;
                vMess.Log_0x30.NGpsN_0x12 = vRec.NGpsN;
                vMess.Log_0x30.NGps_Czas_0x13 = vRec.NGpsCzas;
                vMess.Log_0x30.NGps_Dokladnosc_0x14 = vRec.NGpsDokladnosc;
                vMess.Log_0x30.GSM_Operator_0x16 = vRec.GSM_Operator;
                vMess.Log_0x30.Praca_Zlecenie_GPSE_0x18 = vRec.Praca_Zlecenie_GPSE;
                vMess.Log_0x30.Praca_Zlecenie_GPSN_0x19 = vRec.Praca_Zlecenie_GPSN;
                vMess.Log_0x30.UdpSec_Reconnect_0x20 = vRec.UdpSec_Reconnect;
                vMess.Log_0x30.UdpSec_Lost_0x21 = vRec.UdpSec_Lost;
                vMess.Log_0x30.UdpSec_Min_0x22 = vRec.UdpSec_Min;
                vMess.Log_0x30.UdpSec_Avg_0x23 = vRec.UdpSec_Avg;
                vMess.Log_0x30.UdpSec_Max_0x24 = vRec.UdpSec_Max;
                vMess.Log_0x30.UdpSec_Sended_0x25 = vRec.UdpSec_Sended;
                vMess.Log_0x30.UdpSec_Receved_0x26 = vRec.UdpSec_Received;
                vMess.Log_0x30.Praca_Zlecenie_Do_GPSE_0x28 = vRec.Praca_Zlecenie_Do_GPSE;
                vMess.Log_0x30.Praca_Zlecenie_Do_GPSN_0x29 = vRec.Praca_Zlecenie_Do_GPSN;
                vMess.Log_0x30.Praca_Zdarzenia_Params_0x1A = vRec.Praca_Zdarzenia_Params;
                vMess.Log_0x30.Praca_PromienPracy_0x1B = vRec.Praca_PromienPracy;
                vMess.Log_0x30.Praca_PromienPracyWK_0x1C = vRec.Praca_PromienPracyWK;
                // Drogomierz
                vMess.Log_0x30.Drogomierz_Odleglosc_0x2A = vRec.Drogomierz_Przejechano;
                vMess.Log_0x30.Drogomierz_Odleglosc_Cena_0x2B = vRec.Drogomierz_Przejechano_Cena;
                vMess.Log_0x30.Drogomierz_Taryfa_0x2C = vRec.Drogomierz_Taryfa;
                vMess.Log_0x30.Praca_GPostoj_0x2D = vRec.Praca_GPostoj;
                vMess.Log_0x30.Avg_GpsE_0x2E = vRec.AvgGpsE;
                vMess.Log_0x30.Avg_GpsN_0x2F = vRec.AvgGpsN;
                vMess.Log_0x30.Avg_Speed_0x31 = vRec.AvgSpeed;
                vMess.Log_0x30.Praca_GStrefa_Margines_0x32 = vRec.Praca_GStrefa_Margines;
                vMess.Log_0x30.Praca_GPodstrefa_Margines_0x33 = vRec.Praca_GPodStrefa_Margines;
                vMess.Log_0x30.Praca_GPostoj_Margines_0x34 = vRec.Praca_GPostoj_Margines;
                vMess.Log_0x30.Post();
                vOk = true;
                vCount--;
                // The batch stops after index 101, so at most 102 records go out per request; an
                // interrupted pass sends them all.
                if (vInterupted || i <= 100) continue;
                break;
              }
              // The writer is cleared before serializing; an exception is only printed.
              writer.Clear();
              try {
                vMess.toStream(writer);
              } catch (Throwable e) {
                e.printStackTrace();
              }
            }
            // Tries each address at most once per cycle, starting from the current one.
            if (vOk) {
              int vLiczbaPowtorek = 0;
              while (vLiczbaPowtorek < fUrlArray.length) {
                vLiczbaPowtorek++;
                // Wysylaj
                boolean vBylNextIndex = false;
                HttpURLConnection conn = null;
                OutputStream os = null;
                // Reset for each attempt, so only the last attempt decides the outcome.
                vOk = false;
                try {
                  byte[] b = writer.getStreamCopy();
                  URL u = new URL(_getUrl_AktualnyIndex());
                  conn = (HttpURLConnection) u.openConnection();
                  // After an interrupt the timeouts are short (1 s connect, 5 s read) so Close
                  // does not wait long; otherwise 5 s connect and one interval for the read.
                  if (vInterupted) {
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000 * 5);
                  } else {
                    conn.setConnectTimeout(1000 * 5);
                    conn.setReadTimeout(Timer_WysylajCoMS);
                  }
                  conn.setDoOutput(true);
                  conn.setRequestMethod("POST");
                  conn.setRequestProperty("Content-Type", "application/octet-stream");
                  conn.setRequestProperty("Content-Length", String.valueOf(b.length));
                  os = conn.getOutputStream();
                  os.write(b);
                  int responseCode = conn.getResponseCode();
                  // Only HTTP 200 counts as success. Another status does not rotate the address
                  // and ends the loop, so the batch is retried later at the same address.
                  if (responseCode == 200) {
                    vOk = true;
                  }
                } catch (Exception ignored) {
                  _Url_NextIndex();
                  vBylNextIndex = true;
                } finally {
                  if (os != null) {
                    try {
                      os.close();
                    } catch (IOException e) {
                      e.printStackTrace();
                    }
                  }
                  if (conn != null) {
                    conn.disconnect();
                  }
                }
                // wyjscie z pentli powodzenie
                if (vOk || !vBylNextIndex) break;
                // wyjscie z pentli przerwanie
                if(vInterupted) return;
              }
            }
            writer.Clear();
            // Sprawdz przerwanie
            if (vInterupted) {
              return;
            }
            // wysylanie portwierdzenie wysylania i wyczysc
            synchronized (fList) {
              for (int i = fList.size() - 1; i >= 0; i--) {
                TRec vRec = fList.get(i);
                if (vRec.Wysylane) {
                  if (vOk) {
                    fList.remove(i);
                  } else {
                    vRec.Wysylane = false;
                  }
                }
              }
              // Timer
              if (vCount > 0) {
                fTimer = 0;
              } else {
                fTimer = OPUtils.GetTickCount();
              }
              // Keeps a failing queue from growing: at 650 records the 120 oldest are dropped,
              // leaving 530.
              if (fList.size() > 600) {
                fList.subList(0, 120).clear();
              }
            }
            // Wraps so the counter stays between 1 and 2000.
            if (vOk) _Wyslane_Counter = ((_Wyslane_Counter + 1) > 2000 ? 1 : _Wyslane_Counter + 1);
          }
        } else {
          // Clears the timer so the send waits no extra interval once sending becomes possible.
          fTimer = 0;
        } // sprawdz url i woz
      }
      if(vInterupted) return;
    } // while true
  } // run

  /**
   * Adds event bits without clearing others; each bit set stays pending until the next Refresh.
   */
  public void setZdarzenie(int iZdarzenie) {
    fZdarzenia |= iZdarzenie;
  }

  /**
   * Drops all queued snapshots, including any being sent.
   */
  public void Clear() {
    synchronized (fList) {
      if (fList.size() > 0) fList.clear();
      StanPracy_Count = 0;
    }
  }

  /**
   * Interrupting ends the sleep and makes run do its last send and return; join then waits for the
   * thread to finish.
   */
  public void Close() {
    try {
      this.interrupt();
      this.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  // TELEPHON
  private int _Moc = 0; // wymagany typ GSM
  /**
   * Strongest registered reading from the highest generation seen; its value is the positive
   * magnitude of dBm.
   */
  private int _MocNaj = 0; // najlepsza moc
  /**
   * _MocTimer marks the last sample and _MocTimerZaIleMsUruchomic is the delay until the next one;
   * a delay of 0 samples on the first pass.
   */
  private int _MocNajTyp = 0; // 1 - 2G, 2 - 3G, 3 - 4G, 4 - 5G
  private long _MocTimer = OPUtils.GetTickCount();
  private long _MocTimerZaIleMsUruchomic = 0;

  /**
   * Skips non-negative dBm values and stores the rest as magnitudes. The highest generation wins,
   * and on ties the later cell wins. The reading is kept as the preferred one when its type
   * matches the current connection; for example LTE at -95 dBm with required type 3 sets _Moc to
   * 95.
   */
  void _signalStrengthPorownaj(int iMoc, int iTypWymagany, int iTyp) {
    if (iMoc >= 0) return;
    iMoc = -iMoc;
    if (_MocNajTyp <= iTyp) {
      _MocNaj = iMoc;
      _MocNajTyp = iTyp;
    }
    if (iTypWymagany == iTyp) {
      _Moc = iMoc;
    }
  }

  /**
   * Returns the magnitude for a registered cell of the current connection type, else the best one
   * by generation, else 0. It also chooses the delay before the next sample.
   */
  private int getSignalStrength(int iTypPolaczenia) {
    List<CellInfo> cil = fTelephonyManager.getAllCellInfo();

    // More than 3 ms since the last sample gives a 20-second delay; otherwise the delay is 5
    // seconds.
    if (OPUtils.GetTickCountSince(_MocTimer) > 3) {
      _MocTimerZaIleMsUruchomic = 20000;
    } else {
      _MocTimerZaIleMsUruchomic = 5000;
    }
    // Cleared before each scan so readings from earlier scans do not carry over.
    _Moc = 0;
    _MocNaj = 0;
    _MocNajTyp = 0;
    if (cil != null) {
      for (int i = 0; i < cil.size(); i++) {
        CellInfo ci = cil.get(i);
        // Only registered cells count; neighbouring cells are ignored.
        if (ci.isRegistered()) {
          if (ci instanceof CellInfoGsm) {
            int a = ((CellInfoGsm) ci).getCellSignalStrength().getDbm();
            _signalStrengthPorownaj(a, iTypPolaczenia, 1);
          }
          if (ci instanceof CellInfoCdma) {
            int a = ((CellInfoCdma) ci).getCellSignalStrength().getDbm();
            _signalStrengthPorownaj(a, iTypPolaczenia, 1);
          }
          if (ci instanceof CellInfoLte) {
            int a = ((CellInfoLte) ci).getCellSignalStrength().getDbm();
            _signalStrengthPorownaj(a, iTypPolaczenia, 3);
          }
          if (ci instanceof CellInfoWcdma) {
            int a = ((CellInfoWcdma) ci).getCellSignalStrength().getDbm();
            _signalStrengthPorownaj(a, iTypPolaczenia, 2);
          }
          // TD-SCDMA and NR cell classes exist only from API 29 (Q), hence the version check.
          if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (ci instanceof CellInfoTdscdma)) {
            int a = ((CellInfoTdscdma) ci).getCellSignalStrength().getDbm();
            _signalStrengthPorownaj(a, iTypPolaczenia, 2);
          }
          if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (ci instanceof CellInfoNr)) {
            int a = ((CellInfoNr) ci).getCellSignalStrength().getDbm();
            _signalStrengthPorownaj(a, iTypPolaczenia, 4);
          }
        }
      }
    }
    // - ostateczna moc
    if (_Moc == 0) {
      // No cell of the current type gave a reading, so the best one of any type is used.
      _Moc = _MocNaj;
    }
    return _Moc;
  }

  /**
   * Parses the network operator code, which is MCC followed by MNC, as an integer, so "26001"
   * gives 26001; a value that is not a plain integer gives 0.
   */
  private int getGSMOperator() {
    try {
      return Integer.parseInt(fTelephonyManager.getNetworkOperator());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * Maps the radio network type to 0 (unknown) through 4 (5G) for GSM_Flaga bits 5-7, and keeps
   * the raw value in Internet_Mobile_Type.
   */
  private int getGSMTypPolaczenia() {
    Internet_Mobile_Type = fTelephonyManager.getNetworkType();
    switch (Internet_Mobile_Type) {
      case TelephonyManager.NETWORK_TYPE_GPRS:
      case TelephonyManager.NETWORK_TYPE_EDGE:
      case TelephonyManager.NETWORK_TYPE_CDMA:
      case TelephonyManager.NETWORK_TYPE_1xRTT:
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return C_FLAGA_MOBILE_TYP_2G;
      case TelephonyManager.NETWORK_TYPE_UMTS:
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
      case TelephonyManager.NETWORK_TYPE_HSDPA:
      case TelephonyManager.NETWORK_TYPE_HSPA:
      case TelephonyManager.NETWORK_TYPE_HSPAP:
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return C_FLAGA_MOBILE_TYP_3G;
      case TelephonyManager.NETWORK_TYPE_HSUPA:
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return C_FLAGA_MOBILE_TYP_3G;
      case TelephonyManager.NETWORK_TYPE_LTE:
        return C_FLAGA_MOBILE_TYP_4G;
      case TelephonyManager.NETWORK_TYPE_NR: // 20
          return C_FLAGA_MOBILE_TYP_5G;

      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
      default:
        return C_FLAGA_MOBILE_TYP_NIEZNANY;
    }
  }
  // TELEPHON end

  public void Refresh() {
    // Builds one snapshot from the current state and queues it; another thread may call it while
    // run is sending.
    TRec vRec = new TRec();
    // Device time in epoch seconds, used to back-date records queued before the system time was
    // known.
    vRec.Data = (int) (System.currentTimeMillis() / 1000);
    vRec.DataSys = 0;
    // The OLE time is converted by OPUtils.OleDateTimeToDate, and its fields are read as
    // wall-clock time in Europe/Warsaw. The millisecond field keeps its creation value, but the
    // division by 1000 drops it.
    if(_Praca_TimeSys != 0) {
      final GregorianCalendar dat = OPUtils.OleDateTimeToDate(_Praca_TimeSys);
      GregorianCalendar n = new GregorianCalendar(TimeZone.getTimeZone("Europe/Warsaw"));
      n.set(dat.get(Calendar.YEAR), dat.get(Calendar.MONTH), dat.get(Calendar.DAY_OF_MONTH), dat.get(Calendar.HOUR_OF_DAY), dat.get(Calendar.MINUTE), dat.get(Calendar.SECOND));
      vRec.DataSys = (int) (n.getTimeInMillis() / 1000);
      // On the first known system time, each queued record gets DataSys from its device-time
      // offset. If the new record has Data 1000 and DataSys 5000, a record with Data 940 gets
      // 4940.
      if(_old_Praca_TimeSys == 0){
        synchronized (fList) {
          int vDataSys = vRec.DataSys;
          int vData = vRec.Data;
          for (int i = fList.size()-1; i >= 0; i--) {
            TRec vR = fList.get(i);
            int det = vData-vR.Data;
            vR.DataSys = vDataSys - det;
          }
          // From now on run is allowed to send.
          _old_Praca_TimeSys = vDataSys;
        }
      }

    }
    vRec.TimeDet = _SysTimeDet;
    // Scales degrees by 10,000,000 into integers, as for the averages below.
    vRec.GpsE = (int) (GPS.GGpsE() * 10000000);
    vRec.GpsN = (int) (GPS.GGpsN() * 10000000);
    vRec.AvgGpsE = (int) (_Praca_AvgGpsE * 10000000);
    vRec.AvgGpsN = (int) (_Praca_AvgGpsN * 10000000);
    vRec.AvgSpeed = _Praca_AvgSpeed;
    vRec.GpsAzymut = GPS.GAzymut();
    vRec.GpsDokladnosc = (int) GPS.GAccuracy();
    vRec.GpsPredkosc = GPS.GPredkosc();
    vRec.GpsCzas = GPS.GGpsTime();
    vRec.NGpsE = (int) (GPS.NGpsE() * 10000000);
    vRec.NGpsN = (int) (GPS.NGpsN() * 10000000);
    vRec.NGpsCzas = GPS.NGpsTime();
    vRec.NGpsDokladnosc = (int) GPS.NAccuracy();
    // Takes the pending events and clears them, so each event appears in exactly one snapshot.
    vRec.Praca_Zdarzenia = fZdarzenia;
    fZdarzenia = 0;
    vRec.Praca_Strefa = _Praca_Strefa;
    vRec.Praca_PodStrefa = _Praca_PodStrefa;
    vRec.Praca_GStrefa = _Praca_GStrefa;
    vRec.Praca_GPodStrefa = _Praca_GPodstrefa;
    vRec.Praca_GPostoj = _Praca_GPostoj;
    vRec.Praca_GStrefa_Margines = _Praca_GStrefa_Margines;
    vRec.Praca_GPodStrefa_Margines = _Praca_GPodstrefa_Margines;
    vRec.Praca_GPostoj_Margines = _Praca_GPostoj_Margines;
    vRec.Praca_GObszarFlaga = _Praca_GObszarFlaga;
    vRec.Praca_IdZlecenie = _Praca_IdZlecenie;
    vRec.Praca_Zlecenie_GPSE = _Praca_Zlecenie_GPSE;
    vRec.Praca_Zlecenie_GPSN = _Praca_Zlecenie_GPSN;
    vRec.Praca_Zlecenie_Do_GPSE = _Praca_Zlecenie_Do_GPSE;
    vRec.Praca_Zlecenie_Do_GPSN = _Praca_Zlecenie_Do_GPSN;
    vRec.Praca_Zdarzenia_Params = "";
    vRec.UdpSec_Min = _UdpSec_Min;
    vRec.UdpSec_Avg = _UdpSec_Avg;
    vRec.UdpSec_Max = _UdpSec_Max;
    vRec.UdpSec_Reconnect = _UdpSec_Reconnect;
    vRec.UdpSec_Lost = _UdpSec_Lost;
    vRec.UdpSec_Sended = _UdpSec_Sended;
    vRec.UdpSec_Received = _UdpSec_Received;
    vRec.Praca_PromienPracy = _Praca_PromienPracy;
    vRec.Praca_PromienPracyWK = _Praca_PromienPracyWK;
    vRec.Drogomierz_Przejechano = _Drogomierz_Przejechano;
    vRec.Drogomierz_Przejechano_Cena = _Drogomierz_Przejechano_Cena;
    // The tariff goes in the low 8 bits and its price in the upper 24; tariff 2 at price 350 gives
    // 2 + 89600 = 89602.
    vRec.Drogomierz_Taryfa =
        (_Drogomierz_Taryfa & 0xFF) + ((_Drogomierz_Taryfa_Cena << 8) & 0xFFFFFF00);
    // Flaga
    int vGsmFlaga = 0;
    // A location type of 1 sets the GPS bit.
    if (GPS.TypLokalizacji() == 1) {
      vGsmFlaga |= C_FLAGA_GPS;
    }
    int a = 0;
    if (_Praca_Connected) a |= C_PRACA_FLAGA_CONNECTED;
    if (_Praca_Zalogowany) a |= C_PRACA_FLAGA_ZALOGOWANY;
    if (GPS.getGPSEnabled()) a |= C_PRACA_FLAGA_GPS_WLACZONY; // gps wlaczony
    // Vehicle state goes in bits 2-5 and order state in bits 6-9. State 4 with order state 1 gives
    // 16 | 64 = 80, or 83 when connected and logged in.
    int bb = (_Praca_StanWoz & C_PRACA_FLAGA_STAN_WOZ_MASK) << C_PRACA_FLAGA_STAN_WOZ_SHL;
    bb |= (_Praca_StanZlecenie & C_PRACA_FLAGA_STAN_ZLECENIE_MASK) << C_PRACA_FLAGA_STAN_ZLECENIE_SHL;
    a |= bb;
    vRec.Praca_Flaga = a;
    // Internet
    Internet_Connection = 0;
    Internet_Type = -1;
    Internet_Mobile_Type = -1;
    if (fConnectManager != null) {
      NetworkInfo ni = fConnectManager.getActiveNetworkInfo();
      if (ni != null) {
        if (ni.isConnected()) {
          vGsmFlaga |= C_FLAGA_INTERNET;
          Internet_Connection = 1;
        }
        Internet_Type = ni.getType();
        a = 0;
        switch (Internet_Type) {
          case ConnectivityManager.TYPE_MOBILE:
          case ConnectivityManager.TYPE_MOBILE_DUN:
            a = C_FLAGA_INTERNET_TYP_MOBILNY;
            break;
          case ConnectivityManager.TYPE_WIFI:
            a = C_FLAGA_INTERNET_TYP_WIFI;
            break;
        }
        // Mobile becomes 4 and Wi-Fi 8 in GSM_Flaga; other network types leave these bits zero.
        a = (a & C_FLAGA_INTERNET_MASK) << C_FLAGA_INTERNET_SHL;
        vGsmFlaga |= a;
      }
    }

    // Uses the generation from the last run-thread sample; values 0 to 4 fit bits 5-7, so 4G (3)
    // adds 96.
    vGsmFlaga |= GSM_TypPolaczenia << C_FLAGA_MOBILE_SHL;
    vRec.GSM_Moc = GSM_SilaSygnalu;
    vRec.GSM_Operator = GSM_Operator;
    // /Internet
    vRec.GSM_Flaga = vGsmFlaga;
    vRec.Wysylane = false;
    synchronized (fList) {
      // Ograniczenie liczby przechowywanych stanow
      if (fList.size() > 3000) fList.remove(0);
      fList.add(vRec);
      StanPracy_Count = fList.size();
    }
  }
}
