/*
 * Appends tagged fields to a byte buffer in the format TOPStreamReader decodes. Each setter calls
 * setHeader, which reserves space through getMem, writes the type/size byte, the id byte and any
 * extra length bytes, moves fPos past the payload and returns where the payload goes. The setter
 * then fills that payload. Size reports the bytes written so far; getStream returns the whole
 * backing array, while getStreamCopy trims it to that length.
 */
package pl.com.evvevel.utils;

import java.nio.charset.StandardCharsets;

public class TOPStreamWriter 
{
	private final OPBytes fBuffer = new OPBytes(20);
	private int					fPos=0;

	/**
	 * Grows the buffer to the needed end plus 200 spare bytes, but only when isOwnBytes is true;
	 * otherwise it throws.
	 */
	int		getMem(int iSize) throws Throwable
	{
		if (fPos+iSize>=fBuffer.Size())
		{
			if (!fBuffer.isOwnBytes()) throw new Throwable("TOPStreamWriter - getMem: brak miejsca");
			int vNewSize=fPos+iSize+200;
			fBuffer.Realloc(vNewSize);
		}
		return(fPos);
	}

	int 	setHeader( int  iIdValue, int iTyp, int iLen) throws Throwable
	{
		int vLen,vRet;
	
		// iLen+5 covers the largest header: type byte, id byte and three length bytes.
		vRet=getMem(iLen+5);
		// Lengths under 13 fit in the low nibble. Codes 13, 14 and 15 mean one, two or three
		// big-endian length bytes follow; for example, 300 gives code 14 and then the bytes 1 and
		// 44.
		if (iLen<13) vLen=iLen;
		else
			if (iLen<256)   vLen=13;
			else
				if (iLen<65536) vLen=14;
				else
					if (iLen<16777216)	vLen=15;
					else
						throw new Throwable("TOPStreamWriter - setHeader: Pole zawiera za dużą liczbę danych");

		fBuffer.setByte(vRet++,(vLen | ((iTyp&7)<<4)));
		// Bit 7 of the first byte is never set here, so every field carries a numeric id byte.
		fBuffer.setByte(vRet++,iIdValue);
		switch (vLen)
		{
			case 13:
				fBuffer.setByte(vRet++,iLen);
				break;
			case 14:
				fBuffer.setByte(vRet++,(iLen>>8)&255);
				fBuffer.setByte(vRet++,(iLen&255));
				break;
			case 15:
				fBuffer.setByte(vRet++,(iLen>>16)&255);
				fBuffer.setByte(vRet++,(iLen>>8)&255);
				fBuffer.setByte(vRet++,(iLen&255));
				break;
		}
		// fPos moves past the payload before the payload is written, so the caller must fill
		// exactly iLen bytes at the returned index.
		fPos=vRet+iLen;
		return(vRet);
	}


	public void			 Clear() 								{	fBuffer.Clear(); fPos=0; }	// czyszczenie bufora
	/**
	 * Section and record markers are integer fields with reserved ids, which the reader's
	 * getSysType recognises.
	 */
	public void			 BeginSection( int iIdValue)				throws Throwable	{	setInt(130,iIdValue);	}
	public void			 EndSection()								throws Throwable	{	setInt(132,0);	}
	public void			 NewRecord()								throws Throwable	{	setInt(128,0); }
	public boolean		 isSystemName(int iIdValue)												{	return( (iIdValue==130)||(iIdValue==132)||(iIdValue==128)||(iIdValue==129)||(iIdValue==131) );	}
	
	public void			 setInt(int iIdValue, int iValue) throws Throwable
	{
		int vTyp,vSize,vPos; 
		long vVal;
		long vTmp;
	
		// The sign goes into type code 1 and only the magnitude is stored; widening to long keeps
		// the magnitude of Integer.MIN_VALUE.
		vVal=iValue;
		if (vVal<0)
		{
			vTyp=1;
			vVal=-vVal;
		}
		else
			vTyp=0;
		vSize=4;
		// liczba znaczących bajtów wartości
		vTmp=vVal;
		while ((vSize>0)&&((vTmp&0xFF000000L)==0))
		{
			vTmp<<=8;
			vSize--;
		}
		vPos=setHeader(iIdValue,vTyp,vSize);
		// Writes the low byte first, matching the reader's little-endian getInt.
		while (vSize>0)
		{
			fBuffer.setByte(vPos++,(int)(vVal&255L));
			vVal>>=8;
			vSize--;
		}
	}
	public void setFloat( int iIdValue, double iValue) throws Throwable
	{
		int vPos; 
		vPos=setHeader(iIdValue,2,8);
		fBuffer.setDouble(vPos,iValue);
	}
	public void			 setString(int iIdValue, String iValue) throws Throwable 
	{
		int vLen,vPos; 
		byte[] vBytes;
		vBytes=iValue.getBytes(StandardCharsets.UTF_8);

		vLen=vBytes.length;
		vPos=setHeader(iIdValue,6,vLen);
		if (vLen>0) 
			System.arraycopy(vBytes, 0, fBuffer.getBytes(), vPos,vLen);
	}

	public void			 setStruct(int iIdValue, byte[] iData,int iStart, int iSize) throws Throwable 	
	{
		int vPos;
		
		vPos=setHeader(iIdValue,5,iSize);
		if (iSize>0)
			System.arraycopy(iData, iStart, fBuffer.getBytes(),vPos,iSize);
	}
	
	public void			 setStruct(int iIdValue, byte[] iData) throws Throwable 
	{
		setStruct(iIdValue,iData,0,iData.length);
	}

	
	void 						 setOleDateTime(int iIdValue, double iValue) throws Throwable 
	{
		int vPos;
		// Whole values such as 45000.0 are stored as a 4-byte int; values with a fraction, such as
		// 45000.5, are stored as an 8-byte double.
		if (iValue==Math.floor(iValue))	// tylko data - brak czasu
		{
			int datint;
			datint=(int)iValue;
			vPos=setHeader(iIdValue,3,4);
			fBuffer.setInt(vPos,datint); 
		}
		else
		{
			vPos=setHeader(iIdValue,3,8);
			fBuffer.setDouble(vPos,iValue);
		}
	}

	public int				 Size()			{	return(fPos);	}

	public byte[]			 getStream()		{	return(fBuffer.getBytes());	}

	public byte[]			 getStreamCopy()
	{
		byte vBuffer[];
		vBuffer = new byte [fPos];
		System.arraycopy(fBuffer.getBytes(), 0, vBuffer,0,fPos);
		return(vBuffer);
	}
	
	public    void setBuffer(byte[] iBytes) 
	{	
		Clear();
		fBuffer.setBytes(iBytes);
	}

	public int 	  StreamSize() 	{	return(fPos);	}
}
