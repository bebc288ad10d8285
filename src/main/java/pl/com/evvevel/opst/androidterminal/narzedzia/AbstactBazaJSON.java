/*
 * Keeps one JSON document as raw text, loads and saves it through the AbstractZapisDoPliku file
 * helpers, and offers typed lookups into it. Each lookup reparses the whole text and reads one
 * field, either from a named nested object or from the object at an index of a named array. Any
 * exception gives back the caller's default. Until odczytaj_z_pliku or zapisz_do_pliku runs, the
 * text is null and every lookup returns its default.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.com.evvevel.utils.OPUtils;

public class AbstactBazaJSON extends AbstractZapisDoPliku
	{

	private String _db;
	protected String get_db() {return  _db;}
	public Boolean isEmpty(){return  OPUtils.isEmpty(_db);}

	/**
	 * Any positive number counts as true, so a stored 2 reads as true, while 0 and -1 read as
	 * false.
	 */
	public Boolean IntToBoolean(int i) { return  i > 0; }

	public AbstactBazaJSON(Context context, String path)
		{
		super(context, path);
		}

	@Override
	protected void odczytZPLiku() throws JSONException
		{}

	@Override
	protected void zapisDoPliku() throws JSONException
		{}

	protected void odczytaj_z_pliku()
		{
				// A missing or unreadable file leaves an empty string here, not null.
				_db	= super.odczytajZPLiku();
		}

	public void zapisz_do_pliku(String db)
		{
		// Memory is updated before the write, so if the write fails the lookups see the new text
		// while the file keeps the old one.
		_db	= db;
		super.zapiszDoPliku(db);
		}

	/**
	 * Example: with text {"a":{"b":1}}, get_poleBoolean(false, "a", "b") returns true. A missing
	 * key, a non-numeric value or unparsable text all return the passed default, false.
	 */
	protected Boolean get_poleBoolean(Boolean domyslne_pole, String nazwa_jsonobject, String nazwa_pola)
		{
		Boolean pole = domyslne_pole;
		try
			{
			JSONObject stan_y = new JSONObject(_db);
			JSONObject stan_daty = stan_y.getJSONObject(nazwa_jsonobject);
			pole = IntToBoolean(stan_daty.getInt(nazwa_pola));
			}
		catch (Exception ignored)
			{}
		return pole;
		}

	protected String get_poleString(String domyslne_pole, String nazwa_jsonobject, String nazwa_pola)
		{
		String pole = domyslne_pole;
		try
			{
			JSONObject stan_y = new JSONObject(_db);
			JSONObject stan_daty = stan_y.getJSONObject(nazwa_jsonobject);
			pole = stan_daty.getString(nazwa_pola);
			}
		catch (Exception ignored)
			{
			}
		return pole;
		}

	/**
	 * An index outside the named array throws inside the try and yields the default, like any
	 * other failure.
	 */
	protected Boolean get_poleBooleanArray(Boolean domyslne_pole, String nazwa_jsonarray, int index, String nazwa_pola)
		{
		Boolean pole = domyslne_pole;
		try
			{
			JSONObject stan_y = new JSONObject(_db);
			JSONArray stan_daty = stan_y.getJSONArray(nazwa_jsonarray);
			JSONObject stan_dnia = stan_daty.getJSONObject(index);
			pole = IntToBoolean(stan_dnia.getInt(nazwa_pola));
			}
		catch (Exception ignored)
			{
			}
		return pole;
		}

	protected int get_poleInt(int domyslne_pole, String nazwa_jsonobject, String nazwa_pola)
		{
		int pole = domyslne_pole;
		try
			{
			JSONObject stan_y = new JSONObject(_db);
			JSONObject stan_daty = stan_y.getJSONObject(nazwa_jsonobject);
			pole = stan_daty.getInt(nazwa_pola);
			}
		catch (Exception ignored)
			{
			}
		return pole;
		}


	protected int get_poleIntArray(int domyslne_pole, String nazwa_jsonarray, int index, String nazwa_pola)
		{
		int pole = domyslne_pole;
		try
			{
			JSONObject stan_y = new JSONObject(_db);
			JSONArray stan_daty = stan_y.getJSONArray(nazwa_jsonarray);
			JSONObject stan_dnia = stan_daty.getJSONObject(index);
			pole = stan_dnia.getInt(nazwa_pola);
			}
		catch (Exception ignored)
			{
			}
				return pole;
		}

	protected String get_poleStringArray(String domyslne_pole, String nazwa_jsonarray, int index, String nazwa_pola)
		{
		String pole = domyslne_pole;
		try
			{
			JSONObject stan_y = new JSONObject(_db);
			JSONArray stan_daty = stan_y.getJSONArray(nazwa_jsonarray);
			JSONObject stan_dnia = stan_daty.getJSONObject(index);
			pole = stan_dnia.getString(nazwa_pola);
			}
		catch (Exception ignored)
			{
			}
		return pole;
		}

	}
