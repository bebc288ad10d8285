/*
 * Reads a section-structured stream into a list of T: subclasses decide through doValue how each
 * plain value is used and through doCreateObject what is built for each record. fromStream stops
 * at an EndSection, a record marker or end of stream. Nested sections go to opuscSekcje, which
 * either reads their records as child objects or skips them whole.
 */
package pl.com.evvevel.utils;

import java.util.ArrayList;

public class TOPStreamObjects<T> {
	private final ArrayList<T> fList = new ArrayList<T>();
	
	protected T doCreateObject(){
		return null;
	}
	
	protected void doValue(TOPStreamReader iStream, int iIdValue, EOPStreamValueType iType) throws Throwable{
	}
	
	protected boolean doCzyObsluzycSekcje(int iIdValue){
		return true;
	}
	
	void sprawdzEof(TOPStreamReader iStream) throws Throwable {
		if(iStream.Eof()){
			throw new Throwable("TOPStreamMessage - fromStream poza strumieniem");	
		}
	}

	/**
	 * For an accepted section id, each record marker is followed by one object's values: the
	 * created object is filled and kept only if it is itself a TOPStreamObjects, otherwise a
	 * throwaway instance reads the record so the reader stays aligned.
	 */
	void opuscSekcje(TOPStreamReader iStream) throws Throwable {
		int inSection=0;
		
		if(iStream.getSysType()!=EOPStreamSysType.stBeginSection){
			return;
		}

		if(doCzyObsluzycSekcje(iStream.getInt())){

			iStream.Next();
			while((iStream.Eof()==false)&&(iStream.getSysType()==EOPStreamSysType.stRecord)){
				iStream.Next();
				if(iStream.Eof()==false){
					// The default doCreateObject returns null, so without an override every record
					// is read and discarded.
					T vRec = doCreateObject();
					if(vRec instanceof TOPStreamObjects<?>){
						((TOPStreamObjects<?>)vRec).fromStream(iStream);
						fList.add(vRec);
					}
					else{
						new TOPStreamObjects<Object>().fromStream(iStream);
					}
				}
			}
			// Steps over the marker that ended the record loop.
			iStream.Next();
			return;
		}
		else{
			// A rejected section is skipped with the same nesting count as in TOPStreamMessage.
			iStream.Next();
			do{
				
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
		
	}
	
	
	/**
	 * Clears the list, then expects the reader on a BeginSection; on any other marker nothing is
	 * read.
	 */
	public void ObsluzSekcje(TOPStreamReader iStream) throws Throwable {
		fList.clear();
		opuscSekcje(iStream);
	}
	
	public void fromStream(TOPStreamReader iStream) throws Throwable {
		int vIdValue;

		EOPStreamValueType vType;
		
		// Objects collected from sections in an earlier call are dropped here.
		fList.clear();
		
		while((iStream.getSysType()!=EOPStreamSysType.stEndSection)&&(iStream.getSysType()!=EOPStreamSysType.stRecord)&&(iStream.Eof()==false)){
			if(iStream.getSysType()==EOPStreamSysType.stBeginSection){
				opuscSekcje(iStream);
				continue;
			}
			
			vIdValue=iStream.getIdValue();
			vType = iStream.getValueType();
			doValue(iStream,vIdValue,vType);
			iStream.Next();
		}
	}

	public int RecordCount(){
		return fList.size();
	}
	
	public T get(int index)
	{
		return fList.get(index);
	}
	
	protected void add(T item){
		fList.add(item);
	}
	
	protected void remove(int index){
		fList.remove(index);
	}
	
	protected void clear(){
		fList.clear();
	}
}
