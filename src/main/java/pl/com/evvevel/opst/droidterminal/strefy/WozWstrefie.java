/*
 * Holds one vehicle's number, status and save status for the zone list and builds its label. Ustaw
 * reports whether anything changed, so the list can skip refreshes when nothing did.
 */
package pl.com.evvevel.opst.droidterminal.strefy;

import pl.com.evvevel.opst.droidterminal.OPST;

public class WozWstrefie
{
	private int NumerWozu = -1;
	private int Status;
	private int StatusZapisu;
	
	public WozWstrefie(int iNumerWozu, int iStatus, int iStatusZapisu) { Ustaw(iNumerWozu, iStatus, iStatusZapisu); }
	
	public int getNumerWozu() { return NumerWozu; }
	public int getStatus() { return Status; }
	/**
	 * The label is OPST's marker for StatusZapisu, then the number, then "n" when Status is
	 * non-zero; for example number 12 with Status 1 ends in "12n".
	 */
	public String getWoz(OPST iOPST) { return String.valueOf(iOPST.getStatusWozuWLiscieWozow(StatusZapisu)) + String.valueOf(NumerWozu) + (Status == 0 ? "" : "n"); }
		
	public boolean Ustaw(int iNumerWozu, int iStatus, int iStatusZapisu)
	{
		boolean zmiana = false;
		
		if(NumerWozu != iNumerWozu) { zmiana = true; NumerWozu = iNumerWozu; }
		if(Status != iStatus) { zmiana = true; Status = iStatus; }
		if(StatusZapisu != iStatusZapisu) { zmiana = true; StatusZapisu = iStatusZapisu; }
		
		return zmiana;
	}
}
