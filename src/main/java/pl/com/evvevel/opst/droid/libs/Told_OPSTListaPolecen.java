/*
 * Reassembles a command list that arrives split into numbered packets, parses it into commands
 * with their parameters, and copies it into message objects. onMess collects packet data per list
 * version in packet-number order, joins the pieces once all of them are present, and passes the
 * bytes to fromStream. fromStream builds one TOPSTListaPolecenPolecenie per top-level section, and
 * each command reads its nested sections as TOPSTListaPolecenParametr entries. Command visibility
 * comes from the outer instance's shared WyrazenieBool evaluator through OdswiezWidocznosc.
 * toStream writes sections with the same field ids, 16 to 19, that the readers accept.
 */
package pl.com.evvevel.opst.droid.libs;

import java.util.ArrayList;

import pl.com.evvevel.opst.droid.mess.TDO_Komunikator;
import pl.com.evvevel.opst.droid.mess.TDO_Polecenia;
import pl.com.evvevel.opst.droid.mess.Told_Us_Lista;
import pl.com.evvevel.utils.EOPStreamSysType;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.TOPWyrazenieBool;

public class Told_OPSTListaPolecen
{
	public static final int C_TTP_REKLAMACJA_ZLECENIA_BEZGOTOWKA=14;
	public static final int C_TTP_REKLAMACJA_ZLECENIA_BEZGOTOWKA_QRCODE=15;
	
	public static final int C_TTP_POLECENIE_BEZGOTOWKA=22;
	public static final int C_TTP_POLECENIE_BEZGOTOWKA_QRCODE=23;

	/**
	 * Set only by fromStream; it is not written by toStream, so the version has to travel
	 * separately.
	 */
	int fWersjaListy; 

	/**
	 * Receive buffers: fOdb_Pakiet and fOdb_Dane are parallel lists that share indexes and are
	 * kept sorted ascending by packet number.
	 */
	int fOdb_WersjaListy=0;
	ArrayList<byte[]> fOdb_Dane = new ArrayList<byte[]>();
	ArrayList<refInt> fOdb_Pakiet = new ArrayList<refInt>();


	/**
	 * When null, every command is treated as visible.
	 */
	public TOPWyrazenieBool WyrazenieBool;
	ArrayList<TOPSTListaPolecenPolecenie> fList = new ArrayList<TOPSTListaPolecenPolecenie>(); 

	public void ConvertTo_TDO_Polecenia(TDO_Polecenia iPolecenia)
	{
		iPolecenia.WersjaListy=fWersjaListy;
		for (TOPSTListaPolecenPolecenie vPolecenie:fList)
		{
			TDO_Polecenia.TPolecenie vRec=iPolecenia._Add(vPolecenie.fID, vPolecenie.fNazwa);	
			for (TOPSTListaPolecenParametr vParam:vPolecenie.fList)
			{
				vRec._Add(vParam.fID, vParam.fTyp, vParam.fNazwa, vParam.fWartoscPoczatkowa);
			}
		}

	}

	public void ConvertTo_TDO_Komunikator(TDO_Komunikator iKomunikator)
	{
		iKomunikator.WersjaListy=fWersjaListy;
		for (TOPSTListaPolecenPolecenie vPolecenie:fList)
		{
			iKomunikator._Add(vPolecenie.fID, vPolecenie.fNazwa);	
		}
	}

	public int WersjaListy()
	{
		return fWersjaListy;
	}

	public int PoleceniaCount()
	{
		return fList.size();
	}

	public TOPSTListaPolecenPolecenie getPolecenie(int index)
	{
		// Out-of-range indexes return null instead of throwing; for example, index -1 or index
		// size() gives null.
		if ((index<0)|(index>=fList.size()))
		{
			return null;
		} else {
			return fList.get(index);
		}
	}

	public void OdswiezWidocznosc()
	{
		for(TOPSTListaPolecenPolecenie vPolecenie:fList)
		{
			vPolecenie.OdswiezWidocznosc();
		}
	}

	/**
	 * Replaces the whole list. Parsing stops at end of data or at the first top-level element that
	 * is not a section start.
	 */
	public void fromStream(int iWersja,byte[] iDaneStream) throws Throwable
	{
		//	Ten procesor listy zakłada, że ma już złożony cały pakiet
		fList.clear();
		fWersjaListy=iWersja;

		TOPStreamReader vStream = new TOPStreamReader();
		vStream.setStream(iDaneStream,false);
		while ((!vStream.Eof())&&(vStream.getSysType()==EOPStreamSysType.stBeginSection))
		{
			TOPSTListaPolecenPolecenie vPolecenie = new TOPSTListaPolecenPolecenie(this);
			vPolecenie.fromStream(vStream);
			fList.add(vPolecenie);
		}
	}

	/**
	 * Resets only the receive buffers; the parsed list in fList is kept.
	 */
	public void Init()
	{
		fOdb_Dane.clear();
		fOdb_Pakiet.clear();
		fOdb_WersjaListy=0;
	}

	public boolean onMess(Told_Us_Lista iMessage)
	{
		//  1. Utwórz bufory na dane z poszczególnych pakietów
		//  2. W polach przechowuj dane, kolejność pakietów, wersję listy 
		//  3. Przepisz ponownie pakiety, jeśli wykryłeś niezgodny NrWersji
		//  4. Pakiety muszą być posortowane wg numerów, ich dane składać po kolei
		//  5. Gdy zebrałeś całość, uruchom przetwarzanie listy
		//  7. Zwracaj true, gdy otrzymasz komplet

		if (iMessage.WersjaListy_0x10!=fOdb_WersjaListy)
		{
			// A packet with a different list version throws away every packet collected so far. A
			// fresh buffer has version 0, so version-0 packets are simply added.
			fOdb_Dane.clear();
			fOdb_Pakiet.clear();
			fOdb_WersjaListy=iMessage.WersjaListy_0x10;
		}

		int vNrPakietu = iMessage.NrPakietu_0x11; 

		int i;
		// Insertion search over the sorted numbers. A matching number replaces that packet's data
		// and sets i to -1 so nothing is inserted. A larger number stops at the insertion index.
		// If the loop finishes, i equals size() and the packet is appended. Example: stored [1,3],
		// received 2, so i=1 and the result is [1,2,3].
		for (i=0;i<fOdb_Pakiet.size();i++)
		{
			if (fOdb_Pakiet.get(i).value==vNrPakietu) 
			{
				// pakiet już odebrany - podmień jego dane
				fOdb_Dane.set(i, iMessage.Dane_0x20);
				i=-1;
				break;
			} else if (fOdb_Pakiet.get(i).value>vNrPakietu) {
				break;
			}
		}
		if (i>=0)
		{
			fOdb_Pakiet.add(i, new refInt(vNrPakietu));
			fOdb_Dane.add(i,iMessage.Dane_0x20);
		}

		int vLiczba=iMessage.LiczbaPakietow_0x12;
		// A count of 0 is treated as a single-packet list.
		if (vLiczba==0) vLiczba=1;
		// Completion is judged by the number of distinct packet numbers stored, compared with the
		// announced count.
		if (fOdb_Pakiet.size()==vLiczba) //Mamy komplet
		{
			int vRozmiar=0;
			for (byte[] vDane:fOdb_Dane)
			{
				vRozmiar+=vDane.length;
			}
			byte[] vbytes = new byte[vRozmiar];
			int vPozycja=0;
			for (byte[] vDane:fOdb_Dane)
			{
				System.arraycopy(vDane,0,vbytes,vPozycja,vDane.length);
				vPozycja+=vDane.length;
			}
			// The version is saved here because Init resets fOdb_WersjaListy to 0.
			int vWersja=fOdb_WersjaListy;

			Init();
			try {
				fromStream(vWersja,vbytes );
			} catch (Throwable e) {
				// After a parse failure the list is left empty, yet onMess still reports the list
				// as complete.
				e.printStackTrace();
				fList.clear();
			}
			//zwróć znak sukcesu
			return true;
		}
		return false;
	}
	
	/**
	 * Only the commands are written; the list version is not part of the output.
	 */
	public byte[] toStream() throws Throwable
	{
		TOPStreamWriter vStream = new TOPStreamWriter();
		for (TOPSTListaPolecenPolecenie vPolecenie:fList)
		{
			vPolecenie.toStream(vStream);
		}
		return vStream.getStreamCopy();
	}

	public class TOPSTListaPolecenParametr
	{
		public static final int C_TYP_INT=0;
		public static final int C_TYP_STRING=1;
		public static final int C_TYP_KWOTA=2;
		public static final int C_TYP_COMBO=3;
		public static final int C_TYP_INT_STRING=4;
		public static final int C_TYP_KARTA=5;
		public static final int C_TYP_QRCODE=6;


		int fID=0;
		int fTyp=0;					
		String fNazwa="";
		String fWartoscPoczatkowa="";
		/**
		 * Never read from or written to the stream; it is set only through setWartoscKoncowa.
		 */
		String fWartoscKoncowa="";
		
		public int ID()
		{
			return fID;
		}
		
		/**
		 * The parameter ID is offset by 32; for example, ID 5 gives 37.
		 */
		public int MessageIdValue()
		{
			return fID+32;
		}
		
		public int Typ()
		{
			return fTyp;
		}

		public String Nazwa()
		{
			return fNazwa;
		}

		public String WartoscPoczatkowa()
		{
			return fWartoscPoczatkowa;
		}

		public String getWartoscKoncowa()
		{
			return fWartoscKoncowa;
		}

		public void setWartoscKoncowa(String iValue)
		{
			fWartoscKoncowa=iValue;
		}

		public void toStream(TOPStreamWriter iStream) throws Throwable
		{
			iStream.BeginSection(fID);
			iStream.setString(16,fNazwa);
			iStream.setInt(17, fTyp);
			iStream.setString(18,fWartoscPoczatkowa);
			iStream.EndSection();
		}

		/**
		 * The reader must sit on a section start, whose value becomes fID. Fields are read until
		 * the matching section end, and that end is consumed so the caller continues after it.
		 * Unknown field ids are skipped.
		 */
		public void fromStream(TOPStreamReader iStream) throws Throwable
		{
			if (iStream.getSysType()==EOPStreamSysType.stBeginSection)
			{
				fID=iStream.getInt();
				iStream.Next();
				while ((!iStream.Eof()))
				{
					switch (iStream.getSysType())
					{
					case stField:
					{
						switch (iStream.getIdValue())
						{
						case 16:	//C_TSP_PARAM_NAZWA
							fNazwa=iStream.getString();
							break;
						case 17:
							fTyp=iStream.getInt();
							break;
						case 18:
							fWartoscPoczatkowa=iStream.getString();
							break;
						}
						iStream.Next();
						break;
					}
					case stEndSection:
					{
						iStream.Next();
						return;
					}
					}
				}
			}
		}
	}

	public class TOPSTListaPolecenPolecenie
	{
		ArrayList<TOPSTListaPolecenParametr> fList = new ArrayList<TOPSTListaPolecenParametr>();
		Told_OPSTListaPolecen fOwner;
		int fID=0;
		int fTag=0;
		byte[] fWyrazenieBool=null;
		String fNazwa="";
		int fNrPolecenia=0;
		boolean fWidoczny=true;
		public TOPSTListaPolecenPolecenie(Told_OPSTListaPolecen iOwner)
		{
			fOwner=iOwner;
		}

		public Told_OPSTListaPolecen ListaPolecen()
		{
			return fOwner;
		}

		public boolean Widoczny()
		{
			return fWidoczny;
		}

		public int ID()
		{
			return fID;
		}

		public int Tag()
		{
			return fTag;
		}

		public int NrPolecenia()
		{
			return fNrPolecenia;
		}

		public String Nazwa()
		{
			return fNazwa;
		}

		public void OdswiezWidocznosc()
		{
			// The evaluator belongs to the enclosing list, so it is shared by every command in it.
			if (Told_OPSTListaPolecen.this.WyrazenieBool==null) 
			{
				fWidoczny=true;
			} else {
				try {
					fWidoczny=Told_OPSTListaPolecen.this.WyrazenieBool.Oblicz(fWyrazenieBool);
				}
				catch (Exception e)
				{
					// A failing expression hides the command instead of propagating the error.
					fWidoczny=false;
				}
			}		
		}

		public int ParametryCount()	
		{
			return fList.size();
		}

		public TOPSTListaPolecenParametr getParametr(int index)
		{
			// Unlike getPolecenie, an invalid index throws the ArrayList
			// IndexOutOfBoundsException.
			return fList.get(index);
		}

		public void toStream(TOPStreamWriter iStream) throws Throwable
		{
			iStream.BeginSection(fID);
			iStream.setString(16, fNazwa);
			iStream.setInt(17, fNrPolecenia);
			iStream.setStruct(18, fWyrazenieBool);
			iStream.setInt(19, fTag);
			
			for (TOPSTListaPolecenParametr vParam:fList)
			{
				vParam.toStream(iStream);
			}
			iStream.EndSection();
		}

		/**
		 * Same layout as the parameter reader. In addition, a nested section start is parsed as a
		 * parameter, which consumes its own section end, so the loop goes on with the next
		 * element.
		 */
		public void fromStream(TOPStreamReader iStream) throws Throwable
		{
			if (iStream.getSysType()==EOPStreamSysType.stBeginSection)
			{
				fID=iStream.getInt();
				iStream.Next();
				while ((!iStream.Eof()))
				{
					switch (iStream.getSysType())
					{
					case stField:
					{
						switch (iStream.getIdValue())
						{
						case 16:	//C_TSP_POLECENIE_NAZWA
							fNazwa=iStream.getString();
							break;
						case 17:	//C_TSP_POLECENIE_NRPOLECENIA
							fNrPolecenia=iStream.getInt();
							break;
						case 18:
							fWyrazenieBool=iStream.getStruct();
							break;
						case 19:
							fTag=iStream.getInt();
							break;
						}
						iStream.Next();
						break;
					}
					case stBeginSection:
					{
						var vParam= new TOPSTListaPolecenParametr();
						vParam.fromStream(iStream);
						fList.add(vParam);
						break;
					}
					case stEndSection:
					{
						iStream.Next();
						return;
					}
					}
				}
			}
		}
	}
	/**
	 * Mutable holder for a received packet number, stored in fOdb_Pakiet.
	 */
	class refInt
	{
		int value=0;
		public refInt(int iValue)
		{
			value=iValue;
		}
	}
}
