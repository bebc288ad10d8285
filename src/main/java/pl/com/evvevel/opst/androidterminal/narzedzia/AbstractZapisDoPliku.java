/*
 * Base class that writes a string to, and reads it back from, one app-private file named by _path,
 * leaving the memory-to-file hooks to subclasses.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;

public abstract class AbstractZapisDoPliku
	{
	protected Context _context;
	String _path;

	public AbstractZapisDoPliku(Context context, String path)
		{
		super();
		_context = context;
		_path = path;
		}

	protected abstract void odczytZPLiku() throws JSONException; // odczyt z pliku do pamieci
	protected abstract void zapisDoPliku() throws JSONException; // zapis z pamieci do pliku

	protected void zapiszDoPliku(String text)
		{
		try
			{
			// MODE_PRIVATE overwrites the whole file; errors are printed, not thrown.
			FileOutputStream fos = _context.openFileOutput(_path, Context.MODE_PRIVATE);
			fos.write(text.getBytes());
			fos.close();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}

		}

	protected String odczytajZPLiku()
		{
		try
			{
			FileInputStream fis = _context.openFileInput(_path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Reads one byte at a time until read returns -1 at end of file. Any failure,
			// including a missing file, returns an empty string.
			int data = fis.read();

			while (data != -1)
				{
				baos.write(data);
				data = fis.read();
				}
			fis.close();
			baos.flush();
			baos.close();

			byte[] bajty_pliku = baos.toByteArray();
			return new String(bajty_pliku);
			}
		catch (Exception e)
			{
			e.printStackTrace();
			return "";
			}
		}

	}
