/*
 * Message 0x73 carrying a nested dataset in section 0x30. do_ObsluzSekcje gives the base class
 * first claim on each section; only when vOk is still 0 and the id is 0x30 does it set vOk to 1
 * and pass the stream to Zdarzenia_0x30.fromStream. do_toDefaults resets that dataset.
 */
package pl.com.evvevel.opst.droid.mess;

import pl.com.evvevel.utils.TOPStreamMessageDataset;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.refInt;

public class TUs_Zdarzenia_0x73 extends TUsMess {
	public static final int C_TYP_ZLECENIA_WYDANE = 0;
	// "Output"

	public TDb Zdarzenia_0x30 = new TDb();

	/**
	 * Dataset with id 0x30; its AfterFromStream fills seven fields from tags 0x00 to 0x05 and
	 * 0x10.
	 */
	public class TDb extends TOPStreamMessageDataset {

		public double Data_0x00;// oleTime
		public int Typ_0x01;// int
		public int Strefa_0x02;// int
		public int Woz_0x03;// int
		public int GpsE_0x04;// int
		public int GpsN_0x05;// int
		public String Txt_0x10;

		public TDb() {
			super(0x30);
		}

		@Override
		protected void AfterFromStream() throws Throwable {
			super.AfterFromStream();
			Data_0x00 = getOleDateTime(0x00);
			Typ_0x01 = getInt(0x01);
			Strefa_0x02 = getInt(0x02);
			Woz_0x03 = getInt(0x03);
			GpsE_0x04 = getInt(0x04);
			GpsN_0x05 = getInt(0x05);
			Txt_0x10 = getString(0x10);
		}

	}

	public TUs_Zdarzenia_0x73() {
		super(0x73);
	}

	@Override
	protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, refInt vOk) throws Throwable {
		super.do_ObsluzSekcje(iIDSekcja, iStream, vOk);
		// A nonzero vOk here means the base class already handled this section.
		if (vOk.Value == 0) {
			if (iIDSekcja == 0x30)
				vOk.Value = 1;
			if (vOk.Value != 0) {
				Zdarzenia_0x30.fromStream(iStream);
				return;
			}
		}
	}

	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
	}

	@Override
	protected void AfterFromStream() {
		super.AfterFromStream();
	}

	@Override
	protected void do_toDefaults() {
		Zdarzenia_0x30.Defaults();
	}
}
