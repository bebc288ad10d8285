/*
 * Downloads an update package with PobieraniePliku and opens the system installer on the file it
 * reports. The constructor wires that helper's callbacks. Progress is forwarded to an optional
 * listener, and on completion the install screen is launched and then the start-install listener
 * is told. Callers set the listeners and call start. After that they may stop the download or ask
 * whether it is still running.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AktualizacjaProgramu
	{
	private Context _context;

	private Uri _linkDoPlikuZrodlowego;
	private Uri _linkDoPlikuDocelowego;
	private String _nazwaPlikuDocelowego;

	private PobieraniePliku.OnStatusPobieraniaListener _statusPobieraniaListener = null;

	private AktualizacjaProgramu.OnStartInstalacjiListener _startInstalacjiListener = null;

	public AktualizacjaProgramu (Context context,
					    Uri linkDoPlikuZrodlowego,
					    Uri linkDoPlikuDocelowego,
					    String nazwaPlikuDocelowego)
		{
		_context = context;

		_linkDoPlikuZrodlowego = linkDoPlikuZrodlowego;
		_linkDoPlikuDocelowego = linkDoPlikuDocelowego;
		_nazwaPlikuDocelowego = nazwaPlikuDocelowego;

		_pobieraniePliku = new PobieraniePliku(_context);

		// The lambdas read the listener fields only when called, so listeners set after
		// construction still receive events. A null listener is skipped.
		_pobieraniePliku.setOnStatusPobieraniaListener(
			(progress, bytesDownloaded) ->
			{
			if (_statusPobieraniaListener != null)
				{
				_statusPobieraniaListener.onStatusPobierania(progress, bytesDownloaded);
				}
			});

		_pobieraniePliku.setOnPobranoPlikListener(
			fileUri ->
			{
			instalacjaAPK(fileUri);

			if (_startInstalacjiListener != null)
				{
				_startInstalacjiListener.onStartInstalacji();
				}
			});
		}


	public void setOnStatusPobieraniaListener (
		PobieraniePliku.OnStatusPobieraniaListener listener)
		{
		_statusPobieraniaListener = listener;
		}

	public void setOnStartInstalacjiListener (
		AktualizacjaProgramu.OnStartInstalacjiListener listener)
		{
		_startInstalacjiListener = listener;
		}


	PobieraniePliku _pobieraniePliku;

	public void stopAktualizacja ()
		{
		_pobieraniePliku.stopDownloading();
		}

	private void instalacjaAPK (Uri fileUri)
		{
		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context such as the
		// application. The MIME type marks the data as an APK for the package installer.
		Intent promptInstall = (new Intent(Intent.ACTION_VIEW)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setDataAndType(fileUri, "application/vnd.android.package-archive");
		_context.startActivity(promptInstall);
		}

	public void start ()
		{
		_pobieraniePliku.startDownload("OPSTAndroidTerminal " + _nazwaPlikuDocelowego,_linkDoPlikuZrodlowego,_linkDoPlikuDocelowego);
		}

	public boolean is_Pobieranie_Uaktualnienia ()
		{
		return _pobieraniePliku.isPobieraniePliku();
		}

	public interface OnStartInstalacjiListener
		{
		void onStartInstalacji();
		}
	}
