/*
 * Converts between byte arrays and messages. Decoding reads the type from the leading BeginSection
 * and asks doCreateMessage, which returns null unless overridden, for a matching message object.
 * If there is none, a plain TOPStreamMessage is used unless iAsClass is set. Any failure while
 * reading yields null instead of an exception.
 */
package pl.com.evvevel.utils;

public class TOPStreamMessageManager
{
	public TOPStreamMessage doCreateMessage(int iTyp){
		return null;
	}
	
	public TOPStreamMessage decodeMessageFromStream(byte [] iData, int iStart,int iDataSize,boolean iAsClass)
	{
		TOPStreamReader sr = new TOPStreamReader();
		sr.setStream(iData,iStart,iDataSize,false);
		// Returns null for empty input or input that does not open with a BeginSection.
		if(sr.Eof()) return null;
		if(sr.getSysType()!=EOPStreamSysType.stBeginSection) return null;
		try{
			int fTyp = sr.getInt();
			TOPStreamMessage vMess = doCreateMessage(fTyp);
			if((vMess==null)&&(!iAsClass))
				vMess=new TOPStreamMessage(fTyp);
			if(vMess==null) return null;
			vMess.fromStream(sr);
			return vMess;
		}catch(Throwable e){
			return null;
		}
	}

	public TOPStreamMessage decodeMessageFromStream(byte [] iData,boolean iAsClass)
	{
		return decodeMessageFromStream(iData,0,iData.length,iAsClass);
	}

	public void decodeMessageFromStreamToMessage(TOPStreamMessage iMessage, byte [] iData,int iStart,int iSize) throws Throwable{
		TOPStreamReader sr = new TOPStreamReader();
		sr.setStream(iData,iStart,iSize,false);
		iMessage.fromStream(sr);
	}

	/**
	 * Writes into the caller's buffer and returns the writer's StreamSize.
	 */
	public int encodeMessageToBytes(TOPStreamMessage iMessage,byte [] iData) throws Throwable{
		TOPStreamWriter sw = new TOPStreamWriter();
		sw.setBuffer(iData);
		iMessage.toStream(sw);
		return sw.StreamSize();
	}

	TOPStreamWriter encodeMessageToStream(TOPStreamMessage iMessage) throws Throwable{
		TOPStreamWriter sw = new TOPStreamWriter();
		iMessage.toStream(sw);
		return sw;
	}
}
