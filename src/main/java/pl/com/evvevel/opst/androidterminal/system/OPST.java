/*
 * Connects the terminal to the OPST server through the inner OPSTClient, a GPS_Droid reader and an
 * OPSTUrzRejestr registry client, and turns their data into status objects, archive entries, app
 * callbacks and listener calls. startOPST builds these parts and starts a main-looper Handler that
 * runs doTimer every 150 ms. Each tick processes the client's queued messages, then compares the
 * connection, car, zone and GPS state with copies kept in the _poprzedni* and _ostatni* fields,
 * and reacts only when something changed. Outgoing commands go through wyslijRozkaz. Their
 * acknowledgements come back in OPSTClient.RecvAckMessage, routed by the type of the original
 * message, and unsolicited server messages arrive in RecvMessage. Most accessors dereference
 * _OPSTClient without a null check, so they may be used only between startOPST and stopOPST.
 */
package pl.com.evvevel.opst.androidterminal.system;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;

import pl.com.evvevel.opst.androidterminal.R;
import pl.com.evvevel.opst.androidterminal.aplikacja.App;
import pl.com.evvevel.opst.androidterminal.aplikacja.WeryfikacjaKierowcy;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwumWiadomosciLista;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwumZdarzenLista;
import pl.com.evvevel.opst.androidterminal.archiwa.ArchiwumZlecenLista;
import pl.com.evvevel.opst.androidterminal.archiwa.ListaWiadomosci;
import pl.com.evvevel.opst.androidterminal.archiwa.Wiadomosc;
import pl.com.evvevel.opst.androidterminal.dialogi.abstrakcyjne.AbstractDialog;
import pl.com.evvevel.opst.androidterminal.gielda.ZlecenieZGieldy;
import pl.com.evvevel.opst.androidterminal.gps.GPS_Droid;
import pl.com.evvevel.opst.androidterminal.libs.TOPIpAdres;
import pl.com.evvevel.opst.androidterminal.libs.TOPPushMessages;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTClient;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTPodgladStref;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTSerwisy;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTZdarzenie;
import pl.com.evvevel.opst.androidterminal.libs.TOPSTZlecenie;
import pl.com.evvevel.opst.androidterminal.libs.TOPSms;
import pl.com.evvevel.opst.androidterminal.libs.TOPUrzRejestr;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Komunikator;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Obszary;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Polecenia;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Wozy;
import pl.com.evvevel.opst.androidterminal.mess.TDO_Zlecenia;
import pl.com.evvevel.opst.androidterminal.mess.TUsMess_Ack;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Ack_0x00;
import pl.com.evvevel.opst.androidterminal.mess.TUs_DialogOdCentrali_0x6B;
import pl.com.evvevel.opst.androidterminal.mess.TUs_DialogOdCentrali_Przerwij_0x6C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_DialogOdCentrali_Wynik_0x6D;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Funkcja_0x52;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Funkcja_Wynik_0x53;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorDoTerminala_0x5C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorOdTerminala_0x5B;
import pl.com.evvevel.opst.androidterminal.mess.TUs_KomunikatorPotwierdzenieDostarczenia_0x5D;
import pl.com.evvevel.opst.androidterminal.mess.TUs_LogowanieTerminala_0x40;
import pl.com.evvevel.opst.androidterminal.mess.TUs_LogowanieTerminala_Wynik_0x41;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Niedyspozycyjnosc_0x36;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Niedyspozycyjnosc_Wynik_0x37;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PolecenieSpecjalne_0x39;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PolecenieSpecjalne_Wynik_0x3B;
import pl.com.evvevel.opst.androidterminal.mess.TUs_PrzejdzNaReklamacyjny_0x6A;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Przerwa_Koniec_0x34;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Przerwa_Koniec_Wynik_0x35;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Reklamacja_0x38;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Reklamacja_Wynik_0x3A;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Reset_0x3F;
import pl.com.evvevel.opst.androidterminal.mess.TUs_TekstOdCentrali_0x69;
import pl.com.evvevel.opst.androidterminal.mess.TUs_UstawIPobierzCechy_0x54;
import pl.com.evvevel.opst.androidterminal.mess.TUs_UstawIPobierzCechy_Wynik_0x55;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WypiszZeStrefy_0x32;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WypiszZeStrefy_Wynik_0x33;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WyslijStatus_0x3C;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WywolajWoz_WynikWywolania_0x4B;
import pl.com.evvevel.opst.androidterminal.mess.TUs_WywolajWoz_Wywolywany_0x4A;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_0x30;
import pl.com.evvevel.opst.androidterminal.mess.TUs_ZapiszDoStrefy_Wynik_0x31;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zdarzenia_0x73;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zdarzenia_Req_0x72;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Nie_0x63;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_Tak_0x62;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_Info_0x66;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_OtrzymalWoz_0x68;
import pl.com.evvevel.opst.androidterminal.mess.TUs_Zlecenie_WK_Tak_0x67;
import pl.com.evvevel.opst.androidterminal.narzedzia.ParametrySieci;
import pl.com.evvevel.opst.androidterminal.pulpit.MojeZleceniaBiezace;
import pl.com.evvevel.opst.androidterminal.stany.BiezacyStan;
import pl.com.evvevel.opst.androidterminal.statusy.BiezacyStatus;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSAkceptowalny;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSBrak;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSHistoryczny;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSNiedokladny;
import pl.com.evvevel.opst.androidterminal.statusy.StatusGPSOK;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNiePracuje;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNiedyspozycyjny;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNiedyspozycyjnyPoAnulowaniuZlecenia;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNiedyspozycyjnyPoBrakuLacznosci;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNiedyspozycyjnyPoWykryciuBrakuGPS;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuNieznany;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuPracuje;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuPracuje100m;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuPrzerwaWPracy;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuZawieszony;
import pl.com.evvevel.opst.androidterminal.statusy.StatusPracyWozuZawieszonyPoKarze;
import pl.com.evvevel.opst.androidterminal.statusy.StatusSieciBrak;
import pl.com.evvevel.opst.androidterminal.statusy.StatusSieciOK;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefie;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieNiezapisany;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieNieznany;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoDojezdzajacy;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoKursemDo;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyJakoSlupek;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyNaPozycje;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyPoAnulowaniuZlecenia;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyPrzezOperatora;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyPrzezSerwer;
import pl.com.evvevel.opst.androidterminal.statusy.StatusWozWStrefieZapisanyPrzezTerminal;
import pl.com.evvevel.opst.androidterminal.ui.OpoznioneWyzwolenieZdarzenia;
import pl.com.evvevel.utils.EOPUdpClientStatus;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;
import pl.com.evvevel.utils.TOPUsMessage;
import pl.com.evvevel.utils.refInt;

public class OPST
	{
		/**
		 * Limit in days for testPrzeterminowaniaUprawnien. The comparison is strictly
		 * greater-than, so a difference of exactly 14 does not fire the listener.
		 */
		public static final int C_PRZETERMINOWANIE_UPRAWNIEN_LICZBA_DNI = 14;
		private TOPPushMessages _pushMessages;
		private TOPSms _sms;
		/**
		 * Null until startOPST creates it and null again after stopOPST. Only getCzas, getFlota,
		 * getNrWozu, get_idAktualnyIPAddress and isStatusOPSTConnected guard against null; the
		 * other accessors that read it would throw.
		 */
		public OPST.OPSTClient _OPSTClient = null;
		protected OnAktualizajcaSerwisuListener _aktualizajcaSerwisuListener = null;
		/**
		 * Set to true only by is_urzadzenieJestUprawnione when the stored registry data passes its
		 * checks. While it stays true, doTimer runs testPrzeterminowaniaUprawnien on every tick on
		 * which the client is connected.
		 */
		boolean _koniecznyTestPrzeterminowaniaUprawnien = false;
		/**
		 * File in the app's private storage. zmianaStatusuUrzRejestr writes the registry stream
		 * here after an Ok reply, and is_urzadzenieJestUprawnione reads it back when the registry
		 * cannot be reached.
		 */
		String _urzRejestrPath = "regstream.par";
		boolean _initialized = false;
		private BiezacyStatus _biezacyStatus;
		private BiezacyStan _biezacyStan;
		private ArchiwumWiadomosciLista _archiwumWiadomosciLista = null;
		private ArchiwumZlecenLista _archiwumZlecenLista = null;
		private ArchiwumZdarzenLista _archiwumZdarzenLista = null;
		private OnZalogowanoListener _zalogowanoListener = null;
		private OnZmianaDystansuDoPrawaZapisuListener _zmianaDystansuDoPrawaZapisuListener = null;
		private OnWynikRozkazuListener _nieZalogowanoListener = null;
		private OnWynikRozkazuListener _wynikRozkazuListener = null;
		private OnOdbiorRozkazuNiepotwierdzonyListener _odbiorRozkazuNiepotwierdzonyListener = null;
		private OnOdbiorRozkazuPotwierdzonyListener _odbiorRozkazuPotwierdzonyListener = null;
		private OnWynikRozkazuListener _wynikWlaczenieZdarzenListener = null;
		private OPST.OnZmianaStatusuOPSTListener _zmianaStatusuOPSTListener = null;
		private OnAutomatycznaZmianaSerweraListener _automatycznaZmianaSerweraListener = null;
		private OnZmianaStatusuStrefyWlasnejListener _zmianaStatusuStrefyWlasnejListener = null;
		private OnUsunietoZeStrefyListener _usunietoZeStrefyListener = null;
		private OnPierwszyWStrefieListener _pierwszyWStrefieListener = null;
		private OnUtrataPierwszejPozycjiWStrefieListener _utrataPierwszejPozycjiWStrefieListener = null;
		private OPST.OnCechyWozuOdbraneListener _cechyWozuOdbraneListener = null;
		private OPST.OnStatusWozuPracujeListener _statusWozuPracujeListener = null;
		private OPST.OnStatusWozuPrzerwaListener _statusWozuPrzerwaListener = null;
		private OPST.OnStatusWozuPrzerwaPoBrakuLacznosciListener _statusWozuPrzerwaPoBrakuLacznosciListener = null;
		private OPST.OnStatusWozuZawieszonyListener _statusWozuZawieszonyListener = null;
		private OPST.OnStatusWozuNiePracujeListener _statusWozuNiePracujeListener = null;
		private OPST.OnAktualizacjaListyArchiwumWiadomosciListener _aktualizacjaListyArchiwumWiadomosciListener = null;
		private OnZmianaWozyListaListener _zmianaWozyListaListener = null;
		private OnZmianaTerminoweListaListener _zmianaTerminoweListaListener = null;
		private OnZmianaIdZleceniaListener _zmianaIdZleceniaListener = null;
		private OnStanStrefOdswiezonyListener _stanStrefOdswiezonyListener = null;
		private OnNoweZlecenieWKListener _noweZlecenieWKListener = null;
		private OnZlecenieWKOtrzymalWozListener _zlecenieWKOtrzymalWozListener = null;
		private OPST.OnZdarzeniaOPSTListener _zdarzeniaOPSTListener = null;
		private OnPrzeterminowaneUprawnieniaListener _przeterminowaneUprawnieniaListener = null;
		private OPST.OnZmianaStatusuUrzRejestrListener _zmianaStatusuUrzRejestrListener = null;
		private OnUrzadzenieNieJestUprawnioneListener _urzadzenieNieJestUprawnioneListener = null;
		private OPST.OnUrzadzenieJestUprawnioneListener _urzadzenieJestUprawnioneListener = null;
		private OnWynikRozkazuListener _smsDostarczonyDoAdresataListener = null;
		private OnWynikRozkazuListener _smsDostarczonyDoKomunikatoraListener = null;
		private Runnable _updateTimeTask = null;
		private Handler _handler = null;
		/**
		 * Starts true. wlaczPobieranieZdarzenWyslij and wylaczPobieranieZdarzenWyslij flip it only
		 * when the request was handed to the client without an exception. While it is true,
		 * zdarzeniaOPST answers any incoming batch with another disable request instead of passing
		 * the batch to the listener.
		 */
		private boolean _zakazPobieraniaZdarzen = true;
		private GPS_Droid _GPS = null;
		/**
		 * Each of these flags gates its own check in doTimer. Once _gpsEnabled or
		 * _googleLocationServiceEnabled turns false, or _zezwolenieNaSymulacjePozycjiGPSEnabled
		 * turns true, that check stops running, so the forced-shutdown call it leads to happens at
		 * most once.
		 */
		private Boolean _gpsEnabled = true;
		private Boolean _googleLocationServiceEnabled = true;
		private Boolean _testowacZezwolenieNaSymulacjePozycjiGPSEnabled = true;
		private Boolean _zezwolenieNaSymulacjePozycjiGPSEnabled = false;
		private OPSTUrzRejestr _UrzRejestr = null;
		private WeryfikacjaKierowcy _weryfikacjaKierowcy = null;
		/**
		 * Last connection status that was acted on. doOPSTClientStatus updates it only for
		 * transitions into or out of statConnected, so it can lag behind the client's real status
		 * while the client moves between non-connected states.
		 */
		private EOPUdpClientStatus _ostatniStatus = EOPUdpClientStatus.statDisconnected;
		/**
		 * 100 is outside the 0 to 8 values handled by doWozStatus's switch, so the first tick that
		 * sees any such server value counts as a change and sets the work status.
		 */
		private int _poprzedniStatusWozu_WozStatus = 100;
		private int _poprzedniStatusWozu_NrStrefy = -1;
		private int _poprzedniStatusWozu_PozycjaWStrefie = -1;
		/**
		 * Same sentinel idea as above: 100 differs from the StrefaStatus codes 0 to 8 used
		 * elsewhere in this class, so the first tick spent in a zone reports a zone-status change.
		 */
		private int _poprzedniStatusWozu_WozStatus_StrefaStatus = 100;
		/**
		 * Starts at -1, while getDystansDoPrawaZapisu returns 0 in most branches. The first
		 * doWozStatus tick therefore sees a distance change, stores the value and calls
		 * zmianaDystansuDoPrawaZapisu.
		 */
		private int _poprzedniDystansDoPrawaZapisu = -1;
		/**
		 * -1 matches no case in doGPSStatus's switch, so the first logged-in tick always sets a
		 * GPS status object.
		 */
		private int _poprzedniStatusGPS = -1;
		private int _nrStrefyGPS = 0;
		private int _nrStrefyObserwowanej = 0;
		/**
		 * Raised by set_nrStrefyObserwowanej when the observed zone changes, and cleared by
		 * is_zmianaNrStrefyObserwowanej when it is read. A caller therefore sees each change once.
		 */
		private boolean _zmianaNrStrefyObserwowanej = false;
		private int _poprzednieIdZlecenia = 0;
		/**
		 * Incremented before every reklamacja or special-command send, even when the send then
		 * fails, so each such message carries a new tag.
		 */
		private int _idTagPolecenie = 0;
		/**
		 * Starts at -1, so the first message sent by wiadomoscWyslij uses counter value 0 in its
		 * id.
		 */
		private int _komunikatorIdWiadomosc = -1;
		/**
		 * Set to an empty dialog by startOPST and replaced by nowyDialog for each incoming dialog
		 * message. The dialog*Wyslij methods answer with its IdZapytanie, and nowyDialog_Przerwij
		 * compares against it.
		 */
		private OPST.NowyDialogOdebrany _biezacyDialog = null;
		/**
		 * Set to true by OPSTUrzRejestr.doStatusChanged through the synchronized setter. doTimer
		 * clears it before calling zmianaStatusuUrzRejestr, so a change raised during that
		 * handling is picked up on the next tick.
		 */
		private boolean _urzRejestrStatusZmiana = false;
		/**
		 * Counts registry queries resent after failure statuses. zmianaStatusuUrzRejestr resends
		 * while the count is below 3, then falls back to the stored file and resets the count.
		 */
		private int _liczbaTestowSPUO = 0;
		private Context _context;
		private App _app;
		private ListaWiadomosci _Wiadomosci;
		private ArrayList<ZlecenieZGieldy> _ListaZlecenWK;
		private Timer _timerWK;
		private OPST.IdentyfikatoryPolecenPlatnosci _identyfikatoryPolecenPlatnosci;
		private OnUrlDlaFotoKierowcyOdbrane _urlDlaFotoKierowcyOdbraneListener;
		private OnUidFotoKierowcyOdbrane _uidFotoKierowcyOdbraneListener;

		/**
		 * Delayed trigger that drives automatic server rotation. zmianaStatusuOPSTClient starts it
		 * when the connection is lost and stops it on connect; its callback is installed in the
		 * constructor.
		 */
		private OpoznioneWyzwolenieZdarzenia _opoznionaZmianaSerwera;

		/**
		 * The context must be the App instance, because it is cast to App here and the cast throws
		 * otherwise. Nothing network-related starts in the constructor; that is left to startOPST.
		 */
		public OPST (Context iContext)
			{
				_context = iContext;
				_app = (App) _context;
				_Wiadomosci = new ListaWiadomosci ();
				_ListaZlecenWK = new ArrayList<> ();
				_identyfikatoryPolecenPlatnosci = new OPST.IdentyfikatoryPolecenPlatnosci ();
				_opoznionaZmianaSerwera = new OpoznioneWyzwolenieZdarzenia (4L);
				// When the trigger fires and the client is still not connected or not logged in,
				// the callback moves to the next server and restarts the trigger. This repeats
				// until a connection with a successful login ends the cycle. Any Throwable is
				// caught and printed so the trigger callback itself does not fail.
				_opoznionaZmianaSerwera.setWyzwolenieZdarzeniaListener ( () ->
				{
					try
						{
							// The connection test comes first. When the client is disconnected,
							// isZalogowany is not evaluated at all.
							if (!isStatusOPSTConnected () || !isZalogowany ())
								{
									logowanieDoKolejnegoSerwera ();
									// Restarting after each switch makes the check happen again
									// one delay later on the newly selected server.
									_opoznionaZmianaSerwera.Start ();
								}
						}
					catch (Throwable iException)
						{
							iException.printStackTrace ();
						}
				});
			}

		/**
		 * Maps a StrefaStatus code to a short label. Codes 0, 2, 8 and any unlisted value give an
		 * empty string, and code 5 uses a literal instead of a resource. For example, status 3
		 * returns the skrot_ZapisanyPrzezOperatoraNaPozycje text.
		 */
		public static String getStatusZapisuSkrocony (Context context, int iStatus)
			{
				switch (iStatus)
					{
						case 1:
							return context.getResources ().getString (R.string.skrot_ZapisanyPrzezOperatora);
						case 3:
							return context.getResources ().getString (R.string.skrot_ZapisanyPrzezOperatoraNaPozycje);
						case 4:
							return context.getResources ().getString (R.string.skrot_ZapisanyPoAnulowaniu);
						case 5:
							return "<";
						case 6:
							return context.getResources ().getString (R.string.skrot_DojezdzajacyZKlientem);
						case 7:
							return context.getResources ().getString (R.string.skrot_ZapisanyJakoSlupek);
						default:
							return "";
					}
			}

		/**
		 * Full-text counterpart of getStatusZapisuSkrocony with the same codes. Here code 5 also
		 * comes from a resource, and 0, 2 and unlisted codes give an empty string.
		 */
		public static String getStatusZapisuPelny (Context context, int iStatus)
			{
				switch (iStatus)
					{
						case 1:
							return context.getResources ().getString (R.string.ZapisanyPrzezOperatora);
						case 3:
							return context.getResources ().getString (R.string.ZapisanyPrzezOperatoraNaPozycje);
						case 4:
							return context.getResources ().getString (R.string.ZapisanyPoAnulowaniu);
						case 5:
							return context.getResources ().getString (R.string.Dojezdzajacy);
						case 6:
							return context.getResources ().getString (R.string.DojezdzajacyZKlientem);
						case 7:
							return context.getResources ().getString (R.string.ZapisanyJakoSlupek);
						default:
							return "";
					}
			}

		public ArchiwumWiadomosciLista get_archiwumWiadomosciLista ()
			{
				return _archiwumWiadomosciLista;
			}

		public ArchiwumZlecenLista get_archiwumZlecenLista ()
			{
				return _archiwumZlecenLista;
			}

		public ArchiwumZdarzenLista get_archiwumZdarzenLista ()
			{
				return _archiwumZdarzenLista;
			}

		/**
		 * Each setter in this group stores one listener and replaces any earlier one. Passing null
		 * switches the callback off, because the places that call these listeners check for null
		 * first.
		 */
		public void setOnZalogowanoListener (OnZalogowanoListener iZalogowanoListener)
			{
				_zalogowanoListener = iZalogowanoListener;
			}

		public void setOnZmianaDystansuDoPrawaZapisuListener (
				OnZmianaDystansuDoPrawaZapisuListener iZmianaDystansuDoPrawaZapisuListener)
			{
				_zmianaDystansuDoPrawaZapisuListener = iZmianaDystansuDoPrawaZapisuListener;
			}

		public void setOnNieZalogowanoListener (OnWynikRozkazuListener l)
			{
				_nieZalogowanoListener = l;
			}

		public void setWynikRozkazuListener (OnWynikRozkazuListener l)
			{
				_wynikRozkazuListener = l;
			}

		public void setOnOdbiorRozkazuNiepotwierdzonyListener (
				OnOdbiorRozkazuNiepotwierdzonyListener l)
			{
				_odbiorRozkazuNiepotwierdzonyListener = l;
			}

		public void setOnOdbiorRozkazuPotwierdzonyListener (
				OnOdbiorRozkazuPotwierdzonyListener l)
			{
				_odbiorRozkazuPotwierdzonyListener = l;
			}

		public void setWynikWlaczenieZdarzenListener (OnWynikRozkazuListener l)
			{
				_wynikWlaczenieZdarzenListener = l;
			}

		/**
		 * This listener does more than report status. zmianaStatusuOPSTClient starts or stops the
		 * automatic server rotation only when it is set, so with no listener here the terminal
		 * never switches servers on its own.
		 */
		public void setZmianaStatusuOPSTListener (OnZmianaStatusuOPSTListener l)
			{
				_zmianaStatusuOPSTListener = l;
			}

		public void setAutomatycznaZmianaSerweraListener (OnAutomatycznaZmianaSerweraListener l)
			{
				_automatycznaZmianaSerweraListener = l;
			}

		public void setOnZmianaStatusuStrefyWlasnejListener (OnZmianaStatusuStrefyWlasnejListener l)
			{
				_zmianaStatusuStrefyWlasnejListener = l;
			}

		public void setOnUsunietoZeStrefyListener (OnUsunietoZeStrefyListener l)
			{
				_usunietoZeStrefyListener = l;
			}

		public void setOnPierwszyWStrefieListener (OnPierwszyWStrefieListener l)
			{
				_pierwszyWStrefieListener = l;
			}

		public void setOnUtrataPierwszejPozycjiWStrefieListener (
				OnUtrataPierwszejPozycjiWStrefieListener l)
			{
				_utrataPierwszejPozycjiWStrefieListener = l;
			}

		public void setOnUrlDlaFotoKierowcyuOdbraneListener (
				OnUrlDlaFotoKierowcyOdbrane l)
			{
				_urlDlaFotoKierowcyOdbraneListener = l;
			}

		public void setOnUidFotoKierowcyuOdbraneListener (
				OnUidFotoKierowcyOdbrane l)
			{
				_uidFotoKierowcyOdbraneListener = l;
			}

		public void setOnCechyWozuOdbraneListener (OnCechyWozuOdbraneListener l)
			{
				_cechyWozuOdbraneListener = l;
			}

		public void setOnStatusWozuPracujeListener (OnStatusWozuPracujeListener l)
			{
				_statusWozuPracujeListener = l;
			}

		public void setOnStatusWozuPrzerwaListener (OnStatusWozuPrzerwaListener l)
			{
				_statusWozuPrzerwaListener = l;
			}

		public void setOnStatusWozuPrzerwaPoBrakuLacznosciListener (
				OnStatusWozuPrzerwaPoBrakuLacznosciListener l)
			{
				_statusWozuPrzerwaPoBrakuLacznosciListener = l;
			}

		public void setOnStatusWozuZawieszonyListener (OnStatusWozuZawieszonyListener l)
			{
				_statusWozuZawieszonyListener = l;
			}

		public void setOnStatusWozuNiePracujeListener (OnStatusWozuNiePracujeListener l)
			{
				_statusWozuNiePracujeListener = l;
			}

		public void setOnAktualizacjaListyArchiwumWiadomosciListener (
				OnAktualizacjaListyArchiwumWiadomosciListener l)
			{
				_aktualizacjaListyArchiwumWiadomosciListener = l;
			}

		public void setOnZmianaWozyListaListener (OnZmianaWozyListaListener l)
			{
				_zmianaWozyListaListener = l;
			}

		public void setOnZmianaTerminoweListaListener (OnZmianaTerminoweListaListener l)
			{
				_zmianaTerminoweListaListener = l;
			}

		public void setZmianaIdZleceniaListener (OnZmianaIdZleceniaListener l)
			{
				_zmianaIdZleceniaListener = l;
			}

		public void setStanStrefOdswiezonyListener (OnStanStrefOdswiezonyListener l)
			{
				_stanStrefOdswiezonyListener = l;
			}

		public void setNoweZlecenieWKListener (OnNoweZlecenieWKListener l)
			{
				_noweZlecenieWKListener = l;
			}

		public void setZlecenieWKOtrzymalWozListener (OnZlecenieWKOtrzymalWozListener l)
			{
				_zlecenieWKOtrzymalWozListener = l;
			}

		public void setZdarzeniaOPSTListener (OnZdarzeniaOPSTListener l)
			{
				_zdarzeniaOPSTListener = l;
			}

		public void setPrzeterminowaneUprawnieniaListener (OnPrzeterminowaneUprawnieniaListener l)
			{
				_przeterminowaneUprawnieniaListener = l;
			}

		public void setZmianaStatusuUrzRejestrListener (OnZmianaStatusuUrzRejestrListener l)
			{
				_zmianaStatusuUrzRejestrListener = l;
			}

		public void setUrzadzenieNieJestUprawnioneListener (
				OnUrzadzenieNieJestUprawnioneListener l)
			{
				_urzadzenieNieJestUprawnioneListener = l;
			}

		public void setUrzadzenieJestUprawnioneListener (OnUrzadzenieJestUprawnioneListener l)
			{
				_urzadzenieJestUprawnioneListener = l;
			}

		public void setSMSDostarczonyDoAdresataListener (OnWynikRozkazuListener l)
			{
				_smsDostarczonyDoAdresataListener = l;
			}

		public void setSMSDostarczonyDoKomunikatoraListener (OnWynikRozkazuListener l)
			{
				_smsDostarczonyDoKomunikatoraListener = l;
			}

		public void setAktualizajcaSerwisuListener (OnAktualizajcaSerwisuListener l)
			{
				_aktualizajcaSerwisuListener = l;
			}

		public IdentyfikatoryPolecenPlatnosci get_identyfikatoryPolecenPlatnosci ()
			{
				return _identyfikatoryPolecenPlatnosci;
			}

		public GPS_Droid get_GPS ()
			{
				return _GPS;
			}

		public int get_NrStrefyGPS ()
			{
				return _nrStrefyGPS;
			}

		/**
		 * Returns true and raises the one-shot change flag only when the number actually differs.
		 * Setting the same zone again returns false and leaves the flag as it was.
		 */
		public boolean set_nrStrefyObserwowanej (int nrStrefyObserwowanej)
			{
				if (nrStrefyObserwowanej != _nrStrefyObserwowanej)
					{
						_zmianaNrStrefyObserwowanej = true;
						_nrStrefyObserwowanej = nrStrefyObserwowanej;
						return true;
					}
				else
					return false;
			}

		public int get_nrStrefyObserwowanej ()
			{
				return _nrStrefyObserwowanej;
			}

		/**
		 * Linear search of the zone preview for the observed zone number. Numbers below 1 mean no
		 * observed zone and give -1 at once, and -1 is also returned when the zone is not in the
		 * current preview list.
		 */
		public int get_idxStrefyObserwowanej ()
			{
				if (_nrStrefyObserwowanej < 1)
					return -1;
				else
					for (int i = 0; i < getPodgladStref ().ListaStref_Liczba (); i++)
						{
							TOPSTPodgladStref.TOPSTStrefa strefa = getPodgladStref ().getStrefa (i);
							if (strefa.NrStrefy () == _nrStrefyObserwowanej) return i;
						}
				return -1;
			}

		/**
		 * Consume-once read: the first call after a change returns true and clears the flag, and
		 * later calls return false until set_nrStrefyObserwowanej changes the zone again.
		 */
		public boolean is_zmianaNrStrefyObserwowanej ()
			{
				if (!_zmianaNrStrefyObserwowanej) return false;
				_zmianaNrStrefyObserwowanej = false;
				return true;
			}

		public TDO_Zlecenia getZleceniaOczekujace ()
			{
				return _OPSTClient.ZleceniaOczekujace;
			}

		public TOPSTZlecenie getZlecenie ()
			{
				return _OPSTClient.Zlecenie ();
			}

		/**
		 * Bit 0x01 of the current order's Flaga picks which question resource is shown; any other
		 * bits are ignored here.
		 */
		public String getPytanieBiezacegoZlecenia ()
			{
				if ((getZlecenie ().ZlecenieInfo ().Flaga & 0x01) != 0)
					return _app.resToString (R.string.Czy_przyjac_zlecenie_z_nakazu);
				else
					return _app.resToString (R.string.Czy_przyjac_nowe_zlecenie);
			}


		/**
		 * Computes the distance between the order's coordinates and the car's current GPS
		 * position. A negative result is treated as no distance and returns the plain info text.
		 * Otherwise an HTML line break and the formatted distance, framed by dashes, are appended.
		 */
		public String getTrescInfoBiezacegoZlecenia ()
			{
				int d = MojeZleceniaBiezace.getDystans(getZlecenie ().ZlecenieInfo ().GPSN, getZlecenie ().ZlecenieInfo ().GPSE,
						getWozGPSN(), getWozGPSE());
						if ( d < 0 )
						{
							return getZlecenie ().ZlecenieInfo ().TrescInfo;
						}
				else {

						return getZlecenie ().ZlecenieInfo ().TrescInfo + "<br /> - " + MojeZleceniaBiezace.dystans(d) + " - ";
					}

			}

		/**
		 * Bit 0x20 of the order's Flaga decides this, and bit 0x40 decides the next method; both
		 * read the current order each time they are called.
		 */
		public boolean is_BiezaceZleceni_UkryjPrzyciskNIE ()
			{
				return (getZlecenie ().ZlecenieInfo ().Flaga & 0x20) != 0;
			}

		public boolean is_BiezaceZleceni_PokazPrzyciskLAPKA ()
			{
				return (getZlecenie ().ZlecenieInfo ().Flaga & 0x40) != 0;
			}

		public String getKraj ()
			{
				return _OPSTClient.Kraj ();
			}

		public String getObszarGlowny ()
			{
				return _OPSTClient.ObszarGlowny ();
			}

		public TDO_Obszary getObszary ()
			{
				return _OPSTClient.Obszary;
			}

		/**
		 * Returns the area's Id only for Typ 0 or 1 records. An out-of-range index or any other
		 * Typ gives 0, so 0 stands for "no zone" to callers.
		 */
		public int getStrefa (int idxStrefy)
			{
				if (idxStrefy >= getObszary ().RecordCount () || idxStrefy < 0) return 0;
				TDO_Obszary.TGeo tg = getObszary ().get (idxStrefy);
				if (tg.Typ == 0 || tg.Typ == 1)
					return tg.Id;
				else
					return 0;
			}

		/**
		 * The default index is tested first, so when areas overlap the caller's current zone wins.
		 * Otherwise the first matching Typ 0 or 1 area in list order is returned. For example,
		 * with default 2 and a point inside areas 2 and 5 the result is 2; with default -1 it is 2
		 * as well, as the first match. isInside takes east before north.
		 */
		public int getIdxStrefyGPS (int idxStrefyDomyslnej, int iGpsN, int iGpsE)
			{
				if ((idxStrefyDomyslnej < getObszary ().RecordCount ()) && (idxStrefyDomyslnej > -1))
					{
						TDO_Obszary.TGeo tg = getObszary ().get (idxStrefyDomyslnej);
						if ((tg.Typ == 0 || tg.Typ == 1) &&
								tg.isInside (iGpsE, iGpsN))
							return idxStrefyDomyslnej;
					}
				// The scan skips the default index because it was already tested above.
				for (int i = 0; i < getObszary ().RecordCount (); i++)
					{
						if (i != idxStrefyDomyslnej) {
							TDO_Obszary.TGeo tg = getObszary ().get (i);
							if ((tg.Typ == 0 || tg.Typ == 1) &&
									tg.isInside (iGpsE, iGpsN))
								{
									return i;
								}
						}
					}
				return -1;
			}

		/**
		 * Converts degree values with TOPGps.GpsToInt_opst and delegates to the int overload.
		 */
		public int getIdxStrefyGPS (int idxStrefyDomyslnej, double iGpsN, double iGpsE)
			{
				return getIdxStrefyGPS (idxStrefyDomyslnej, TOPGps.GpsToInt_opst (iGpsN), TOPGps.GpsToInt_opst (iGpsE));
			}

		/**
		 * Recomputes the zone the car is physically in from the client's area state and reports
		 * whether it changed. doGPSStatus calls it each logged-in tick and tells the app only on a
		 * change.
		 */
		private boolean ustalStrefeGdzieJestem ()
			{
				// A subzone takes priority. The zone is used only when jakaPodstrefa returns 0,
				// and 0 from both means the car is in no known area.
				int strefa = _OPSTClient.xGPS.getStanWObszarach ().jakaPodstrefa ();
				if (strefa == 0) strefa = _OPSTClient.xGPS.getStanWObszarach ().jakaStrefa ();
				if (_nrStrefyGPS != strefa)
					{
						_nrStrefyGPS = strefa;
						return true;
					}
				else
					return false;
			}

		public TDO_Polecenia getReklamacje ()
			{
				return _OPSTClient.Reklamacje;
			}

		public TDO_Polecenia getPolecenia ()
			{
				return _OPSTClient.Polecenia;
			}

		public ArrayList<TOPSTSerwisy.TSerwis> getListaSerwisow ()
			{
				return _OPSTClient.Serwisy ().getLista ();
			}

		public int getSerwisySize ()
			{
				return _OPSTClient.Serwisy ().Count ();
			}

		/**
		 * These three index lookups catch any exception, for example an index outside the list,
		 * and return "", false or -1 respectively instead of throwing.
		 */
		public String getSerwis (int i)
			{
				try
					{
						return _OPSTClient.Serwisy ().getSerwis (i).getTekstSerwisu ();
					}
				catch (Exception iException)
					{
						return "";
					}
			}

		public boolean getZmianaSerwisu (int i)
			{
				try
					{
						return _OPSTClient.Serwisy ().getSerwis (i).isZmiana ();
					}
				catch (Exception iException)
					{
						return false;
					}
			}

		public int getNumerSerwisu (int i)
			{
				try
					{
						return _OPSTClient.Serwisy ().getSerwis (i).getNumerSerwisu ();
					}
				catch (Exception iException)
					{
						return -1;
					}
			}

		public ListaWiadomosci get_Wiadomosci ()
			{
				return _Wiadomosci;
			}

		public ArrayList<ZlecenieZGieldy> get_ListaZlecenWK ()
			{
				return _ListaZlecenWK;
			}

		public Timer get_timerWK ()
			{
				return _timerWK;
			}

		public void set_timerWK (Timer timerWK)
			{
				_timerWK = timerWK;
			}

		public TDO_Komunikator getKomunikator ()
			{
				return _OPSTClient.Komunikator;
			}

		public TOPSTPodgladStref getPodgladStref ()
			{
				return _OPSTClient.PodgladStref ();
			}

		public boolean isWyswietlajSumeWozow ()
			{
				return _OPSTClient.WyswietlajSumeWozow ();
			}

		public boolean isWyswietlajSumeZlecen ()
			{
				return _OPSTClient.WyswietlajSumeZlecen ();
			}

		public boolean isPokazujWozyNaMapie ()
			{
				return _OPSTClient.isPokazujWozyNaMapie ();
			}

		public boolean isGdyBrakGpsToOstrzegaj ()
			{
				return _OPSTClient.GdyBrakGpsToOstrzegaj ();
			}

		public boolean isEkranStartowyGdyWozWDomu ()
			{
				return _OPSTClient.EkranStartowyGdyWozWDomu ();
			}

		public boolean isJakieZdarzeniaSaMozliwe_WydanieZlecenia ()
			{
				return _OPSTClient.isJakieZdarzeniaSaMozliwe_WydanieZlecenia ();
			}

		public OPST.NowyDialogOdebrany getBiezacyDialog ()
			{
				return _biezacyDialog;
			}

		/**
		 * Returns an empty string before startOPST and after stopOPST, when the registry client
		 * does not exist.
		 */
		public String getLicencjaSN ()
			{
				if (_UrzRejestr != null)
					return String.valueOf (_UrzRejestr.getReq_NrSeryjny ());
				else
					return "";
			}

		public String getLicencjaNabywca ()
			{
				return _UrzRejestr.getReq_Parametr ("Wlasciciel");
			}

		public String getLicencjaFirma ()
			{
				if (_UrzRejestr != null)
					return _UrzRejestr.getReq_Parametr ("Nazwa_Sieci");
				else
					return "";
			}

		public String getAdresWWW ()
			{
				return _UrzRejestr.getReq_Parametr ("AdresWWW");
			}

		public String getTelefonRadiocentrali ()
			{
				return _UrzRejestr.getReq_Parametr ("OPST_Telefon");
			}

		/**
		 * Translates the registry client's status into a user text. Inicjacja and LookupDns share
		 * one message, and any unlisted status leaves "?". It reads _UrzRejestr directly, so it is
		 * valid only between startOPST and stopOPST.
		 */
		public String getRejestrStatus ()
			{
				String status = "?";
				switch (_UrzRejestr.getStatus ())
					{
						case Brak:
							status = _context.getResources ().getString (R.string.Brak_dostepu_do_rejestru);
							break;
						case BrakSieci:
							status = _context.getResources ().getString (R.string.Oczekiwanie_na_dostep_do_Internetu);
							break;
						case BrakOdpowiedzi:
							status = _context.getResources ().getString (R.string.Brak_odpowiedzi_z_rejestru);
							break;
						case CzekaNaAck:
							status = _context.getResources ().getString (R.string.Oczekiwanie_na_rejestr);
							break;
						case Inicjacja:
						case LookupDns:
							status = _context.getResources ().getString (R.string.Laczenie_z_rejestrem);
							break;
						case Error:
							status = _context.getResources ().getString (R.string.Oczekiwanie_na_polaczenie_sieciowe);
							break;
						case LookupDnsError:
							status = _context.getResources ().getString (R.string.Brak_adresu_rejestru);
							break;
						case Ok:
							status = _context.getResources ().getString (R.string.Pobrano_SN_z_rejestru);
							break;
						default:
							break;
					}
				return status;
			}

		/**
		 * Returns 0.0 when no client exists, which keeps this usable before startOPST and after
		 * stopOPST.
		 */
		public double getCzas ()
			{
				if (_OPSTClient != null)
					return _OPSTClient.CzasSystemowy ();
				else
					return 0.0;
			}

		/**
		 * Translates the client's connection status into a user text, with "?" for any status not
		 * listed.
		 */
		public String getStatusOPST ()
			{
				switch (_OPSTClient.Status ())
					{
						case statConnectingDNS:
							return _context.getResources ().getString (R.string.Szukanie_serwera_OPST);

						case statConnecting:
							return _context.getResources ().getString (R.string.Laczenie_z_OPST);

						case statDisconnected:
							return _context.getResources ().getString (R.string.Rozlaczono_z_OPST);
						case statError:
							return _context.getResources ().getString (R.string.Blad);

						case statErrorDNS:
							return _context.getResources ().getString (R.string.Brak_adresu_OPST);

						case statErrorNoInet:
							return _context.getResources ().getString (R.string.Oczekiwanie_na_dostep_do_Internetu);

						case statConnectingError:
							return _context.getResources ().getString (R.string.Blad_polaczenia_z_OPST);

						case statConnected:
							return _context.getResources ().getString (R.string.Polaczono_z_OPST);
						default:
							return "?";
					}
			}

		/**
		 * Null-safe check that also tolerates a null status, unlike the other status accessors in
		 * this class.
		 */
		public boolean isStatusOPSTConnected ()
			{
				return _OPSTClient != null && _OPSTClient.Status () != null && _OPSTClient.Status () == EOPUdpClientStatus.statConnected;
			}

		public boolean isZalogowany ()
			{
				return _OPSTClient.Zalogowany ();
			}

		/**
		 * Formats the car's zone as "zone/subzone" or just "zone". For example, zone 12 with
		 * subzone 3 gives "12/3", zone 12 alone gives "12", and zone 0 gives an empty string even
		 * if a subzone is set.
		 */
		public String getStrefyWlasne ()
			{
				int strefa = getNrStrefy ();
				int podStrefa = getNrPodStrefy ();
				if (strefa == 0)
					return "";
				else
					return podStrefa > 0 ? strefa + "/" + podStrefa : String.valueOf (strefa);
			}

		/**
		 * Returns the subzone number when there is one, otherwise the zone number. Any exception,
		 * such as a missing client or status, gives 0.
		 */
		public int getNrStrefyWlasnej ()
			{
				try
					{
						if (_OPSTClient.WozStatus ().NrPodStrefy () > 0)
							return _OPSTClient.WozStatus ().NrPodStrefy ();
						else
							return _OPSTClient.WozStatus ().NrStrefy ();
					}
				catch (Exception iException)
					{
						return 0;
					}
			}

		public int getNrStrefy ()
			{
				try
					{
						return _OPSTClient.WozStatus ().NrStrefy ();
					}
				catch (Exception iException)
					{
						return 0;
					}
			}

		public int getNrPodStrefy ()
			{
				try
					{
						if (_OPSTClient.WozStatus ().NrPodStrefy () > 0)
							return _OPSTClient.WozStatus ().NrPodStrefy ();
					}
				catch (Exception iException)
					{
					}
				return 0;
			}

		/**
		 * Scans the reklamacje list for an entry with Id -2 and reports whether one is present; an
		 * empty list gives false.
		 */
		public boolean czyMoznaOdzwoniacDoKlienta ()
			{
				TDO_Polecenia lp = getReklamacje ();
				for (int i = 0; i < lp.RecordCount (); i++)
					{
						TDO_Polecenia.TPolecenie tmp = lp.get (i);
						if (tmp.Id == -2) return true;
					}
				return false;
			}

		/**
		 * Ids 14 and 15 are the same two ids that listaReklamacjeOdswiez stores as IdBezgotowka
		 * and IdBezgotowkaQRCode.
		 */
		public boolean isIdReklamacjiBezgotowka (int iId)
			{
				return iId == 14 || iId == 15;
			}

		/**
		 * Returns the requested id itself when the reklamacje list contains it, otherwise null.
		 * The value therefore works as a presence test, not as a lookup of different data.
		 */
		private Integer get_idReklamacji (int typReklamacji)
			{
				TDO_Polecenia lp = getReklamacje ();
				for (int i = 0; i < lp.RecordCount (); i++)
					{
						TDO_Polecenia.TPolecenie tmp = lp.get (i);
						if (tmp.Id == typReklamacji) return tmp.Id;
					}
				return null;
			}

		public BiezacyStatus getBiezacyStatus ()
			{
				return _biezacyStatus;
			}

		/**
		 * Both suspended status classes count; any other work status, including unknown, gives
		 * false.
		 */
		public boolean isWozZawieszony ()
			{
				return (_biezacyStatus.get_statusPracyWozu () instanceof StatusPracyWozuZawieszony) || (
						_biezacyStatus.get_statusPracyWozu () instanceof StatusPracyWozuZawieszonyPoKarze);
			}

		public BiezacyStan getBiezacyStan ()
			{
				return _biezacyStan;
			}

		/**
		 * Uses a numbering different from getStatusZapisuSkrocony. Here 1 maps to the label that
		 * code 4 has there, and 2 to the label of code 3. Codes 3 to 6 give single-character
		 * literals, and others give an empty string.
		 */
		public String getStatusWozuWLiscieWozow (int iStatus)
			{
				switch (iStatus)
					{
						case 1:
							return _context.getResources ().getString (R.string.skrot_ZapisanyPoAnulowaniu);
						case 2:
							return _context.getResources ().getString (R.string.skrot_ZapisanyPrzezOperatoraNaPozycje);
						case 3:
							return "<";
						case 4:
							return "S";
						case 5:
							return "K";
						case 6:
							return "g";
						default:
							return "";
					}
			}

		/**
		 * A zone number of 0 or less always gives Niezapisany, whatever strefaStatus says. Code 6
		 * ignores the position, and any unlisted code gives Nieznany.
		 */
		public StatusWozWStrefie getStatusWozuWStrefie (int nrStrefy, int nrPozycja, int strefaStatus)
			{
				if (nrStrefy <= 0) return new StatusWozWStrefieNiezapisany (_app, 0);

				switch (strefaStatus)
					{
						case 0:
							return new StatusWozWStrefieZapisanyPrzezTerminal (_app, nrStrefy, nrPozycja);
						case 1:
							return new StatusWozWStrefieZapisanyPrzezOperatora (_app, nrStrefy, nrPozycja);
						case 2:
							return new StatusWozWStrefieZapisanyPrzezSerwer (_app, nrStrefy, nrPozycja);
						case 3:
							return new StatusWozWStrefieZapisanyNaPozycje (_app, nrStrefy, nrPozycja);
						case 4:
							return new StatusWozWStrefieZapisanyPoAnulowaniuZlecenia (_app, nrStrefy, nrPozycja);
						case 5:
							return new StatusWozWStrefieZapisanyJakoDojezdzajacy (_app, nrStrefy, nrPozycja);
						case 6:
							return new StatusWozWStrefieZapisanyJakoKursemDo (_app, nrStrefy);
						case 7:
							return new StatusWozWStrefieZapisanyJakoSlupek (_app, nrStrefy, nrPozycja);

						default:
							return new StatusWozWStrefieNieznany (_app);
					}
			}


		/**
		 * True only for StrefaStatus 5 or 6. isKursem below accepts 6 alone.
		 */
		public Boolean isKursem_Lub_Dojezdzajacy ()
			{
				switch (_OPSTClient.WozStatus ().StrefaStatus ())
					{
						case 5:
							return true;
						case 6:
							return true;
						default:
							return false;
					}
			}

		public Boolean isKursem ()
			{
				if ((_OPSTClient.WozStatus ().StrefaStatus () == 6)) return true;
				else
					return false;
			}

		/**
		 * Empty when the car is in no zone. Otherwise the car's StrefaStatus is mapped through one
		 * of the two static label tables.
		 */
		public String getStatusStrefyWlasnej (boolean skrocony)
			{
				if (getNrStrefyWlasnej () <= 0) return "";
				if (skrocony)
					return getStatusZapisuSkrocony (_context, _OPSTClient.WozStatus ().StrefaStatus ());
				else
					return getStatusZapisuPelny (_context, _OPSTClient.WozStatus ().StrefaStatus ());
			}

		public boolean isDyspozycyjny ()
			{
				return _OPSTClient.WozStatus ().StrefaStatus () == 8;
			}

		public int getStatusWozu ()
			{
				return _OPSTClient.WozStatus ().WozStatus ();
			}

		/**
		 * Akcje is a bit mask with two polarities. Bits 0x01, 0x02, 0x04, 0x08, 0x10 and 0x20
		 * allow their action when clear, while 0x40, 0x80, 0x100, 0x200 and 0x400 allow theirs
		 * when set. For example, Akcje 0x11 blocks ZAPIS_DO_STREFY and PRZERWA and enables none of
		 * the set-bit actions.
		 */
		public boolean isAkcja_ZAPIS_DO_STREFY ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x01) == 0;
			}

		public boolean isAkcja_SLUPEK ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x100) > 0;
			}

		public boolean isAkcja_DOJAZD ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x08) == 0;
			}

		public boolean isAkcja_KURSEM_DO ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x04) == 0;
			}

		public boolean isAkcja_KURS_Z_LAPKI ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x80) > 0;
			}

		public boolean isAkcja_PRZERWA ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x10) == 0;
			}

		public boolean isAkcja_KONIEC_PRZERWY ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x20) == 0;
			}

		public boolean isAkcja_DYSPOZYCYJNY ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x40) > 0;
			}

		public boolean isAkcja_WYPIS ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x02) == 0;
			}

		public boolean isAkcja_STATUSOWOSC_ZLECENIA ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x200) > 0;
			}

		public boolean isAkcja_CZY_KURS_Z_LAPKI_GDY_WYPIS ()
			{
				return (_OPSTClient.WozStatus ().Akcje () & 0x400) > 0;
			}

		/**
		 * Concatenates the short status label, the zone part and the position part, each with a
		 * "-" separator when needed. For example, StrefaStatus 5 in zone 7 at position 2 gives
		 * "<-" followed by the skrot_Strefa text and 7, then "-", the skrot_Pozycja text and 2.
		 * Without a car number the result is "?".
		 */
		public String statusStrefyWlasnejSkrocony ()
			{
				if (getNrWozu () > 0)
					{
						String w = getStatusStrefyWlasnej (true);
						String s1 = (getNrStrefyWlasnej () > 0) ?
								(OPUtils.isEmpty (w) ? "" : "-") + _app.resToString (R.string.skrot_Strefa) + getNrStrefyWlasnej () :
								"";
						String s2 = (getPozycjaWStrefie () > 0) ?
								"-" + _app.resToString (R.string.skrot_Pozycja) + getPozycjaWStrefie () :
								"";
						return w + s1 + s2;
					}
				else
					{
						return "?";
					}
			}

		/**
		 * Passes true to statusWozu only when the car is in no zone, so the default working text
		 * appears only then.
		 */
		public String statusWozuPelny (boolean mowiony)
			{
				String ss = statusStrefyWlasnejPelny (mowiony);
				String sw = statusWozu (getNrStrefyWlasnej () <= 0);
				String ddpz = dystansDoPrawaZapisu (mowiony);
				// If the zone part is empty, the work status stands alone. If the work status is
				// empty, a single space is added, which trim then removes. The distance is
				// appended after a comma. For example, no zone, status 0 and distance 80 give the
				// working text followed by ", 80m".
				return (ss +
						(OPUtils.isEmpty (ss) ? sw : (OPUtils.isEmpty (sw) ? " " : ", " + sw)) +
						(OPUtils.isEmpty (ddpz) ? "" : ", " + ddpz)
						).trim ();
			}

		/**
		 * Builds the long zone description. With mowiony set, the zone and position numbers are
		 * converted into spoken ordinal words by the app's parser instead of digits. Without a car
		 * number it returns "?".
		 */
		public String statusStrefyWlasnejPelny (boolean mowiony)
			{
				if (getNrWozu () > 0)
					{
						String ss = getStatusStrefyWlasnej (false);
						int strefa = getNrStrefyWlasnej ();
						int pozycja = getPozycjaWStrefie ();
						String s1 = ((strefa > 0) ?
								(OPUtils.isEmpty (ss) ? "" : ", ") + _app.resToString (R.string.strefa) + " " + (mowiony ?
										_app.get_parseryNaMowe ().liczbaPorzadkowaZenskaNaMowe (strefa) :
										strefa) :
								"");
						String s2 = ((pozycja > 0) ?
								", " + _app.resToString (R.string.pozycja) + " " + (mowiony ?
										_app.get_parseryNaMowe ().liczbaPorzadkowaZenskaNaMowe (pozycja) :
										pozycja) :
								"");
						return ss + s1 + s2;
					}
				else
					{
						return "?";
					}
			}

		public String getFlota ()
			{
				if (_OPSTClient != null)
					return _OPSTClient.WozFlota ();
				else
					return "";
			}

		public int getNrWozu ()
			{
				if (_OPSTClient != null)
					return _OPSTClient.NumerWozu ();
				else
					return 0;
			}

		/**
		 * Returns the position within the subzone when a subzone is set, otherwise the position
		 * within the zone, mirroring getNrStrefyWlasnej.
		 */
		public int getPozycjaWStrefie ()
			{
				if (_OPSTClient.WozStatus ().NrPodStrefy () > 0)
					return _OPSTClient.WozStatus ().PozycjaWPodStrefie ();
				else
					return _OPSTClient.WozStatus ().PozycjaWStrefie ();
			}

		/**
		 * Cached value that doWozStatus refreshes every tick. The text methods use this cache
		 * instead of recomputing the distance.
		 */
		public int getPoprzedniDystansDoPrawaZapisu ()
			{
				return _poprzedniDystansDoPrawaZapisu;
			}

		/**
		 * Only StanBlokadyGPS 3 yields a distance, taken from the GPS helper's current distance
		 * still to cover; every other state gives 0.
		 */
		public int getDystansDoPrawaZapisu ()
			{
				switch (_OPSTClient.WozStatus ().StanBlokadyGPS ())
					{
						case 0:
							return 0;
						case 1:
							return 0;
						case 2:
							return 0;
						case 3:
							return _OPSTClient.xGPS.getDystansChwilowy ().doPokonania ();
						default:
							return 0;
					}
			}

		/**
		 * Positive distances become "80m" for 80, or spoken words when mowiony is set. Zero or
		 * negative values give an empty string, which statusWozuPelny then omits.
		 */
		public String dystansDoPrawaZapisu (boolean mowiony)
			{
				if (getPoprzedniDystansDoPrawaZapisu () > 0)
					{
						int i = getPoprzedniDystansDoPrawaZapisu ();
						return ((mowiony) ? _app.get_parseryNaMowe ().zamienDystansNaMowe (i) : i + "m");
					}
				else
					return "";
			}

		/**
		 * Work status 0 and any unlisted code fall to the default branch, which returns the
		 * working text only when podajStatusDomyslny is true and an empty string otherwise.
		 */
		public String statusWozu (boolean podajStatusDomyslny)
			{
				switch (getStatusWozu ())
					{
						case 1:
							return _app.getString (R.string.WOZSTATUS_NIE_PRACUJE);
						case 2:
							return _app.getString (R.string.WOZSTATUS_PRZERWA_W_PRACY);
						case 3:
							return _app.getString (R.string.WOZSTATUS_ZAWIESZONY);
						case 4:
							return _app.getString (R.string.WOZSTATUS_ZAWIESZONY_PO_KARZE);
						case 5:
							return _app.getString (R.string.WOZSTATUS_NIEDYSPOZYCYJNY);
						case 6:
							return _app.getString (R.string.WOZSTATUS_NIEDYSPOZYCYJNY_PO_BRAKU_LACZNOSCI);
						case 7:
							return _app.getString (R.string.WOZSTATUS_NIEDYSPOZYCYJNY_PO_WYKRYCIU_BRAKU_GPS);
						case 8:
							return _app.getString (R.string.WOZSTATUS_NIEDYSPOZYCYJNY_PO_ANULOWANIU_ZLECENIA);
						default:
							if (podajStatusDomyslny)
								return _app.getString (R.string.WOZSTATUS_PRACUJE);
							else
								return "";
					}
			}

		/**
		 * These GPS accessors return zero values while _GPS is null, which is the case before
		 * startOPST and after stopOPST.
		 */
		public double getWozGPSN ()
			{
				if (_GPS != null)
					return _GPS.GpsN ();
				else
					return 0.0;
			}

		public double getWozGPSE ()
			{
				if (_GPS != null)
					return _GPS.GpsE ();
				else
					return 0.0;
			}

		public long getWozUTCFixTimeGPS ()
			{
				if (_GPS != null)
					return _GPS.GUTCFixTime ();
				else
					return 0;
			}

		public int getWozPredkosc ()
			{
				if (_GPS != null)
					return _GPS.Predkosc ();
				else
					return 0;
			}

		public int getWozTypLokalizacji ()
			{
				if (_GPS != null)
					return _GPS.TypLokalizacji ();
				else
					return 0;
			}

		public int getWozAzymut ()
			{
				if (_GPS != null)
					return _GPS.Azymut ();
				else
					return 0;
			}

		/**
		 * Accuracy is rounded to the nearest whole unit.
		 */
		public long getWozDokladnoscGPS ()
			{
				if (_GPS != null)
					return Math.round (_GPS.Accuracy ());
				else
					return 0;
			}

		/**
		 * Status 0 means working here; doWozStatus maps the same value to StatusPracyWozuPracuje.
		 */
		public boolean isWozPracuje ()
			{
				return _OPSTClient.WozStatus ().WozStatus () == 0;
			}

		/**
		 * Lists every zone in the preview whose car list contains this car number, in preview
		 * order. For example, a car in zones 3 and 8 gives "3/8", and a car in none gives an empty
		 * string.
		 */
		public String strefyWozu (int iNrWozu)
			{
				String s = "";
				for (int i = 0; i < getPodgladStref ().ListaStref_Liczba (); i++)
					{
						TOPSTPodgladStref.TOPSTStrefa strefa = getPodgladStref ().getStrefa (i);
						for (int j = 0; j < strefa.ListaWozow_Liczba (); j++)
							{
								if (strefa.getWoz (j).NrWozu () == iNrWozu)
									s = OPUtils.isEmpty (s) ? String.valueOf (strefa.NrStrefy ()) : s + "/" + strefa.NrStrefy ();
							}
					}
				return s;
			}

		public boolean isInitialized ()
			{
				return _initialized;
			}

		public void setJezyk (String jezyk)
			{
				_OPSTClient.Jezyk = jezyk;
			}

		public WeryfikacjaKierowcy get_weryfikacjaKierowcy ()
			{
				return _weryfikacjaKierowcy;
			}

		/**
		 * Order matters. The status objects exist before the timer can call doTimer, the client is
		 * fully configured before afterCreate, and _initialized is set once the timer is running.
		 * The registry query goes out last, so its status changes are handled by a tick that
		 * already has everything in place.
		 */
		public void startOPST ()
			{
				// Every part starts as unknown or missing. The first ticks then replace them as
				// real data arrives, because the cached _poprzedni* values differ from live ones.
				_biezacyStatus = new BiezacyStatus (new StatusPracyWozuNieznany (_app), new StatusGPSBrak (_app),
						new StatusSieciBrak (_app, 1), new StatusWozWStrefieNieznany (_app));
				_biezacyStan = new BiezacyStan (_app);
				_GPS = new GPS_Droid (_context);
				_GPS.Open ();
				ConnectivityManager vCon = (ConnectivityManager) _context.getSystemService (Context.CONNECTIVITY_SERVICE);
				_sms = new TOPSms (_context);
				_pushMessages = new TOPPushMessages (_app.parametryService);
				// The client is an inner class, so its RecvAckMessage and RecvMessage overrides
				// call straight back into this object's handlers.
				_OPSTClient = new OPSTClient ();
				_OPSTClient.Urzadzenie = "Android";
				_OPSTClient.WersjaProgramu = _app.getNumerWersjiDlaOPST ();
				_OPSTClient.Gps = _GPS;
				_OPSTClient.xSMS = _sms;
				_OPSTClient.xPush = _pushMessages;
				_OPSTClient.Mapa = 0;
				_OPSTClient.TypUrzadzenia = 290571;
				_OPSTClient.OPSTContext = _context;
				_OPSTClient.setConnectivityManager (vCon);
				// afterCreate runs only after the device fields, GPS, SMS, push helper and
				// connectivity manager are set. The zone preview sorting is applied right after
				// it.
				_OPSTClient.afterCreate ();
				_OPSTClient.PodgladStref ().setTypSortowania (_app.parametry ().getSortowanieStref ());

				_UrzRejestr = new OPSTUrzRejestr ();
				_UrzRejestr.Connectivity = vCon;
				_UrzRejestr.PrzepytujCoMin = 60L;
				_UrzRejestr.UID = _app.getIdUrzadzenia ();
				_UrzRejestr.GPS = _GPS;
				_UrzRejestr.TypUrzadzenia = 290571;
				_UrzRejestr.Wersja = 100;
				_UrzRejestr.WersjaRev = 100;

				_weryfikacjaKierowcy = new WeryfikacjaKierowcy (_app);

				_OPSTClient.Serwisy ().setWlaczony (true);

				// The Handler uses the main looper, so doTimer and every listener and app callback
				// it triggers run on the UI thread.
				_handler = new Handler (Looper.getMainLooper ());
				_updateTimeTask = new Runnable ()
				{
					@Override
					public void run ()
						{
							doTimer ();
							// The Runnable re-posts itself after doTimer finishes, so the 150 ms
							// gap counts from the end of each tick. An exception thrown out of
							// doTimer would skip the re-post and end the loop.
							_handler.postDelayed (this, 150);
						}
				};
				_handler.removeCallbacks (_updateTimeTask);
				_handler.postDelayed (_updateTimeTask, 150);
				_initialized = true;

				// Opening the registry and sending the first query starts the authorization flow.
				// Its results come back through OPSTUrzRejestr.doStatusChanged and
				// zmianaStatusuUrzRejestr on later ticks.
				_UrzRejestr.Open ();
				_UrzRejestr.WyslijZapytanie ();

				// Gives the dialog response methods an object with default values before any
				// server dialog has arrived.
				_biezacyDialog = new OPST.NowyDialogOdebrany ();
			}

		/**
		 * Stops the timer before closing and nulling the client, so no tick can run against a null
		 * _OPSTClient. After this, only the null-safe accessors may be called until startOPST runs
		 * again.
		 */
		public void stopOPST ()
			{
				_initialized = false;
				_handler.removeCallbacks (_updateTimeTask);
				_updateTimeTask = null;
				_handler = null;
				_OPSTClient.Close ();
				_OPSTClient.Gps = null;
				_OPSTClient.OPSTContext = null;
				_OPSTClient = null;
				_UrzRejestr.Close ();
				_UrzRejestr = null;
				if (_GPS != null)
					{
						_GPS.Close ();
						_GPS = null;
					}
			}

		public void sendSMS (String iNumer, String iTekst)
			{
				_sms.sendSMS (true, iNumer, iTekst);
			}

		/**
		 * Stores the PIN in the client's password field before reconnecting, so the new session
		 * uses it.
		 */
		public void logowanieWyslijPIN (int iSerwer, String iPIN) throws Throwable
			{
				_OPSTClient.Haslo = iPIN;
				logowanie (iSerwer);
			}

		/**
		 * Selects the server by index in the client's address list, records the choice in the work
		 * archive, then closes and reopens the client to connect to that server.
		 */
		public void logowanie (int iSerwer) throws Throwable
			{
				_OPSTClient.set_idAktualnyIPAddress (iSerwer);
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.logowanie",
						String.valueOf (iSerwer), _OPSTClient.get_Aktualny_adres_i_port ());
				_OPSTClient.Close ();
				_OPSTClient.Open ();
			}

		/**
		 * Round-robin over the server list. With three servers, index 2 wraps to 0 and index 0
		 * moves to 1. With one server or none nothing happens, so the rotation callback in the
		 * constructor only restarts its timer.
		 */
		private void logowanieDoKolejnegoSerwera () throws Throwable
			{
				if (get_ipAddresy ().size () > 1)
					{
						int idWybranegoSerwera = get_idAktualnyIPAddress ();
						idWybranegoSerwera = (
								get_ipAddresy ().size () - 1 == idWybranegoSerwera) ? 0 : ++idWybranegoSerwera;
						logowanie (idWybranegoSerwera);
						if (_automatycznaZmianaSerweraListener != null)
							_automatycznaZmianaSerweraListener.onAutomatycznaZmianaSerwera (idWybranegoSerwera);
					}
			}

		public void wlaczPobieranieDanychWozow (int gpse_int, int gpsn_int, int promien_km)
			{
				_OPSTClient.Dane_getWozy (gpse_int, gpsn_int, promien_km);
			}

		public TDO_Wozy get_Wozy ()
			{
				return _OPSTClient.Wozy;
			}

		/**
		 * The flag changes only when the request was handed to the client. The server's answer and
		 * the resend on a missing ack are handled in RecvAckMessage.
		 */
		public boolean wlaczPobieranieZdarzenWyslij ()
			{
				boolean wyslano = wyslijRozkaz (new TUs_Zdarzenia_Req_0x72 (1));
				if (wyslano) _zakazPobieraniaZdarzen = false;
				return wyslano;
			}

		public boolean wylaczPobieranieZdarzenWyslij ()
			{
				boolean wyslano = wyslijRozkaz (new TUs_Zdarzenia_Req_0x72 (0));
				if (wyslano) _zakazPobieraniaZdarzen = true;
				return wyslano;
			}

		/**
		 * The feature map is copied pair by pair into the message's record set. A null map sends
		 * the version with no features.
		 */
		public boolean ustawIPobierzCechy (int wersja, HashMap<Integer, Boolean> cechy)
			{
				TUs_UstawIPobierzCechy_0x54 vMess = new TUs_UstawIPobierzCechy_0x54 ();
				vMess.Wersja_0x10 = wersja;
				if (cechy != null)
					for (int i = 0; i < cechy.size (); i++)
						{
							vMess.Cechy_0x11.AddNew ();
							// Index i is applied to both keySet and values of the same unchanged
							// HashMap, which iterate in matching order, so each Id stays paired
							// with its own value.
							vMess.Cechy_0x11.Id_0x00 = cechy.keySet ().toArray (new Integer[0])[i];
							vMess.Cechy_0x11.Wartosc_0x02 = cechy.values ().toArray (new Boolean[0])[i];
							vMess.Cechy_0x11.Post ();
						}
				return wyslijRozkaz (vMess);
			}

		/**
		 * Function 0x06. RecvAckMessage recognizes its reply by this same value and passes it to
		 * obebranoUrlDlaFotoKierowcy.
		 */
		public boolean pobierzUrlDlaFotoKierowcy ()
			{
				TUs_Funkcja_0x52 vMess = new TUs_Funkcja_0x52 ();
				vMess.Funkcja_0x10 = 0x06;
				return wyslijRozkaz (vMess);
			}

		public boolean wyslijUidFotoKierowcy (String uidFoto)
			{
				try
					{
						// Driver verification is blocked before sending. obebranoUidFotoKierowcy
						// lifts the block when the reply to function 0x07 arrives.
						_weryfikacjaKierowcy.set_blokadaWeryfikacji (true);
						TUs_Funkcja_0x52 vMess = new TUs_Funkcja_0x52 ();
						vMess.Funkcja_0x10 = 0x07;
						vMess.ParamStr_0x30 = uidFoto;
						return wyslijRozkaz (vMess);
					}
				catch (Exception iException)
					{
						_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.wyslijUidFotoKierowcy",
								"uidFoto=" + uidFoto, iException.toString ());
						return false;
					}
			}

		/**
		 * Zone 0 with Jako 3 carries the working radius. zapiszDoStrefy_Wynik has no text case for
		 * Jako 3, so a successful reply to it reaches the listener with a null description.
		 */
		public boolean dyspozycyjnyWyslij (int iPromienPracy)
			{
				return wyslijRozkaz (new TUs_ZapiszDoStrefy_0x30 (0, 3, iPromienPracy));
			}

		/**
		 * Only zone numbers 0 to 254 are sent. For example, 255 or -1 return false without sending
		 * anything.
		 */
		private boolean zapisWyslijStrefa (TUs_ZapiszDoStrefy_0x30 zapis)
			{
				if ((zapis.NrStrefy_0x10 > -1) && (zapis.NrStrefy_0x10 < 255))
					return wyslijRozkaz (zapis);
				else
					return false;
			}

		/**
		 * These four send the same message with Jako 0, 4, 1 and 2. zapiszDoStrefy_Wynik uses the
		 * Jako value of the original message to choose the success text.
		 */
		public boolean zapisWyslijStandard (int i)
			{
				return zapisWyslijStrefa (new TUs_ZapiszDoStrefy_0x30 (i, 0, 0));
			}

		public boolean zapisWyslijSlup (int i)
			{
				return zapisWyslijStrefa (new TUs_ZapiszDoStrefy_0x30 (i, 4, 0));
			}

		public boolean zapisWyslijDojazd (int i)
			{
				return zapisWyslijStrefa (new TUs_ZapiszDoStrefy_0x30 (i, 1, 0));
			}

		public boolean zapisWyslijKursem (int i)
			{
				return zapisWyslijStrefa (new TUs_ZapiszDoStrefy_0x30 (i, 2, 0));
			}

		public boolean wypisWyslij ()
			{
				return wyslijRozkaz (new TUs_WypiszZeStrefy_0x32 ());
			}

		/**
		 * Same status code 2 as startZleceniaWyslij, but with order id -1 instead of a real order.
		 */
		public boolean lapkaWyslij ()
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (2, -1));
			}

		public boolean startZleceniaWyslij (int iIdZlecenie)
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (2, iIdZlecenie));
			}

		public boolean naMiejscuWyslij (int iIdZlecenie)
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (3, iIdZlecenie));
			}

		public boolean brakKlientaWyslij (int iIdZlecenie)
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (4, iIdZlecenie));
			}

		public boolean startKursuWyslij (int iIdZlecenie)
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (5, iIdZlecenie));
			}

		public boolean koniecKursuWyslij (int iIdZlecenie)
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (6, iIdZlecenie));
			}

		public boolean koniecPrzerwyWyslij ()
			{
				return wyslijRozkaz (new TUs_Przerwa_Koniec_0x34 ());
			}

		public boolean przerwaWyslij ()
			{
				return wyslijRozkaz (new TUs_Niedyspozycyjnosc_0x36 ());
			}

		/**
		 * The order's local Status moves to WyslanoTak only when the message was handed to the
		 * client. The server's verdict arrives separately through RecvAckMessage.
		 */
		public boolean zlecenieTakWyslij ()
			{
				boolean wyslano = wyslijRozkaz (new TUs_Zlecenie_Tak_0x62 (
						getZlecenie ().ZlecenieInfo ().IdZlecenie));
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.zlecenieTakWyslij()", "wyslano=" + wyslano);
				// The archive records whether the hand-off succeeded before the status is updated.
				if (wyslano)
					getZlecenie ().ZlecenieInfo ().Status = TOPSTZlecenie.EZlecenieInfoStatus.WyslanoTak;
				return wyslano;
			}

		/**
		 * Replies 0, 2 and 1 in the second argument correspond to the local statuses WyslanoNie,
		 * WyslanoLapka and WyslanoTimeOut set by these three methods.
		 */
		public boolean zlecenieNieWyslij ()
			{
				boolean wyslano = wyslijRozkaz (new TUs_Zlecenie_Nie_0x63 (getZlecenie ().ZlecenieInfo ().IdZlecenie, 0));
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.zlecenieNieWyslij()", "wyslano=" + wyslano);
				if (wyslano)
					getZlecenie ().ZlecenieInfo ().Status = TOPSTZlecenie.EZlecenieInfoStatus.WyslanoNie;
				return wyslano;
			}

		public boolean zlecenieLapkaWyslij ()
			{
				boolean wyslano = wyslijRozkaz (new TUs_Zlecenie_Nie_0x63 (getZlecenie ().ZlecenieInfo ().IdZlecenie, 2));
				if (wyslano)
					getZlecenie ().ZlecenieInfo ().Status = TOPSTZlecenie.EZlecenieInfoStatus.WyslanoLapka;
				return wyslano;
			}

		public boolean zlecenieNicWyslij ()
			{
				boolean wyslano = wyslijRozkaz (new TUs_Zlecenie_Nie_0x63 (getZlecenie ().ZlecenieInfo ().IdZlecenie, 1));
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.zlecenieNicWyslij()", "wyslano=" + wyslano);
				if (wyslano)
					getZlecenie ().ZlecenieInfo ().Status = TOPSTZlecenie.EZlecenieInfoStatus.WyslanoTimeOut;
				return wyslano;
			}

		public boolean zlecenieWKAkcesWyslij (int iIdZlecenieWK)
			{
				return wyslijRozkaz (new TUs_Zlecenie_WK_Tak_0x67 (iIdZlecenieWK, 0));
			}

		/**
		 * Sends the current reklamacje list version along with a fresh tag, so the reply can be
		 * matched to this request and the list version can be checked.
		 */
		public boolean reklamacjaWyslij (int iIdZlecenia, int iIdReklamacji)
			{
				_idTagPolecenie++;
				return wyslijRozkaz (new TUs_Reklamacja_0x38 (iIdReklamacji, getReklamacje ().WersjaListy,
						_idTagPolecenie, iIdZlecenia));
			}

		public boolean polecenieSpecjalneWyslij (int iId)
			{
				_idTagPolecenie++;
				return wyslijRozkaz (new TUs_PolecenieSpecjalne_0x39 (iId, getPolecenia ().WersjaListy,
						_idTagPolecenie));
			}

		/**
		 * The tag is overwritten only on reklamacja and special-command messages. Any other
		 * message type is sent unchanged, though the counter still advances.
		 */
		public boolean polecenieParametryczneWyslij (TOPUsMessage iMess)
			{
				_idTagPolecenie++;
				if (iMess instanceof TUs_Reklamacja_0x38)
					((TUs_Reklamacja_0x38) iMess).IdTag_0x12 = _idTagPolecenie;
				else if (iMess instanceof TUs_PolecenieSpecjalne_0x39)
					((TUs_PolecenieSpecjalne_0x39) iMess).IdTag_0x12 = _idTagPolecenie;
				return wyslijRozkaz (iMess);
			}

		public boolean alarmWyslij ()
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (16));
			}

		public boolean status_W_DOMU_Wyslij ()
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (1));
			}

		public boolean status_PRACA_Wyslij ()
			{
				return wyslijRozkaz (new TUs_WyslijStatus_0x3C (0));
			}

		/**
		 * True means only that the client accepted the message without an exception, not that the
		 * server received it. Delivery is reported later through RecvAckMessage, where a null ack
		 * counts as unconfirmed.
		 */
		private boolean wyslijRozkaz (TOPUsMessage iMessage)
			{
				try
					{
						_OPSTClient.AskMessageAndNil (iMessage);
					}
				catch (Exception iException)
					{
						return false;
					}
				return true;
			}

		/**
		 * The message id combines the system time with a running counter, so two messages sent at
		 * the same instant still get different ids.
		 */
		public boolean wiadomoscWyslij (int iIdxKomunikator, int iWoz, String iWiadomosc)
			{
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.wiadomoscWyslij",
						"woz: " + iWoz + ", idxKomunikator: " + iIdxKomunikator + ", tekst: " + iWiadomosc);
				_komunikatorIdWiadomosc++;
				// For example, CzasSystemowy 45000.5 times 100000 gives 4500050000. Adding counter
				// 0 and masking with Integer.MAX_VALUE keeps the low 31 bits, 205082704, so the id
				// is never negative.
				int idw = (int) (((long) (_OPSTClient.CzasSystemowy () * 100000) + _komunikatorIdWiadomosc) & Integer.MAX_VALUE);
				// A negative channel index means iWoz is the addressee itself. Otherwise the
				// addressee is the Id of that channel in the Komunikator list.
				if (iIdxKomunikator < 0)
					return wyslijRozkaz (new TUs_KomunikatorOdTerminala_0x5B (iWoz, idw, iWiadomosc));
				else
					{
						TDO_Komunikator.TKanal tmp = _OPSTClient.Komunikator.get (iIdxKomunikator);
						return wyslijRozkaz (new TUs_KomunikatorOdTerminala_0x5B (tmp.Id, idw, iWiadomosc));
					}
			}

		/**
		 * The dialog answers send "O", "T", "N", a choice index, or "@" for a timeout. Each one is
		 * tied to the IdZapytanie of the dialog currently stored.
		 */
		public boolean dialogOKWyslij ()
			{
				return wyslijRozkaz (new TUs_DialogOdCentrali_Wynik_0x6D (_biezacyDialog.IdZapytanie, "O"));
			}

		public boolean dialogTakWyslij ()
			{
				return wyslijRozkaz (new TUs_DialogOdCentrali_Wynik_0x6D (_biezacyDialog.IdZapytanie, "T"));
			}

		public boolean dialogNieWyslij ()
			{
				return wyslijRozkaz (new TUs_DialogOdCentrali_Wynik_0x6D (_biezacyDialog.IdZapytanie, "N"));
			}

		public boolean dialogWyborWyslij (String indeksOdpowiedzi)
			{
				return wyslijRozkaz (new TUs_DialogOdCentrali_Wynik_0x6D (_biezacyDialog.IdZapytanie, indeksOdpowiedzi));
			}

		public boolean dialogTimeoutWyslij ()
			{
				return wyslijRozkaz (new TUs_DialogOdCentrali_Wynik_0x6D (_biezacyDialog.IdZapytanie, "@"));
			}

		/**
		 * Returns false when the client throws while switching the zone preview, for example when
		 * it does not exist.
		 */
		public boolean wlaczPodgladStref (boolean iOn)
			{
				try
					{
						_OPSTClient.PodgladStref ().setWlaczony (iOn);
					}
				catch (Exception iException)
					{
						return false;
					}
				return true;
			}

		private String resToString (int iRes)
			{
				return _app.resToString (iRes);
			}

		/**
		 * Runs every 150 ms on the main thread. Incoming messages are processed first, so the
		 * status checks that follow see the freshest server data. Then come the connection, car
		 * and GPS checks, the order-id check, the licence checks and finally the device checks
		 * that can force the app to shut down.
		 */
		private void doTimer ()
			{
				if (_OPSTClient != null)
					{
						_OPSTClient.ProcessMessages ();
						doOPSTClientStatus ();
						doWozStatus ();
						doGPSStatus ();
						// The order-change listener fires once per change of the current order id,
						// including a change back to 0.
						if (getZlecenie ().IdZlecenie () != _poprzednieIdZlecenia)
							{
								_poprzednieIdZlecenia = getZlecenie ().IdZlecenie ();
								if (_zmianaIdZleceniaListener != null) _zmianaIdZleceniaListener.onZmianaIdZlecenia ();
							}
						// The licence expiry test runs only while the client is connected and the
						// registry client exists.
						if (_UrzRejestr != null)
							{
								if (_OPSTClient.Status () == EOPUdpClientStatus.statConnected)
									{
										if (_koniecznyTestPrzeterminowaniaUprawnien) testPrzeterminowaniaUprawnien ();
									}
							}
						if (_urzRejestrStatusZmiana)
							{
								setUrzRejestrStatusZmiana (false);
								zmianaStatusuUrzRejestr ();
							}
						// The device checks run only when the server requires GPS. Each failed
						// check leads to a forced shutdown through the app, and its flag keeps the
						// same check from running again.
						if (_OPSTClient.WymaganyGPS () && _gpsEnabled)
							{
								_gpsEnabled = _GPS.getGPSEnabled ();
								if (!_gpsEnabled)
									wylaczonoGPS ();
								else
									{
										if (_googleLocationServiceEnabled && _OPSTClient.WymaganyGoogleLocationService ())
											{
												_googleLocationServiceEnabled = _GPS.isGoogleLocationServiceEnabled ();
												if (!_googleLocationServiceEnabled) wylaczonoSerwisLokalizacyjnyGoogle ();
											}
										// The mock-location test runs only when network parameters
										// allowed it, via Symulacja_GPS == 0 in
										// urzadzenieJestUprawnione, and until the first positive
										// detection.
										if (_testowacZezwolenieNaSymulacjePozycjiGPSEnabled && !_zezwolenieNaSymulacjePozycjiGPSEnabled)
											{
												_zezwolenieNaSymulacjePozycjiGPSEnabled = _GPS.getMockAllowed ();
												if (_zezwolenieNaSymulacjePozycjiGPSEnabled)
													wlaczonoZezwolenieNaSymulacjePozycjiGPS ();
											}
									}
							}
					}
			}

		/**
		 * Writes go through a lock on this object because the registry client raises the change
		 * flag from its own callback.
		 */
		private void setUrzRejestrStatusZmiana (boolean b)
			{
				synchronized (this)
					{
						_urzRejestrStatusZmiana = b;
					}
			}

		/**
		 * Only transitions into or out of statConnected update _ostatniStatus and notify anyone,
		 * while every other difference is only logged. For example, Disconnected to Connecting to
		 * Error reports nothing, and Connected to Connecting reports the loss once.
		 */
		private void doOPSTClientStatus ()
			{
				EOPUdpClientStatus v = _OPSTClient.Status ();
				if (_ostatniStatus != v)
					{
						_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.doOPSTClientStatus", v.toString ());
						// When the connection is lost, the recorded status becomes the new
						// non-connected one. A later return to statConnected is then the next
						// reported change.
						if ((_ostatniStatus == EOPUdpClientStatus.statConnected) ||
								(v == EOPUdpClientStatus.statConnected))
							{
								_ostatniStatus = v;
								ustawBiezacyStatusSieci (v);
								zmianaStatusuOPSTClient (v);
							}
					}
			}

		/**
		 * The server shown to the user is numbered from 1, so index 0 is shown as server 1.
		 */
		private void ustawBiezacyStatusSieci (EOPUdpClientStatus s)
			{
				_biezacyStatus.set_statusSieci (
						(s == EOPUdpClientStatus.statConnected) ? new StatusSieciOK (_app,
								get_idAktualnyIPAddress () + 1) : new StatusSieciBrak (_app,
								get_idAktualnyIPAddress () + 1));
			}

		/**
		 * Compares the server's car status with cached copies and raises zone, first-position and
		 * work-status events only on a change. The caches are updated here, so each change is
		 * reported once.
		 */
		private void doWozStatus ()
			{
				boolean byla_zmiana;
				boolean zmianaStatusuWozuWStrefie;
				int nrStrefy, pozycjaWStrefie;

				// Driver verification gets the latest car status on every tick, whether or not
				// anything changed.
				_weryfikacjaKierowcy.ustawStatusWeryfikacji (_OPSTClient.WozStatus ());

				nrStrefy = -1;
				pozycjaWStrefie = -1;

				// The subzone and its position take priority over the zone. Both stay -1 when the
				// car is in neither.
				if (_OPSTClient.WozStatus ().NrPodStrefy () > 0)
					{
						nrStrefy = _OPSTClient.WozStatus ().NrPodStrefy ();
						pozycjaWStrefie = _OPSTClient.WozStatus ().PozycjaWPodStrefie ();
					}
				else if (_OPSTClient.WozStatus ().NrStrefy () > 0)
					{
						nrStrefy = _OPSTClient.WozStatus ().NrStrefy ();
						pozycjaWStrefie = _OPSTClient.WozStatus ().PozycjaWStrefie ();
					}
				zmianaStatusuWozuWStrefie = false;

				// Leaving a zone is reported once. Resetting the cache to -1 stops the same event
				// on later ticks while the car remains outside.
				if (nrStrefy <= 0)
					{
						if (_poprzedniStatusWozu_NrStrefy > 0)
							{
								_poprzedniStatusWozu_NrStrefy = -1;
								_poprzedniStatusWozu_PozycjaWStrefie = -1;
								_poprzedniStatusWozu_WozStatus_StrefaStatus = 100;
								zmianaStatusuWozuWStrefie = true;
								if (_usunietoZeStrefyListener != null)
									_usunietoZeStrefyListener.onUsunietoZeStrefy ();
								_app.usunietoZeStrefy ();
							}
					}
				else
					{
						// Reaching position 1 fires the first-in-zone event. Leaving position 1
						// fires the loss event. For example, moving from position 1 to 2 in zone 4
						// fires the loss, and moving from zone 4 position 1 to zone 6 position 1
						// fires first-in-zone again.
						if ((_poprzedniStatusWozu_PozycjaWStrefie != pozycjaWStrefie || _poprzedniStatusWozu_NrStrefy != nrStrefy))
							{
								if (pozycjaWStrefie == 1)
									{
										zmianaStatusuWozuWStrefie = true;
										if (_pierwszyWStrefieListener != null)
											_pierwszyWStrefieListener.onPierwszyWStrefie ();
										_app.pierwszyWStrefie ();
									}
								else if (_poprzedniStatusWozu_PozycjaWStrefie == 1)
									{
										zmianaStatusuWozuWStrefie = true;
										if (_utrataPierwszejPozycjiWStrefieListener != null)
											_utrataPierwszejPozycjiWStrefieListener.onUtrataPierwszejPozycjiWStrefie ();
										_app.utrataPierwszejPozycjiWStrefie ();
									}
							}
						// Any change of zone, position or StrefaStatus notifies listeners and
						// refreshes all three cached values together, so the next tick compares
						// against the complete new state.
						if ((_poprzedniStatusWozu_NrStrefy != nrStrefy || _poprzedniStatusWozu_WozStatus_StrefaStatus != _OPSTClient.WozStatus ().StrefaStatus ()
								|| _poprzedniStatusWozu_PozycjaWStrefie != pozycjaWStrefie))
							{
								if (_zmianaStatusuStrefyWlasnejListener != null)
									_zmianaStatusuStrefyWlasnejListener.onZmianaStatusuStrefyWlasnej ();
								_app.zmianaStatusuWozWStrefie ();
								// Only a move to a different zone, not a change of position, also
								// makes it the observed zone and tells the app about the new
								// registration.
								if ((_poprzedniStatusWozu_NrStrefy != nrStrefy) && nrStrefy > 0)
									{
										set_nrStrefyObserwowanej (nrStrefy);
										_app.zapisanoDoStrefy ();
									}
								_poprzedniStatusWozu_NrStrefy = nrStrefy;
								_poprzedniStatusWozu_PozycjaWStrefie = pozycjaWStrefie;
								_poprzedniStatusWozu_WozStatus_StrefaStatus = _OPSTClient.WozStatus ().StrefaStatus ();
								zmianaStatusuWozuWStrefie = true;
							}
					}
				// The status object is rebuilt from getNrStrefyWlasnej and getPozycjaWStrefie,
				// which prefer the subzone in the same way as the block above.
				if (zmianaStatusuWozuWStrefie)
					{
						_biezacyStatus.set_statusWozWStrefie (
								getStatusWozuWStrefie (getNrStrefyWlasnej (), getPozycjaWStrefie (),
										_OPSTClient.WozStatus ().StrefaStatus ()));
						_app.zmianaStatusuWozWStrefie ();
					}
				// A change of the distance alone also enters the block below, which re-applies the
				// work-status switch before the distance override.
				int dystansDoPrawaZapisu = getDystansDoPrawaZapisu ();
				byla_zmiana = (_poprzedniStatusWozu_WozStatus != _OPSTClient.WozStatus ().WozStatus ());
				if (byla_zmiana || (dystansDoPrawaZapisu != _poprzedniDystansDoPrawaZapisu))
					{
						_poprzedniStatusWozu_WozStatus = _OPSTClient.WozStatus ().WozStatus ();
						// Codes 0 to 8 map to their status classes, and anything else becomes
						// unknown without a listener. Codes 5 and 8 notify the break listener,
						// while 6 and 7 notify the no-connection listener.
						switch (_OPSTClient.WozStatus ().WozStatus ())
							{
								case 0:
									_biezacyStatus.set_statusPracyWozu (new StatusPracyWozuPracuje (_app));
									if (_statusWozuPracujeListener != null)
										_statusWozuPracujeListener.onStatusWozuPracuje ();
									_app.zmianaStatusuPracyWozu ();
									break;
								case 1:
									_biezacyStatus.set_statusPracyWozu (new StatusPracyWozuNiePracuje (_app));
									if (_statusWozuNiePracujeListener != null)
										_statusWozuNiePracujeListener.onStatusWozuNiePracuje ();
									_app.zmianaStatusuPracyWozu ();
									break;
								case 2:
									_biezacyStatus.set_statusPracyWozu (new StatusPracyWozuPrzerwaWPracy (_app));
									if (_statusWozuPrzerwaListener != null)
										_statusWozuPrzerwaListener.onStatusWozuPrzerwa ();
									_app.zmianaStatusuPracyWozu ();
									break;
								case 3:
									_biezacyStatus.set_statusPracyWozu (new StatusPracyWozuZawieszony (_app));
									if (_statusWozuZawieszonyListener != null)
										_statusWozuZawieszonyListener.onStatusWozuZawieszony ();
									_app.zmianaStatusuPracyWozu ();
									break;
								case 4:
									_biezacyStatus.set_statusPracyWozu (new StatusPracyWozuZawieszonyPoKarze (_app));
									if (_statusWozuZawieszonyListener != null)
										_statusWozuZawieszonyListener.onStatusWozuZawieszony ();
									_app.zmianaStatusuPracyWozu ();
									break;
								case 5:
									_biezacyStatus.set_statusPracyWozu (new StatusPracyWozuNiedyspozycyjny (_app));
									if (_statusWozuPrzerwaListener != null)
										_statusWozuPrzerwaListener.onStatusWozuPrzerwa ();
									break;
								case 6:
									_biezacyStatus.set_statusPracyWozu (
											new StatusPracyWozuNiedyspozycyjnyPoBrakuLacznosci (_app));
									if (_statusWozuPrzerwaPoBrakuLacznosciListener != null)
										_statusWozuPrzerwaPoBrakuLacznosciListener.onStatusWozuPrzerwaPoBrakuLacznosci ();
									_app.zmianaStatusuPracyWozu ();
									break;
								case 7:
									_biezacyStatus.set_statusPracyWozu (
											new StatusPracyWozuNiedyspozycyjnyPoWykryciuBrakuGPS (_app));
									if (_statusWozuPrzerwaPoBrakuLacznosciListener != null)
										_statusWozuPrzerwaPoBrakuLacznosciListener.onStatusWozuPrzerwaPoBrakuLacznosci ();
									_app.zmianaStatusuPracyWozu ();
									break;
								case 8:
									_biezacyStatus.set_statusPracyWozu (
											new StatusPracyWozuNiedyspozycyjnyPoAnulowaniuZlecenia (_app));
									if (_statusWozuPrzerwaListener != null)
										_statusWozuPrzerwaListener.onStatusWozuPrzerwa ();
									break;
								default:
									_biezacyStatus.set_statusPracyWozu (new StatusPracyWozuNieznany (_app));
									break;
							}
						// When the distance changed, Pracuje100m replaces whatever status the
						// switch above set, for any distance above 0.
						if (dystansDoPrawaZapisu != _poprzedniDystansDoPrawaZapisu)
							{
								_poprzedniDystansDoPrawaZapisu = dystansDoPrawaZapisu;
								if (dystansDoPrawaZapisu > 0) _biezacyStatus.set_statusPracyWozu (
										new StatusPracyWozuPracuje100m (_app, dystansDoPrawaZapisu));
								zmianaDystansuDoPrawaZapisu ();
							}
						_app.zmianaStatusuWozWStrefie ();
					}
			}

		/**
		 * Runs only while logged in. Codes 5, 6, 10 and 100 get their own GPS status classes, and
		 * any other code becomes StatusGPSBrak.
		 */
		private void doGPSStatus ()
			{
				boolean zmianaStatusu = false;
				if (!isZalogowany ()) return;
				if (ustalStrefeGdzieJestem ()) _app.zmianaStrefyGdzieJestem ();
				// The switch below runs only when the location status code changes, so unchanged
				// codes do not create new objects.
				int status = _GPS.statusLokalizacji ();
				if (_poprzedniStatusGPS != status)
					{
						zmianaStatusu = true;
						_poprzedniStatusGPS = status;
						switch (status)
							{
								case 5:
									_biezacyStatus.set_statusGPS (new StatusGPSHistoryczny (_app));
									break;
								case 6:
									_biezacyStatus.set_statusGPS (new StatusGPSNiedokladny (_app));
									break;
								case 10:
									_biezacyStatus.set_statusGPS (new StatusGPSAkceptowalny (_app));
									break;
								case 100:
									_biezacyStatus.set_statusGPS (new StatusGPSOK (_app));
									break;
								default:
									_biezacyStatus.set_statusGPS (new StatusGPSBrak (_app));
									break;
							}
					}
				// The app is told about GPS even without a code change when set_dokladnosc reports
				// that the rounded accuracy differs.
				if (zmianaStatusu || _biezacyStatus.get_statusGPS ().set_dokladnosc (getWozDokladnoscGPS ()))
					_app.zmianaStatusuGPS ();
			}

		/**
		 * Copies the registry serial number into the client's identifier and hands the GPRS_Serwer
		 * parameter to the client to build its server address list.
		 */
		private void pobierzParametryOPSTZRejestru ()
			{
				_OPSTClient.Identyfikator = _UrzRejestr.getReq_NrSeryjny ();
				_OPSTClient.PobierzAdresyOPSTZRejestru (_UrzRejestr.getReq_Parametr ("GPRS_Serwer"));
			}

		public ArrayList<TOPIpAdres> get_ipAddresy ()
			{
				return _OPSTClient.get_ipAddresy ();
			}

		public int get_idAktualnyIPAddress ()
			{
				if (_OPSTClient != null)
					return _OPSTClient.get_idAktualnyIPAddress ();
				else
					return -1;
			}

		/**
		 * When a listener is set the check flag is not cleared, so while the limit is exceeded the
		 * listener is called again on every connected tick. With no listener the flag is cleared
		 * and the test stops.
		 */
		private void testPrzeterminowaniaUprawnien ()
			{
				// Both times are OLE dates (days), so the difference is in days. For example, a
				// difference of 15 is over 14 and fires the listener.
				double dni_lic = _OPSTClient.CzasSystemowy () - _UrzRejestr.Req_DataUtworzenia ();
				if (dni_lic > OPST.C_PRZETERMINOWANIE_UPRAWNIEN_LICZBA_DNI)
					{
						if (_przeterminowaneUprawnieniaListener != null)
							_przeterminowaneUprawnieniaListener.onPrzeterminowaneUprawnienia ();
						else
							_koniecznyTestPrzeterminowaniaUprawnien = false;
					}
			}

		/**
		 * Fallback used when the registry cannot be reached. It resets the retry counter and
		 * decides authorization from the copy stored by an earlier Ok reply.
		 */
		private void pobranieStatusuUrzRejestrZpliku ()
			{
				_liczbaTestowSPUO = 0;
				boolean uprawniony = is_urzadzenieJestUprawnione ();
				pobierzParametryOPSTZRejestru ();
				if (!uprawniony)
					urzadzenieNieJestUprawnione ();
				else
					{
						pobierzParametryOPSTZRejestru ();
						urzadzenieJestUprawnione ();
					}
			}

		/**
		 * Loads the stored registry stream and applies the same four rejection rules as the Ok
		 * branch of zmianaStatusuUrzRejestr. A missing or unreadable file throws and gives false.
		 * Success also turns on the licence expiry test.
		 */
		public boolean is_urzadzenieJestUprawnione ()
			{
				try
					{
						FileInputStream fis = _context.openFileInput (_urzRejestrPath);
						// The buffer size comes from available(), which for a local file stream is
						// its remaining length.
						byte[] regstream = new byte[fis.available ()];
						while (fis.read (regstream) > 0) ;
						// A stream the registry client cannot parse is rejected before any
						// parameter is read.
						if (!_UrzRejestr.setReqStream (regstream))
							return false;
						else if ((_UrzRejestr.Req_Status () != 0) ||
								(_UrzRejestr.getReq_Parametr ("BlokadaUrzadzenia").contains ("0x01")) ||
								(_UrzRejestr.getReq_Parametr ("GPRS_Serwer").trim ().equals ("127.0.0.1")) ||
								(OPUtils.isEmpty (_UrzRejestr.getReq_Parametr ("GPRS_Serwer").trim ())))
							{
								return false;
							}
						else
							{
								_koniecznyTestPrzeterminowaniaUprawnien = true;
								return true;
							}
					}
				catch (Exception iException)
					{
						return false;
					}
			}

		/**
		 * With no listener set, a failed authorization has no visible effect from this class.
		 */
		private void urzadzenieNieJestUprawnione ()
			{
				if (_urzadzenieNieJestUprawnioneListener != null)
					_urzadzenieNieJestUprawnioneListener.onUrzadzenieNieJestUprawnione ();
			}

		/**
		 * Fetches network parameters from the registry's AdresWWW value asynchronously. The
		 * listener is called only inside the completion callback, after the mock-location test
		 * setting has been taken from those parameters.
		 */
		private void urzadzenieJestUprawnione ()
			{
				App app = _app;
				app.parametrySieciService.pobierz (getAdresWWW (), () ->
				{
					ParametrySieci parametry = app.parametrySieciService.getParametry ();
					_testowacZezwolenieNaSymulacjePozycjiGPSEnabled = parametry.getParametry_ogolne ().getSymulacja_GPS () == 0;
					if (_urzadzenieJestUprawnioneListener != null)
						_urzadzenieJestUprawnioneListener.onUrzadzenieJestUprawnione ();
					return null;
				});
			}

		/**
		 * Reacts to a registry status change. Failure statuses resend the query up to three times
		 * before using the stored file, and a DNS error uses the file at once. Ok stores the
		 * reply, checks it and closes the registry client; other statuses do nothing.
		 */
		protected void zmianaStatusuUrzRejestr ()
			{
				if (_zmianaStatusuUrzRejestrListener != null)
					_zmianaStatusuUrzRejestrListener.onZmianaStatusuUrzRejestr ();
				FileOutputStream fos;
				switch (_UrzRejestr.getStatus ())
					{
						case Brak:
						case BrakSieci:
						case BrakOdpowiedzi:
						case Error:
							// With the counter at 0, three failures resend with counts 1, 2 and 3,
							// and the fourth failure falls back to the file.
							if (_liczbaTestowSPUO < 3)
								{
									_liczbaTestowSPUO++;
									_UrzRejestr.WyslijZapytanie ();
								}
							else
								pobranieStatusuUrzRejestrZpliku ();
							break;
						// A lookup failure skips the retries and goes to the stored file straight
						// away.
						case LookupDnsError:
							pobranieStatusuUrzRejestrZpliku ();
							break;
						// The reply is stored before it is checked, so a rejected reply also
						// replaces the file. An IOException while writing is ignored and the check
						// still runs.
						case Ok:
							_liczbaTestowSPUO = 0;
							try
								{
									fos = _context.openFileOutput (_urzRejestrPath, Context.MODE_PRIVATE);
									fos.write (_UrzRejestr.getReqStream ());
									fos.close ();
								}
							catch (IOException iException)
								{
								}
							// Rejection happens when the registry status is non-zero, when
							// BlokadaUrzadzenia contains "0x01", or when GPRS_Serwer is empty or
							// equals the fixed value tested here.
							if ((_UrzRejestr.Req_Status () != 0) ||
									(_UrzRejestr.getReq_Parametr ("BlokadaUrzadzenia").contains ("0x01")) ||
									(_UrzRejestr.getReq_Parametr ("GPRS_Serwer").trim ().equals ("127.0.0.1")) ||
									(OPUtils.isEmpty (_UrzRejestr.getReq_Parametr ("GPRS_Serwer").trim ())))
								{
									urzadzenieNieJestUprawnione ();
								}
							else
								{
									pobierzParametryOPSTZRejestru ();
									urzadzenieJestUprawnione ();
								}
							// After an Ok reply the registry client is closed, so later status
							// changes from it are no longer expected.
							_UrzRejestr.Close ();
							break;
						default:
							break;
					}
			}

		private void wylaczonoGPS ()
			{
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.wylaczonoGPS", "");
				_app.przymusoweWylacznieProgramu (R.string.Wylaczono_odbiornik_GPS_potrzebny_do_pracy_Program_zostanie_teraz_zamkniety);
			}

		private void wylaczonoSerwisLokalizacyjnyGoogle ()
			{
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.wylaczonoSerwisLokalizacyjnyGoogle", "");
				_app.przymusoweWylacznieProgramu (R.string.Wylaczono_uslugi_lokalizacyjne_Google_potrzebne_do_pracy_Program_zostanie_teraz_zamkniety);
			}

		private void wlaczonoZezwolenieNaSymulacjePozycjiGPS ()
			{
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.wlaczonoZezwolenieNaSymulacjePozycjiGPS", "");
				_app.przymusoweWylacznieProgramu (R.string.Wlaczono_zezwolenie_na_symulacje_pozycji_GPS_zaklocajace_prace_Program_zostanie_teraz_zamkniety);
			}

		private void wlaczonoEmulacjePozycjiGPS ()
			{
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.wlaczonoEmulacjePozycjiGPS", "");
				_app.przymusoweWylacznieProgramu (R.string.Wlaczono_emulacje_pozycji_GPS_zaklocajaca_prace_Program_zostanie_teraz_zamkniety);
			}

		private void zmianaDystansuDoPrawaZapisu ()
			{
				if (_zmianaDystansuDoPrawaZapisuListener != null)
					_zmianaDystansuDoPrawaZapisuListener.onZmianaDystansuDoPrawaZapisuListener ();
			}

		private void zmianaStatusuOPSTClient (EOPUdpClientStatus status)
			{
				// Every action in this method, the rotation timer included, depends on this
				// listener being set.
				if (_zmianaStatusuOPSTListener != null)
					{
						OPST.WynikOperacjiOPST e = new OPST.WynikOperacjiOPST ();
						e.setWynikOperacji (status == EOPUdpClientStatus.statConnected);
						// A connection stops the server rotation. A loss starts it only when it is
						// not already running, so repeated losses do not restart its delay.
						if (e.isWynikOperacji ())
							_opoznionaZmianaSerwera.Stop ();
						else if (!_opoznionaZmianaSerwera.isDziala ())
							_opoznionaZmianaSerwera.Start ();
						_zmianaStatusuOPSTListener.onZmianaStatusuOPST (e);
					}
			}

		/**
		 * Turns a server result code into text and writes a result kind into iTyp, which starts at
		 * 1. odebranoWynik treats any kind other than 1 as success. For example, 0 gives kind 0
		 * and a success, 57 keeps kind 1 and a failure, and 62 gives kind 3 with a success.
		 * Unlisted codes return the generic failure text with the code appended.
		 */
		private String wynikDoString (int iWynik, String iWynikTxt, refInt iTyp)
			{
				int tekst;
				// Kind 1 is the default, so every error code from 50 to 68, apart from 61 with
				// text and 62, reports a failure.
				iTyp.Value = 1;
				switch (iWynik)
					{
						case 0:
							iTyp.Value = iWynik;
							return (OPUtils.isEmpty (iWynikTxt) ? resToString (R.string.Polecenie_wykonane) :
									iWynikTxt);
						case 1:
						case 2:
						case 3:
						case 11:
						case 12:
						case 100:
							iTyp.Value = iWynik;
							return (OPUtils.isEmpty (iWynikTxt) ? resToString (
									R.string.Polecenie_niewykonane) + ": " + iWynik :
									iWynikTxt);

						case 50:
							tekst = R.string.US_KOM_MODUL_WYLACZONY;
							break;
						case 51:
							tekst = R.string.US_KOM_TERMINAL_NIEOBSLUGIWANY;
							break;
						case 52:
							tekst = R.string.US_KOM_ZLY_KANAL_PRACY;
							break;
						case 53:
							tekst = R.string.US_KOM_BRAK_WOZU;
							break;
						case 54:
							tekst = R.string.US_KOM_WOZ_ZAWIESZONY;
							break;
						case 55:
							tekst = R.string.US_KOM_WOZ_ZABLOKOWANY_DO_ZLECENIA;
							break;
						case 56:
							tekst = R.string.US_KOM_NIEPRAWIDLOWA_STREFA;
							break;
						case 57:
							tekst = R.string.US_KOM_ODMOWA_ZAPISU;
							break;
						case 58:
							tekst = R.string.US_KOM_ZLAMANY_LICZNIK;
							break;
						case 59:
							tekst = R.string.US_KOM_ZLA_POZYCJA_GPS;
							break;
						case 60:
							tekst = R.string.US_KOM_NIEZNANA_POZYCJA_GPS;
							break;
						case 61:
							// Code 61 with a text other than an empty string returns that server
							// text as a success; otherwise the generic not-supported message is
							// used with failure kind 1.
							if (!Objects.equals (iWynikTxt, ""))
								{
									iTyp.Value = 0;
									return iWynikTxt;
								}
							tekst = R.string.US_KOM_POLECENIE_NIEOBSLUGIWANE;
							break;
						case 62:
							iTyp.Value = 3;
							tekst = R.string.US_KOM_POLECENIE_PRZYJETE_CZEKAJ;
							break;
						case 63:
							tekst = R.string.US_KOM_BRAK_ZLECENIA;
							break;
						case 64:
							tekst = R.string.US_KOM_ZLECENIE_W_TRAKCIE_REKLAMACJI;
							break;
						case 65:
							tekst = R.string.US_KOM_POLECENIE_JUZ_PRZYJETE;
							break;
						case 66:
							tekst = R.string.US_KOM_ZA_CZESTO_PYTASZ;
							break;
						case 67:
							tekst = R.string.US_KOM_NIE_DOSTARCZONO_KOMUNIKATU_DO_WOZU;
							break;
						case 68:
							tekst = R.string.US_KOM_ZLA_WERSJA_LISTY;
							break;

						case 150:
							iTyp.Value = 3;
							tekst = R.string.US_KOM_PIERWSZY_W_STREFIE;
							break;
						case 151:
							iTyp.Value = 3;
							tekst = R.string.US_KOM_NIE_JESTES_JUZ_PIERWSZY;
							break;
						case 152:
							iTyp.Value = 3;
							tekst = R.string.US_KOM_WYPISANY_PRZEZ_SYSTEM;
							break;
						case 153:
							iTyp.Value = 3;
							tekst = R.string.US_KOM_WYPISANO_PO_ZLAMANIU_LICZNIKA;
							break;
						case 154:
							iTyp.Value = 3;
							tekst = R.string.US_KOM_WYPISANY_PO_ZLEJ_POZYCJI_GPS;
							break;
						case 155:
							iTyp.Value = 3;
							tekst = R.string.US_KOM_WYPISANY_PO_ZLEJ_POZYCJI_GPS_PRZY_ZLECENIU;
							break;
						case 156:
							iTyp.Value = 3;
							tekst = R.string.US_KOM_WYPISANY_PO_BRAKU_GPS_PRZY_ZLECENIU;
							break;
						case 157:
							iTyp.Value = 2;
							tekst = R.string.US_KOM_WYKRYTO_BRAK_GPS_PRZY_ZLECENIU;
							break;
						case 158:
							iTyp.Value = 2;
							tekst = R.string.US_KOM_OKRES_PRZERWY_DOBIEGA_KONCA;
							break;
						case 159:
							iTyp.Value = 2;
							tekst = R.string.US_KOM_PRZYPOMNIENIE_O_ZGLOSZENIU_DYSPOZYCYJNOSCI;
							break;
						// Unknown codes leave iTyp at 1 and return early, so the resource lookup
						// below is skipped.
						default:
							return resToString (R.string.Polecenie_niewykonane) + ": " + iWynik;
					}
				return _context.getResources ().getString (tekst);
			}


		/**
		 * Does nothing when the listener or the ack is missing. The description comes from
		 * wynikDoString, and success means the result kind is not 1.
		 */
		private void odebranoWynik (TUsMess_Ack iWynik, OnWynikRozkazuListener iWynikEvent)
			{
				if ((iWynikEvent != null) && (iWynik != null))
					{
						refInt x = new refInt (0);
						OPST.WynikOperacjiOPST wynik = new OPST.WynikOperacjiOPST ();
						wynik.setWynikOperacjiOpis (wynikDoString (iWynik.WynikOperacji_0x02,
								iWynik.WynikOperacjiTxt_0x03, x));
						// For example, an ack with code 0 and no text reports success with the
						// Polecenie_wykonane text.
						wynik.setWynikOperacji (x.Value != 1);
						iWynikEvent.onWynikRozkazu (wynik);
					}
			}

		private void obebranoWynikRozkazu (TUsMess_Ack iWynik)
			{
				odebranoWynik (iWynik, _wynikRozkazuListener);
			}

		/**
		 * A non-zero result goes through the generic text path. A zero result builds a message
		 * from the original command's Jako value and the returned zone and position. The observed
		 * zone and the app are updated only on this successful path and only when a listener is
		 * set.
		 */
		private void zapiszDoStrefy_Wynik (TUs_ZapiszDoStrefy_Wynik_0x31 iWynik, TUs_ZapiszDoStrefy_0x30 iOryginalnyRozkaz)
			{
				if (iWynik.WynikOperacji_0x02 != 0)
					{
						odebranoWynik (iWynik, _wynikRozkazuListener);
					}
				else if (_wynikRozkazuListener != null)
					{
						OPST.WynikOperacjiOPST wynik = new OPST.WynikOperacjiOPST ();
						// Jako 3, sent by dyspozycyjnyWyslij, has no case, so the description
						// stays null while the result is still reported as success.
						switch (iOryginalnyRozkaz.Jako_0x11)
							{
								case 0:
									wynik.setWynikOperacjiOpis (String.format (
											resToString (R.string.Zapisano_woz_do_strefy_s_na_pozycje_p),
											iWynik.NrStref_0x10, iWynik.Pozycja_0x11));
									break;
								case 1:
									wynik.setWynikOperacjiOpis (String.format (resToString (
													R.string.Zapisano_woz_jako_dojezdzajacy_do_strefy_s_na_pozycje_p),
											iWynik.NrStref_0x10, iWynik.Pozycja_0x11));
									break;
								case 2:
									wynik.setWynikOperacjiOpis (String.format (
											resToString (R.string.Zapisano_woz_jako_jadacy_kursem_do_strefy_s),
											iWynik.NrStref_0x10));
									break;
								case 4:
									String s = String.format (resToString (
											R.string.Zapisano_woz_na_slupie_w_strefie_s_na_pozycje_p),
											iWynik.NrStref_0x10, iWynik.Pozycja_0x11);
									wynik.setWynikOperacjiOpis (s);
									break;
							}
						wynik.setWynikOperacji (true);
						_wynikRozkazuListener.onWynikRozkazu (wynik);
						// The zone number from the reply, not the one requested, becomes the
						// observed zone.
						set_nrStrefyObserwowanej (iWynik.NrStref_0x10);
						_app.zapisanoDoStrefy ();
					}
			}

		private void niepotwierdzonyOdbiorRozkazu ()
			{
				if (_odbiorRozkazuNiepotwierdzonyListener != null)
					_odbiorRozkazuNiepotwierdzonyListener.onOdbiorRozkazuNiepotwierdzony ();
			}

		private void potwierdzonyOdbiorRozkazu ()
			{
				if (_odbiorRozkazuPotwierdzonyListener != null)
					_odbiorRozkazuPotwierdzonyListener.onOdbiorRozkazuPotwierdzony ();
			}

		private void komunikatorOdswiezKanaly ()
			{
			}

		private void listaPoleceniaOdswiez ()
			{
			}

		/**
		 * Refreshes the payment command ids from the reklamacje list. Each field ends up as the id
		 * itself when it is present in the list, or null when it is not.
		 */
		private void listaReklamacjeOdswiez ()
			{
				_identyfikatoryPolecenPlatnosci.IdGotowka = get_idReklamacji (-1);
				_identyfikatoryPolecenPlatnosci.IdBezgotowka = get_idReklamacji (14);
				_identyfikatoryPolecenPlatnosci.IdBezgotowkaQRCode = get_idReklamacji (15);
			}

		/**
		 * Recomputes the car and order counters shown to the driver. Callers see null counters
		 * when display is switched off or the car is not working or is suspended, and the app is
		 * told only when a counter changed. The listener and stanStrefOdswiezony run on every
		 * refresh.
		 */
		private void podgladStrefOdswiez ()
			{
				boolean zmianaLiczbyWozow = false;
				boolean zmianaLiczbyZlecenDoWydania = false;

				// Counts are hidden (null) when the sum is disabled or the work status is
				// NiePracuje, Zawieszony or ZawieszonyPoKarze.
				if (!isWyswietlajSumeWozow () ||
						_biezacyStatus.get_statusPracyWozu () instanceof StatusPracyWozuNiePracuje ||
						_biezacyStatus.get_statusPracyWozu () instanceof StatusPracyWozuZawieszony ||
						_biezacyStatus.get_statusPracyWozu () instanceof StatusPracyWozuZawieszonyPoKarze)
					zmianaLiczbyWozow = _biezacyStan.get_stanLiczbaWozowWStrefach ()
							.set_liczbaWozowWStrefach (null, null);
				else
					{
						Integer liczbaWozow_Zapis = getPodgladStref ().get_liczbaWozow_Zapis ();
						Integer liczbaWozow_Praca = getPodgladStref ().get_liczbaWozow_Praca ();
						// A working-car count of 0 is stored as null, so it is hidden while the
						// registered count stays visible.
						zmianaLiczbyWozow = _biezacyStan.get_stanLiczbaWozowWStrefach ()
								.set_liczbaWozowWStrefach (liczbaWozow_Zapis,
										(liczbaWozow_Praca > 0) ? liczbaWozow_Praca : null);
					}

				if (!isWyswietlajSumeZlecen () || _app.parametryFloty ().getZakazLiczbyZlecen ())
					zmianaLiczbyZlecenDoWydania = _biezacyStan.get_stanLiczbaZlecenDoWydania ()
							.set_liczbaZlecenDoWydania (null);
				else
					zmianaLiczbyZlecenDoWydania = _biezacyStan.get_stanLiczbaZlecenDoWydania ()
							.set_liczbaZlecenDoWydania (getPodgladStref ().get_sumarycznaLiczbaZlecen ());


				// The preview listener is called whether or not a counter changed.
				if (_stanStrefOdswiezonyListener != null)
					_stanStrefOdswiezonyListener.onStanStrefOdswiezony ();
				if (zmianaLiczbyZlecenDoWydania)
					_app.liczbaZlecenDoWydaniaOdswiezona ();
				if (zmianaLiczbyWozow)
					_app.liczbaWozowWStrefachOdswiezona ();
				_app.stanStrefOdswiezony ();
			}

		private void wozStatusOdwiez ()
			{
			}

		/**
		 * Records the order event in the work archive, adds the current order to the order archive
		 * and tells the app whether the order is new.
		 */
		private void trescZleceniaOdswiez (boolean noweZlecenie)
			{
				if (noweZlecenie)
					_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD (
							_app.getString (R.string.Archiwum_Pracy_Etykieta_KOD_Zlecenie_nowe), "");
				else
					_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD (
							_app.getString (R.string.Archiwum_Pracy_Etykieta_KOD_Zlecenie_zmiana), "");
				// The order archive is created on the first successful login, so order events are
				// expected only after login.
				_archiwumZlecenLista.add (getZlecenie ());
				_app.odebranaTrescZlecenia (noweZlecenie);
			}

		private void zmianaWozyLista ()
			{
				if (_zmianaWozyListaListener != null)
					_zmianaWozyListaListener.onZmianaWozyLista ();
			}

		private void zmianaTerminoweLista ()
			{
				if (_zmianaTerminoweListaListener != null)
					_zmianaTerminoweListaListener.onZmianaTerminoweLista ();
			}

		/**
		 * Handles the login reply. Success enables the WK module and the zone preview and creates
		 * the archives once. Failure reports the result, closes the client, and either forces a
		 * restart on a reconnect login or offers a new version when the result code is 100.
		 */
		private void obebranoWynikLogowania (TUs_LogowanieTerminala_Wynik_0x41 iWynik, boolean reconnect)
			{
				if (_OPSTClient.Zalogowany ())
					{
						_app.parametryService.tmpSetOpstId (iWynik.IdOPST_0x13);
						_OPSTClient.WK ().setWlaczony (true);
						wlaczPodgladStref (true);

						// The archives are created only if absent, so they survive a later
						// re-login and keep their contents.
						if (_archiwumWiadomosciLista == null)
							_archiwumWiadomosciLista = new ArchiwumWiadomosciLista (_app, _OPSTClient.Komunikator);
						if (_archiwumZlecenLista == null)
							_archiwumZlecenLista = new ArchiwumZlecenLista (_app);
						if (_archiwumZdarzenLista == null)
							_archiwumZdarzenLista = new ArchiwumZdarzenLista (_app);
						if (_zalogowanoListener != null)
							_zalogowanoListener.onZalogowano ();
					}
				else
					{
						// The failure is reported before the client is closed, so the listener
						// still sees the server's result text.
						odebranoWynik (iWynik, _nieZalogowanoListener);
						_OPSTClient.Close ();
						// reconnect is true when the original login message had Tryb_0x10 equal to
						// 0, as computed in RecvAckMessage.
						if (reconnect)
							_app.przymusoweWylacznieProgramu (R.string.Terminal_wymaga_ponownego_uruchomienia);
						else if (iWynik.WynikOperacji_0x02 == 100)
							_app.startOknoNowaWersjaDoPobrania (true);
					}
			}

		/**
		 * Needs both listeners. If either is missing the reply is dropped, and neither listener is
		 * called.
		 */
		private void obebranoUrlDlaFotoKierowcy (TUs_Funkcja_Wynik_0x53 urlDlaFotoKierowcy)
			{
				if (_wynikRozkazuListener == null) return;
				if (_urlDlaFotoKierowcyOdbraneListener == null) return;
				OPST.WynikOperacjiOPST wynik = new OPST.WynikOperacjiOPST ();
				wynik.setWynikOperacji (true);
				wynik.setWynikOperacjiOpis (urlDlaFotoKierowcy.WynikStr_0x30);
				_wynikRozkazuListener.onWynikRozkazu (wynik);
				_urlDlaFotoKierowcyOdbraneListener.onUrlDlaFotoKierowcyOdbrane (urlDlaFotoKierowcy.WynikStr_0x30);
			}

		/**
		 * The verification block set by wyslijUidFotoKierowcy is lifted before the listener
		 * checks, so it is lifted even when no listener is set. Exceptions are written to the work
		 * archive.
		 */
		private void obebranoUidFotoKierowcy (TUs_Funkcja_Wynik_0x53 wynikWysylkiUidKierowcy)
			{
				try
					{
						_weryfikacjaKierowcy.set_blokadaWeryfikacji (false);
						if (_wynikRozkazuListener == null) return;
						if (_uidFotoKierowcyOdbraneListener == null) return;
						OPST.WynikOperacjiOPST wynik = new OPST.WynikOperacjiOPST ();
						wynik.setWynikOperacji (true);
						wynik.setWynikOperacjiOpis (wynikWysylkiUidKierowcy.WynikStr_0x30);
						_wynikRozkazuListener.onWynikRozkazu (wynik);
						_uidFotoKierowcyOdbraneListener
								.onUidFotoKierowcyOdbrane (wynikWysylkiUidKierowcy.WynikStr_0x30);
					}
				catch (Exception iException)
					{
						_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.obebranoUidFotoKierowcy",
								"wynik=" + wynikWysylkiUidKierowcy.WynikStr_0x30, iException.toString ());
					}
			}

		/**
		 * The success message goes out first. A non-zero result code then also produces the
		 * generic result message, and the feature list is handed to the feature listener in either
		 * case.
		 */
		private void obebranoCechyWozu (TUs_UstawIPobierzCechy_Wynik_0x55 cechy)
			{
				if (_wynikRozkazuListener == null) return;
				if (_cechyWozuOdbraneListener == null) return;
				OPST.WynikOperacjiOPST wynik = new OPST.WynikOperacjiOPST ();
				wynik.setWynikOperacjiOpis (String.format (resToString (
						R.string.OPST_obebranoCechyWozu_oderano_liste_cech_wozu_wersja_w), cechy.Wersja_0x10));
				wynik.setWynikOperacji (true);
				_wynikRozkazuListener.onWynikRozkazu (wynik);
				// The same result listener can therefore get two calls for one reply: a success
				// first, then the coded result.
				if (cechy.WynikOperacji_0x02 != 0) obebranoWynikRozkazu (cechy);
				_cechyWozuOdbraneListener.onCechyWozuOdbrane (cechy.Wersja_0x10, cechy.Cechy_0x11);
			}

		/**
		 * The archived text includes the distance suffix from getTrescInfoBiezacegoZlecenia,
		 * computed from the car's position at this moment.
		 */
		private void noweZlecenie ()
			{
				_app.get_archiwumPracyLista ().dodajWpis_TYP_NOWE_ZLECENIE (getTrescInfoBiezacegoZlecenia (), "");
				_app.noweZlecenie ();
			}

		private String nazwaKanaluKomunikatora (int iIDKanalu)
			{
				TDO_Komunikator lk = _OPSTClient.Komunikator;
				for (int i = 0; i < lk.RecordCount (); i++)
					{
						TDO_Komunikator.TKanal tmp = lk.get (i);
						if (tmp.Id == iIDKanalu) return tmp.Nazwa;
					}
				return String.valueOf (iIDKanalu);
			}

		/**
		 * Adds the message to the message archive, which exists only after login, notifies the
		 * archive listener, logs the message fields and hands it to the app for display.
		 */
		private void pokazWiadomosc (Wiadomosc w)
			{
				_archiwumWiadomosciLista.addWiadomoscOdebrana (w);
				if (_aktualizacjaListyArchiwumWiadomosciListener != null)
					_aktualizacjaListyArchiwumWiadomosciListener.onAktualizacjaListyArchiwumWiadomosci ();
				_app.get_archiwumPracyLista ().dodajWpis_TYP_KOD ("OPST.pokazWiadomosc",
						"doWozu: " + w.is_doWozu () + ", nrNadawcy: " + w.get_nrNadawcy () + ", typ: " + w
								.get_typWiadomosci ().ordinal () + ", tekst: " + w
								.get_tekst () + ", charakter: " + w.get_charakterWiadomosci ().ordinal ());
				_app.pokazWiadomosc (w);
			}

		/**
		 * Fills the next message object from a central-office text. Types 1 and 2 set their own
		 * kinds, and anything else is marked as addressed to the car. A message whose resolved
		 * text is empty is not shown.
		 */
		private void nowaWiadomoscOdebrana (TUs_TekstOdCentrali_0x69 iMess)
			{
				String ss = "";
				boolean _doWozu = false;
				refInt x;
				Wiadomosc w = _Wiadomosci.get_OstatniaWiadomosc ();
				// Only the default branch sets the car as the addressee; types 0x01 and 0x02 leave
				// it false.
				switch (iMess.Typ_0x10)
					{
						case 0x01:
							w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.ogolny);
							break;
						case 0x02:
							w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.ogloszenie);
							break;
						default:
							w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.centrala);
							_doWozu = true;
							break;
					}
				x = new refInt (0);
				// The text is resolved through wynikDoString using IdTekst. For example, IdTekst 0
				// with a server text returns that text, while IdTekst 150 returns the matching
				// resource string and ignores the server text. The result kind in x is not used
				// here.
				ss = wynikDoString (iMess.IdTekst_0x12, iMess.Tekst_0x11, x);
				if (!OPUtils.isEmpty (ss))
					{
						w.set_doWozu (_doWozu);
						w.set_nrNadawcy (-1);
						w.set_tekst (ss);
						w.set_termin (_OPSTClient.CzasSystemowy ());
						// TekstTyp skips 2 (C_TEKST_TYP_UWAGA 3, C_TEKST_TYP_INFORMACJA 4)
						w.set_typWiadomosci (typWiadomosci (iMess.TekstTyp_0x14 >= TUs_TekstOdCentrali_0x69.C_TEKST_TYP_UWAGA ?
								iMess.TekstTyp_0x14 - 1 : iMess.TekstTyp_0x14));
						pokazWiadomosc (w);
					}
			}

		/**
		 * The result code of the reply becomes the message type directly through typWiadomosci,
		 * and the same applies to polecenieSpecjalne_Wynik below.
		 */
		private void reklamacja_Wynik (TUs_Reklamacja_Wynik_0x3A iMess)
			{
				Wiadomosc w = _Wiadomosci.get_OstatniaWiadomosc ();
				w.set_doWozu (true);
				w.set_nrNadawcy (-1);
				w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.wynik_reklamacji);
				w.set_tekst (iMess.WynikTxt_0x12);
				w.set_termin (_OPSTClient.CzasSystemowy ());
				w.set_typWiadomosci (typWiadomosci (iMess.Wynik_0x13));
				pokazWiadomosc (w);
			}

		private void polecenieSpecjalne_Wynik (TUs_PolecenieSpecjalne_Wynik_0x3B iMess)
			{
				Wiadomosc w = _Wiadomosci.get_OstatniaWiadomosc ();
				w.set_doWozu (true);
				w.set_nrNadawcy (-1);
				w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.wynik_polecenia_specjalnego);
				w.set_tekst (iMess.WynikTxt_0x12);
				w.set_termin (_OPSTClient.CzasSystemowy ());
				w.set_typWiadomosci (typWiadomosci (iMess.Wynik_0x13));
				pokazWiadomosc (w);
			}

		/**
		 * Maps result codes to message types. For example, TekstTyp 3 arrives here as 2 and gives
		 * uwaga_ostrzezenie, and 4 arrives as 3 and gives tekst_informacyjny. Any unlisted code
		 * gives nieznany.
		 */
		private Wiadomosc.TypWiadomosci typWiadomosci (int typWiadomosci)
			{
				switch (typWiadomosci)
					{
						case 0:
							return Wiadomosc.TypWiadomosci.pozytywny;
						case 1:
							return Wiadomosc.TypWiadomosci.negatywny_blad;
						case 2:
							return Wiadomosc.TypWiadomosci.uwaga_ostrzezenie;
						case 3:
							return Wiadomosc.TypWiadomosci.tekst_informacyjny;
						case 11:
							return Wiadomosc.TypWiadomosci.negatywny_ponow;
						case 12:
							return Wiadomosc.TypWiadomosci.uwaga_ponow;
						default:
							return Wiadomosc.TypWiadomosci.nieznany;
					}
			}

		/**
		 * Marks one service text as read by its index in the list, then recounts the unread texts
		 * from the client rather than decrementing the counter.
		 */
		public void przeczytanoSerwis (int idx)
			{
				getListaSerwisow ().get (idx).set_przeczytany (true);
				_biezacyStan.get_stanAktualizacjaSerwisowTekstowych ().set_liczbaNieprzeczytanych (
						_OPSTClient.Serwisy ().get_LiczbaNieprzeczytanych ());
			}

		/**
		 * Passes index -1 to the listener, meaning the whole service list was refreshed rather
		 * than one entry.
		 */
		private void serwisyOdswiez ()
			{
				_biezacyStan.get_stanAktualizacjaSerwisowTekstowych ().set_liczbaNieprzeczytanych (
						_OPSTClient.Serwisy ().get_LiczbaNieprzeczytanych ());
				if (_aktualizajcaSerwisuListener != null)
					_aktualizajcaSerwisuListener.onAktualizajcaSerwisu (-1);
			}

		private void zleceniaCzasoweOdswiez ()
			{
			}

		private void zleceniaOczekujaceOdswiez ()
			{
				_app.zleceniaOczekujaceOdswiez ();
			}

		/**
		 * Reason 1 and the default force the program to close with different texts, and reason 2
		 * asks the app to restart instead.
		 */
		private void reset (int powodResetu)
			{
				switch (powodResetu)
					{
						case 1:
							_app.przymusoweWylacznieProgramu (R.string.Rozpoczeto_prace_na_innym_urzadzeniu);
							break;
						case 2:
							_app.alertRestartApp (R.string.System_nakazal_restart_terminala);
							break;
						default:
							_app.przymusoweWylacznieProgramu (R.string.System_nakazal_wylaczenie_terminala);
							break;
					}
			}

		private void wywolajWoz_Wywolywanie (TUs_WywolajWoz_Wywolywany_0x4A iMess)
			{
			}

		private void wywolajWoz_PotwierdzenieDostarczenia (TUs_WywolajWoz_WynikWywolania_0x4B iMess)
			{
			}

		/**
		 * Unlike central-office texts, the sender number comes from the message and the message
		 * type is not set.
		 */
		private void komunikatorDoTerminala (TUs_KomunikatorDoTerminala_0x5C iMess)
			{
				Wiadomosc w = _Wiadomosci.get_OstatniaWiadomosc ();
				w.set_doWozu (true);
				w.set_nrNadawcy (iMess.Nadawca_0x10);
				w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.komunikator);
				w.set_tekst (iMess.Tekst_0x12);
				w.set_termin (_OPSTClient.CzasSystemowy ());
				pokazWiadomosc (w);
			}

		/**
		 * The archived outgoing message is marked delivered only for result 0, but the listener
		 * receives the result for every code.
		 */
		private void komunikatorPotwierdzenieDostarczenia (TUs_KomunikatorPotwierdzenieDostarczenia_0x5D iMess)
			{
				if (iMess.WynikOperacji_0x02 == 0)
					_archiwumWiadomosciLista.potwierdzenieDostarczenia (iMess.IdWiadomosc_0x11);
				odebranoWynik (iMess, _smsDostarczonyDoAdresataListener);
				if (_aktualizacjaListyArchiwumWiadomosciListener != null)
					_aktualizacjaListyArchiwumWiadomosciListener.onAktualizacjaListyArchiwumWiadomosci ();
			}

		/**
		 * Archives a message that the server accepted from the terminal. An addressee above 0 is
		 * stored with result -1, and any other addressee with the server's result code. The
		 * listener then gets the result text.
		 */
		private void komunikatorPotwierdzenieDostarczeniaDoSerwera (
				TUs_KomunikatorOdTerminala_0x5B iMess, TUsMess_Ack iWynik)
			{
				Wiadomosc w = new Wiadomosc ();

				w.set_doWozu (false);
				w.set_nrNadawcy (iMess.Adresat_0x10);
				w.set_tekst (iMess.Tekst_0x12);
				w.set_termin (_OPSTClient.CzasSystemowy ());
				if (iMess.Adresat_0x10 > 0)
					{
						w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.komunikator);
						_archiwumWiadomosciLista.addWiadomoscNadana (-1, iMess.IdWiadomosc_0x11, w);
					}
				else
					{
						w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.komunikator);
						_archiwumWiadomosciLista.addWiadomoscNadana (
								iWynik.WynikOperacji_0x02, iMess.IdWiadomosc_0x11, w);
					}
				odebranoWynik (iWynik, _smsDostarczonyDoKomunikatoraListener);
				if (_aktualizacjaListyArchiwumWiadomosciListener != null)
					_aktualizacjaListyArchiwumWiadomosciListener.onAktualizacjaListyArchiwumWiadomosci ();
			}

		/**
		 * Copies a WK order offer into a NoweZlecenieGielda and passes it to the listener and the
		 * app.
		 */
		private void noweZlecenieWK (TUs_Zlecenie_WK_Info_0x66 iMess)
			{
				NoweZlecenieGielda noweZlecenieWK = new NoweZlecenieGielda ();

				noweZlecenieWK._czasOczekiwania = iMess.CzasOczekiwania_0x11;
				noweZlecenieWK._czasPrezentacji = iMess.CzasPrezentacji_0x14;
				noweZlecenieWK._idZlecenie = iMess.IdZlecenie_0x10;
				// Opcje 1 makes the offer not acceptable, and Opcje 2 hides its waiting time;
				// other values leave both true.
				noweZlecenieWK._akcesowalne = iMess.Opcje_0x15 != 1;
				noweZlecenieWK._info = iMess.TrescInfo_0x12;
				noweZlecenieWK._widocznyCzasOczekiwania = iMess.Opcje_0x15 != 2;
				// Bit 0x01 of Flaga marks the coordinates as usable. Without it
				// getDystansDoZlecenia returns an empty string.
				noweZlecenieWK._gpsOK = (iMess.Flaga_0x16 & 0x01) == 0x01;
				noweZlecenieWK._gpsN = iMess.GpsN_0x21;
				noweZlecenieWK._gpsE = iMess.GpsE_0x20;
				noweZlecenieWK._kolor = iMess.Kolor_0x17;
				noweZlecenieWK._info2 = iMess.Info2_0x18;

				if (_noweZlecenieWKListener != null) _noweZlecenieWKListener.onNoweZlecenieWK (noweZlecenieWK);
				_app.noweZlecenieGielda (noweZlecenieWK);
			}

		/**
		 * The holder object is built only when a listener is set.
		 */
		private void zlecenieWKOtrzymalWoz (int iIdZlecenia, String iFlotaWozu, int iWoz)
			{
				if (_zlecenieWKOtrzymalWozListener != null)
					{
						ZlecenieWKOtrzymalWoz wkWoz = new ZlecenieWKOtrzymalWoz ();
						wkWoz.IdZlecenie = iIdZlecenia;
						wkWoz.FlotaWozu = iFlotaWozu;
						wkWoz.Woz = iWoz;
						_zlecenieWKOtrzymalWozListener.onZlecenieWKOtrzymalWoz (wkWoz);
					}
			}

		private void naReklamacje (TUs_PrzejdzNaReklamacyjny_0x6A iMess)
			{
				Wiadomosc w = _Wiadomosci.get_OstatniaWiadomosc ();
				w.set_doWozu (true);
				w.set_nrNadawcy (-1);
				w.set_charakterWiadomosci (Wiadomosc.CharakterWiadomosci.centrala);
				w.set_typWiadomosci (Wiadomosc.TypWiadomosci.uwaga_ostrzezenie);
				w.set_tekst (resToString (R.string.Prosba_o_kontakt_glosowy));
				w.set_termin (_OPSTClient.CzasSystemowy ());
				pokazWiadomosc (w);
			}

		/**
		 * Each dialog replaces the previous one, so answers and abort requests always refer to the
		 * newest IdZapytanie.
		 */
		private void nowyDialog (TUs_DialogOdCentrali_0x6B iMess)
			{
				_biezacyDialog = new OPST.NowyDialogOdebrany ();
				_biezacyDialog.TypDialogu = iMess.Rodzaj_0x14;
				_biezacyDialog.Tekst = iMess.Tekst_0x12;
				_biezacyDialog.IdZapytanie = iMess.IdZapytanie_0x10;
				_biezacyDialog.CzasOczekiwania = iMess.CzasOczekiwania_0x11;
				_biezacyDialog.PrawidloweOdpowiedzi = iMess.PrawidloweOdpowiedzi_0x13;
				_biezacyDialog.TypOdpowiedzi = iMess.Typ_0x16;

				_app.pokazDialogOdCentrali ();
			}

		private void nowyDialog_Przerwij (TUs_DialogOdCentrali_Przerwij_0x6C iMess)
			{
				// An abort for any other, older dialog id is ignored.
				if ((_dialogPrzerwanyListener != null) && (_biezacyDialog.IdZapytanie == iMess.IdZapytanie_0x10))
					_dialogPrzerwanyListener.run ();
			}

		private Runnable _dialogPrzerwanyListener;

		public void setDialogPrzerwanyListener (Runnable iListener)
			{
				_dialogPrzerwanyListener = iListener;
			}

		/**
		 * Archives every event of the batch, then decides what to do with it. If events are
		 * currently disallowed a disable request is sent, otherwise the listener gets the batch.
		 */
		private void zdarzeniaOPST (TUs_Zdarzenia_0x73 iMessage)
			{
				TUs_Zdarzenia_0x73.TDb e = iMessage.Zdarzenia_0x30;
				// Iterating moves the record set's cursor, so the listener receives it positioned
				// at the end and has to call First before reading.
				e.First ();
				while (!e.Eof ())
					{
						_archiwumZdarzenLista.add (
								e.Data_0x00, e.Typ_0x01, e.Strefa_0x02, e.WozFlota_0x06, e.Woz_0x03, e.GpsE_0x04,
								e.GpsN_0x05, e.Txt_0x10, e.Txt2_0x11);
						e.Next ();
					}
				if (_zakazPobieraniaZdarzen)
					wylaczPobieranieZdarzenWyslij ();
				else if (_zdarzeniaOPSTListener != null)
					_zdarzeniaOPSTListener.onZdarzeniaOPSTListener (e);
			}

		public interface OnZmianaStatusuOPSTListener
			{
				void onZmianaStatusuOPST (OPST.WynikOperacjiOPST wynik);
			}

		public interface OnAutomatycznaZmianaSerweraListener
			{
				void onAutomatycznaZmianaSerwera (long idSerwera);
			}

		public static class NowaWiadomoscOdebrana
			{
				private int NrNadawcy;
				private boolean DoWozu;
				private String Nadawca;
				private String Tekst;
				private double Termin;

				public boolean isDoWozu ()
					{
						return DoWozu;
					}

				public void setDoWozu (boolean doWozu)
					{
						DoWozu = doWozu;
					}

				public int getNrNadawcy ()
					{
						return NrNadawcy;
					}

				public void setNrNadawcy (int nrNadawcy)
					{
						NrNadawcy = nrNadawcy;
					}

				public String getNadawca ()
					{
						return Nadawca;
					}

				public void setNadawca (String nadawca)
					{
						Nadawca = nadawca;
					}

				public String getTekst ()
					{
						return Tekst;
					}

				public void setTekst (String tekst)
					{
						Tekst = tekst;
					}

				public double getTermin ()
					{
						return Termin;
					}

				public void setTermin (double termin)
					{
						Termin = termin;
					}
			}

		public interface OnPrzeterminowaneUprawnieniaListener
			{
				void onPrzeterminowaneUprawnienia ();
			}

		/**
		 * Filled by listaReklamacjeOdswiez from the reklamacje list. A null field means the
		 * command is not on the current list.
		 */
		public static class IdentyfikatoryPolecenPlatnosci
			{
				public Integer IdBezgotowka;
				public Integer IdBezgotowkaQRCode;
				public Integer IdGotowka;
			}

		public interface OnWynikRozkazuListener
			{
				void onWynikRozkazu (OPST.WynikOperacjiOPST wynik);
			}

		public interface OnZalogowanoListener
			{
				void onZalogowano ();
			}

		public interface OnZmianaDystansuDoPrawaZapisuListener
			{
				void onZmianaDystansuDoPrawaZapisuListener ();
			}

		public interface OnStanStrefOdswiezonyListener
			{
				void onStanStrefOdswiezony ();
			}

		public interface OnStatusWozuPracujeListener
			{
				void onStatusWozuPracuje ();
			}

		public interface OnStatusWozuPrzerwaListener
			{
				void onStatusWozuPrzerwa ();
			}

		public interface OnStatusWozuPrzerwaPoBrakuLacznosciListener
			{
				void onStatusWozuPrzerwaPoBrakuLacznosci ();
			}

		public interface OnZmianaTerminoweListaListener
			{
				void onZmianaTerminoweLista ();
			}

		public interface OnZmianaStatusuStrefyWlasnejListener
			{
				void onZmianaStatusuStrefyWlasnej ();
			}

		public interface OnZmianaIdZleceniaListener
			{
				void onZmianaIdZlecenia ();
			}

		public interface OnUrlDlaFotoKierowcyOdbrane
			{
				void onUrlDlaFotoKierowcyOdbrane (String url);
			}

		public interface OnUidFotoKierowcyOdbrane
			{
				void onUidFotoKierowcyOdbrane (String uid);
			}

		public interface OnUrzadzenieNieJestUprawnioneListener
			{
				void onUrzadzenieNieJestUprawnione ();
			}

		public interface OnUrzadzenieJestUprawnioneListener
			{
				void onUrzadzenieJestUprawnione ();
			}

		public interface OnAktualizajcaSerwisuListener
			{
				void onAktualizajcaSerwisu (int idx);
			}

		public interface OnZmianaStatusuUrzRejestrListener
			{
				void onZmianaStatusuUrzRejestr ();
			}

		public interface OnStatusWozuZawieszonyListener
			{
				void onStatusWozuZawieszony ();
			}

		public interface OnStatusWozuNiePracujeListener
			{
				void onStatusWozuNiePracuje ();
			}

		public interface OnOdbiorRozkazuPotwierdzonyListener
			{
				void onOdbiorRozkazuPotwierdzony ();
			}

		public interface OnOdbiorRozkazuNiepotwierdzonyListener
			{
				void onOdbiorRozkazuNiepotwierdzony ();
			}

		public interface OnZmianaWozyListaListener
			{
				void onZmianaWozyLista ();
			}

		public interface OnAktualizacjaListyArchiwumWiadomosciListener
			{
				void onAktualizacjaListyArchiwumWiadomosci ();
			}

		public interface OnUtrataPierwszejPozycjiWStrefieListener
			{
				void onUtrataPierwszejPozycjiWStrefie ();
			}

		public interface OnPierwszyWStrefieListener
			{
				void onPierwszyWStrefie ();
			}

		public interface OnUsunietoZeStrefyListener
			{
				void onUsunietoZeStrefy ();
			}

		public interface OnCechyWozuOdbraneListener
			{
				void onCechyWozuOdbrane (int wersja, TUs_UstawIPobierzCechy_Wynik_0x55.TCechy cechy);
			}

		public interface OnNoweZlecenieWKListener
			{
				void onNoweZlecenieWK (OPST.NoweZlecenieGielda zlecenie);
			}

		public interface OnZlecenieWKOtrzymalWozListener
			{
				void onZlecenieWKOtrzymalWoz (OPST.ZlecenieWKOtrzymalWoz zlecenie);
			}

		public interface OnZdarzeniaOPSTListener
			{
				void onZdarzeniaOPSTListener (TUs_Zdarzenia_0x73.TDb zdarzenia);
			}

		/**
		 * Fields are set directly by the outer class's zlecenieWKOtrzymalWoz.
		 */
		public static class ZlecenieWKOtrzymalWoz
			{
				private int IdZlecenie;
				private String FlotaWozu;
				private int Woz;

				public int getIdZlecenie ()
					{
						return IdZlecenie;
					}

				public void setIdZlecenie (int idZlecenie)
					{
						IdZlecenie = idZlecenie;
					}

				public String getFlotaWozu ()
					{
						return FlotaWozu;
					}

				public int getWoz ()
					{
						return Woz;
					}

				public void setWoz (int woz)
					{
						Woz = woz;
					}
			}

		/**
		 * Non-static on purpose: getDystansDoZlecenia reads the outer object's current car
		 * position, so the distance is computed each time it is asked for, not when the offer
		 * arrived.
		 */
		public class NoweZlecenieGielda
			{
				private int _idZlecenie;
				private int _czasOczekiwania;
				private Boolean _widocznyCzasOczekiwania = true;
				private String _info;
				private String _info2;
				private Boolean _akcesowalne;
				private int _czasPrezentacji;
				private boolean _gpsOK;
				private int _gpsE;
				private int _gpsN;
				private int _kolor;


				public int get_idZlecenie ()
					{
						return _idZlecenie;
					}

				public int get_czasOczekiwania ()
					{
						return _czasOczekiwania;
					}

				public Boolean isWidocznyCzasOczekiwania ()
					{
						return _widocznyCzasOczekiwania;
					}

				public String get_info ()
					{
						return _info;
					}

				/**
				 * Empty parts are skipped with their separators. For example, a distance text D
				 * and an empty term give "D, " followed by the info text.
				 */
				public String get_RozszerzoneInfo ()
					{
						String d = getDystansDoZlecenia ();
						String t = getZaIleTerminRealizacji ();
						return (OPUtils.isEmpty (d) ? "" : d + ", ") +
								(OPUtils.isEmpty (t) ? "" : t + ", ") +
								_info;
					}

				public String getDystansDoZlecenia ()
					{
						if (_gpsOK)
							return MojeZleceniaBiezace.getDystansTekst (_gpsN, _gpsE, OPST.this.getWozGPSN (),
									OPST.this.getWozGPSE ());
						else
							return "";
					}

				public String getZaIleTerminRealizacji ()
					{
						return "";
					}

				public Boolean isAkcesowalne ()
					{
						return _akcesowalne;
					}

				public int get_czasPrezentacji ()
					{
						return _czasPrezentacji;
					}

				public int get_kolor ()
					{
						return _kolor;
					}

				public boolean is_gpsOK ()
					{
						return _gpsOK;
					}

				public int get_gpsE ()
					{
						return _gpsE;
					}

				public int get_gpsN ()
					{
						return _gpsN;
					}

				public String get_info2 ()
					{
						return _info2;
					}
			}

		/**
		 * Client subclass whose two overrides route acks and server messages back into the outer
		 * OPST handlers.
		 */
		public class OPSTClient extends TOPSTClient
			{
				/**
				 * A null ack means the server did not confirm the command, which calls the
				 * unconfirmed listener. A non-null ack calls the confirmed listener and then the
				 * result handler that matches the original message type. Login replies, messenger
				 * sends and event requests follow their own rules below.
				 */
				@Override
				protected void RecvAckMessage (TOPUsMessage iAckMessage, TOPUsMessage iOrygMessage)
					{
						if (iOrygMessage instanceof TUs_ZapiszDoStrefy_0x30)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										if (iAckMessage instanceof TUs_ZapiszDoStrefy_Wynik_0x31)
											zapiszDoStrefy_Wynik ((TUs_ZapiszDoStrefy_Wynik_0x31) iAckMessage,
													((TUs_ZapiszDoStrefy_0x30) iOrygMessage));
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_WypiszZeStrefy_0x32)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										if (iAckMessage instanceof TUs_WypiszZeStrefy_Wynik_0x33)
											obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_Przerwa_Koniec_0x34)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										if (iAckMessage instanceof TUs_Przerwa_Koniec_Wynik_0x35)
											obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_Niedyspozycyjnosc_0x36)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										if (iAckMessage instanceof TUs_Niedyspozycyjnosc_Wynik_0x37)
											obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_Reklamacja_0x38)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_PolecenieSpecjalne_0x39)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										String w = ((TUsMess_Ack) iAckMessage).WynikOperacjiTxt_0x03;
										if (w.length () > 0)
											{
												// wynik złożony z 21 pól przekształcany na czytelny tekst
												String[] s = w.split ("\r");
												// Only a reply of exactly 21 CR-separated fields is
												// rebuilt, using fields 0, 1, 6, 7, 11, 12 and 20;
												// any other count keeps the text unchanged.
												if (s.length == 21)
													w = s[0].trim () + "\n\n" + s[1] + ": " + s[6] + "\n" + s[7] +
															s[11] + "\n" + s[12] + ": " + s[20];
												((TUsMess_Ack) iAckMessage).WynikOperacjiTxt_0x03 = w;
											}
										// wynik 4: tekst wyniku jest adresem strony do otwarcia
										if (((TUsMess_Ack) iAckMessage).WynikOperacji_0x02 == 4)
											{
												// The result is first set to failure code 1 with an
												// error text. It is reset to code 0 with an empty
												// text only for an http or https address that has a
												// host, which is opened in a browser activity from
												// the current dialog's context.
												try
													{
														Intent i;
														String uri = ((TUsMess_Ack) iAckMessage).WynikOperacjiTxt_0x03;
														((TUsMess_Ack) iAckMessage).WynikOperacji_0x02 = 1;
														((TUsMess_Ack) iAckMessage).WynikOperacjiTxt_0x03 =
																"Nie można otworzyć strony WWW !";
														Uri adres = Uri.parse (uri);
														String schemat = adres.getScheme ();
														if (("http".equalsIgnoreCase (schemat) || "https".equalsIgnoreCase (schemat)) &&
																!OPUtils.isEmpty (adres.getHost ()))
															{
																i = new Intent (Intent.ACTION_VIEW, adres);
																i.addCategory (Intent.CATEGORY_BROWSABLE);
																AbstractDialog d = _app.getDialog ();
																if (d != null)
																	d.getContext ().startActivity (i);
																((TUsMess_Ack) iAckMessage).WynikOperacji_0x02 = 0;
																((TUsMess_Ack) iAckMessage).WynikOperacjiTxt_0x03 = "";
															}
													}
												catch (Throwable iException)
													{
														iException.printStackTrace ();
													}
											}

										// Code 0 then reports a success, while code 1 with its
										// text reports a failure through wynikDoString.
										obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_WyslijStatus_0x3C)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_LogowanieTerminala_0x40)
							{
								if (iAckMessage != null)
									{
										getPodgladStref ().zakazLiczbyZlecen =
												_app.parametryFloty ().getZakazLiczbyZlecen ();
										// The login reply always goes to obebranoWynikLogowania;
										// the confirmed-receipt listener is not called for it.
										obebranoWynikLogowania ((TUs_LogowanieTerminala_Wynik_0x41) iAckMessage,
												(((TUs_LogowanieTerminala_0x40) iOrygMessage).Tryb_0x10 != 0) ?
														false : true);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_Funkcja_0x52)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										// The reply handler is chosen by the function number of
										// the original request: 6 for the photo address, 7 for the
										// photo UID.
										if( ((TUs_Funkcja_0x52) iOrygMessage ).Funkcja_0x10 == 6 )
											obebranoUrlDlaFotoKierowcy( (TUs_Funkcja_Wynik_0x53) iAckMessage  );
										if (((TUs_Funkcja_0x52) iOrygMessage).Funkcja_0x10 == 7)
											obebranoUidFotoKierowcy( (TUs_Funkcja_Wynik_0x53) iAckMessage  );
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_UstawIPobierzCechy_0x54)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										obebranoCechyWozu ((TUs_UstawIPobierzCechy_Wynik_0x55) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_KomunikatorOdTerminala_0x5B)
							{
								// Messenger sends have no unconfirmed path. A null ack is ignored,
								// and the message is archived only when the server acknowledges
								// it.
								if (iAckMessage != null)
									komunikatorPotwierdzenieDostarczeniaDoSerwera (
											(TUs_KomunikatorOdTerminala_0x5B) iOrygMessage, (TUsMess_Ack) iAckMessage);
							}
						else if (iOrygMessage instanceof TUs_Zlecenie_Tak_0x62)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_Zlecenie_Nie_0x63)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_Zlecenie_WK_Tak_0x67)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_DialogOdCentrali_Wynik_0x6D)
							{
								if (iAckMessage != null)
									{
										potwierdzonyOdbiorRozkazu ();
										obebranoWynikRozkazu ((TUsMess_Ack) iAckMessage);
									}
								else
									niepotwierdzonyOdbiorRozkazu ();
							}
						else if (iOrygMessage instanceof TUs_Zdarzenia_Req_0x72)
							{
								// A missing ack sends the same request again (enable or disable).
								if (iAckMessage != null)
									odebranoWynik ((TUsMess_Ack) iAckMessage, _wynikWlaczenieZdarzenListener);
								else if (((TUs_Zdarzenia_Req_0x72) iOrygMessage).Flaga_0x10 == TUs_Zdarzenia_Req_0x72.C_WYLACZ)
									wylaczPobieranieZdarzenWyslij ();
								else
									wlaczPobieranieZdarzenWyslij ();
							}
					}

				/**
				 * Dispatches unsolicited server messages and client events to their handlers. When
				 * the server asked for an acknowledgement, an empty ack message is returned to be
				 * sent back; otherwise null is returned.
				 */
				@Override
				protected TOPUsMessage RecvMessage (TOPUsMessage iMessage, boolean isAsk)
					{
						// Client events report which data set changed, and each handler reads the
						// updated data from the client.
						if (iMessage instanceof TOPSTZdarzenie)
							{
								switch (((TOPSTZdarzenie) iMessage).getZdarzenie ())
									{
										case zmianaKomunikatorLista:
											komunikatorOdswiezKanaly ();
											break;
										case zmianaPoleceniaLista:
											listaPoleceniaOdswiez ();
											break;
										case zmianaReaklamacjeLista:
											listaReklamacjeOdswiez ();
											break;
										case zmianaPodgladStref:
											podgladStrefOdswiez ();
											break;
										case zmianaWozStatus:
											wozStatusOdwiez ();
											break;
										case ZlecenieInfo:
											noweZlecenie ();
											break;
										case ZlecenieZmiana:
											trescZleceniaOdswiez (false);
											break;
										case ZlecenieNowe:
											trescZleceniaOdswiez (true);
											break;
										case zmianaSerwis:
											serwisyOdswiez ();
											break;
										case zmianaZleceniaOczekujace:
											zleceniaOczekujaceOdswiez ();
											zleceniaCzasoweOdswiez ();
											break;
										case zmianaZlecenCzasowych:
											zleceniaCzasoweOdswiez ();
											break;
										case zmianaWozyLista:
											zmianaWozyLista ();
											break;
										case zmianaTerminoweLista:
											zmianaTerminoweLista ();
											break;
									}
							}
						else if (iMessage instanceof TUs_Reklamacja_Wynik_0x3A)
							reklamacja_Wynik ((TUs_Reklamacja_Wynik_0x3A) iMessage);
						else if (iMessage instanceof TUs_PolecenieSpecjalne_Wynik_0x3B)
							polecenieSpecjalne_Wynik ((TUs_PolecenieSpecjalne_Wynik_0x3B) iMessage);
						else if (iMessage instanceof TUs_Reset_0x3F)
							reset (((TUs_Reset_0x3F) iMessage).Powod_0x10);
						else if (iMessage instanceof TUs_WywolajWoz_Wywolywany_0x4A)
							wywolajWoz_Wywolywanie ((TUs_WywolajWoz_Wywolywany_0x4A) iMessage);
						else if (iMessage instanceof TUs_WywolajWoz_WynikWywolania_0x4B)
							wywolajWoz_PotwierdzenieDostarczenia ((TUs_WywolajWoz_WynikWywolania_0x4B) iMessage);
						else if (iMessage instanceof TUs_KomunikatorDoTerminala_0x5C)
							komunikatorDoTerminala ((TUs_KomunikatorDoTerminala_0x5C) iMessage);
						else if (iMessage instanceof TUs_KomunikatorPotwierdzenieDostarczenia_0x5D)
							komunikatorPotwierdzenieDostarczenia (
									(TUs_KomunikatorPotwierdzenieDostarczenia_0x5D) iMessage);
						else if (iMessage instanceof TUs_Zlecenie_WK_Info_0x66)
							noweZlecenieWK ((TUs_Zlecenie_WK_Info_0x66) iMessage);
						else if (iMessage instanceof TUs_Zlecenie_WK_OtrzymalWoz_0x68)
							{
								TUs_Zlecenie_WK_OtrzymalWoz_0x68 vMess = (TUs_Zlecenie_WK_OtrzymalWoz_0x68) iMessage;
								zlecenieWKOtrzymalWoz (vMess.IdZlecenie_0x10, vMess.WozFlota_0x12, vMess.NrWozu_0x11);
							}
						else if (iMessage instanceof TUs_TekstOdCentrali_0x69)
							nowaWiadomoscOdebrana ((TUs_TekstOdCentrali_0x69) iMessage);
						else if (iMessage instanceof TUs_PrzejdzNaReklamacyjny_0x6A)
							naReklamacje ((TUs_PrzejdzNaReklamacyjny_0x6A) iMessage);
						else if (iMessage instanceof TUs_DialogOdCentrali_0x6B)
							nowyDialog ((TUs_DialogOdCentrali_0x6B) iMessage);
						else if (iMessage instanceof TUs_DialogOdCentrali_Przerwij_0x6C)
							nowyDialog_Przerwij ((TUs_DialogOdCentrali_Przerwij_0x6C) iMessage);
						else if (iMessage instanceof TUs_Zdarzenia_0x73)
							zdarzeniaOPST ((TUs_Zdarzenia_0x73) iMessage);
						// The ack is returned for every asked message, including types not handled
						// above.
						if (isAsk)
							return new TUs_Ack_0x00 ();
						else
							return null;
					}
			}

		/**
		 * Holds the current central-office dialog. Until the first dialog arrives the defaults are
		 * a waiting time of 10 and dialog type 0. nowyDialog writes the fields directly.
		 */
		public static class NowyDialogOdebrany
			{
				private int IdZapytanie;
				private int CzasOczekiwania = 10;
				private int TypDialogu = 0;
				private int TypOdpowiedzi;
				private String Tekst;
				private String PrawidloweOdpowiedzi;

				public int getIdZapytanie ()
					{
						return IdZapytanie;
					}

				public void setIdZapytanie (int iIdZapytanie)
					{
						IdZapytanie = iIdZapytanie;
					}

				public int getTypDialogu ()
					{
						return TypDialogu;
					}

				public void setTypDialogu (int iTypOdpowiedzi)
					{
						TypDialogu = iTypOdpowiedzi;
					}

				public int getTypOdpowiedzi ()
					{
						return TypOdpowiedzi;
					}

				public void setTypOdpowiedzi (int iTypOdpowiedzi)
					{
						TypOdpowiedzi = iTypOdpowiedzi;
					}

				public String getTekst ()
					{
						return Tekst;
					}

				public void setTekst (String iTekst)
					{
						Tekst = iTekst;
					}

				public int getCzasOczekiwania ()
					{
						return CzasOczekiwania;
					}

				public void setCzasOczekiwania (int iCzasOczekiwania)
					{
						CzasOczekiwania = iCzasOczekiwania;
					}

				public String getPrawidloweOdpowiedzi ()
					{
						return PrawidloweOdpowiedzi;
					}

				public void setPrawidloweOdpowiedzi (String iPrawidloweOdpowiedzi)
					{
						PrawidloweOdpowiedzi = iPrawidloweOdpowiedzi;
					}
			}

		/**
		 * Result object passed to listeners, holding a success flag and a text description.
		 */
		public static class WynikOperacjiOPST
			{
				private boolean WynikOperacji;
				private String WynikOperacjiOpis;

				public String getWynikOperacjiOpis ()
					{
						return WynikOperacjiOpis;
					}

				public void setWynikOperacjiOpis (String wynikOperacjiOpis)
					{
						WynikOperacjiOpis = wynikOperacjiOpis;
					}

				public boolean isWynikOperacji ()
					{
						return WynikOperacji;
					}

				public void setWynikOperacji (boolean wynikOperacji)
					{
						WynikOperacji = wynikOperacji;
					}
			}

		/**
		 * Registry client whose status callback only raises a flag. The real handling runs later
		 * in doTimer on the main looper.
		 */
		private class OPSTUrzRejestr extends TOPUrzRejestr
			{
				@Override
				protected void doStatusChanged ()
					{
						// Raising the flag through the synchronized setter keeps this callback
						// short and leaves all listener and file work to the timer tick.
						setUrzRejestrStatusZmiana (true);
					}
			}

	}
