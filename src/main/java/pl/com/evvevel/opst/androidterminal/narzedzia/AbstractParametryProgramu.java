/*
 * Base for settings objects stored as Gson JSON in an app-private file. The constructor reads that
 * file and hands the parsed object, or null, to utworzObiektPrametrow. Subclasses supply the file
 * name, the JSON mapping and index-based typed accessors, and call ZapisDoPliku to persist. It
 * also resolves a subfolder of the public Downloads directory.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class AbstractParametryProgramu
	{
	protected Context _context;
	protected App _app;

	public AbstractParametryProgramu(final Context context)
		{
		this._context = context;
		// The context must be the App object itself; any other Context makes this cast throw
		// ClassCastException.
		this._app = (App) context;

		// This runs inside the base constructor, before subclass field initializers. The hooks
		// therefore cannot rely on initialized subclass fields, and any subclass field with an
		// initializer is reset after they set it.
		utworzObiektPrametrow(OdczytZPliku());
		}

	protected abstract String podaj_parametryPath();

	protected abstract Object utworzObiektPrametrow(Object o);

	protected abstract Object odczyt_z_JSON(Gson gson, String json);

	protected abstract String zapisz_do_JSON(Gson gson);

	private Object OdczytZPliku ()
	{
	Object parametry = null;
	Gson gson;

	try
		{
		FileInputStream fis = _context.openFileInput(podaj_parametryPath());

		InputStreamReader isr = new InputStreamReader(fis);

		StringBuilder sb = new StringBuilder();

		// Closing the reader also closes the file stream. Line breaks are dropped while joining,
		// which is harmless whitespace for JSON.
		try (BufferedReader bufferedReader = new BufferedReader(isr))
			{
			String line;

			while ((line = bufferedReader.readLine()) != null)
				{
				sb.append(line);
				}
			}

		String json = sb.toString();

		gson = new Gson();
		// A missing file raises FileNotFoundException, an IOException, so the result stays null.
		// Empty text makes Gson return null too.
		parametry = odczyt_z_JSON(gson, json);
		}
	catch (JsonSyntaxException | IOException ignored)
		{
		}

	return parametry;
	}

	public void ZapisDoPliku()
		{
		Gson gson = new Gson();
		String json = zapisz_do_JSON(gson);

		try
			{
			// MODE_PRIVATE replaces the whole file. On failure the trace is only printed, and the
			// in-memory values stay ahead of the file.
			FileOutputStream fos = _context.openFileOutput(podaj_parametryPath(), Context.MODE_PRIVATE);
			fos.write(json.getBytes());
			fos.close();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}

	public abstract int get_ParametrInt(int index);

	public abstract void set_ParametrInt(int index, int value);

	public abstract boolean is_ParametrBoolean(int index);

	public abstract void set_ParametrBoolean(int index, boolean value);

	public abstract float get_ParametrFloat(int index);

	public abstract void set_ParametrFloat(int index, float value);

	public String getNazwaGlownegoFolderPobranychPlikow ()
		{
		return Environment.DIRECTORY_DOWNLOADS;
		}

	public File getFolderPobranychPlikow ()
		{
		String nazwa = getNazwaGlownegoFolderPobranychPlikow();
		File plik = Environment.getExternalStoragePublicDirectory(nazwa);

		if (!plik.exists())
			{
			plik = Environment.getExternalStoragePublicDirectory(getNazwaGlownegoFolderPobranychPlikow());
			plik.mkdirs();
			}

		// The Downloads directory may be created above, but this subfolder is not, so the returned
		// File may not exist yet.
		plik = new File(plik,getNazwaFolderPobranychPlikow());
		return plik;
		}

	public String getNazwaFolderPobranychPlikow ()
		{
		return "xTerminal";
		}
	}
