/*
 * Polls a registration server over UDP for this device's record and keeps the reply. A background
 * thread runs a status state machine: it checks the network, resolves and connects to the server,
 * sends a request frame with the UID, device type, version and optional GPS, then waits for an
 * acknowledgement that echoes the message id and the CRC32 of the UID. Frames have a 10-byte
 * header holding two ID bytes, a frame type that selects a key pair, a random frame key and a
 * CRC16; everything from the CRC onward is encrypted. Open must run before WyslijZapytanie starts
 * a cycle, and Close stops the thread. Reply fields are written under the object's monitor and
 * read through the getters.
 */
package pl.com.evvevel.opst.droid.libs;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Random;

import pl.com.evvevel.utils.OPBytes;
import pl.com.evvevel.utils.OPUtils;
import pl.com.evvevel.utils.TOPGps;
import pl.com.evvevel.utils.TOPStreamReader;
import pl.com.evvevel.utils.TOPStreamWriter;
import pl.com.evvevel.utils.TOPUsMessage;
import pl.com.evvevel.utils.refInt;

public class TOPUrzRejestr
{
	/**
	 * States of the polling cycle that obsluga_Thread switches on: Brak idles, Inicjacja starts a
	 * lookup, and the error states fall back after a delay.
	 */
	public enum TStatus {
		Brak, Inicjacja, LookupDns, LookupDnsError, CzekaNaAck, BrakOdpowiedzi, Ok, BrakSieci, Error
	};
	
	public enum TObslugiwanyKomunikat {
		Brak, Req
	};
	
	// Frame header offsets: two ID bytes, frame type, frame key, CRC16
	private final static int HDR_B_ID_1	= 0; 	

	private final static int HDR_B_ID_2	= 1; 	

	private final static int HDR_W_TYP_RAMKI = 2;            

	private final static int HDR_L_KLUCZ_RAMKI	= 4; 	 
	
	private final static int HDR_W_CRC16	= 8; 	  

	/**
	 * The ID bytes, 2-byte type, 4-byte key and 2-byte CRC add up to 10, so the message payload
	 * starts at this offset.
	 */
	private final static int HDR_SIZEOF = 10;
	
	/**
	 * Section type codes: only MESS_REQ is ever sent, and only MESS_REQ_ACK is handled in
	 * ObsluzUdp.
	 */
	private final static int MESS_REQ = 0;
	private final static int MESS_REQ_ACK = 1;


 
	/**
	 * Field indices inside a message section; the request is written and the acknowledgement is
	 * read using these same indices.
	 */
	private final static int VAL_I_IDMESS = 0; 

	private final static int VAL_S_UID = 1;
 

	private final static int VAL_I_NR_SERYJNY 	= 2; 

	private final static int VAL_I_STATUS 	= 3; 

	private final static int VAL_S_PARAM 	= 4;
	
	/**
	 * Coordinates are sent as the value times 10^7, truncated to int, so 21.0122 becomes
	 * 210122000; values above 214.7483647 saturate at Integer.MAX_VALUE.
	 */
	private final static int VAL_I_GPSE 	= 5;
	private final static int VAL_I_GPSN 	= 6;


	private final static int VAL_I_TYP	= 7;


	private final static int VAL_I_WERSJA	= 8;


	private final static int VAL_DT_DATA	= 9;


	private final static int VAL_I_KEY = 10;


	private final static int VAL_I_WERSJA_REV = 11;



	/**
	 * Status codes a caller can compare Req_Status() against; this class only stores the received
	 * value and never tests it.
	 */
	public final static int C_REQ_STATUS_OK = 0;


	public final static int C_REQ_STATUS_USZKODZONY = 1;


	public final static int C_REQ_STATUS_ZAGINIONY = 2;


	public final static int C_REQ_STATUS_POSZUKIWANY = 3;


	public final static int C_REQ_STATUS_WYCOFANY = 4;


	public final static int C_REQ_STATUS_BRAK_REJ = 10;


	public final static int C_REQ_STATUS_ZLA_WERSJA = 11;


	public final static int C_REQ_STATUS_BRAK_PARAM = 12;


	/**
	 * Holds two entries per element of C_TABLICA_KLUCZE_IDX: element i uses entries 2i and 2i+1.
	 */
	private static long[] C_TABLICA_KLUCZE = {
		0x00000000L, 0x00000000L, 0x00000000L, 0x00000000L
    };

	/**
	 * Allowed frame-type values; the position of a value picks its key pair, and a frame whose
	 * type is not listed is rejected by DecodeUdp.
	 */
	private static int[] C_TABLICA_KLUCZE_IDX = {
		0x1432, 0x3211
    };
    
    TStatus fStatus;
    /**
     * Tick count at the last status change; 0 means the status was never set, so the elapsed time
     * reads as 0.
     */
    private long fStatusTimer=0;
    /**
     * Counts passes through CzekaNaAck after its 5-second window; it is reset for each new
     * request.
     */
    private int fStatusError=0;
    private Random fRandom = new Random();
    private TOPUrzRejestrThread fThreadRecv;
    private DatagramSocket fUdpClient;
    /**
     * A 16384-byte receive buffer created in Open; the DatagramPacket fills its array, and
     * ObsluzUdp decrypts it in place.
     */
    private OPBytes fNetBuffer = null;
    
    TObslugiwanyKomunikat fObslugiwanyKomunikat = TObslugiwanyKomunikat.Brak;

    int fReq_NrSeryjny = 0;
    int fReq_Status = 0;
    String fReq_Parametry = "";
    double fReq_DataUtworzenia = 0;
    int fReq_WersjaDostepna = 0;
    int fReq_WersjaDostepnaRev = 0;
    /**
     * A raw, still-encrypted copy of the last accepted acknowledgement, kept so that setReqStream
     * can replay it.
     */
    byte[] fLastBuffRecvReq=null;
    
	public String IPAdres  = "rejestr.example";
	public int IPPort      = 29371;
	public TOPGps GPS      = null;
	public String UID      = "";
	public int TypUrzadzenia = 0;
	public int Wersja        = 0;
	public int WersjaRev     = 0;
	/**
	 * Re-poll interval in minutes; 0 makes each cycle one-shot, so error states return to Brak and
	 * Ok stays put.
	 */
	public long PrzepytujCoMin = 0;
	public ConnectivityManager Connectivity = null;

	/**
	 * Starts at a random value and is incremented before each request; the acknowledgement must
	 * carry the same id.
	 */
	int fIdMess = fRandom.nextInt();
    
    public TObslugiwanyKomunikat getObslugiwanyKomunikat() {
    	return fObslugiwanyKomunikat;
    }
    
    public TStatus getStatus() {
    	return fStatus;
    }

    /**
     * Divides the tick difference by 1000 with truncation, so 5999 gives 5 and the thread's "> 5"
     * checks only pass once the quotient reaches 6.
     */
    public long getIleSekundPoZmianieStatusu() {
    	long vResult = (fStatusTimer==0) ? 0 : OPUtils.GetTickCountSince(fStatusTimer)/1000;
        return vResult;
    }
    
    public int getReq_NrSeryjny() { 
   		return fReq_NrSeryjny;
    }

    public int Req_Status() {
    	return fReq_Status;
    }

    public String Req_Parametry() {
    	return fReq_Parametry;
    }

    public int Req_WersjaDostepna() {
    	return fReq_WersjaDostepna;
    }

    public int Req_WersjaDostepnaRev() {
    	return fReq_WersjaDostepnaRev;
    }

    public double Req_DataUtworzenia() {
    	return fReq_DataUtworzenia;
    }


    public byte[] getReqStream() {
    	synchronized (this) {
    		return fLastBuffRecvReq;
		}
	}

    /**
     * Replays a stored frame. It resets the status to Brak, which stops the thread's cycle, and
     * decodes with expected id 0 so that any message id is accepted. The disconnect is wrapped so
     * that a null or unconnected socket does not block the replay.
     */
    public boolean setReqStream(byte[] iStream) {
    	try {
    		fUdpClient.disconnect();
    	}
    	catch (Throwable e) {
    	}
    	ustawStatus(TStatus.Brak);
    	OPBytes vBytes = new OPBytes();
    	vBytes.setBytes(iStream);
    	fObslugiwanyKomunikat = TObslugiwanyKomunikat.Req;
    	boolean vWynik = ObsluzUdp(vBytes, iStream.length, 0);
    	return vWynik;
	}

    /**
     * Takes a snapshot of the parameters under the lock, then splits them on ';' into name=value
     * tags. Names are compared case-insensitively and the first match wins; tags without '=' are
     * skipped. For example, "Tryb=A#3Bb;X=1" asked for "tryb" returns "A;b". It returns "" when
     * nothing matches.
     */
    public String getReq_Parametr(String iNazwa) {
    	String vParametry;
    	synchronized (this) {
    		vParametry = fReq_Parametry; 
		}
    	while (vParametry!="") {
	    	int vPos = vParametry.indexOf(';');
	    	String vTag;
	    	if (vPos>=0) {
	    		vTag = vParametry.substring(0, vPos);
	    		vParametry = new StringBuilder(vParametry).delete(0, vPos+1).toString(); 
	    	} else {
	    		vTag = vParametry;
	    		vParametry = "";
	    	}
	    	vPos = vTag.indexOf('=');
	    	if (vPos >= 0) {
	    		String vNazwa = vTag.substring(0, vPos);
	    		if (0 == vNazwa.compareToIgnoreCase(iNazwa)) {
	    			vTag = new StringBuilder(vTag).delete(0, vPos+1).toString();
	    			String iValue="";
	    			int i=0;
	    			while (i<vTag.length()) {
	    				// "#XX" encodes a character as two hex digits
	    				if (0==vTag.substring(i, i+1).compareTo("#")) {
	    					// A truncated escape such as "ab#4", or non-hex digits after '#',
	    					// makes the whole result "" instead of a partial value.
	    					if (i+3>vTag.length()) {
	    						return "";
	    					}
	    					try {
	    						vPos = Integer.parseInt(vTag.substring(i+1, i+3), 16);
	    					} catch (Exception e) {
	    						return "";
	    					}
	    					iValue += (char)vPos;
	    					i+=3;
	    				} else {
	    					iValue += vTag.substring(i, i+1);
	    					i++;
	    				}
	    			}
	    			return iValue;
	    		}
	    	}
    	}
    	return "";
    }
    
    /**
     * Hook called after every status change, on whichever thread made the change, usually the
     * background thread.
     */
    protected void doStatusChanged() {
    }

    /**
     * Only sets the status; the background thread picks it up on its next pass, which takes up to
     * about a second while it is sleeping in Brak.
     */
    public void WyslijZapytanie() {
    	fStatus = TStatus.Inicjacja;
    }

    /**
     * Does nothing when a socket already exists, so calling it twice starts only one thread.
     */
    public void Open() {
		if (fUdpClient == null) {
			try {
				fUdpClient = new DatagramSocket();
			} catch (SocketException e) {
				e.printStackTrace();
			}
			fNetBuffer = new OPBytes(16384);
			ustawStatus(TStatus.Brak);
			fThreadRecv = new TOPUrzRejestrThread();
			fThreadRecv.start();
		}
    }

    /**
     * Interrupts the thread and joins it before clearing the fields, so the loop cannot run on a
     * null socket; Connectivity must be set again after reopening.
     */
    public void Close() {
		if (fUdpClient != null) {
			try {
				fUdpClient.disconnect();
				fUdpClient.close();
			}
			catch (Throwable e) {}
			try {
				fThreadRecv.interrupt();
				fThreadRecv.join();
			}
			catch (InterruptedException e) {}
			fUdpClient = null;
			fThreadRecv = null;
			fNetBuffer = null;
			Connectivity = null;
			ustawStatus(TStatus.Brak);
		}
    }



    /**
     * Stamps the timer so that every elapsed-time check measures from this change.
     */
    void ustawStatus(TStatus iStatus) {

      fStatus = iStatus;
      fStatusTimer = OPUtils.GetTickCount();

      doStatusChanged();
    }


	/**
	 * Rejects short frames, wrong ID bytes and unknown types, then decrypts the frame in place
	 * starting at the CRC offset. It recomputes the CRC16 with the CRC field zeroed, over the
	 * bytes from the key offset to the end. For a 50-byte frame, 42 bytes are decrypted (offsets
	 * 8..49) and the CRC covers 46 bytes (offsets 4..49). The third key is the first key XOR the
	 * frame key.
	 */
	boolean DecodeUdp(OPBytes data, int iLen) {
		
		if (iLen<=HDR_SIZEOF) return false;
		
		if (data.getByte(HDR_B_ID_1)!=0x29) return false;
		
		if (data.getByte(HDR_B_ID_2)!=0xA3) return false;
		
		long vKluczRamki = data.getUInt(HDR_L_KLUCZ_RAMKI);

		long vTypRamki = data.getWord(HDR_W_TYP_RAMKI);

		int vIdx=-1;
		for (int i=0; i<C_TABLICA_KLUCZE_IDX.length; i++)
		{
			if (vTypRamki == C_TABLICA_KLUCZE_IDX[i]) {
				vIdx = i;
				break;
			}
		}
		if (vIdx<0) return false;	
		// Doubling turns the position into the first entry of its key pair, so the type at
		// position 1 uses keys 2 and 3.
		vIdx*=2;
	
		OPUtils.CryptSimpleL_Decrypt(data.getBytes(), HDR_W_CRC16, iLen-HDR_SIZEOF + 2, C_TABLICA_KLUCZE[vIdx], C_TABLICA_KLUCZE[vIdx+1], C_TABLICA_KLUCZE[vIdx] ^ vKluczRamki);

		int vCRC16 = data.getWord(HDR_W_CRC16);
		
        // The CRC was computed with this field at 0 in EncodeUdp, so it must be zeroed again
        // before recomputing.
        data.setWord(HDR_W_CRC16, 0);
      
        int vCrc16Obl = OPUtils.ObliczCrc16CCITT(data.getBytes(), HDR_L_KLUCZ_RAMKI, iLen-HDR_SIZEOF + 2 + (HDR_W_CRC16-HDR_L_KLUCZ_RAMKI));
    	
        return vCRC16 == vCrc16Obl;
	}
	

	/**
	 * Copies the raw bytes first because DecodeUdp overwrites the buffer. An expected id of 0
	 * disables the id check. Returns true only when an acknowledgement was accepted and stored.
	 */
	boolean ObsluzUdp(OPBytes data, int iSize, int iOczekiwaneIdMess) {
		
		boolean vWynik;
		byte[] vLastBuffRecvReq = new byte[iSize];
		System.arraycopy(data.getBytes(), 0, vLastBuffRecvReq, 0, iSize);
		
		if (!DecodeUdp(data, iSize)) {
			vWynik = false;
		}
		else {
			TOPStreamReader vStream = new TOPStreamReader();
			// Reads only the payload that follows the header.
			vStream.setStream(data.getBytes(),HDR_SIZEOF,iSize-HDR_SIZEOF, true);
			TOPUsMessage vMess = new TOPUsMessage(0);
			try {
				vMess.fromStream(vStream);
			} catch (Throwable e) {
				return false;
			}
			if ((iOczekiwaneIdMess!=0)&&(iOczekiwaneIdMess!=vMess.getInt(VAL_I_IDMESS))) {
				vWynik = false;	
			}
			else {
				switch (vMess._TypKomunikatu())
				{
					case MESS_REQ_ACK:
					{
						if (!(fObslugiwanyKomunikat==TObslugiwanyKomunikat.Req)) {
							vWynik = false;
							break;
						}
						// the acknowledgement carries the CRC32 of our UID
						long vKey = vMess.getInt(VAL_I_KEY) & 0xFFFFFFFFL;
						// The received key is masked to unsigned so that it compares equal to the
						// long CRC32 value; a signed -1, for example, becomes 4294967295.
						try {
							byte[] bytes = UID.getBytes("UTF-8");
							long vCRC = OPUtils.ObliczCrc32(bytes,0,bytes.length);
							if (vCRC!=vKey) {
								vWynik = false;
								break;
							}
						} catch (UnsupportedEncodingException e) {
							vWynik = false;
							break;	
						}
						
						// All reply fields are published together under the monitor, so
						// getReqStream and getReq_Parametr see a consistent set.
						synchronized (this) {
							fReq_NrSeryjny = vMess.getInt(VAL_I_NR_SERYJNY); 
							fReq_Status = vMess.getInt(VAL_I_STATUS);
							fReq_Parametry = vMess.getString(VAL_S_PARAM);
							fReq_WersjaDostepna = vMess.getInt(VAL_I_WERSJA);
							fReq_DataUtworzenia = vMess.getOleDateTime(VAL_DT_DATA);
							fReq_WersjaDostepnaRev = vMess.getInt(VAL_I_WERSJA_REV);
							fLastBuffRecvReq = vLastBuffRecvReq;
						}

						vWynik = true;
					} break;
					default:
					{
						vWynik = false;
					}
				}
				
			}
		}

		return vWynik;
	}
	    
    /**
     * Mirrors DecodeUdp in reverse: it picks a random type entry and frame key, computes the CRC16
     * from offset 4 to the end with the CRC field zeroed, stores it, and then encrypts from offset
     * 8 to the end.
     */
    byte[] EncodeUdp(byte[] iMess) {
    	
    	byte[] vUDP = new byte[HDR_SIZEOF + iMess.length]; 
        vUDP[HDR_B_ID_1] = 0x29;
        vUDP[HDR_B_ID_2] = (byte) 0xF1;
        
        System.arraycopy(iMess, 0, vUDP, HDR_SIZEOF, iMess.length);

        int vIdx = fRandom.nextInt(C_TABLICA_KLUCZE_IDX.length);
        
        OPBytes vBytes = new OPBytes(vUDP.length);
        vBytes.setBytes(vUDP);
        
        vBytes.setWord(HDR_W_TYP_RAMKI, C_TABLICA_KLUCZE_IDX[vIdx]);

		long vKluczRamki = new Long(fRandom.nextLong() * fRandom.nextLong()).longValue();
		vBytes.setUInt(HDR_L_KLUCZ_RAMKI,vKluczRamki);
		vIdx*=2;
        
		vBytes.setWord(HDR_W_CRC16, 0);
		
		vUDP = vBytes.getBytes();
		
		int vCrc16 = OPUtils.ObliczCrc16CCITT(vUDP, HDR_L_KLUCZ_RAMKI, vUDP.length-HDR_SIZEOF + 2 + (HDR_W_CRC16-HDR_L_KLUCZ_RAMKI));

		vBytes.setWord(HDR_W_CRC16, vCrc16);

		vUDP = vBytes.getBytes();
		
		OPUtils.CryptSimpleL_Encrypt(vUDP, HDR_W_CRC16, vUDP.length-HDR_SIZEOF + 2, C_TABLICA_KLUCZE[vIdx], C_TABLICA_KLUCZE[vIdx+1], C_TABLICA_KLUCZE[vIdx] ^ vKluczRamki);
		
    	return vUDP;    	
    }

    /**
     * Handles one state per pass; the receive packet reuses fNetBuffer's array for the whole life
     * of the loop.
     */
    private void obsluga_Thread() {
		refInt vTimeOut = new refInt(0);
		DatagramPacket vPacket = new DatagramPacket(fNetBuffer.getBytes(), fNetBuffer.getBytes().length);
    	while (!Thread.interrupted())
    	{
		    switch (fStatus)
		    {
		    	case Brak:
		    	{
		    		try {
		    			Thread.sleep( 1000 );
		    		}
		    		catch( InterruptedException e ) {
		    			return;
		    		}
		    	}
		    	break;
		     
		    	case Inicjacja:
		    	case LookupDns:
		    	{
		    		// Drops any previous connection before re-resolving, so that connect can
		    		// target a new address.
		    		fUdpClient.disconnect();

		    		boolean vOk = true; 
    				// When Connectivity is null, the network is assumed to be available.
    				if (Connectivity!=null) {
    					NetworkInfo ni = Connectivity.getActiveNetworkInfo();
    					if (ni==null) {
    						vOk = false;
    					} else if (!ni.isConnected()) {
    						vOk = false;
    					}
    				}

		    		if (!vOk) {
			          ustawStatus(TStatus.BrakSieci);
			          break;
    				}

		        	ustawStatus(TStatus.LookupDns);
		    		try {
				        InetAddress vSocketAddr = InetAddress.getByName(IPAdres);
				        fUdpClient.setTrafficClass(0x08);				       
				        fUdpClient.connect(vSocketAddr, IPPort);
				        ustawStatus(TStatus.CzekaNaAck);
				        
				        // A new id for each request means a late acknowledgement to an earlier
				        // request fails the id check.
				        ++fIdMess;
				        fStatusError = 0;
				        WyslijReq();
		    		}
		    		catch (Throwable e) {
		    			fUdpClient.disconnect();
        				ustawStatus(TStatus.LookupDnsError);
		    		}
		    	}
		    	break;
		    	
		      case LookupDnsError:
		      case BrakOdpowiedzi:
		      case BrakSieci:
		      case Error:
		      {
		        // Once more than 5 seconds have passed, the cycle either idles or retries,
		        // depending on PrzepytujCoMin; until then it sleeps in one-second steps.
		        if (getIleSekundPoZmianieStatusu() > 5) {

		        	if (PrzepytujCoMin==0) { 
						ustawStatus(TStatus.Brak); 
		        	} else {
						ustawStatus(TStatus.Inicjacja); 
		        	}
				} 
				else {
					try {
						Thread.sleep( 1000 );
				    }
				    catch( InterruptedException e ) {
				    	return;
				    }
				}
		      }
		      break;

		     case CzekaNaAck:
		     {
		    	 // Once more than 5 seconds have passed since the request, each pass increments
		    	 // fStatusError without waiting, so the fifth such pass moves to BrakOdpowiedzi;
		    	 // nothing is resent here.
		    	 if (getIleSekundPoZmianieStatusu() > 5) {
		    		 ++fStatusError;
		    		 if (fStatusError > 4) { 
		    			 fUdpClient.disconnect();     				    				    			   
		    			 ustawStatus(TStatus.BrakOdpowiedzi);
		    		 }
		    	 }
		    	 else {
					// The 200 ms timeout keeps the loop checking for interrupts and elapsed time;
					// a SocketTimeoutException is an IOException and is ignored.
					vTimeOut.Value = 200;
					try {
						// The length must be reset because the previous receive shrank it to the
						// size of that datagram.
						vPacket.setLength(fNetBuffer.getBytes().length);
						fUdpClient.setSoTimeout(vTimeOut.Value);		
						fUdpClient.receive(vPacket);
		            	if (vPacket.getLength()>0) {
		            		try {
		            			if (ObsluzUdp(fNetBuffer, vPacket.getLength(), fIdMess)) {
				            		ustawStatus(TStatus.Ok);
		            			}
		            		}
							catch (Throwable e) {
				            	e.printStackTrace();
							}
		            	}
					} catch (IOException e) {
					}
		    	 }
		     }
		     break;

		     case Ok:
		     {
		    	 // Re-polls once the elapsed time exceeds the interval: with 15 minutes, that is
		    	 // after 900 whole seconds.
		    	 if ((PrzepytujCoMin>0)&&(getIleSekundPoZmianieStatusu()>PrzepytujCoMin*60))
		    		 ustawStatus(TStatus.Inicjacja);
		    	 else
		     		 try {
	 					Thread.sleep( 1000 );
	 			    }
	 			    catch( InterruptedException e ) {
	 			    	return;
	 			    }
		     }
		     break;
		     
		   }
	   }
    }

	/**
	 * Refreshes the GPS before reading it; the GPS and WersjaRev fields are written only when they
	 * are present or nonzero.
	 */
	byte[] MessReq_getStream(int iTypKomunikatu, int iIdMess) throws Throwable {
		TOPStreamWriter vStream = new TOPStreamWriter();
		vStream.BeginSection(iTypKomunikatu);
		vStream.setInt(VAL_I_IDMESS, iIdMess);
		vStream.setString(VAL_S_UID, UID);
		if (GPS!=null) {
			GPS.Refresh();
			vStream.setInt(VAL_I_GPSE, (int)(GPS.GpsE()*10000000));
			vStream.setInt(VAL_I_GPSN, (int)(GPS.GpsN()*10000000));
		}
		vStream.setInt(VAL_I_TYP, TypUrzadzenia);
		vStream.setInt(VAL_I_WERSJA, Wersja);
		if (WersjaRev!=0)
			vStream.setInt(VAL_I_WERSJA_REV, WersjaRev);
		vStream.EndSection();
		return EncodeUdp(vStream.getStream()); 
	}

	/**
	 * On any failure it disconnects and moves to Error, from which the thread retries after the
	 * delay if polling is enabled.
	 */
	void WyslijReq() {
    	try {
    		byte[] vUDP = MessReq_getStream(MESS_REQ, fIdMess);
    		
    		DatagramPacket vPack = new DatagramPacket(vUDP, vUDP.length);
    		fUdpClient.send(vPack);

          fObslugiwanyKomunikat = TObslugiwanyKomunikat.Req;
          ustawStatus(TStatus.CzekaNaAck);
        }
        catch (Throwable e) {
        	fUdpClient.disconnect();
        	ustawStatus(TStatus.Error);
        }
	}

	/**
	 * A named thread that runs the polling loop until it is interrupted.
	 */
	class TOPUrzRejestrThread extends Thread
	{
	
		public TOPUrzRejestrThread()
		{
			super("TOPUrzRejestrThread");
		}
	
		public void run()
		{
			obsluga_Thread();
		}
	}


};
