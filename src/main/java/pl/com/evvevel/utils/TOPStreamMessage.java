/*
 * Holds a message as a list of typed values keyed by integer id and converts it to and from a
 * section-based stream. The list is kept sorted by id, so lookups and inserts use binary search.
 * toStream wraps the values in a BeginSection carrying the message type and an EndSection, writing
 * only non-zero, non-empty values. fromStream clears the list, applies defaults, reads values up
 * to the closing marker and steps past it, offering nested sections to do_ObsluzSekcje and
 * skipping them otherwise. Setters given zero or null remove the entry, so getters cannot tell an
 * absent value from a zero one.
 */
package pl.com.evvevel.utils;

import java.util.ArrayList;
import java.util.Collections;

public class TOPStreamMessage {

	/**
	 * One tagged slot: TypValue, one of the vtyp constants, says which Typ field holds the value.
	 * Ordering uses IdValue only, which is what the binary searches in findValue and DeleteValue
	 * rely on.
	 */
	static class TOPValue implements Comparable<TOPValue> {
		public static final int
			vtypInt = 0
			,vtypFloat = 1
			,vtypDateTime = 2
			,vtypString = 3
			,vtypStruct = 4
			,vtypNull = 5;
		
		public int IdValue;
		public int TypValue;
		public int TypInt;
		public double TypFloat;
		public String TypString;
		public double TypOleDateTime;
		public byte[] TypStruct;
		
		@Override
		public int compareTo(TOPValue arg0) {
			return this.IdValue - arg0.IdValue;
		}
	};
	

	/**
	 * Written as the section id by toStream and replaced by the id read in fromStream.
	 */
	private int fTypKomunikatu=0;
	/**
	 * Sorted ascending by IdValue with no duplicate ids; findValue inserts at the binary search
	 * insertion point to keep that order.
	 */
	private final ArrayList<TOPValue> fList = new ArrayList<TOPValue>();

	/**
	 * Throws a plain Throwable, so callers have to catch Throwable rather than Exception.
	 */
	void sprawdzEof(TOPStreamReader iStream) throws Throwable {
		if(iStream.Eof()){
			throw new Throwable("TOPStreamMessage - fromStream poza strumieniem");	
		}
	}

	/**
	 * The subclass hook do_ObsluzSekcje sees the section id first and, by setting vOk nonzero,
	 * claims the section, in which case nothing is skipped here; otherwise the whole section,
	 * nested ones included, is passed over.
	 */
	void opuscSekcje(TOPStreamReader iStream) throws Throwable {
		refInt vOk = new refInt(0);
		int vSekcja=0;
		int inSection=0;
		
		if(iStream.getSysType()!=EOPStreamSysType.stBeginSection){
			return;
		}

		vSekcja=iStream.getInt();

		do_ObsluzSekcje(vSekcja,iStream,vOk);
		if(vOk.Value!=0){
			return;
		}

		// Steps off the opening BeginSection; inSection counts nested sections still open, e.g.
		// for Begin, Begin, End, End the first End lowers it from 1 to 0 and the second ends the
		// skip just past it.
		iStream.Next();
		do{
			
			
			// A stream that ends before the matching EndSection throws instead of looping.
			sprawdzEof(iStream);
			if(iStream.getSysType()==EOPStreamSysType.stBeginSection){
				inSection++;
			}
			if(iStream.getSysType()==EOPStreamSysType.stEndSection){
				if(inSection==0){
					iStream.Next();
					return;
				}
				else{
					inSection--;
				}
			}	
		
			iStream.Next();
		}while(true);
	}

	void Clear() {
		fList.clear();
	}

	/**
	 * For ids [3,7], searching 5 yields -2, giving insertion point 1, so the new record goes
	 * between 3 and 7. A created record has TypValue 0, the int type, until the caller fills it.
	 */
	TOPValue findValue(int iIdValue, boolean iczyUtworzucGdyBrak) {
		TOPValue vRec = new TOPValue();
		vRec.IdValue=iIdValue;
		int index = Collections.binarySearch(fList,vRec);
		if(index>=0) {
			return fList.get(index);
		}
		if(iczyUtworzucGdyBrak){
			fList.add(-index-1,vRec);
			return vRec;
		}
		return null;
		
	}

	/**
	 * An id that is not present is ignored.
	 */
	protected void DeleteValue(int iIdValue) {
		TOPValue vRec = new TOPValue();
		vRec.IdValue=iIdValue;
		int index = Collections.binarySearch(fList,vRec);
		if(index>=0) {
			fList.remove(index);
		}
	}

	public TOPStreamMessage() {
	}

	public TOPStreamMessage(int iTypKomunikatu) {
		fTypKomunikatu = iTypKomunikatu;
	}

	public int _TypKomunikatu() { return fTypKomunikatu; }

	protected void BeforeToStream() {
	}

	protected void AfterFromStream() {
	}

	/**
	 * Hook for nested sections: setting vOk.Value nonzero marks the section as handled, otherwise
	 * opuscSekcje skips it.
	 */
	protected void do_ObsluzSekcje(int iIDSekcja, TOPStreamReader iStream, refInt vOk) throws Throwable {
	}

	
	protected void do_toStreamWstawSekcje(TOPStreamWriter iStream) throws Throwable {
	}

	/**
	 * Stops on an EndSection, a record marker or end of stream and leaves the reader on it. A
	 * repeated id overwrites the earlier value because every setter goes through findValue, and
	 * values of an unlisted type are passed over.
	 */
	void do_fromStream(TOPStreamReader iStream) throws Throwable {
		int vIdValue;

		if(iStream.Eof())return;
		while((iStream.getSysType()!=EOPStreamSysType.stEndSection)&&(iStream.getSysType()!=EOPStreamSysType.stRecord)&&(iStream.Eof()==false)){
			
			if(iStream.getSysType()==EOPStreamSysType.stBeginSection){
				opuscSekcje(iStream);
				continue;
			}
			
			vIdValue=iStream.getIdValue();
			switch(iStream.getValueType()){
			case stInteger:
				setInt(vIdValue, iStream.getInt());
				break;
			case stFloat:
				setFloat(vIdValue, iStream.getFloat());
				break;
			case stDateTime:
				setOleDateTime(vIdValue, iStream.getOleDateTime());
				break;
			
			case stUtf8String:
				setString(vIdValue, iStream.getString());
				break;
			case stStruct:
				setStruct(vIdValue, iStream.getStruct());
				break;
			default:
				break;
			}	
			iStream.Next();
		}
	}


	/**
	 * Values go out in ascending id order; zeros and empty strings or arrays are left out, and
	 * subclass sections are written after all plain values.
	 */
	void do_toStream(TOPStreamWriter iStream) throws Throwable {
		for(int i=0;i<fList.size();i++){
			TOPValue vValue = fList.get(i);
			switch(vValue.TypValue){
			case TOPValue.vtypInt:
				if(vValue.TypInt!=0)
					iStream.setInt(vValue.IdValue, vValue.TypInt);
				break;
			case TOPValue.vtypFloat:
				if(vValue.TypFloat!=0)
					iStream.setFloat(vValue.IdValue, vValue.TypFloat);
				break;
			case TOPValue.vtypDateTime:
				if(vValue.TypOleDateTime!=0)
					iStream.setOleDateTime(vValue.IdValue, vValue.TypOleDateTime);
				break;
			case TOPValue.vtypString:
				if(vValue.TypString.length()>0)
					iStream.setString(vValue.IdValue, vValue.TypString);
				break;
			case TOPValue.vtypStruct:
				if(vValue.TypStruct.length>0)
					iStream.setStruct(vValue.IdValue, vValue.TypStruct ,0,vValue.TypStruct.length);
				break;
			default:
				break;
			}
		}
		do_toStreamWstawSekcje(iStream);
	}

	protected void do_toDefaults() {
	}


	/**
	 * Returns 0 both when the id is absent and when it holds another type.
	 */
	public int getInt(int iIdValue)
	{
	TOPValue vValue = findValue(iIdValue,false);
		if(vValue!=null){
			if(vValue.TypValue==TOPValue.vtypInt)
				return vValue.TypInt;
			else return 0;
		}
		else return 0;
	}

	public void setInt(int iIdValue, int iValue) 
	{
	TOPValue vValue;
		// Zero is never stored: the entry is removed, so do_toStream has nothing to write for it.
		if(iValue==0){
			DeleteValue(iIdValue);
			return;
		}
		vValue = findValue(iIdValue,true);
		vValue.TypInt=iValue;
		vValue.IdValue=iIdValue;
		// Reusing an id with another type changes which field is read; the old field keeps its
		// data but is ignored.
		vValue.TypValue=TOPValue.vtypInt;
	}
	
	
	
	public double getFloat(int iIdValue)
	{
	TOPValue vValue = findValue(iIdValue,false);
		if(vValue!=null){
			if(vValue.TypValue==TOPValue.vtypFloat)
				return vValue.TypFloat;
			else return 0;
		}
		else return 0;
	}

	public void setFloat(int iIdValue, double iValue) 
	{
	TOPValue vValue;
		if(iValue==0){
			DeleteValue(iIdValue);
			return;
		}
		vValue = findValue(iIdValue,true);
		vValue.TypFloat=iValue;
		vValue.IdValue=iIdValue;
		vValue.TypValue=TOPValue.vtypFloat;
	}
	
	

	
	/**
	 * Returns an empty string when the id is absent or holds another type.
	 */
	public String getString(int iIdValue)
	{
	TOPValue vValue = findValue(iIdValue,false);
		if(vValue!=null){
			if(vValue.TypValue==TOPValue.vtypString)
				return vValue.TypString;
			else return "";
		}
		else return "";
	}

	public void setString(int iIdValue, String iValue) 
	{
	TOPValue vValue;
		// Only null removes the entry; an empty string is stored but do_toStream does not write
		// it.
		if(iValue==null){
			DeleteValue(iIdValue);
			return;
		}
		vValue = findValue(iIdValue,true);
		vValue.TypString=iValue;
		vValue.IdValue=iIdValue;
		vValue.TypValue=TOPValue.vtypString;
	}
		
	
	
	
	public double getOleDateTime(int iIdValue)
	{
	TOPValue vValue = findValue(iIdValue,false);
		if(vValue!=null){
			if(vValue.TypValue==TOPValue.vtypDateTime)
				return vValue.TypOleDateTime;
			else return 0;
		}
		else return 0;
	}

	public void setOleDateTime(int iIdValue, double iValue) 
	{
	TOPValue vValue;
		if(iValue==0){
			DeleteValue(iIdValue);
			return;
		}
		vValue = findValue(iIdValue,true);
		vValue.TypOleDateTime=iValue;
		vValue.IdValue=iIdValue;
		vValue.TypValue=TOPValue.vtypDateTime;
	}

	
	
	
	
	
	
	/**
	 * Unlike the other getters, an absent id gives null while an id of another type gives an empty
	 * array; a found array is returned as the stored reference.
	 */
	public byte[] getStruct(int iIdValue)
	{
	TOPValue vValue = findValue(iIdValue,false);
		if(vValue!=null){
			if(vValue.TypValue==TOPValue.vtypStruct)
				return vValue.TypStruct;
			else return new byte[0];
		}
		else return null;
	}

	public void setStruct(int iIdValue, byte[] iValue) 
	{
	TOPValue vValue;
		if(iValue==null){
			DeleteValue(iIdValue);
			return;
		}
		vValue = findValue(iIdValue,true);
		// The caller's array reference is kept, not copied.
		vValue.TypStruct=iValue;
		vValue.IdValue=iIdValue;
		vValue.TypValue=TOPValue.vtypStruct;
	}
	
	
	/**
	 * BeforeToStream runs before anything is written, so a subclass can fill values there.
	 */
	public void toStream(TOPStreamWriter iStream) throws Throwable {
		BeforeToStream();
		iStream.BeginSection(fTypKomunikatu);
		do_toStream(iStream);
		iStream.EndSection();
	}

	public void ObsluzSekcje(TOPStreamReader iStream) throws Throwable {
		fromStream(iStream);
	}

	/**
	 * The reader must be on a BeginSection whose int becomes the message type; the values are
	 * cleared and defaulted first, so ids missing from the stream keep their defaults.
	 */
	public void fromStream(TOPStreamReader iStream) throws Throwable {
		Clear();
		do_toDefaults();

		sprawdzEof(iStream);
		if(iStream.getSysType()!=EOPStreamSysType.stBeginSection){
			throw new Throwable("TOPStreamMessage - brak BeginSection");
		}
		fTypKomunikatu = iStream.getInt();
		iStream.Next();		
		do_fromStream(iStream);
		// The reader must still be on the closing marker, which Next then steps over before
		// AfterFromStream runs.
		sprawdzEof(iStream);
		iStream.Next();
		AfterFromStream();
	}
}
