/*
 * Holds public long and int counters that other code reads and writes directly. The constructor
 * sets every counter to zero.
 */
package pl.com.evvevel.utils;

public class TOPUdpSecStat 
{
	public	long	PakietyOdebrane;
	public	long	PakietyWyslane;
	public	long	PakietyZgubione;
	public	long	DaneOdebrane;
	public	long	DaneWyslane;
	public	int		OpoznienieAvg;
	public	int		OpoznienieMax;
	public	int		OpoznienieMin;
	public	int		Reconnect;

	public TOPUdpSecStat()
	{
		PakietyOdebrane=0;
		PakietyWyslane=0;
		PakietyZgubione=0;
		DaneOdebrane=0;
		DaneWyslane=0;
		OpoznienieAvg=0;
		OpoznienieMax=0;
		OpoznienieMin=0;
		Reconnect=0;
	}
}
