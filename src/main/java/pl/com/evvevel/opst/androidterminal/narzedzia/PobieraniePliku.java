/*
 * Wraps the system DownloadManager to fetch one file to a chosen destination URI and report on it
 * through three optional listeners. startDownload registers two broadcast receivers, enqueues the
 * request and starts a loop on the handler that sends a percentage and status text to the status
 * listener every 100 ms. When the completion broadcast for the current download ID arrives, the
 * loop and receivers are torn down. On success, the destination URI is then passed to the
 * finished-file listener. _lastDownload holds the active ID and is reset to -1 on teardown, and
 * isPobieraniePliku reports on that value.
 */
package pl.com.evvevel.opst.androidterminal.narzedzia;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;

public class PobieraniePliku {
    private OnStatusPobieraniaListener _statusPobieraniaListener=null;
    private OnPobranoPlikListener _pobranoPlikListener=null;
    private OnKliknietePowiadomienieListener _kliknietePowiadomienieListener=null;
    private App _app=null;
    private Context _context=null;
    private DownloadManager _mgr=null;
    /**
     * ID of the enqueued download; -1 means no download is active.
     */
    private long _lastDownload=-1L;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * this object, and the polling loop runs on that thread.
     */
    Handler _handler=new Handler();
    /**
     * Kept so the finished-file listener receives the same destination that was passed to
     * startDownload.
     */
    private Uri _linkDoPlikuDocelowego;

    public PobieraniePliku(Context context) {
        this._context=context;
        _app=(App)_context.getApplicationContext();
        _mgr=(DownloadManager)_context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setOnStatusPobieraniaListener(OnStatusPobieraniaListener listener) {
        this._statusPobieraniaListener=listener;
    }

    public void setOnPobranoPlikListener(OnPobranoPlikListener listener) {
        this._pobranoPlikListener=listener;
    }

    public void setOnKliknietePowiadomienieListener(OnKliknietePowiadomienieListener listener) {
        this._kliknietePowiadomienieListener=listener;
    }

    private void onStart() {
        // Called from startDownload before enqueue, so both receivers are in place before the
        // download can finish.
        _context.registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        _context.registerReceiver(onNotificationClick, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    private void onDestroy() {
        // Stops the polling loop first, then unregisters both receivers; unregisterReceiver throws
        // when a receiver is not registered, and any exception here is ignored.
        try {
            _handler.removeCallbacks(pokazPostep);
            _context.unregisterReceiver(onComplete);
            _context.unregisterReceiver(onNotificationClick);
            _lastDownload=-1L;
        } catch(Exception e) {
        }
    }

    public void stopDownloading() {
        try {
            // Cancels the download with the stored ID, then tears down the loop and receivers.
            _mgr.remove(_lastDownload);
            onDestroy();
        } catch(Exception e) {
        }
    }

    /**
     * The download is allowed only over mobile or Wi-Fi and not while roaming, and opis becomes
     * the notification title; the returned ID is the one that the receivers and queries filter on.
     */
    public void startDownload(String opis,Uri linkDoPliku,Uri linkDoPlikuDocelowego) {
        this._linkDoPlikuDocelowego=linkDoPlikuDocelowego;
        onStart();

        _lastDownload=_mgr.enqueue(new DownloadManager.Request(linkDoPliku)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI)
                .setAllowedOverRoaming(false)
                .setTitle(opis)
                .setDestinationUri(linkDoPlikuDocelowego)
        );
        // Starts polling at once; pokazPostep reposts itself until onDestroy removes it.
        _handler.post(pokazPostep);
    }
    BroadcastReceiver onComplete=new BroadcastReceiver() {
      public void onReceive(Context ctxt, Intent intent) {
        // The completion broadcast arrives for any download, so only the ID stored by
        // startDownload is handled here.
        if(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)==_lastDownload) {
            // On success, teardown runs before the listener is called, so polling has already
            // stopped when the listener receives the file.
            if(isStatusComplete()) {
                onDestroy();
                if(_pobranoPlikListener!=null)
                    _pobranoPlikListener.onPobranoPlik(_linkDoPlikuDocelowego);
            } else {
                // If the download did not succeed, one last status report goes out, for example
                // with the failure text, before teardown.
                queryStatus();
            }
            onDestroy();
        }
      }
    };
    BroadcastReceiver onNotificationClick=new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // No download ID check is made, so any notification click delivered here reaches the
            // listener.
            if(_kliknietePowiadomienieListener!=null)
                _kliknietePowiadomienieListener.onKliknietePowiadomienie();
        }
    };
    // odświeża status pobierania co 100 ms
    private final Runnable pokazPostep=new Runnable() {
        @Override public void run() {
            try {
                queryStatus();
                // Reschedules itself only after queryStatus returns normally; an exception is
                // printed and ends the loop.
                _handler.postDelayed(this, 100);
            } catch(Exception e) {
              e.printStackTrace();
            }
        }
    };

    public void queryStatus() {
        Cursor c=_mgr.query(new DownloadManager.Query().setFilterById(_lastDownload));
        if(c!=null) {
            try {
            c.moveToFirst();
            if(_statusPobieraniaListener!=null) {
                // A total size of -1 (unknown) gives 0 percent; otherwise the bytes downloaded are
                // divided by the total, multiplied by 100 and truncated, e.g. 512 of 2048 bytes
                // gives 25.
                long procent= c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))<0 ? 0 :
                        (long) (100.0 * c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)) /
                        c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
                _statusPobieraniaListener.onStatusPobierania(procent,statusMessage(c));
            }
            } finally {
                c.close();
            }
        }
    }

    public void viewLog(View view) {
        _context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
    }

    private String statusMessage(Cursor c) {
        // Maps each DownloadManager status to a localized message; any other value gets the
        // unknown-state text.
        switch(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
            case   DownloadManager.STATUS_PENDING: return(_app.resToString(R.string.PobieraniePliku_Przygotowanie_pobierania));
            case   DownloadManager.STATUS_PAUSED: return(_app.resToString(R.string.PobieraniePliku_Pobieranie_wstrzymane));
            case   DownloadManager.STATUS_RUNNING: return(_app.resToString(R.string.PobieraniePliku_Trwa_pobieranie));
            case   DownloadManager.STATUS_SUCCESSFUL: return(_app.resToString(R.string.PobieraniePliku_Pobieranie_ukonczone));
            case   DownloadManager.STATUS_FAILED: return(_app.resToString(R.string.PobieraniePliku_Blad_pobierania));
            default: return(_app.resToString(R.string.PobieraniePliku_Nieznany_stan_pobierania));
        }
    }

    private boolean isStatusComplete() {
        Cursor c=_mgr.query(new DownloadManager.Query().setFilterById(_lastDownload));
        // A null cursor counts as complete.
        if(c==null)
            return(true);
        try {
            c.moveToFirst();
            // Only STATUS_SUCCESSFUL returns true; failed, paused or running downloads return
            // false.
            return(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))==DownloadManager.STATUS_SUCCESSFUL);
        } finally {
            c.close();
        }
    }

    public boolean isPobieraniePliku() {
        // True from startDownload until teardown resets the ID.
        return(_lastDownload!=-1L);
    }

    //interfejsy ############################
    public static interface OnStatusPobieraniaListener {
        void onStatusPobierania(long procent,String komunikat);
    }

    public static interface OnPobranoPlikListener {
        void onPobranoPlik(Uri uriPliku);
    }

    public static interface OnKliknietePowiadomienieListener {
        void onKliknietePowiadomienie();
    }
}
