package pl.com.evvevel.opst.droid.mess;

public class TUs_Zlecenie_Tak_0x62 extends TUsMessGPS {
	public int IdZlecenie_0x10;// int Id przyjmowanego zlecenia

	public TUs_Zlecenie_Tak_0x62(int iIdZlecenie) {
		super(0x62);
		IdZlecenie_0x10 = iIdZlecenie;
		
	}

	/**
	 * Only the id goes out in tag 0x10; anything else is written by super.
	 */
	@Override
	protected void BeforeToStream() {
		super.BeforeToStream();
		// "Info" o przyjetym zleceniu
		setInt(0x10, IdZlecenie_0x10);
		
	}
}
