/*
 * A single complaint or command entry holding its id, display name and whether it takes
 * parameters.
 */
package pl.com.evvevel.opst.androidterminal.reklamacje;

public class Reklamacja {
	private String Nazwa;
	private int Id;
	private boolean Parametry;
	
	public String getNazwa() {return Nazwa;}
	
	public void setNazwa(String nazwa) {Nazwa = nazwa;}
	
	public int getId() {return Id;}
	
	/**
	 * Returns the id as decimal text, e.g. 7 gives "7".
	 */
	public String getSringId() {return String.valueOf(Id);}
	
	public void setId(int id) {Id = id;}
	
	public boolean isParametry() {return Parametry;}
	
	public void setParametry(boolean parametry) {Parametry = parametry;}
	
	public Reklamacja(int iId, String iNazwa, boolean iParametry) {
		setId(iId);
		setNazwa(iNazwa);
		setParametry(iParametry);
	}
	
}
