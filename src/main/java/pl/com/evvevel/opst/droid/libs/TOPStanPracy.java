/*
 * Collects periodic snapshots of device and work state into a bounded in-memory queue, and a
 * background thread batches the queued snapshots into a TxM_Log_0x01 message that it posts over
 * HTTP. Callers set the public fields and call Refresh, which reads GPS, connectivity and
 * telephony data, consumes the pending event bits set by setZdarzenie, and appends one TRec under
 * the fList lock. The run loop wakes every second and, once Timer_WysylajCoMS has elapsed, marks
 * and serializes a batch. It removes the batch only after an HTTP 200 reply. Nothing is sent until
 * Refresh has seen a nonzero _Praca_TimeSys, Url is non-empty and _Sys_Woz is nonzero. OPSTContext
 * and GPS must be assigned before the first Refresh, and Close interrupts the thread, which then
 * makes at most one quick final send attempt and exits.
 */
package pl.com.evvevel.opst.droid.libs;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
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

import pl.com.evvevel.opst.droid.mess.TxM_Log_0x01;
import pl.com.evvevel.utils.TOPGps;
import pl.com.evvevel.utils.TOPStreamWriter;

import static pl.com.evvevel.utils.OPUtils.GetTickCount;
import static pl.com.evvevel.utils.OPUtils.GetTickCountSince;
import static pl.com.evvevel.utils.OPUtils.OleDateTimeToDate;

public class TOPStanPracy extends Thread {

	/**
	 * Interval in milliseconds between sends; a normal send also uses it as its HTTP read timeout.
	 */
	public int Timer_WysylajCoMS=60*1000;

	/**
	 * Pending event bits for the next record. Refresh copies them and resets them to 0, so the
	 * first record carries C_ZDARZENIE_START.
	 */
	private int fZdarzenia=C_ZDARZENIE_START;

	/**
	 * Each event is a distinct bit, so several events OR-ed between two Refresh calls all travel
	 * in one Praca_Zdarzenia value.
	 */
	public static final int	C_ZDARZENIE_ZAPIS=1;
	public static final int	C_ZDARZENIE_WYPIS=2;
	public static final int	C_ZDARZENIE_DYSPOZYCYJNY=4; 
	public static final int	C_ZDARZENIE_NIEDYSPOZYCYJNY=8; 
	public static final int	C_ZDARZENIE_ZLECENIE_INFO=0x10; //Akcja informacja
	public static final int	C_ZDARZENIE_ZLECENIE_WK_INFO=0x20; //Informacja WK
	public static final int	C_ZDARZENIE_ZLECENIE_TRESC=0x40; 
	public static final int	C_ZDARZENIE_ZLECENIE_TAK=0x80; 			//Akcja TAK
	public static final int	C_ZDARZENIE_ZLECENIE_NIE=0x100; 
	public static final int	C_ZDARZENIE_ZLECENIE_TIMEOUT=0x200; 
	public static final int	C_ZDARZENIE_ZLECENIE_WK_TAK=0x400; 			//Komenda WK TAK
	public static final int	C_ZDARZENIE_POLECENIE=0x1000; //Przesyłam polecenie
  public static final int C_ZDARZENIE_REKLAMACJA=0x0800; //Przesyłam reklamację
	public static final int	C_ZDARZENIE_LOGOWANIE=0x4000; //Logowanie
	public static final int	C_ZDARZENIE_START=0x8000; //Start programu
	public static final int	C_ZDARZENIE_TRANSAKCJA=0x2000; //Wiadomość trasakcja

	/**
	 * GSM_Flaga layout: bit 0 is GPS, bit 1 is internet connected, bits 2-4 are the internet type
	 * and bits 5-7 are the mobile generation; connected Wi-Fi on LTE with the GPS bit set gives
	 * 1|2|(2<<2)|(3<<5) = 107.
	 */
	public static final int C_FLAGA_GPS=1;
	public static final int C_FLAGA_INTERNET=2;

	public static final int C_FLAGA_INTERNET_TYP_NIEZNANY=0;
	public static final int C_FLAGA_INTERNET_TYP_MOBILNY=1;
	public static final int C_FLAGA_INTERNET_TYP_WIFI=2;

	public static final int C_FLAGA_INTERNET_SHL=2;
	public static final int C_FLAGA_INTERNET_MASK=7;

	public static final int C_FLAGA_MOBILE_SHL=5;
	public static final int C_FLAGA_MOBILE_MASK=7;

	public static final int C_FLAGA_MOBILE_TYP_NIEZNANY=0;
	public static final int C_FLAGA_MOBILE_TYP_2G=1;
	public static final int C_FLAGA_MOBILE_TYP_3G=2;
	public static final int C_FLAGA_MOBILE_TYP_4G=3;

	public String Url="http://stats.server.example:10501/xtraffic";

	public int _Sys_IdSystem=0;
	public int _SysTimeDet=0;
	public int _Sys_Woz=0;
	public int _Sys_NrSeryjny=0;
	public int _Sys_ProgVer=0;

	public int _Praca_Strefa=0;
	public int _Praca_PodStrefa=0;
	public int _Praca_GStrefa=0;
	public int _Praca_GPodstrefa=0;
	public int _Praca_GObszarFlaga=0;
	public int _Praca_IdZlecenie=0;

	public boolean _Praca_Connected=false;
	public boolean _Praca_Zalogowany=false;
	public double _Praca_TimeSys=0;
	/**
	 * Stays 0 until Refresh first converts a nonzero _Praca_TimeSys, and run refuses to send while
	 * it is 0.
	 */
	private int _old_Praca_TimeSys=0;

	/**
	 * These hold raw Android type codes rather than flag values; Refresh resets the two type
	 * fields to -1 before each reading.
	 */
	public int Internet_Type=0;
	public int Internet_Connection=0;
	public int Internet_Mobile_Type=0;

	public int GSM_Operator=0;
	public int GSM_Sygnal_GSM=0;
	public int GSM_Sygnal_CDMA=0;
	public int GSM_Sygnal_WCDMA=0;
	public int GSM_Sygnal_LTE=0;
	public int GSM_Sygnal=0;

	public static final int C_PRACA_FLAGA_CONNECTED=1;
	public static final int C_PRACA_FLAGA_ZALOGOWANY=2;

	public int _UdpSec_Min=0;
	public int _UdpSec_Avg=0;
	public int _UdpSec_Max=0;
	public int _UdpSec_Reconnect=0;
	public int _UdpSec_Lost=0;
	public int _UdpSec_Sended=0;
	public int _UdpSec_Received=0;

	public int StanPracy_Count=0;
	public int _Wyslane_Counter=0;

	/**
	 * Tick of the last send or reset; 0 means send at the next one-second wakeup.
	 */
	long fTimer=GetTickCount();

	/**
	 * One snapshot: Data is device epoch seconds and DataSys is the same moment on the server
	 * clock, or 0 while that clock is unknown.
	 */
	class TRec{
		public int Data;
		public int DataSys;

		public int GpsE;
		public int GpsN;
		public int GpsAzymut;
		public int GpsDokladnosc;
		public int GpsPredkosc;
		public int GpsCzas;

		public int NGpsE;
		public int NGpsN;
		public int NGpsCzas;
		public int NGpsDokladnosc;

		public int GSM_Flaga;
		public int GSM_Moc;
		public int GSM_Operator;
		public int Praca_Flaga;
		public int Praca_Strefa;
		public int Praca_PodStrefa;
		public int Praca_GStrefa;
		public int Praca_GPodStrefa;
		public int Praca_GObszarFlaga;

		public int Praca_Zdarzenia;
		public int Praca_IdZlecenie;

		public int UdpSec_Reconnect;
		public int UdpSec_Lost;
		public int UdpSec_Min;
		public int UdpSec_Avg;
		public int UdpSec_Max;
		public int UdpSec_Sended;
		public int UdpSec_Received;

		public int TimeDet;

		/**
		 * Set while the record belongs to the batch in flight, so run can tell it apart from
		 * records added during the HTTP call.
		 */
		public boolean Wysylane=false; 
	}

	/**
	 * Shared between the Refresh caller and this thread; every access is synchronized on the list
	 * itself.
	 */
	private ArrayList<TRec> fList=new ArrayList<TRec>();

	ConnectivityManager fConnectManager=null;
	TelephonyManager fTelephonyManager=null;
	private myPhoneStateListener fPsListener=null;

	/**
	 * Cleared for good once one getAllCellInfo call takes more than 3 ticks, after which per-cell
	 * readings stay 0.
	 */
	private boolean _get_signal_strength_on=true;

	class myPhoneStateListener extends PhoneStateListener{
		@Override
		public void onSignalStrengthsChanged( SignalStrength signalStrength ){
			super.onSignalStrengthsChanged( signalStrength );
			// Converts ASU to dBm (dBm = 2*asu - 113); asu 20 gives -73, and any positive result
			// is clamped to 0.
			GSM_Sygnal=(2 * signalStrength.getGsmSignalStrength() - 113);
			if(GSM_Sygnal>0)
				GSM_Sygnal=0;
		}
	}; 

	public Context OPSTContext=null;
	public TOPGps GPS=null; 

	public TOPStanPracy(){
		super("Stan pracy");
	}

	static final int C_SOCKET_CONNECT_TIMEOUT=5000;

	/**
	 * Shorter timeouts used only for the final send after an interrupt, so Close does not wait
	 * long.
	 */
	static final int C_SOCKET_CONNECT_TIMEOUT_Q=1000;
	static final int C_SOCKET_READ_TIMEOUT_Q=5000; 

	@Override
	public void run() {
		boolean vInterupted;
		boolean vOk;
		int vCount;
		URL url;
		HttpURLConnection conn=null;
		OutputStream os=null;
		TOPStreamWriter bos=new TOPStreamWriter();

		TxM_Log_0x01 vMess;

		TRec vRec;
		int i;

		do {
			vOk=false;
			vInterupted=false;

			// An interrupt here means Close was called: clearing fTimer forces an immediate send
			// of whatever is queued, then the loop ends.
			try {
				sleep(1000);
			} catch (InterruptedException e) {
				fTimer=0;
				vInterupted=true;
			}

			// An empty queue restarts the interval, so the first record is sent a full interval
			// after it appears.
			if(fList.size()==0){
				fTimer=GetTickCount();
				continue;
			}

			if((_old_Praca_TimeSys==0)||(Url.length()==0)||(_Sys_Woz==0)){
				fTimer=0;
				continue;
			}

			if((fTimer==0)||(GetTickCountSince(fTimer)>Timer_WysylajCoMS)){

				synchronized (fList) {
					vMess=new TxM_Log_0x01();
					vMess.IdSystem_0x10 = _Sys_IdSystem;
					vMess.Woz_0x11 = _Sys_Woz;
					vMess.NrSeryjny_0x12 = _Sys_NrSeryjny;
					// Program version in the high 16 bits, SDK level in the low 16; version 3 on
					// SDK 28 gives 0x3001C.
					vMess.Wersja_0x13 = (_Sys_ProgVer << 16) | android.os.Build.VERSION.SDK_INT;
					// vCount ends as the number of records left out of this batch; a positive
					// remainder schedules the next batch one second later.
					vCount=fList.size();
					for (i=0;i<fList.size();i++){
						vRec=fList.get(i);
						vRec.Wysylane=true;
						vMess.Log_0x30.AddNew();
						vMess.Log_0x30.TimeDet_0x27=vRec.TimeDet;
						vMess.Log_0x30.Data_0x00=vRec.DataSys;
						vMess.Log_0x30.GpsE_0x01=vRec.GpsE;
						vMess.Log_0x30.GpsN_0x02=vRec.GpsN;
						vMess.Log_0x30.Gps_Czas_0x03=vRec.GpsCzas;
						vMess.Log_0x30.Gps_Dokladnosc_0x04=vRec.GpsDokladnosc;
						vMess.Log_0x30.Gps_Azymut_0x05=vRec.GpsAzymut;
						vMess.Log_0x30.Gps_Predkosc_0x06=vRec.GpsPredkosc;
						vMess.Log_0x30.GSM_Flaga_0x07=vRec.GSM_Flaga;
						vMess.Log_0x30.GSM_Moc_0x08=vRec.GSM_Moc;
						vMess.Log_0x30.Praca_Flaga_0x09=vRec.Praca_Flaga;
						vMess.Log_0x30.Praca_Strefa_0x0A=vRec.Praca_Strefa;
						vMess.Log_0x30.Praca_GStrefa_0x0B=vRec.Praca_GStrefa;
						vMess.Log_0x30.Praca_Zdarzenia_0x0C=vRec.Praca_Zdarzenia;
						vMess.Log_0x30.Praca_IdZlecenie_0x0D=vRec.Praca_IdZlecenie;

						vMess.Log_0x30.UdpSec_Reconnect_0x20=vRec.UdpSec_Reconnect;
						vMess.Log_0x30.UdpSec_Lost_0x21=vRec.UdpSec_Lost;

						vMess.Log_0x30.UdpSec_Min_0x22=vRec.UdpSec_Min;
						vMess.Log_0x30.UdpSec_Avg_0x23=vRec.UdpSec_Avg;
						vMess.Log_0x30.UdpSec_Max_0x24=vRec.UdpSec_Max;
						vMess.Log_0x30.UdpSec_Sended_0x25=vRec.UdpSec_Sended;
						vMess.Log_0x30.UdpSec_Receved_0x26=vRec.UdpSec_Received;

						vMess.Log_0x30.NGpsE_0x11=vRec.NGpsE;
						vMess.Log_0x30.NGpsN_0x12=vRec.NGpsN;
						vMess.Log_0x30.NGps_Czas_0x13=vRec.NGpsCzas;
						vMess.Log_0x30.NGps_Dokladnosc_0x14=vRec.NGpsDokladnosc;

						vMess.Log_0x30.GSM_Operator_0x16=vRec.GSM_Operator;

						vMess.Log_0x30.Praca_PodStrefa_0x0E=vRec.Praca_PodStrefa;
						vMess.Log_0x30.Praca_GPodStrefa_0x0F=vRec.Praca_GPodStrefa;
						vMess.Log_0x30.Praca_GObszarFlaga_0x10=vRec.Praca_GObszarFlaga;


						vMess.Log_0x30.Post();
						vOk=true;
						vCount--;

						// During normal operation the loop stops after index 101, capping a batch
						// at 102 records; a final send after an interrupt includes everything.
						if(!vInterupted)
							if(i>100)
								break;
					}
					// The serialized bytes are copied out before the lock is released, so Refresh
					// can keep appending during the network call.
					bos.Clear();
					try {
						vMess.toStream(bos);
					} catch (Throwable e) {
						e.printStackTrace();
					}

				} 

				if(vOk){

					vOk=false;
					conn=null;
					os=null;

					try {
						byte[] out = bos.getStreamCopy();

						url = new URL(Url);
						conn = (HttpURLConnection) url.openConnection();

						// After an interrupt, short timeouts bound how long Close blocks in join.
						if(vInterupted){
							conn.setConnectTimeout(C_SOCKET_CONNECT_TIMEOUT_Q);
							conn.setReadTimeout(C_SOCKET_READ_TIMEOUT_Q);
						}else{
							conn.setConnectTimeout(C_SOCKET_CONNECT_TIMEOUT);
							conn.setReadTimeout(Timer_WysylajCoMS);
						}
						conn.setDoOutput(true);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Content-Type", "application/octet-stream");
						conn.setRequestProperty("Content-Length", String.valueOf(out.length));
						os = conn.getOutputStream();
						os.write(out);

						// Only HTTP 200 counts as delivered; any exception leaves vOk false and
						// the batch stays queued.
						int responseCode = conn.getResponseCode();
						if(responseCode == HttpURLConnection.HTTP_OK)
							vOk=true;

					} catch (Exception e) {
					} finally {
						try {
							if(os!=null){
								os.close();
								os=null;							
							}
						} catch (IOException e){}
						if(conn!=null)
							conn.disconnect();
					}
				}
				bos.Clear();

				// The final send does not update the queue, because the thread ends right after
				// it.
				if(vInterupted)
					return;

				// On success the marked records are dropped; on failure they are unmarked and
				// retried next interval, while records added meanwhile are untouched.
				synchronized (fList) {
					for (i=fList.size()-1;i>=0;i--){
						vRec=fList.get(i);
						if(vRec.Wysylane){
							if(vOk)
								fList.remove(i);
							else
								vRec.Wysylane=false;
						}
					}

					if(vCount>0)
						fTimer=0;
					else
						fTimer=GetTickCount();
					// When more than 600 records remain, the oldest 120 are discarded whether sent
					// or not.
					if(fList.size()>600)
						for (i=0;i<120;i++)
							fList.remove(0);
				}
				// Counts successful sends in the range 1..2000, wrapping from 2000 back to 1.
				if(vOk){
					i=_Wyslane_Counter+1;
					if(i>2000)
						i=1;
					_Wyslane_Counter=i; 
				}
			}
		} while (!vInterupted);
	}

	/**
	 * Bits accumulate until the next Refresh, so repeating one event before then records it once.
	 */
	public void setZdarzenie(int iZdarzenie){
		fZdarzenia|=iZdarzenie;
	}

	/**
	 * Empties the queue only; pending events and the learned server-time offset are kept.
	 */
	public void Clear(){

		synchronized (fList) {
			if(fList.size()>0)
				fList.clear();
			StanPracy_Count=0;
		}
	}

	/**
	 * Unregisters the signal listener, then waits for run to finish its final send; it must be
	 * called from another thread, since join waits for this thread to end.
	 */
	public void Close(){
		if(fTelephonyManager!=null && fPsListener!=null)
			fTelephonyManager.listen(fPsListener, PhoneStateListener.LISTEN_NONE);
		try {
			interrupt();
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the dBm of each registered cell into the field for its technology, clamping positive
	 * values to 0; a later cell of the same type overwrites an earlier one.
	 */
	@TargetApi(18)
	void getSignalStrength()
	{
		long vStart=GetTickCount();
		List<CellInfo> cil = fTelephonyManager.getAllCellInfo();
		if(GetTickCountSince(vStart)>3)
			_get_signal_strength_on=false;
		if(cil!=null){
			for (int i=0;i<cil.size();i++)
			{
				CellInfo ci= cil.get(i);
				if(ci.isRegistered())
				{
					if(ci instanceof CellInfoGsm)
					{
						GSM_Sygnal_GSM=((CellInfoGsm)ci).getCellSignalStrength().getDbm();	
						if(GSM_Sygnal_GSM>0)
							GSM_Sygnal_GSM=0;
					}
					if(ci instanceof CellInfoCdma)
					{
						GSM_Sygnal_CDMA=((CellInfoCdma)ci).getCellSignalStrength().getDbm();
						if(GSM_Sygnal_CDMA>0)
							GSM_Sygnal_CDMA=0;
					}
					if(ci instanceof CellInfoLte)
					{
						GSM_Sygnal_LTE=((CellInfoLte)ci).getCellSignalStrength().getDbm();
						if(GSM_Sygnal_LTE>0)
							GSM_Sygnal_LTE=0;
					}					
					if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
						if(ci instanceof CellInfoWcdma)
						{
							GSM_Sygnal_WCDMA=((CellInfoWcdma)ci).getCellSignalStrength().getDbm();
							if(GSM_Sygnal_WCDMA>0)
								GSM_Sygnal_WCDMA=0;
						}
				}
			}
		}
	}

	/**
	 * GPS.Refresh runs first so every GPS getter below reads the same fresh sample.
	 */
	public void Refresh(){
		TRec vRec=new TRec();
		int vGsmFlaga;
		long moc;

		GPS.Refresh();

		vRec.Data=(int)(System.currentTimeMillis()/1000);
		vRec.DataSys=0;
		if(_Praca_TimeSys!=0){
			// The OLE server time's calendar fields are reinterpreted as Europe/Warsaw local time
			// to obtain epoch seconds.
			GregorianCalendar c=OleDateTimeToDate(_Praca_TimeSys);
			GregorianCalendar d=new GregorianCalendar(TimeZone.getTimeZone("Europe/Warsaw"));
			d.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
			vRec.DataSys=(int)(d.getTimeInMillis()/1000);	
			// The first time server time is known, each queued record is backdated by its
			// device-clock age: one taken 30 s earlier gets DataSys 30 less than now.
			if(_old_Praca_TimeSys==0){
				synchronized(fList){
					int vDataSys=vRec.DataSys; 
					int vData=vRec.Data; 
					TRec vR;
					int det;
					for(int i=fList.size()-1;i>=0;i--){
						vR=fList.get(i);
						det=vData-vR.Data;
						vR.DataSys=vDataSys-det;
					}
					_old_Praca_TimeSys=vDataSys;
				}
			}
		}			
		vRec.TimeDet=_SysTimeDet;	
		// Degrees are scaled by 10^7 into an int, so 21.5 becomes 215000000.
		vRec.GpsE=(int)(GPS.GGpsE()*10000000);
		vRec.GpsN=(int)(GPS.GGpsN()*10000000);						
		vRec.GpsAzymut=GPS.GAzymut();
		vRec.GpsDokladnosc=(int)GPS.GAccuracy();
		vRec.GpsPredkosc=GPS.GPredkosc();
		vRec.GpsCzas=GPS.GGpsTime();

		vRec.NGpsE=(int)(GPS.NGpsE()*10000000);
		vRec.NGpsN=(int)(GPS.NGpsN()*10000000);						
		vRec.NGpsCzas=GPS.NGpsTime();
		vRec.NGpsDokladnosc=(int)GPS.NAccuracy();	

		vRec.Praca_Zdarzenia=fZdarzenia;
		fZdarzenia=0;

		vRec.Praca_Strefa=_Praca_Strefa;
		vRec.Praca_PodStrefa=_Praca_PodStrefa;
		vRec.Praca_GStrefa=_Praca_GStrefa;
		vRec.Praca_GPodStrefa=_Praca_GPodstrefa;
		vRec.Praca_GObszarFlaga=_Praca_GObszarFlaga; 

		vRec.Praca_IdZlecenie=_Praca_IdZlecenie;

		vRec.UdpSec_Min=_UdpSec_Min;
		vRec.UdpSec_Avg=_UdpSec_Avg;
		vRec.UdpSec_Max=_UdpSec_Max;
		vRec.UdpSec_Reconnect=_UdpSec_Reconnect;
		vRec.UdpSec_Lost=_UdpSec_Lost;

		vRec.UdpSec_Sended=_UdpSec_Sended;
		vRec.UdpSec_Received=_UdpSec_Received;

		vGsmFlaga=0;

		// The GPS flag is set only when TypLokalizacji reports 1.
		if(GPS.TypLokalizacji() == 1){
			vGsmFlaga|=C_FLAGA_GPS;
		}

		// Uses the same bits as C_PRACA_FLAGA_CONNECTED and C_PRACA_FLAGA_ZALOGOWANY.
		int value=0;
		if(_Praca_Connected) value|=0x1;
		if(_Praca_Zalogowany) value|=0x2;
		vRec.Praca_Flaga=value;

		Internet_Connection=0;
		Internet_Type=-1;
		Internet_Mobile_Type=-1;

		if(fConnectManager==null)
			fConnectManager = (ConnectivityManager)OPSTContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(fConnectManager!=null) {
			NetworkInfo ni=fConnectManager.getActiveNetworkInfo();
			if(ni!=null){
				if(ni.isConnected()){
					vGsmFlaga|=C_FLAGA_INTERNET;				
					Internet_Connection=1;
				}
				// The type is recorded even when the network is not connected; the MMS, SUPL, DUN
				// and HIPRI variants all count as mobile.
				Internet_Type=ni.getType();
				switch(Internet_Type){
				case ConnectivityManager.TYPE_MOBILE: value=C_FLAGA_INTERNET_TYP_MOBILNY; break;
				case ConnectivityManager.TYPE_WIFI: value=C_FLAGA_INTERNET_TYP_WIFI; break;
				case ConnectivityManager.TYPE_MOBILE_MMS:
				case ConnectivityManager.TYPE_MOBILE_SUPL:
				case ConnectivityManager.TYPE_MOBILE_DUN:
				case ConnectivityManager.TYPE_MOBILE_HIPRI:
					value=C_FLAGA_INTERNET_TYP_MOBILNY; break;
				default:
					value=C_FLAGA_INTERNET_TYP_NIEZNANY; break;
				}
				vGsmFlaga|= value << C_FLAGA_INTERNET_SHL;
			}
		}

		// The signal listener is registered once, on the first Refresh, and keeps GSM_Sygnal
		// updated until Close.
		if(fTelephonyManager==null){
			fTelephonyManager = (TelephonyManager) OPSTContext.getSystemService(Context.TELEPHONY_SERVICE);
			myPhoneStateListener pslistener = new myPhoneStateListener();
			fPsListener = pslistener;
			fTelephonyManager.listen(pslistener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}


		if(fTelephonyManager!=null){

			try{
				// getNetworkOperator returns the MCC and MNC as one digit string, so "12345"
				// becomes 12345; an empty or non-numeric string gives 0.
				GSM_Operator=Integer.parseInt(fTelephonyManager.getNetworkOperator());
			}catch(NumberFormatException e){
				GSM_Operator=0;
			}
			vRec.GSM_Operator=GSM_Operator;

			Internet_Mobile_Type=fTelephonyManager.getNetworkType();
			// Maps the radio technology to a 2G/3G/4G code; unlisted or unknown types give 0.
			switch(Internet_Mobile_Type){
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_IDEN: value=C_FLAGA_MOBILE_TYP_2G; break;

			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA: value=C_FLAGA_MOBILE_TYP_3G; break;

			case TelephonyManager.NETWORK_TYPE_LTE: //LTE 4G
				value=C_FLAGA_MOBILE_TYP_4G; break;

			case TelephonyManager.NETWORK_TYPE_UNKNOWN: 
			default: value=C_FLAGA_MOBILE_TYP_NIEZNANY;break;
			}

			vGsmFlaga|=value << C_FLAGA_MOBILE_SHL;

			// Reset so a technology with no registered cell this time reports 0 instead of a stale
			// value.
			GSM_Sygnal_GSM=0;
			GSM_Sygnal_CDMA=0;
			GSM_Sygnal_WCDMA=0;
			GSM_Sygnal_LTE=0;

			if(_get_signal_strength_on)
				if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
					getSignalStrength();

			// GSM_Moc: kolejne bajty to WCDMA (lub CDMA), GSM i GSM_Sygnal jako dodatnie dBm
			value=-GSM_Sygnal_WCDMA;
			if(value>255)
				value=255;
			if(value==0){
				value=-GSM_Sygnal_CDMA;
				if(value>127)
					value=127;
			}
			// WCDMA -85, GSM 0 and listener -73 pack as (85<<16)|(0<<8)|73 = 5570633; CDMA is used
			// in the top byte only when WCDMA is 0, capped at 127.
			moc=value;

			value=-GSM_Sygnal_GSM;
			if(value>255)
				value=255;
			moc=(moc<<8) | value;

			value=-GSM_Sygnal;
			if(value>255)
				value=255;
			moc=(moc<<8) | value;

			vRec.GSM_Moc=(int)moc;
		}else{
			// Reached only if the telephony service could not be obtained; GSM_Moc and
			// GSM_Operator then stay 0 in the record.
			GSM_Operator=0;
			GSM_Sygnal_GSM=0;
			GSM_Sygnal_CDMA=0;
			GSM_Sygnal_WCDMA=0;
			GSM_Sygnal_LTE=0;
		}
		vRec.GSM_Flaga=vGsmFlaga;
		vRec.Wysylane=false; 

		// Dropping the oldest record once the size exceeds 3000 keeps the queue at 3001 or fewer;
		// StanPracy_Count mirrors the size.
		synchronized(fList){
			if(fList.size()>3000)
				fList.remove(0);
			fList.add(vRec); 
			StanPracy_Count=fList.size();
		}

	}	

}
