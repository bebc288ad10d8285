/*
 * Stores a list of records, each a serialized copy of the inherited values, and exposes one
 * current record through the base getters and setters like a cursor. setRecNo loads a record into
 * the base values, and AddNew or Edit followed by Post serializes them back into the list. On the
 * stream each record follows a record marker; do_fromStream parses all of them and then moves to
 * the first.
 */
package pl.com.evvevel.utils;

import java.util.ArrayList;

public class TOPStreamMessageDataset extends TOPStreamMessage  {
	private final TOPStreamReader fStreamReader = new TOPStreamReader();
	private final TOPStreamWriter fStreamWriter = new TOPStreamWriter();
	/**
	 * Each entry holds the bytes base do_toStream wrote for one record; record numbers are 1-based
	 * and fRecNo 0 means no current record.
	 */
	private final ArrayList<byte []> fRecords = new ArrayList<byte []>();
	private int fRecNo=0;
	// 0 - browsing, 1 - editing current record, 2 - appending a new record
	private int fTryb;

	/**
	 * iRecNo is 1-based; a parse failure is only printed, leaving whatever values were read.
	 */
	void ReadRecord(int iRecNo) {
		Clear();
		fStreamReader.setStream(fRecords.get(iRecNo-1),false);
		try {
			super.do_fromStream(fStreamReader);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		fStreamReader.Clear();
	}
	
	/**
	 * Writes each record behind a NewRecord marker by loading it into the current values.
	 * Afterwards the record at fRecNo is loaded again into the current values.
	 */
	@Override
	protected void do_toStream(TOPStreamWriter iStream) throws Throwable {
		for(int i=1;i<=RecordCount();i++){
			ReadRecord(i);
			iStream.NewRecord();
			super.do_toStream(iStream);
		}
		if(fRecNo>0){
			int vRecNo=fRecNo;
			// setRecNo returns early when the number equals fRecNo, so -1 forces the reload.
			fRecNo=-1;
			setRecNo(vRecNo);
		}
	}

	@Override
	protected void do_fromStream(TOPStreamReader iStream) throws Throwable {
		fRecNo=0;
		fRecords.clear();
		fTryb=0;
		// Each record marker is followed by values parsed by base do_fromStream, then serialized
		// and appended; the loop goes on while the reader sits on another record marker.
		while((iStream.Eof()==false)&&(iStream.getSysType()==EOPStreamSysType.stRecord)){
			iStream.Next();
			if(iStream.Eof()==false){
				Clear();
				do_toDefaults();
				super.do_fromStream(iStream);
				AddOrEditStream(0);
			}
		}
		First();
	}
	
	public TOPStreamMessageDataset() {
		super();
	}

	public TOPStreamMessageDataset(int iTypKomunikatu) {
		super(iTypKomunikatu);
	}

	public void Defaults(){
		super.Clear();
		fRecords.clear();
		fRecNo=0;
	}
	
	public void First(){
		setRecNo(1);
	}
	
	public void Last(){
		setRecNo(RecordCount());
	}
	
	/**
	 * True when there is no current record, e.g. after Next past the last record or on an empty
	 * list.
	 */
	public boolean Eof(){
		return fRecNo<=0;
	}
	
	/**
	 * Allowed only while browsing; clears the values and applies defaults, and Post then appends
	 * them.
	 */
	public void AddNew(){
		if(fTryb!=0) throw new AssertionError();
		fRecNo=0;
		Clear();
		do_toDefaults();
		fTryb=2;
	}
	
	public void Delete(){
		if(Eof()) throw new AssertionError();
		// With 3 records, deleting record 3 moves to record 2, and deleting record 2 loads the
		// former record 3, now numbered 2; deleting the only record leaves no current record.
		fRecords.remove(fRecNo-1);
		int target=fRecNo;
		fRecNo=-1;
		if(target>RecordCount())target=RecordCount();
		setRecNo(target);
	}
	
	/**
	 * iRecNo 0 appends, any other value replaces that 1-based slot; errors while writing are
	 * discarded.
	 */
	void AddOrEditStream(int iRecNo){
		fStreamWriter.Clear();
		try {
			super.do_toStream(fStreamWriter);
		} catch (Throwable e) {}
		byte[] vRec = fStreamWriter.getStreamCopy();
		if(iRecNo==0){
			fRecords.add(vRec);
		}
		else{
			fRecords.set(iRecNo-1,vRec);
		}
	}
	
	public void Post(){
		if(fTryb==0) throw new AssertionError();
		BeforeToStream();
		// An appended record becomes the current one; in edit mode the current slot is replaced.
		if(fTryb==2){
			AddOrEditStream(0);
			fRecNo=RecordCount();
		}
		else
		{
			AddOrEditStream(fRecNo);	
		}
		fTryb=0;
	}
	
	public void Edit(){
		if(Eof()) throw new AssertionError();
		if(fTryb!=0) throw new AssertionError();
		fTryb=1;
	}
	
	public void Next(){
		setRecNo(fRecNo+1);
	}
	
	public int RecordCount(){
		return fRecords.size();
	}
	
	public int getRecNo(){
		return fRecNo;
	}
	
	public void setRecNo(int iRecNo){
		if(iRecNo==fRecNo)return;
		// A negative number or one above RecordCount becomes 0, which clears the values to
		// defaults with no current record.
		if(iRecNo<0)iRecNo=0;
		else
		if(iRecNo>RecordCount())
			iRecNo=0;
		fRecNo=iRecNo;
		Clear();
		do_toDefaults();
		if(fRecNo>0){
			ReadRecord(fRecNo);
			try {
				AfterFromStream();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
