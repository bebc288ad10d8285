/*
 * Evaluates a postfix boolean program held in a byte array, using a fixed stack of 255 booleans.
 * Oblicz decodes each operation byte: bit 7 gives a default result, bits 5-6 give a parameter
 * length (3 means the next byte holds the length), and the low seven bits are passed to doFunc.
 * doFunc pops operands and sets the result, and Oblicz pushes that result. The program succeeds
 * only if exactly one value remains at the end.
 */
package pl.com.evvevel.utils;

public class TOPWyrazenieBool
{
	// parametry wyrażenia logicznego

	public double    Zlecenie_GpsE; 		 // parametry zlecenia GPS
	public double    Zlecenie_GpsN;

	boolean[]	fStos = new boolean[255];	// stos 255 bitów
	int 		fStosCount;					// ilosc 

	public void 	  	Clear()  // czyszczenie parametrów
	{
			Zlecenie_GpsE	= 0;
			Zlecenie_GpsN	= 0;
	}

	boolean	Pop() throws Exception
	{
		// Popping an empty stack throws, which Oblicz turns into a false result.
		if (fStosCount>0) 
		{
			fStosCount--;
			return(fStos[fStosCount]);
		}
		else 
		{
			throw new Exception("Pop");
		}
	}

	void 	Push( boolean iValue)
	{
		// There is no bounds check here; a 256th push throws ArrayIndexOutOfBoundsException, which
		// Oblicz also catches and turns into false.
		fStos[fStosCount++]	=iValue; 
	}
	
	/**
	 * Returns false for codes it does not handle and leaves iWynik at the default from bit 7. No
	 * case reads iParametry.
	 */
	protected boolean doFunc(int iTyp, refBool iWynik, byte[] iParametry ) throws Exception
	{
		boolean	vW1,vW2;

		switch (iTyp)
		{
			case 0: // Prawda
			{
				iWynik.value=true;
			}
			break;
			case 1: // Iloczyn
			{
			  vW1=Pop();  vW2=Pop();
			  iWynik.value=vW1&&vW2;
			}
			break;
			case 2: // Suma
			{
			  vW1=Pop();  vW2=Pop();
			  iWynik.value=vW1||vW2;
			}
			break;
			case 3: // Równość
			{
			  vW1=Pop();  vW2=Pop();
			  iWynik.value=(vW1==vW2);
			}
			break;
			case 4: // Negacja
			{
			  vW1=Pop();
			  iWynik.value=!vW1;
			}
			break;
			// Drains the whole stack; on an empty stack the result stays true here, and stays
			// false in case 6.
			case 5: // iloczyn całego stosu
			{
			  iWynik.value=true;
			  while (fStosCount>0)
			  {
				 vW1=Pop();
				 iWynik.value=(iWynik.value && vW1);
			  }
			}
			break;
			case 6: // suma całego stosu
			{
			  iWynik.value=false;
			  while (fStosCount>0)
			  {
				 vW1=Pop();
				 iWynik.value=(iWynik.value || vW1);
			  }
			}
			break;
			default:	return false;	
		}
		return true;
	}
	
	public 	boolean 			Oblicz(byte[] iWB)
	{
		int 		vIndex;					// dekodowanie operacji
		int 		vProc;
		int 		vLen;
		byte[] 		vParam;
		boolean		vWynik = true;
		refBool vDef;

		try
		{
			// Null or empty input counts as true.
			if (iWB==null) return vWynik;
			if (iWB.length==0) return vWynik;

			fStosCount=0;
			vIndex=0;
			vDef=new refBool();
			// For example, the bytes 0, 0, 1 push true, push true, then AND pops both values and
			// pushes true, leaving one value, so the result is true.
			while (vIndex<iWB.length)	// rozkoduj i wykonaj wyrażenie
			{
			  vProc = (iWB[vIndex]&0x7F);
			  vDef.value=(iWB[vIndex]&0x80)!=0;
			  vLen=(iWB[vIndex]>>5)&3;
			  if (vLen==3)
			  {
				vIndex++;
				vLen = iWB[vIndex];
			  }
			  vParam = new byte[vLen];
			  vIndex++;
			  if (vLen>0) 
				  System.arraycopy(iWB, vIndex, vParam,0,vLen);
			  vIndex+=vLen;
			  doFunc(vProc,vDef,vParam);
			  Push(vDef.value);
			}
			if (fStosCount!=1) throw(new Exception("Błąd w WB"));
			vWynik=Pop();
		}
		catch (Exception ex)
		{
			vWynik=false;
			ex.printStackTrace();
		}
		return(vWynik);
	}

	public class refBool
	{
		public boolean value=false;
		public refBool()
		{}
	}

}
