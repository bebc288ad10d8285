/*
 * Walks a byte buffer of tagged fields one field at a time. setStream points the reader at the
 * data and calls First, which decodes the header at the start; Next skips the current payload and
 * decodes the following header. decodeHeader stores the type code, id, payload size and payload
 * start in fields, and every getter reads these fields, so the getters always describe the field
 * under the cursor. Each typed getter checks the type code and calls toValue to check that the
 * payload lies inside the stream before it decodes the payload.
 */
package pl.com.evvevel.utils;

import java.nio.charset.StandardCharsets;

public class TOPStreamReader 
{
	private final OPBytes fBuffer = new OPBytes();
	private int				fBufferSize=0;
	/**
	 * Index in the buffer where the stream starts. It is nonzero only when the caller's array is
	 * used without copying, and Position subtracts it to turn absolute indexes into stream
	 * offsets.
	 */
	private int				fBufferOffset=0; 
	private int				fPos;

	private int				fValueType;
	private int				fIdValue;
	private int				fValueSize;
	/**
	 * Absolute index of the current payload; 0 means no field is decoded, and toValue rejects
	 * that.
	 */
	private int				fPosValue;

	/**
	 * With iKopiujBufor set, the iSize bytes from iStart are copied so the stream starts at index
	 * 0; otherwise the caller's array is kept and iStart becomes the offset.
	 */
	public void  setStream(byte[] 	iStream,   int    iStart,int iSize, boolean iKopiujBufor)	
	{
		Clear();
		if (iKopiujBufor)
		{
			fBuffer.setBytesAsCopy(iStream,iStart,iSize);
			fBufferOffset=0;		
		}
		else
		{
			fBuffer.setBytes(iStream);
			fBufferOffset=iStart;
		}
		fBufferSize=iSize;
		First();
	}
	public void	setStream(byte[] iStream, boolean iKopiujBuffor)
	{
		setStream(iStream,0,iStream.length,iKopiujBuffor);
	}

	void	decodeHeader()
	{
		int vValue;
		int vPos;

		if (Eof())
		{
			fPosValue=0;
			return;
		}
		vPos=fPos;
		vValue=fBuffer.getByte(vPos++);
		fValueType=(vValue>>4)&7;
		// With bit 7 clear, the next byte is the numeric id. With bit 7 set, the field has no id,
		// so fIdValue becomes -1 and a length byte plus that many following bytes are skipped.
		if ((vValue&0x80)==0)
			fIdValue=fBuffer.getByte(vPos++);
		else
		{
			fIdValue=-1;
			vPos+=fBuffer.getByte(vPos)+1;
		}
		fValueSize=vValue&15;
		// rozmiary 13..15 oznaczają długość zapisaną w 1..3 kolejnych bajtach (big-endian)
		switch (fValueSize)
		{
			case 13:
				fValueSize=fBuffer.getByte(vPos++);
				break;
			// Example: size code 14 followed by the bytes 1 and 44 gives 1*256+44 = 300. Codes 0
			// to 12 are the payload size itself.
			case 14:
				fValueSize=fBuffer.getByte(vPos++)*256;
				fValueSize+=fBuffer.getByte(vPos++);
				break;
			case 15:
				fValueSize=fBuffer.getByte(vPos++)*256;
				fValueSize=(fValueSize+fBuffer.getByte(vPos++))*256;
				fValueSize+=fBuffer.getByte(vPos++);
				break;
		}
		fPosValue=vPos;
	}
	
	int toValue() throws Throwable
	{
		if (fPosValue<=0)
			throw new Throwable("TOPStreamReader - strumień nie zainicjowany");
		// The payload end, measured from the stream start, must not pass fBufferSize.
		if (fValueSize<0 || fPosValue-fBufferOffset+fValueSize>fBufferSize)
			throw new Throwable("TOPStreamReader - rozmiar pola przekracza rozmiar strumienia");
		return fPosValue;
	}

	public int getIdValue()
	{
		return fIdValue;
	}
	public int getValueSize()
	{
		return fValueSize;
	}

	public EOPStreamValueType getValueType()  throws Throwable
	{
		EOPStreamValueType vValueType = null;
		// Codes 0 and 1 are both integers; code 1 marks a negative value whose magnitude is
		// stored.
		switch (fValueType)
		{
			case 0:
			case 1:
				vValueType=EOPStreamValueType.stInteger;		
				break;
			case 2:
				vValueType=EOPStreamValueType.stFloat;			
				break;
			case 3:
				vValueType=EOPStreamValueType.stDateTime;		
				break;
			case 4:
				vValueType=EOPStreamValueType.stAnsiString;		
				break;
			case 5:
				vValueType=EOPStreamValueType.stStruct;			
				break;
			case 6:
				vValueType=EOPStreamValueType.stUtf8String;		
				break;
			case 7:
				vValueType=EOPStreamValueType.stNull;			
				break;
			default:
				throw new Throwable("TOPStreamReader - getValueType: Nieznany typ pola");
		}
		return vValueType;
	}

	public EOPStreamSysType getSysType()
	{	
		EOPStreamSysType vSysType = null;
		// Ids 128 to 132 are the reserved ids listed by the writer's isSystemName. Any other id,
		// including -1, is an ordinary field.
		switch (fIdValue)
		{
			case 128:
				vSysType=EOPStreamSysType.stRecord;	
				break;
			case 129:
				vSysType=EOPStreamSysType.stDeleteRecord;	
				break;
			case 130:
				vSysType=EOPStreamSysType.stBeginSection;	
				break;
			case 131:
				vSysType=EOPStreamSysType.stEndRecords;	
				break;
			case 132:
				vSysType=EOPStreamSysType.stEndSection; 	
				break;
			default:
				vSysType=EOPStreamSysType.stField; 	
				break;
		}
		return vSysType;
	}

	/**
	 * After Eof, decodeHeader has set fPosValue to 0, so toValue throws instead of moving the
	 * cursor.
	 */
	public void Next() throws Throwable
	{	int vPos=toValue();
		vPos+=fValueSize;
		fPos=vPos;
		decodeHeader();
	}

	public void First()
	{
		fPos=fBufferOffset;
		decodeHeader();
	}

	public void Clear()
	{
		fPos=0;
		fPosValue=0;
		fBuffer.Clear();
		fBufferSize=0;
	}

	public boolean Eof()
	{	return Position()>=fBufferSize;	}

	public int Position()
	{	return fPos-fBufferOffset;	}

	public	int		getInt() throws Throwable
	{
		int vLen,vPos;
		long vInt;

		if (getValueType()!=EOPStreamValueType.stInteger )
			throw new Throwable("TOPStreamReader - Pole nie jest INT");
		vLen=getValueSize();
		vPos=toValue();
		// Bytes are little-endian, so reading starts at the last payload byte. For example, size 2
		// with the bytes 44 and 1 gives 1*256+44 = 300, which is negated when the type code is 1.
		vPos+=vLen-1;
		vInt=0;
		while (vLen>0)
		{
			vInt=256L*vInt+fBuffer.getByte(vPos--);
			vLen--;
		}
		if (fValueType==1)
			vInt=-vInt;
		return (int)(0xFFFFFFFFL&vInt);
	}

	public double getFloat() throws Throwable
	{
		int vLen,vPos;
		double vFloat=0;
	
		if (getValueType()!=EOPStreamValueType.stFloat)
			throw new Throwable("TOPStreamReader - Pole nie jest Float");
		vLen=getValueSize();
		vPos=toValue();
		// Only 4-byte float and 8-byte double payloads are accepted.
		switch(vLen)
		{
			case 4:
				vFloat=fBuffer.getFloat(vPos);
				break;
			case 8:
				vFloat=fBuffer.getDouble(vPos);
				break;
			default:
				throw new Throwable("TOPStreamReader - Nieprawidłowy rozmiar Float");
		}
		return vFloat;
	}

	public	String 	getString() throws Throwable
	{
		int vLen, vPos; 
		String vString; 
		if (getValueType()!=EOPStreamValueType.stUtf8String)
			throw new Throwable("TOPStreamReader - Pole nie jest String");
		vLen=getValueSize();
		vPos=toValue();
		if (vLen==0)
			return "";
		vString = new String(fBuffer.getBytes(),vPos,vLen, StandardCharsets.UTF_8);
		return vString;
	}

	public	byte[]	getStruct() throws Throwable
	{
		int vLen, vPos; 
		byte[]	vBuffer;
		if (getValueType()!=EOPStreamValueType.stStruct)
			throw new Throwable("TOPStreamReader - Pole nie jest Struct");
		vLen=getValueSize();
		vPos=toValue();
		// Returns a new array, so the caller never shares the stream buffer.
		vBuffer = new byte [vLen];
		System.arraycopy(fBuffer.getBytes(), vPos, vBuffer,0,vLen);
		return vBuffer;
	}

	public double	getOleDateTime() throws Throwable
	{
		double vDat=0;
		int vLen, vPos;
	
		if (getValueType()!=EOPStreamValueType.stDateTime)
			throw new Throwable("TOPStreamReader - Pole nie jest DateTime");
		vLen=getValueSize();
		vPos=toValue();
		// A 4-byte payload is a whole number stored as an int, as the writer emits for values
		// without a fraction; an 8-byte payload holds the full double.
		switch (vLen)
		{
			case 4:
				vDat=fBuffer.getInt(vPos);
				break;
			case 8:
				vDat=fBuffer.getDouble(vPos);
				break;
			default:
				throw new Throwable("TOPStreamReader - Nieprawidłowy rozmiar pola DateTime");
		}
		return vDat;
	}

}
