/*
 * Carries a log record as a stream message: four header integers on the outer message plus a
 * nested TLog dataset whose fields each map to a numeric key. Before writing, the BeforeToStream
 * hooks pass every field to setInt or setString under its key. After reading, the AfterFromStream
 * hooks copy the values back with getInt or getString, so both hooks must list the same keys. The
 * nested dataset is written as an extra section after the base sections, and on reading a section
 * with id 0x30 is routed to it.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.TOPStreamMessage;
import pl.com.evvevel.utils.TOPStreamMessageDataset;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.refInt;

public class TxM_Log_0x01 extends TOPStreamMessage {
	/**
	 * Nested dataset built with id 0x30, the same id that do_ObsluzSekcje matches when it routes a
	 * read section to Log_0x30. Each field's suffix is the key used for it in both hooks. Keys
	 * 0x17, 0x1D to 0x1F and 0x30 are not used by any field.
	 */
	public static class TLog extends TOPStreamMessageDataset{
		public int Data_0x00;
		public int GpsE_0x01;
		public int GpsN_0x02;
		public int Gps_Czas_0x03;
		public int Gps_Dokladnosc_0x04;
		public int Gps_Azymut_0x05;
		public int Gps_Predkosc_0x06;
		public int GSM_Flaga_0x07;
		public int GSM_Moc_0x08;
		public int Praca_Flaga_0x09;
		public int Praca_Strefa_0x0A;
		public int Praca_GStrefa_0x0B;
		public int Praca_Zdarzenia_0x0C;
		public int Praca_IdZlecenie_0x0D;
		public int Praca_PodStrefa_0x0E;
		public int Praca_GPodStrefa_0x0F;
		public int Praca_GObszarFlaga_0x10;
		public int NGpsE_0x11;
		public int NGpsN_0x12;
		public int NGps_Czas_0x13;
		public int NGps_Dokladnosc_0x14;
		public int DataSys_0x15;
		public int GSM_Operator_0x16;
		public int Praca_Zlecenie_GPSE_0x18;
		public int Praca_Zlecenie_GPSN_0x19;
		/**
		 * The only string field, so it goes through setString and getString rather than the int
		 * accessors.
		 */
		public String Praca_Zdarzenia_Params_0x1A;
		public int Praca_PromienPracy_0x1B;
		public int Praca_PromienPracyWK_0x1C;
		
		public int UdpSec_Reconnect_0x20;
		public int UdpSec_Lost_0x21;		
		public int UdpSec_Min_0x22;
		public int UdpSec_Avg_0x23;
		public int UdpSec_Max_0x24;
		public int UdpSec_Sended_0x25;
		public int UdpSec_Receved_0x26;
		
		public int TimeDet_0x27;
		
		public int Praca_Zlecenie_Do_GPSE_0x28;
		public int Praca_Zlecenie_Do_GPSN_0x29;
		
		public int Drogomierz_Odleglosc_0x2A;
		public int Drogomierz_Odleglosc_Cena_0x2B;
		public int Drogomierz_Taryfa_0x2C;
		
		public int Praca_GPostoj_0x2D;
		
		public int Avg_GpsE_0x2E;
		public int Avg_GpsN_0x2F;
		
		public int Avg_Speed_0x31;
		
		public int Praca_GStrefa_Margines_0x32;
		public int Praca_GPodstrefa_Margines_0x33;
		public int Praca_GPostoj_Margines_0x34;
		
		public TLog() {
			super(0x30);
		}
		
		@Override
		protected void BeforeToStream(){
			// The base hook runs first, then each field is stored under its key. A new field needs
			// a line here and a line in AfterFromStream with the same key; otherwise it is written
			// without being read back, or read without ever being written.
			super.BeforeToStream();
			
			setInt(0x00, Data_0x00);

			setInt(0x01, GpsE_0x01);
			setInt(0x02, GpsN_0x02);
			setInt(0x03, Gps_Czas_0x03);
			setInt(0x04, Gps_Dokladnosc_0x04);
			setInt(0x05, Gps_Azymut_0x05);
			setInt(0x06, Gps_Predkosc_0x06);
			setInt(0x07, GSM_Flaga_0x07);
			setInt(0x08, GSM_Moc_0x08);

			setInt(0x09, Praca_Flaga_0x09);
			setInt(0x0A, Praca_Strefa_0x0A);
			setInt(0x0B, Praca_GStrefa_0x0B);
			setInt(0x0C, Praca_Zdarzenia_0x0C);
			setInt(0x0D, Praca_IdZlecenie_0x0D);
			setInt(0x0E, Praca_PodStrefa_0x0E);
			setInt(0x0F, Praca_GPodStrefa_0x0F);
			setInt(0x10, Praca_GObszarFlaga_0x10);
			
			setInt(0x11, NGpsE_0x11);
			setInt(0x12, NGpsN_0x12);
			setInt(0x13, NGps_Czas_0x13);
			setInt(0x14, NGps_Dokladnosc_0x14);
			setInt(0x15, DataSys_0x15);
			setInt(0x16, GSM_Operator_0x16);
			
			setInt(0x18,Praca_Zlecenie_GPSE_0x18);
			setInt(0x19,Praca_Zlecenie_GPSN_0x19);
			
			setString(0x1A, Praca_Zdarzenia_Params_0x1A);
			setInt(0x1B, Praca_PromienPracy_0x1B);
			setInt(0x1C, Praca_PromienPracyWK_0x1C);			
			
			setInt(0x20, UdpSec_Reconnect_0x20);
			setInt(0x21, UdpSec_Lost_0x21);
			setInt(0x22, UdpSec_Min_0x22);
			setInt(0x23, UdpSec_Avg_0x23);
			setInt(0x24, UdpSec_Max_0x24);
			setInt(0x25, UdpSec_Sended_0x25);
			setInt(0x26, UdpSec_Receved_0x26);
			setInt(0x27, TimeDet_0x27);
			setInt(0x28, Praca_Zlecenie_Do_GPSE_0x28);
			setInt(0x29, Praca_Zlecenie_Do_GPSN_0x29);
			
			setInt(0x2A, Drogomierz_Odleglosc_0x2A);
			setInt(0x2B, Drogomierz_Odleglosc_Cena_0x2B);
			setInt(0x2C, Drogomierz_Taryfa_0x2C);
			
			setInt(0x2D, Praca_GPostoj_0x2D );

			setInt(0x2E, Avg_GpsE_0x2E );
			setInt(0x2F, Avg_GpsN_0x2F );
			
			setInt(0x31, Avg_Speed_0x31 );
			
			setInt(0x32, Praca_GStrefa_Margines_0x32);
			setInt(0x33, Praca_GPodstrefa_Margines_0x33);
			setInt(0x34, Praca_GPostoj_Margines_0x34);
		}
		
		@Override
		protected void AfterFromStream(){
			// Mirror of BeforeToStream: after the base hook has run, each key is read back into
			// the field of the same suffix.
			super.AfterFromStream();
			
			Data_0x00 = getInt(0x00);
	
			GpsE_0x01 = getInt(0x01);
			GpsN_0x02 = getInt(0x02);
			Gps_Czas_0x03 = getInt(0x03);
			Gps_Dokladnosc_0x04 = getInt(0x04);
			Gps_Azymut_0x05 = getInt(0x05);
			Gps_Predkosc_0x06 = getInt(0x06);
			GSM_Flaga_0x07 = getInt(0x07);
			GSM_Moc_0x08 = getInt(0x08);
	
			Praca_Flaga_0x09 = getInt(0x09);
			Praca_Strefa_0x0A = getInt(0x0A);
			Praca_GStrefa_0x0B = getInt(0x0B);
			Praca_Zdarzenia_0x0C = getInt(0x0C);
			Praca_IdZlecenie_0x0D = getInt(0x0D);
			Praca_PodStrefa_0x0E = getInt(0x0E);
			Praca_GPodStrefa_0x0F = getInt(0x0F);
			Praca_GObszarFlaga_0x10 = getInt(0x10);
	
			NGpsE_0x11 = getInt(0x11);
			NGpsN_0x12 = getInt(0x12);
			NGps_Czas_0x13 = getInt(0x13);
			NGps_Dokladnosc_0x14 = getInt(0x14);
			DataSys_0x15 = getInt(0x15);
			GSM_Operator_0x16 = getInt(0x16);
			
			Praca_Zlecenie_GPSE_0x18 = getInt(0x18);
			Praca_Zlecenie_GPSN_0x19 = getInt(0x19);
			
			Praca_Zdarzenia_Params_0x1A = getString(0x1A);
			Praca_PromienPracy_0x1B = getInt(0x1B);
			Praca_PromienPracyWK_0x1C = getInt(0x1C);			
			
			UdpSec_Reconnect_0x20 = getInt(0x20);
			UdpSec_Lost_0x21 = getInt(0x21);
			UdpSec_Min_0x22 = getInt(0x22);
			UdpSec_Avg_0x23 = getInt(0x23);
			UdpSec_Max_0x24 = getInt(0x24);
			UdpSec_Sended_0x25 = getInt(0x25);
			UdpSec_Receved_0x26 = getInt(0x26);

			TimeDet_0x27 = getInt(0x27);
			
			Praca_Zlecenie_Do_GPSE_0x28 = getInt(0x28);
			Praca_Zlecenie_Do_GPSN_0x29 = getInt(0x29);

			Drogomierz_Odleglosc_0x2A = getInt(0x2A);
			Drogomierz_Odleglosc_Cena_0x2B = getInt(0x2B);
			Drogomierz_Taryfa_0x2C = getInt(0x2C);
			
			Praca_GPostoj_0x2D = getInt(0x2D);
			
			Avg_GpsE_0x2E = getInt(0x2E);
			Avg_GpsN_0x2F = getInt(0x2F);
			
			Avg_Speed_0x31 = getInt(0x31);
			
			Praca_GStrefa_Margines_0x32 = getInt(0x32);
			Praca_GPodstrefa_Margines_0x33 = getInt(0x33);
			Praca_GPostoj_Margines_0x34 = getInt(0x34);
		}
	}
	
	/**
	 * Header values keyed 0x10 to 0x13 on the outer message itself. They do not clash with TLog's
	 * fields of the same key numbers, because those are set on the separate Log_0x30 object.
	 */
	public int IdSystem_0x10;
	public int Woz_0x11;
    public int NrSeryjny_0x12;
	public int Wersja_0x13;
	
	/**
	 * Created together with the message, so the section handlers and do_toDefaults have an
	 * instance unless this public field is replaced.
	 */
	public TLog Log_0x30 = new TLog();

	public TxM_Log_0x01() {
		super(1);
	}
	
	@Override
	protected void do_ObsluzSekcje(int _IDSekcja, TOPStreamReader _Strumien, refInt _Ok) throws Throwable {
		// The base handler gets the first chance at the section. A nonzero _Ok means it already
		// consumed the section, so the method returns without touching it.
		super.do_ObsluzSekcje(_IDSekcja, _Strumien, _Ok);
		if( _Ok.Value != 0) return;
		
		// Only section 0x30 is claimed. For example, id 0x30 sets _Ok to 1 and the log parses the
		// stream, while id 0x31 leaves _Ok at 0, so the caller sees that section as unhandled.
		if (_IDSekcja == 0x30) _Ok.Value = 1; 
		
		if( _Ok.Value != 0) Log_0x30.ObsluzSekcje(_Strumien);
	}
	
	@Override
	protected void do_toStreamWstawSekcje(TOPStreamWriter _Strumien)  throws Throwable{
		super.do_toStreamWstawSekcje(_Strumien);

		// Written after the base sections, so the log section follows them in the output.
		Log_0x30.toStream(_Strumien);
	}

	@Override
	protected void BeforeToStream(){
		super.BeforeToStream();
		
		setInt(0x10, IdSystem_0x10);
		setInt(0x11, Woz_0x11);
        setInt(0x12, NrSeryjny_0x12);
		setInt(0x13, Wersja_0x13);
	}
	
	@Override
	protected void AfterFromStream(){
		super.AfterFromStream();
		
		IdSystem_0x10 = getInt(0x10);
		Woz_0x11 = getInt(0x11);
        NrSeryjny_0x12 = getInt(0x12);
		Wersja_0x13 = getInt(0x13);
	}	
	
	@Override
	protected void do_toDefaults()
	{
		// Resets only the nested log through its Defaults; the four header fields are not changed
		// here.
		Log_0x30.Defaults();
	}
}
