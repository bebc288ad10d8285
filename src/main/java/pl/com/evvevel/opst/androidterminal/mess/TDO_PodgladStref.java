/*
 * Parses a TUsMess, built with 0, that carries a list of TStrefa records and two counts.
 * do_ObsluzSekcje routes stream sections to Strefy_0x00, which creates one TStrefa per record and
 * fills it through doValue. After the stream is read, AfterFromStream copies top-level values 1
 * and 2 into the LWoz fields.
 */
package pl.com.evvevel.opst.androidterminal.mess;

import pl.com.evvevel.utils.EOPStreamValueType;
import pl.com.evvevel.utils.TOPStreamObjects;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.refInt;

public class TDO_PodgladStref extends TUsMess {

	public TDO_PodgladStref() {
		super(0);
	}

	public TStrefy Strefy_0x00 = new TStrefy();
	public class TStrefy extends TOPStreamObjects<TStrefa> {
		@Override
		protected TStrefa doCreateObject() {
			return new TStrefa();
		}
	}

	public class TStrefa extends TOPStreamObjects<Integer> {

		public int Strefa_0x00 = 0;
		/**
		 * Ids 1 and 2 arrive as structs and are kept as undecoded byte arrays; they stay null when
		 * absent.
		 */
		public byte[] Codec_0x01 = null;
		public byte[] Wozy_0x02 = null;
		public int LZlecen_0x03 = 0;
		public int StrefaGlownaDlaPodstrefy_0x04 = 0;
		public String Nazwa_0x05 = "";
		/**
		 * Holds the double returned by getOleDateTime for value id 16.
		 */
		public double Stat_CzasZapisu_NajdluzejOczekujacy_0x10 = 0;
		public int Stat_LZlecenWydanych_0x11 = 0;
		public int Stat_SredniCzasOczekiwaniaNaZlecenie_wSek_0x12 = 0;

		@Override
		protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable {
			switch (iIdValue) {
			case 0:
				Strefa_0x00 = iStream.getInt();
				break;
			case 1:
				Codec_0x01 = iStream.getStruct();
				break;
			case 2:
				Wozy_0x02 = iStream.getStruct();
				break;
			case 3:
				LZlecen_0x03 = iStream.getInt();
				break;
			case 4:
				StrefaGlownaDlaPodstrefy_0x04 = iStream.getInt();
				break;
			case 5:
				Nazwa_0x05 = iStream.getString();
				break;
			case 16:
				Stat_CzasZapisu_NajdluzejOczekujacy_0x10 = iStream.getOleDateTime();
				break;
			case 17:
				Stat_LZlecenWydanych_0x11 = iStream.getInt();
				break;
			case 18:
				Stat_SredniCzasOczekiwaniaNaZlecenie_wSek_0x12 = iStream.getInt();
				break;
			}
		}

	}

	public int LWoz_Praca_0x01;
	public int LWoz_Zapis_0x02;

	private void _AfterFromStream() {
		LWoz_Praca_0x01 = getInt(1);
		LWoz_Zapis_0x02 = getInt(2);
	}
	
	/**
	 * Runs the base step first, then reads the two counts.
	 */
	@Override
	protected void AfterFromStream() {		
		super.AfterFromStream();
		_AfterFromStream();
	}

	/**
	 * Section 0 sets vOk to 1. The list is parsed whenever vOk is nonzero, which includes any
	 * other section for which the caller passes vOk in already nonzero.
	 */
	@Override
	protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, refInt vOk) throws Throwable {
		if (iIDSekcja == 0)
			vOk.Value = 1;
		if (vOk.Value != 0) {
			Strefy_0x00.ObsluzSekcje(iStream);
		}
	}

}
