/*
 * Defines message 0x40, which carries credentials, device and program data, the GPS and map
 * modules, a PIN pad serial number, and five list or parameter version numbers. BeforeToStream
 * writes every field and AfterFromStream reads every field back using the same tags, in groups
 * 0x10 to 0x13, 0x20 to 0x23, 0x30 to 0x32 and 0x50 to 0x54. In both methods the superclass step
 * runs first.
 */
package pl.com.evvevel.opst.androidterminal.mess;

public class TUs_LogowanieTerminala_0x40 extends TUsMessGPS {

	public int Tryb_0x10;
	public String Identyfikator_0x11;
	public String Konto_0x12;
	public String Haslo_0x13; 
	
	public String Urzadzenie_0x20;
	public int RodzajProgramu_0x21;

	public int WersjaProgramu_0x22;

	public int WersjaProtokolu_0x23;
	
	public int ModulGPS_0x30;		//TUs_GPS.C_...
	public int Mapa_0x31;		//TUs_Map.C_MAPA....
	public String PinPadSerialNO_0x32; 
	
	public int WersjaListyReklamacji_0x50;
	
	public int WersjaListyPolecen_0x51;
	
	public int WersjaListyKomunikator_0x52;
	
	public int WersjaZlecenia_0x53;
	
	public int WersjaParametry_0x54;

	public TUs_LogowanieTerminala_0x40() {
		super(0x40);
	} 

	@Override
	protected void BeforeToStream() {
		// Adding or renumbering a field means changing this method and AfterFromStream together,
		// or a round trip will move values between fields.
		super.BeforeToStream();
		setInt(0x10,Tryb_0x10);
		setString(0x11,Identyfikator_0x11);
		setString(0x12,Konto_0x12);
		setString(0x13,Haslo_0x13);

		setString(0x20,Urzadzenie_0x20);
		setInt(0x21,RodzajProgramu_0x21);
		setInt(0x22,WersjaProgramu_0x22);
		setInt(0x23,WersjaProtokolu_0x23);

		setInt(0x30,ModulGPS_0x30);
		setInt(0x31,Mapa_0x31);
		setString(0x32,PinPadSerialNO_0x32); 

		setInt(0x50,WersjaListyReklamacji_0x50);
		setInt(0x51,WersjaListyPolecen_0x51);
		setInt(0x52,WersjaListyKomunikator_0x52);
		setInt(0x53,WersjaZlecenia_0x53);
		setInt(0x54,WersjaParametry_0x54);
	}

	@Override
	protected void AfterFromStream() {
		// Reads the same tags that BeforeToStream writes, so an instance read from a stream has
		// the same field layout as one built for sending.
		super.AfterFromStream();
		Tryb_0x10 = getInt(0x10);
		Identyfikator_0x11 =getString(0x11);
		Konto_0x12 =getString(0x12);
		Haslo_0x13 =getString(0x13); 

		Urzadzenie_0x20 =getString(0x20);
		RodzajProgramu_0x21 = getInt(0x21);
		WersjaProgramu_0x22  = getInt(0x22);
		WersjaProtokolu_0x23  = getInt(0x23);

		ModulGPS_0x30  = getInt(0x30);
		Mapa_0x31  = getInt(0x31);
		PinPadSerialNO_0x32 = getString(0x32); 

		WersjaListyReklamacji_0x50  = getInt(0x50);
		WersjaListyPolecen_0x51  = getInt(0x51);
		WersjaListyKomunikator_0x52  = getInt(0x52);
		WersjaZlecenia_0x53  = getInt(0x53);
		WersjaParametry_0x54  = getInt(0x54);
	}
}
