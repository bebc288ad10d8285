/*
 * Gives archive lists a shared base for storage in the app's private file area and for length
 * limits. Lists are stored as JSON through Gson, and the caller passes the generic element Type.
 * The holder of `_app` must be set by the constructor before any subclass field initializer reads
 * or writes a file. Read failures come back as null rather than as exceptions, and write failures
 * are only printed.
 */
package pl.com.evvevel.opst.androidterminal.archiwa;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public abstract class AbstractListaArchiwum {
	/**
	 * Application object whose openFileOutput and openFileInput give the private file streams. It
	 * is assigned in the constructor, which runs before subclass field initializers.
	 */
	protected App _app = null;

	public AbstractListaArchiwum(App iApp) {
		super();
		_app = iApp;
	}

	/**
	 * Ucina listę do iLimit elementów
	 */
	protected void obetnijOgonListy(ArrayList<?> iLista, int CLimitWieszakow) {
		// Keeps only the first CLimitWieszakow items. Lists grow at index 0, so the oldest are dropped.
		if (iLista.size() > CLimitWieszakow) {
			// Example: with size 53 and limit 50, subList(50, 53) is cleared and the three last
			// items go. A limit of 0 empties the list, and a negative limit makes subList throw
			// IndexOutOfBoundsException.
			iLista.subList(CLimitWieszakow, iLista.size()).clear();
		}
	}

	/**
	 * Zapisuje listę do pliku. Lista dowolnego typu
	 */
	protected void ZapiszDoPliku(ArrayList<?> iLista, String iPath, Type iListOfTestObject) {
		Gson gson = new Gson();
		String json = gson.toJson(iLista, iListOfTestObject);
		// MODE_PRIVATE replaces any earlier content, so every call rewrites the whole list.
		// getBytes uses the platform default charset, the same one the reader's InputStreamReader
		// uses.
		try (FileOutputStream outputStream = _app.openFileOutput(iPath, Context.MODE_PRIVATE)) {
			outputStream.write(json.getBytes());
			outputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Odczytuje listę z pliku. Lista dowolnego typu
	 */
	protected ArrayList<?> OdczytajZPLiku(String iPath, Type iListOfTestObject) {
		ArrayList<?> lista = null;
		try (FileInputStream fis = _app.openFileInput(iPath);
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader bufferedReader = new BufferedReader(isr)) {
			StringBuilder sb = new StringBuilder();
			String line;
			// Lines are joined with no separator. Gson output tolerates this because Gson escapes
			// newlines inside string values.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
			String json = sb.toString();
			Gson gson = new Gson();
			lista = gson.fromJson(json, iListOfTestObject);
		} catch (JsonSyntaxException e) {
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		// Stays null when the file is missing, the JSON is malformed or reading fails. Callers
		// must handle null.
		return lista;
	}

}
