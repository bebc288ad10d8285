/*
 * Runs a request/reply protocol over one connected UDP socket, on top of a session object
 * (fUdpSec) that does the datagram-level work and calls back into this class. A background thread
 * resolves and connects with retry delays, then loops: doTimer sends queued messages and retries,
 * and a timed receive passes datagrams to the session, which returns decoded messages to
 * ClientRecvMessage. Every pending request, incoming server request and event is kept as an entry
 * in fListMessages, guarded by this object's monitor, and moves through ELogicStatus values. The
 * application calls ProcessMessages to take entries that are ready and hand them to the protected
 * hooks that subclasses override.
 */
package pl.com.evvevel.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * Odd message numbers are requests the server expects a reply to, even non-zero numbers are
 * replies to this client's asks, and 0 means no reply is expected; ClientRecvMessage and
 * ProcessMessages both dispatch on this split.
 */
public class TOPUdpClient
{
  /**
   * Number of resends an ask gets after its first send before the connection is dropped; also the
   * retry count restored after a WAIT pause.
   */
  static final int C_US_MESS_LICZBA_PROB             =    8;
  /**
   * Sentinel stored in rLiczbaProb to mark an ask that received a WAIT; doTimer tests for equality
   * with it instead of counting down.
   */
  static final int C_US_MESS_LICZBA_PROB_PO_WAIT     =  100;
  /**
   * Pause in ms after a WAIT before the ask is resent.
   */
  static final int C_US_MESS_TIMEOUT_PO_WAIT         = 3000;
  /**
   * Lower and upper bounds, in ms, of the reply timeout worked out by _CzasOczekiwaniaNaOdpowiedz;
   * the step is shifted left once per retry already used.
   */
  static final int C_US_MESS_TIMEOUT_MIN             =  800;
  static final int C_US_MESS_TIMEOUT_MAX             = 2000;
  static final int C_US_MESS_TIMEOUT_KROK            =  150;

  /**
   * Types of the four control messages; doCreateMessage builds plain TOPUsMessage objects only for
   * these.
   */
  static final int C_MESS_WAIT                       =    1;
  static final int C_MESS_BUSY                       =    2;
  static final int C_MESS_NAK                        =    3;
  static final int C_MESS_REJ                        =    4;

  enum  ELogicType       { r_t_Send, r_t_Recv, r_t_Ask };
  enum  ELogicStatus     { r_s_czeka_na_obsluge_wyslania, r_s_czeka_na_odpowiedz_z_serwera, r_s_czeka_na_obsluge_komunikatu, r_s_ok, r_s_DoUsuniecia };

  /**
   * One tracked message: an outgoing send or ask, or an incoming server request or event, plus its
   * status, the time that status was last set, its retries left and the reply paired with it.
   */
  static class TOPUdpClientLogic
  {
    public ELogicType              rTyp;
    public ELogicStatus            rStatus;
    long                    rStatus_Time;
    int                           rLiczbaProb;
    TOPUsMessage      rMess;
    TOPUsMessage      rAckMess;

    public TOPUdpClientLogic()
    {
      rLiczbaProb    =  0;
      rMess          =  null;
      rAckMess       =  null;
    }
  }

  /**
   * Shared between the receive thread and callers of the public methods; every access below is
   * inside synchronized (this), except Close, which clears it after the thread has been joined.
   */
  private final ArrayList<TOPUdpClientLogic>            fListMessages  = new ArrayList<TOPUdpClientLogic>();

  /**
   * Read by the receive thread at each reconnect, so changes take effect on the next connect
   * attempt.
   */
  public String                             IPAddress;
  public int                                IPPort;
  public boolean                            AutoReconnect          = true;
  /**
   * Optional; when null, the network is treated as always available.
   */
  public ConnectivityManager                Connectivity           = null;

  /**
   * Copied into the session just before each connect.
   */
  public String                             Identyfikator;
  public String                             Haslo;
  public long                               KluczSystemowy;

  /**
   * Written by both the receive thread and Close; the thread returns once it reads
   * statDisconnected.
   */
  private EOPUdpClientStatus                fStatus                = EOPUdpClientStatus.statDisconnected;
  private long                              fTime_Status;
  private TOPUdpClientSession               fUdpSec                = null;
  private TOPUdpClientManager               fMessageManager        = new TOPUdpClientManager();
  private OPBytes                           fNetBuffer             = null;

  private Thread                     fThread                        = null;
  private DatagramSocket                    fSocket                        = null;
  InetAddress                               fSocketAddr;

  /**
   * Last ask number handed out; reset to 2 on every connect, so the first ask after a connect gets
   * 4.
   */
  private int                               fNrKomunikatu          = 0;
  /**
   * Keep-alive interval passed to the session on Open and by setSprawdzajLacznoscCo; never below
   * 1000 ms once set through the setter.
   */
  private int                               fSprawdzajLacznosc     = 30000;

  @Override
  protected void finalize() throws Throwable
  {
    Close();
    fMessageManager = null;
    super.finalize();
  }

  /**
   * The socket is connected to the server, so the packet needs no address; before Open or after
   * Close the data is dropped, and a send error is only printed, which leaves recovery to the ask
   * retries.
   */
  void ClientSendUdpMess(OPBytes iDanePtr, int iDaneSize)
  {
    if (fSocket==null)
      return;

    DatagramPacket vPacket  = new DatagramPacket(iDanePtr.getBytes(), iDaneSize);

    try
    {
      fSocket.send(vPacket);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Called by the session on the receive thread with one decoded message; it sorts by message
   * number into new entries, matches against pending asks, or sends an immediate control reply.
   */
  void ClientRecvMessage(OPBytes iDanePtr,int iOffset, int iDaneSize)
  {
    // The manager builds the object through doCreateMessage, so any type it does not map to a
    // plain message arrives here as a TOPUsError.
    TOPUsMessage vRecvMess    = (TOPUsMessage)fMessageManager.decodeMessageFromStream(iDanePtr.getBytes(), iOffset, iDaneSize, false);
    TOPUsMessage vAckMess;

    if (vRecvMess==null)
      return;

    if (vRecvMess instanceof TOPUsError)
    {
      // Only an odd-numbered message waits for an answer, so only then is REJ sent back; other
      // error messages are dropped.
      if ((vRecvMess._NrKomunikatu&1)!=0)
      {
        vAckMess = new TOPUsMessage(C_MESS_REJ);
        vAckMess._NrKomunikatu     = vRecvMess._NrKomunikatu;
        _SendMessage(vAckMess,false);
      }
      return;
    }

    synchronized (this)
    {
     // Number 0 is a one-way message from the server; it is queued for ProcessMessages, which
     // passes it to RecvMessage with isAsk false and then removes it.
     if (vRecvMess._NrKomunikatu==0)
      {
        TOPUdpClientLogic vLogic   = new TOPUdpClientLogic();
        vLogic.rTyp                = ELogicType.r_t_Recv;
        vLogic.rStatus             = ELogicStatus.r_s_czeka_na_obsluge_komunikatu;
        vLogic.rStatus_Time        = OPUtils.GetTickCount();
        vLogic.rMess               = vRecvMess;
        fListMessages.add(vLogic);
      }
      else
      if ((vRecvMess._NrKomunikatu&1)==0)
      {
        // Even number: find the ask still waiting on this number; a reply that matches none, such
        // as a late duplicate, is dropped.
        for (int i=0,n= fListMessages.size(); i<n; ++i)
        {
          TOPUdpClientLogic vLogic   = fListMessages.get(i);
          if ((vLogic.rTyp==ELogicType.r_t_Ask)
           &&(vLogic.rStatus==ELogicStatus.r_s_czeka_na_odpowiedz_z_serwera)
           &&(vLogic.rMess._NrKomunikatu==vRecvMess._NrKomunikatu))
          {
            // WAIT keeps the ask pending but swaps its retry count for the sentinel, so doTimer
            // waits C_US_MESS_TIMEOUT_PO_WAIT before resending.
            if (vRecvMess._TypKomunikatu()==C_MESS_WAIT)
            { ///// KON_WAIT
              vLogic.rStatus_Time        = OPUtils.GetTickCount();
              vLogic.rLiczbaProb         = C_US_MESS_LICZBA_PROB_PO_WAIT;
            }
            else
            {
              // Any other reply, NAK and REJ included, completes the ask; ProcessMessages turns it
              // into an _AckError.
              vLogic.rStatus             = ELogicStatus.r_s_czeka_na_obsluge_komunikatu;
              vLogic.rStatus_Time        = OPUtils.GetTickCount();
              vLogic.rAckMess            = vRecvMess;
            }
            break;
          }
        }
      }
      else
      {
        // odbierz komunikat
        for (int i=0,n= fListMessages.size(); i<n; ++i)
        {
          // A repeat of a server request already seen: resend the stored reply if it was answered,
          // otherwise send type 1 (the C_MESS_WAIT value) so the server keeps waiting instead of
          // resending.
          TOPUdpClientLogic vLogic   = fListMessages.get(i);
          if ((vLogic.rTyp==ELogicType.r_t_Recv)
           &&(vLogic.rMess._NrKomunikatu==vRecvMess._NrKomunikatu))
          {
            vLogic.rStatus_Time    = OPUtils.GetTickCount();
            if (vLogic.rStatus==ELogicStatus.r_s_ok)
              _SendMessage(vLogic.rAckMess,false);
            else
            {
              vAckMess = new TOPUsMessage(1);
              vAckMess._NrKomunikatu     = vRecvMess._NrKomunikatu;
              _SendMessage(vAckMess,false);
            }
            return;
          }
        }

        // A new request on a pipe (_Potok) where this client's own ask still awaits a reply is
        // refused with BUSY; pipe 0 or below is never refused.
        for (int i=0,n= fListMessages.size(); i<n; ++i)
        {
          TOPUdpClientLogic vLogic   = fListMessages.get(i);
          if ((vRecvMess._Potok>0)&&(vLogic.rTyp==ELogicType.r_t_Ask)&&(vLogic.rStatus==ELogicStatus.r_s_czeka_na_odpowiedz_z_serwera)&&(vLogic.rMess._Potok==vRecvMess._Potok))
          {
            vAckMess = new TOPUsMessage(C_MESS_BUSY);
            vAckMess._NrKomunikatu     = vRecvMess._NrKomunikatu;
            _SendMessage(vAckMess,false);
            return;
          }
        }

        // Otherwise a new server request, handed to RecvMessage with isAsk true by
        // ProcessMessages.
        TOPUdpClientLogic vLogic = new TOPUdpClientLogic();
        vLogic.rTyp               = ELogicType.r_t_Recv;
        vLogic.rStatus            = ELogicStatus.r_s_czeka_na_obsluge_komunikatu;
        vLogic.rStatus_Time       = OPUtils.GetTickCount();
        vLogic.rMess              = vRecvMess;
        fListMessages.add(vLogic);
      }
    }
  }

  void ClientRecvMessageEndSession()
  {
  }

  /**
   * Session callback on connect: sets the status and queues a TOPUsConnected event with number 0,
   * so the application learns of the connection through RecvMessage like any one-way message.
   */
  void ClientConnected()
  {
    fStatus                   = EOPUdpClientStatus.statConnected;
    fTime_Status              = OPUtils.GetTickCount();
    TOPUdpClientLogic vLogic  = new TOPUdpClientLogic();
    vLogic.rTyp               = ELogicType.r_t_Recv;
    vLogic.rStatus            = ELogicStatus.r_s_czeka_na_obsluge_komunikatu;
    vLogic.rStatus_Time       = OPUtils.GetTickCount();
    vLogic.rMess              = new TOPUsConnected();

    synchronized (this)
    {
      fListMessages.add(vLogic);
    }
  }

  /**
   * Session callback on loss of connection: fails pending asks first, then picks which reconnect
   * delay obsluga_Thread will use (5100 ms for a connecting error, 1000 ms otherwise).
   */
  void ClientDisconnected(final EOPUdpSecDisconnectType iTypRozlaczenia)
  {
    ObsluzKomunikatyPoDisconnect();

    if (iTypRozlaczenia==EOPUdpSecDisconnectType.dtConnectingError)
      fStatus     = EOPUdpClientStatus.statConnectingError;
    else
      fStatus     = EOPUdpClientStatus.statError;

    fTime_Status  = OPUtils.GetTickCount();
  }

  /**
   * Body of the background thread, a loop over fStatus: error statuses wait out a delay and
   * reconnect, statDisconnected ends the thread, and every other status runs timers and one timed
   * receive per pass.
   */
  void obsluga_Thread()
  {
    refInt                    vTimeOut  = new refInt(0);
    // One packet object reuses the 16 KB buffer for every receive; its length is reset before each
    // call, since receive shrinks it to the datagram size.
    DatagramPacket            vPacket   = new DatagramPacket(fNetBuffer.getBytes(), fNetBuffer.getBytes().length);
    NetworkInfo               ni;
    boolean                   vOk;

    // Starts in statError with the status time pushed 5000 ms back, so the 1000 ms delay has
    // already passed and the first connect starts on the first pass.
    fStatus          = EOPUdpClientStatus.statError;
    fTime_Status     = OPUtils.UInt(OPUtils.GetTickCount()-5000);

    while (true)
    {
      switch (fStatus)
      {
        case statError:
        case statErrorDNS:
        case statConnectingError:
        case statErrorNoInet:
        {
          int vRes;
          // Delay in ms before the next connect attempt for each error status, for example 8000
          // after a failed name lookup.
          switch (fStatus)
          {
            case statError:           vRes=1000; break;
            case statErrorDNS:        vRes=8000; break;
            case statConnectingError: vRes=5100; break;
            case statErrorNoInet:     vRes=1100; break;
            default:
            {
              vRes=5000; break;
            }
          }

          // With AutoReconnect off, an error status becomes statDisconnected, and the next pass
          // ends the thread.
          if (!AutoReconnect)
            fStatus     = EOPUdpClientStatus.statDisconnected;
          else
          if (OPUtils.GetTickCountSince(fTime_Status)>vRes)
          {
            // Drops the old connection and fails its pending asks before a fresh connect.
            fSocket.disconnect();
            ObsluzKomunikatyPoDisconnect();

            vOk = true;
            // An active network that is not connected counts as no network, which moves to
            // statErrorNoInet and retries after 1100 ms.
            if (Connectivity!=null)
            {
              ni = Connectivity.getActiveNetworkInfo();
              if (ni==null)
                vOk = false;
              else
              if (!ni.isConnected())
                vOk = false;
            }

            if (!vOk)
            {
              fStatus     = EOPUdpClientStatus.statErrorNoInet;
              fTime_Status = OPUtils.GetTickCount();
            }
            else
            {
              fStatus     = EOPUdpClientStatus.statConnectingDNS;
              fTime_Status = OPUtils.GetTickCount();

              try
              {
                // Any failure from here on, including connect or setTrafficClass, lands in the
                // catch below and is reported as statErrorDNS.
                fSocketAddr = InetAddress.getByName(IPAddress);

                fStatus     = EOPUdpClientStatus.statConnecting;
                fTime_Status = OPUtils.GetTickCount();
                // Ask numbers restart for each connection.
                fNrKomunikatu=2;
                fUdpSec.KluczSystemowy = KluczSystemowy;
                fUdpSec.Identyfikator  = Identyfikator;
                fUdpSec.Haslo          = Haslo;

                // Ustaw tos
                fSocket.setTrafficClass(8); // IPTOS_THROUGHPUT
                // Ustaw polaczenie
                fSocket.connect(fSocketAddr,IPPort); // wyrzuci bledem, a nie zwroci fYes=False;

                // From here the session drives the handshake; ClientConnected or
                // ClientDisconnected report the outcome.
                fUdpSec.Connect(true);
              }
              catch (Throwable e)
              {
                fStatus     = EOPUdpClientStatus.statErrorDNS;
                fTime_Status = OPUtils.GetTickCount();
              }
            }
          }

          // The 200 ms sleep keeps the error loop from spinning; it is skipped after starting a
          // connect so the receive loop begins at once. An interrupt from Close ends the thread
          // here.
          if (fStatus!=EOPUdpClientStatus.statConnecting)
          {
            try
            {
              Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
              return;
            }
          }
        }
        break;
        case statDisconnected:
          return;
        default:
        {
          // doTimer lowers this 100 ms default to the time until the nearest pending timer, so the
          // receive below wakes in time for the next retry.
          vTimeOut.Value = 100;
          doTimer(vTimeOut);
          // A socket timeout of 0 would block forever, so the minimum is 1 ms.
          if (vTimeOut.Value<1)
            vTimeOut.Value = 1;

          // Close interrupts this thread; interrupted() also clears the flag.
          if (Thread.interrupted())
            return;

          try
          {
            vPacket.setLength(fNetBuffer.getBytes().length);
            fSocket.setSoTimeout(vTimeOut.Value);
            fSocket.receive(vPacket);

            if (vPacket.getLength()>0)
            try
            {
              fUdpSec.RecvUdpMess(fNetBuffer,vPacket.getLength());
            }
            catch (Throwable e)
            {
              e.printStackTrace();
            }
          }
          catch (SocketTimeoutException e)
          {
            // A receive timeout is the normal idle case; it is only used to notice that the
            // network went away.
            if (Connectivity!=null)
            {
              vOk = true;
              ni = Connectivity.getActiveNetworkInfo();
              if (ni==null)
                vOk = false;
              else
              if (!ni.isConnected())
                vOk = false;

              if (!vOk)
              {
                fStatus     = EOPUdpClientStatus.statErrorNoInet;
                fTime_Status = OPUtils.GetTickCount();
              }
            }
          }
          catch (IOException e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * True when an entry waiting on a server reply uses the given pipe; pipes 0 and below are never
   * counted as used. The caller must hold the monitor, as doTimer does.
   */
  boolean czyPotokUzyty(int iPotok)
  {
    if (iPotok<=0)
      return false;

    TOPUdpClientLogic vLogic;
    for (int i=0,n2= fListMessages.size(); i<n2; ++i)
    {
      vLogic   = fListMessages.get(i);
      if ((vLogic.rStatus==ELogicStatus.r_s_czeka_na_odpowiedz_z_serwera)&&(vLogic.rMess._Potok==iPotok))
        return true;
    }

    return false;
  }

  /**
   * Encodes the message and hands it to the session, which does the datagram-level sending; iNow
   * is passed through unchanged. Encoding or send failures are printed and swallowed.
   */
  void _SendMessage(final TOPUsMessage iMessage,boolean iNow)
  {
    try
    {
      TOPStreamWriter sr      = fMessageManager.encodeMessageToStream(iMessage);

      byte[] v = sr.getStream();

      OPBytes b = new OPBytes();
      b.setBytes(v);

      fUdpSec.SendMessage(b,sr.StreamSize(),iNow);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Fails every unfinished ask with _AckError set to C_MESS_REJ and re-queues it for
   * ProcessMessages, so RecvAckMessage is still called once with no reply; all other entries, and
   * asks already in r_s_ok, are marked for removal, which doTimer carries out.
   */
  void ObsluzKomunikatyPoDisconnect()
  {
    TOPUdpClientLogic vLogic;

    synchronized (this)
    {
      for (int i = 0,n = fListMessages.size(); i<n; ++i)
      {
        vLogic   = fListMessages.get(i);
        if (vLogic.rTyp==ELogicType.r_t_Ask)
        {
          vLogic.rStatus_Time  = OPUtils.GetTickCount();
          switch (vLogic.rStatus)
          {
            case r_s_czeka_na_obsluge_wyslania:
            case r_s_czeka_na_odpowiedz_z_serwera:
            case r_s_czeka_na_obsluge_komunikatu:
              vLogic.rMess._AckError  = C_MESS_REJ;
              vLogic.rStatus          = ELogicStatus.r_s_czeka_na_obsluge_komunikatu;
            break;
            default:
              vLogic.rStatus          = ELogicStatus.r_s_DoUsuniecia;
          }
        }
        else
        {
          vLogic.rStatus          = ELogicStatus.r_s_DoUsuniecia;
          vLogic.rStatus_Time     = OPUtils.GetTickCount();
        }
      }
    }
  }

  /**
   * Requires Open, since it reads the session directly without a null check.
   */
  public TOPUdpSecStat Statystyka()
  {
    return        fUdpSec.Statystyka;
  }

  /**
   * Reply timeout for an ask with iPozostaloProb retries left. With the average delay at or below
   * 800 ms: 8 left gives 800, 7 gives 950, 6 gives 1100, 5 gives 1400, 4 gives 2000, and 3 or
   * fewer hit the 2000 cap. Values above 8, such as the WAIT sentinel, count as 8.
   */
  int _CzasOczekiwaniaNaOdpowiedz(int iPozostaloProb)
  {
    int       a          = C_US_MESS_LICZBA_PROB-iPozostaloProb;
    if (a<0)
      a           = 0;

    int       vMin       = C_US_MESS_TIMEOUT_MIN;

    // A slow link raises the base to the mean of the average delay and 800; an average of 1200
    // gives a base of 1000.
    if (fUdpSec.Statystyka.OpoznienieAvg>vMin)
      vMin        = (fUdpSec.Statystyka.OpoznienieAvg+vMin)/2;

    // The subtraction binds tighter than the shift, so the step is 150<<(a-1), doubling with each
    // retry used.
    if (a==0)
      a         = vMin;
    else
      a         = vMin + (C_US_MESS_TIMEOUT_KROK<<a-1);

    if (a>C_US_MESS_TIMEOUT_MAX)
      a         = C_US_MESS_TIMEOUT_MAX;

    return        a;
  }

  /**
   * Runs once per receive-loop pass on the thread: sends queued messages, resends or gives up on
   * asks, expires answered entries, removes entries marked r_s_DoUsuniecia, and shortens
   * iCzasDoTimeOut so the next receive wakes before the nearest deadline.
   */
  void doTimer(refInt iCzasDoTimeOut)
  {
    long vNow = OPUtils.GetTickCount();
    fUdpSec.ObliczCzasDoTimeOut(iCzasDoTimeOut,200);

    synchronized (this)
    {
      TOPUdpClientLogic vLogic;
      // size() is read on every pass because entries are removed inside the loop (and the index
      // stepped back); ObsluzKomunikatyPoDisconnect, called from inside the loop, may also mark
      // later entries.
      for (int i=0; i<fListMessages.size(); ++i)
      {
        vLogic   = fListMessages.get(i);
        switch (vLogic.rStatus)
        {
          // A message whose pipe is busy with an unanswered ask stays queued until that ask is
          // answered or fails.
          case r_s_czeka_na_obsluge_wyslania:
            // sprawdz, czy potok jakis wysylany
            if (!czyPotokUzyty(vLogic.rMess._Potok))
            {
              vLogic.rStatus_Time = vNow;
              _SendMessage(vLogic.rMess,false);
              // Messages with number 0 expect no reply, so they are done as soon as they are sent.
              if (vLogic.rMess._NrKomunikatu==0)
              {
                vLogic.rStatus = ELogicStatus.r_s_DoUsuniecia;
                break;
              }

              vLogic.rStatus = ELogicStatus.r_s_czeka_na_odpowiedz_z_serwera;
            }
            break;
          case r_s_czeka_na_odpowiedz_z_serwera:
            // After a WAIT the ask is resent once C_US_MESS_TIMEOUT_PO_WAIT has passed, with its
            // full retry count restored.
            if (vLogic.rLiczbaProb==C_US_MESS_LICZBA_PROB_PO_WAIT) ///// KON_WAIT
            {
              if (OPUtils.GetTickCountSince(vNow,vLogic.rStatus_Time)>C_US_MESS_TIMEOUT_PO_WAIT)
              {
                vLogic.rLiczbaProb = C_US_MESS_LICZBA_PROB;
                vLogic.rStatus_Time = vNow;
                _SendMessage(vLogic.rMess,false);
              }
              else
                fUdpSec.ObliczCzasDoTimeOut(iCzasDoTimeOut,vNow,vLogic.rStatus_Time,C_US_MESS_TIMEOUT_PO_WAIT);
            }
            else
            {
              // An ask starting with 8 retries is sent once by the queue step and resent up to 8
              // times; the next timeout after the count reaches 0 fails it.
              if (OPUtils.GetTickCountSince(vNow,vLogic.rStatus_Time)>_CzasOczekiwaniaNaOdpowiedz(vLogic.rLiczbaProb))
              {
                vLogic.rStatus_Time = vNow;
                // Retries used up: this ask and all others are failed, and the session is told to
                // disconnect, which leads to a reconnect through the error statuses.
                if (vLogic.rLiczbaProb==0)
                //// jesli wyczerpala sie liczba prob wysylania
                {
                  vLogic.rStatus    = ELogicStatus.r_s_czeka_na_obsluge_komunikatu;
                  vLogic.rAckMess   = null;
                  ObsluzKomunikatyPoDisconnect();
                  fUdpSec.Disconnect();
                }
                else
                {
                  vLogic.rLiczbaProb--;
                  _SendMessage(vLogic.rMess,false);
                }
              }
              else
                fUdpSec.ObliczCzasDoTimeOut(iCzasDoTimeOut,vNow,vLogic.rStatus_Time, C_US_MESS_TIMEOUT_KROK);
            }
            break;
          case r_s_czeka_na_obsluge_komunikatu:
            break;
          case r_s_ok:
            // Answered entries are kept 10000 ms so that repeats of a server request get the
            // stored reply again; after that they are removed.
            if (OPUtils.GetTickCountSince(vNow,vLogic.rStatus_Time)>10000)
            {
              vLogic.rStatus      = ELogicStatus.r_s_DoUsuniecia;
              vLogic.rStatus_Time = vNow;
            }
            break;
          case r_s_DoUsuniecia:
            break;
          default:
            break;
        }

        if (vLogic.rStatus==ELogicStatus.r_s_DoUsuniecia)
        {
          fListMessages.remove(i); --i;
        }
      }
    }

    fUdpSec.doTimer(iCzasDoTimeOut);
  }

  /**
   * Handles ready entries one at a time, taking each under the lock but running the hooks outside
   * it, so a slow RecvMessage does not block the receive thread. Every path moves the entry out of
   * r_s_czeka_na_obsluge_komunikatu, which is what lets the loop end.
   */
  public void ProcessMessages()
  {
    boolean                  vObsluzono  = false;
    TOPUdpClientLogic        vLogic      = null;
    TOPUdpClientLogic        vLogicMess  = null;

    try
    {
      while (true)
      {
        synchronized (this)
        {
          vLogicMess = null;
          // Only the first ready entry is taken; the loop comes back for the next one.
          for (int i=0,n= fListMessages.size(); i<n; ++i)
          {
            vLogic     = fListMessages.get(i);
            if (vLogic.rStatus==ELogicStatus.r_s_czeka_na_obsluge_komunikatu)
            {
              vLogicMess    = vLogic;
              break;
            }
          }

          // Works out the ask's final _AckError: an existing error such as C_MESS_REJ from a
          // disconnect is kept, a NAK reply gives 1, a REJ reply gives 2, and no reply at all
          // gives 3.
          if ((vLogicMess!=null)&&(vLogicMess.rTyp==ELogicType.r_t_Ask))
          {
            TOPUsMessage vAck               = vLogicMess.rAckMess;
            int vError             = vLogicMess.rMess._AckError;
            if ((vAck!=null)&&(vError==0))
              switch (vAck._TypKomunikatu())
              {
                case C_MESS_NAK: vError = 1; break;
                case C_MESS_REJ: vError = 2; break;
                }

            if ((vAck==null)&&(vError==0))
              vError = 3;

            vLogicMess.rMess._AckError = vError;
          }

          if (vLogicMess==null)
            return;
        }

        TOPUsMessage vAck;
        try
        {
          if (vLogicMess.rTyp==ELogicType.r_t_Recv)
          {
            // One-way messages and the connect event get no reply and are removed right away.
            if (vLogicMess.rMess._NrKomunikatu==0)
            {
              RecvMessage(vLogicMess.rMess,false);
              vLogicMess.rStatus = ELogicStatus.r_s_DoUsuniecia;
              continue;
            }

            // A numbered server request needs a reply from RecvMessage; null is treated as a
            // failure and turned into a NAK below.
            vAck          = RecvMessage(vLogicMess.rMess,true);
            if (vAck==null)
              throw new Exception("Brak odpowiedzi");

            // The reply carries the request's number and is kept with the entry, so a repeated
            // request is answered from it without calling RecvMessage again.
            vAck._NrKomunikatu    = vLogicMess.rMess._NrKomunikatu;
            vLogicMess.rAckMess   = vAck;
            vLogicMess.rStatus    = ELogicStatus.r_s_ok;
            vLogicMess.rStatus_Time = OPUtils.GetTickCount();

            _SendMessage(vAck,false);
            vObsluzono = true;
          }
          else
          if (vLogicMess.rTyp==ELogicType.r_t_Ask)
          {
            // On any error the hook gets a null reply and reads the cause from the request's
            // _AckError.
            vAck                      = vLogicMess.rAckMess;
            int vError                = vLogicMess.rMess._AckError;

            if (vError!=0)
              vAck     = null;

            RecvAckMessage(vAck,vLogicMess.rMess);

            // An ask with a reply stays as r_s_ok until doTimer expires it; failed ones are
            // removed at once.
            if ((vLogicMess.rAckMess!=null)&&(vError!=C_MESS_REJ))
            {
              vLogicMess.rStatus        = ELogicStatus.r_s_ok;
              vLogicMess.rStatus_Time   = OPUtils.GetTickCount();
            }
            else
            {
              vLogicMess.rStatus        = ELogicStatus.r_s_DoUsuniecia;
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();

          // Removed by default; the branch below keeps only a numbered server request so its NAK
          // can be resent on repeats.
          vLogicMess.rStatus        = ELogicStatus.r_s_DoUsuniecia;

          // The NAK carries the stack trace in field 10. For a numbered server request it carries the
          // request's number and is kept as its reply; otherwise it is sent with number 0.
          vAck      = new TOPUsMessage(C_MESS_NAK);
          StringWriter sw = new StringWriter();
          e.printStackTrace(new PrintWriter(sw));
          vAck.setString(10,sw.toString());
          vAck._NrKomunikatu = 0;
          if ((vLogicMess.rTyp==ELogicType.r_t_Recv)&&(vLogicMess.rMess._NrKomunikatu!=0))
          {
            vAck._NrKomunikatu      = vLogicMess.rMess._NrKomunikatu;
            vLogicMess.rAckMess     = vAck;
            vLogicMess.rStatus      = ELogicStatus.r_s_ok;
            vLogicMess.rStatus_Time = OPUtils.GetTickCount();
          }
          _SendMessage(vAck,false);
        }
      }
    }
    finally
    {
      // Runs even when a hook throws something other than Exception.
      if (vObsluzono)
        doTimer_ObsluzNatychmiast();

      doProcessMessages();
    }
  }

  /**
   * Called through TOPUdpClientManager while decoding; subclasses override it to return their own
   * message classes, and any type they leave to this default becomes a TOPUsError, which
   * ClientRecvMessage refuses.
   */
  protected TOPUsMessage doCreateMessage(final int iTyp)
  {
    final TOPUsMessage   res;
    switch (iTyp)
    {
      case C_MESS_WAIT:
      case C_MESS_BUSY:
      case C_MESS_NAK:
      case C_MESS_REJ:
        res = new TOPUsMessage(iTyp);
        break;
      default:
        res = new TOPUsError(iTyp);
        break;
    }

    return res;
  }

  /**
   * Hook for server messages and the connect event; isAsk is true only for numbered requests,
   * which must return a reply, since null causes a NAK.
   */
  protected TOPUsMessage RecvMessage(final TOPUsMessage Message,boolean isAsk)
  {
    return null;
  }

  /**
   * Hook for the outcome of an ask; AckMessage is null whenever ReqMessage._AckError is non-zero.
   */
  protected void RecvAckMessage(final TOPUsMessage AckMessage,final TOPUsMessage ReqMessage)
  {
  }

  /**
   * Hook called at the end of every ProcessMessages call, even when nothing was handled.
   */
  protected void doProcessMessages()
  {

  }

  /**
   * Hook called after queuing a send or ask, and after ProcessMessages sent at least one reply.
   */
  protected synchronized void doTimer_ObsluzNatychmiast()
  {
  }

  public EOPUdpClientStatus Status()
  {
    return fStatus;
  }

  /**
   * Starts the client; a second call while open does nothing. The thread then connects on its own,
   * so a successful return does not mean the client is connected.
   */
  public void Open() throws Throwable
  {
    if (fUdpSec!=null)
      return;

    // Receive buffer; datagrams longer than 16384 bytes are cut to this size by receive.
    fNetBuffer                  = new OPBytes(16384);
    fSocket                     = new DatagramSocket();

    fUdpSec                     = new TOPUdpClientSession();
    fUdpSec.SprawdzajLacznoscCo  = fSprawdzajLacznosc;

    // Utworz thread
    fThread            = new TOPUdpClientThread();
    fThread.start();
  }

  /**
   * Closing the socket first makes a blocked receive fail at once, and the status set next makes
   * the thread return instead of reconnecting; join then waits for the thread to end before shared
   * state is cleared.
   */
  public void Close()
  {
    if (fUdpSec==null)
      return;

    fSocket.close();
    fStatus             = EOPUdpClientStatus.statDisconnected;

    try
    {
      fThread.interrupt();
      fThread.join();
    }
    catch (InterruptedException e)
    {
    }

    fThread            = null;
    fSocket           = null;
    fUdpSec           = null;
    fListMessages.clear();
    fNetBuffer        = null;
  }

  /**
   * Sends a message that gets no reply; with _Potok of 0 or less it goes out at once, otherwise it
   * waits in the queue until no ask on that pipe awaits a reply.
   */
  public void SendMessageAndNil(final TOPUsMessage iMessage)
  {
    iMessage._NrKomunikatu = 0;

    if (iMessage._Potok<=0) /// komunikat natychmiast na wysyłke
      _SendMessage(iMessage,false);
    else
    {                        /// komunikat wysylaj jak potok na to pozwoli
      TOPUdpClientLogic vLogic = new TOPUdpClientLogic();
      vLogic.rTyp              = ELogicType.r_t_Send;
      vLogic.rStatus           = ELogicStatus.r_s_czeka_na_obsluge_wyslania;
      vLogic.rStatus_Time      = OPUtils.GetTickCount();
      vLogic.rMess             = iMessage;

      synchronized (this)
      {
        fListMessages.add(vLogic);
      }

      doTimer_ObsluzNatychmiast();
    }
  }

  /**
   * Bypasses the queue and pipe check, and passes iNow true to the session.
   */
  public void SendNowMessageAndNil(final TOPUsMessage iMessage)
  {
    iMessage._NrKomunikatu = 0;
    _SendMessage(iMessage,true); /// wysylka natychmiast
  }

  /**
   * Queues a request expecting a reply; the outcome comes later through RecvAckMessage from
   * ProcessMessages.
   */
  public void AskMessageAndNil(final TOPUsMessage iReqMessage)
  {
    synchronized (this)
    {
      // Numbers stay even and wrap to 100 after passing 65535: 65534 is followed by 100, since
      // 65536 is too large.
      fNrKomunikatu += 2;
      if (fNrKomunikatu>65535)
        fNrKomunikatu=100;

      iReqMessage._NrKomunikatu = fNrKomunikatu;

      TOPUdpClientLogic vLogic = new TOPUdpClientLogic();
      vLogic.rLiczbaProb       = C_US_MESS_LICZBA_PROB;
      vLogic.rTyp              = ELogicType.r_t_Ask;
      vLogic.rStatus           = ELogicStatus.r_s_czeka_na_obsluge_wyslania;
      vLogic.rStatus_Time      = OPUtils.GetTickCount();
      vLogic.rMess             = iReqMessage;

      fListMessages.add(vLogic);
    }
    doTimer_ObsluzNatychmiast();
  }

  public int SprawdzajLacznoscCo()
  {
    return fSprawdzajLacznosc;
  }

  /**
   * Values below 1000 are raised to 1000, so 500 is stored as 1000; a running session gets the new
   * value immediately.
   */
  public void setSprawdzajLacznoscCo(int iValue)
  {
    if (iValue<1000)
      iValue=1000;

    fSprawdzajLacznosc = iValue;

    if (fUdpSec!=null)
      fUdpSec.SprawdzajLacznoscCo = iValue;
  }

  /**
   * Leaves iStat unchanged when the client is not open.
   */
  public void getStat(TOPUdpSecStat iStat)
  {
    if (fUdpSec!=null)
      fUdpSec.getStat(iStat);
  }

  public boolean isTimeSys()
  {
    if (fUdpSec!=null)
      return fUdpSec.isTimeSys();

    return false;
  }

  public double TimeSys()
  {
    if (fUdpSec!=null)
      return fUdpSec.TimeSys();

    return 0;
  }

  /**
   * Named thread whose run method is the obsluga_Thread loop.
   */
  class TOPUdpClientThread extends Thread
  {
    public TOPUdpClientThread()
    {
      super("UdpClientThread");
    }

    @Override
    public void run()
    {
      obsluga_Thread();
    }
  }

  /**
   * Session subclass that forwards each callback (datagram send, decoded message, end of session,
   * connect, disconnect) to the matching method of the enclosing client.
   */
  class TOPUdpClientSession extends TOPUdpSecBase
  {
    /// Procedura wysyła datagram UDP
    @Override
    protected void doSendUdpMess(OPBytes iDanePtr,int iDaneSize)
    {
      ClientSendUdpMess(iDanePtr, iDaneSize);
    }

    @Override
    /// Wpisuje przychodzące pakiety do kolejki komunikatów
    protected void doRecvMessage(OPBytes iDanePtr,int iOffset, int iDaneSize)
    {
      ClientRecvMessage(iDanePtr, iOffset, iDaneSize);
    }

    @Override
    /// Uruchamiana po odebraniu komunikatu ClosePotok
    protected void doRecvMessageEndSession()
    {
      ClientRecvMessageEndSession();
    }

    @Override
    protected void doConnected()
    {
      ClientConnected();
    }

    @Override
    protected void doDisconnected(EOPUdpSecDisconnectType iTypRozlaczenia)
    {
      ClientDisconnected(iTypRozlaczenia);
    }
  }

  /**
   * Message manager that lets the enclosing client, or its subclass, decide which object is built
   * for each message type during decoding.
   */
  class TOPUdpClientManager extends TOPStreamMessageManager
  {
    @Override
    public TOPStreamMessage doCreateMessage(final int iTyp)
    {
      return TOPUdpClient.this.doCreateMessage(iTyp);
    }
  }

}
