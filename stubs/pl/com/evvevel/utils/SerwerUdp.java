package pl.com.evvevel.utils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;

/**
 * Stand-in (stubs/) part shared by the UDP stand-in servers (TOPUdpSerwer, TOPUrzRejestrSerwer): the
 * socket on 127.0.0.1 and the thread that hands each received datagram to odbierz.
 */
public abstract class SerwerUdp
{
	private DatagramSocket fSocket;
	private Thread fThread;

	/** Listens on 127.0.0.1:iPort (0 = any free port) and runs the receive loop on its own thread. */
	public void start(int iPort) throws IOException
	{
		fSocket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), iPort));
		fSocket.setSoTimeout(100);
		fThread = new Thread(this::obsluga_Thread, getClass().getSimpleName());
		fThread.setDaemon(true);
		fThread.start();
	}

	public int getPort()
	{
		return fSocket.getLocalPort();
	}

	public void stop()
	{
		fSocket.close();
		try
		{
			fThread.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** One datagram from iAdres (iBufor is reused for the next one). */
	protected abstract void odbierz(byte[] iBufor, int iLen, SocketAddress iAdres);

	/** After each datagram, and at least every 100 ms. */
	protected void poOdbiorze()
	{
	}

	protected void wyslijUdp(SocketAddress iAdres, byte[] iRamka)
	{
		try
		{
			fSocket.send(new DatagramPacket(iRamka, iRamka.length, iAdres));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	void obsluga_Thread()
	{
		byte[] vBufor = new byte[16384];
		DatagramPacket vPacket = new DatagramPacket(vBufor, vBufor.length);
		while (!fSocket.isClosed())
		{
			try
			{
				vPacket.setLength(vBufor.length);
				fSocket.receive(vPacket);
				odbierz(vBufor, vPacket.getLength(), vPacket.getSocketAddress());
			}
			catch (SocketTimeoutException e)
			{
				// pora na powtorzenia
			}
			catch (IOException e)
			{
				return;
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
			poOdbiorze();
		}
	}
}
