/*
 * Base of the archived record types: a public Status code and package-private event position
 * fields.
 */
package pl.com.evvevel.opst.droidterminal.archiwa;

public abstract class AbstractArchiwalium {
	public int Status = 0;
	double AccuracyZdarzenia;
	double GPSNZdarzenia = 0;
	double GPSEZdarzenia = 0;
	int PredkoscZdarzenia = 0;
	int AzymutZdarzenia = 0;
	double WysokoscNPMZdarzenia = 0;
	int TypLokalizacjiZdarzenia = 0;
}
