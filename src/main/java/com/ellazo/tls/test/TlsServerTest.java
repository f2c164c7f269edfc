/*
 * Listens on the port in system property tls.port (default 443) and serves connections one at a
 * time on one thread: each is accepted, taken through the TLS server handshake with the shared
 * session manager and certificate set, and one read of up to 4600 bytes is echoed back before the
 * socket closes. Failures are printed, the socket is closed and the loop moves on to the next
 * connection.
 */
package com.ellazo.tls.test;

import com.ellazo.tls.AlwaysValidVerifyer;
import com.ellazo.tls.TlsCertificateSet;
import com.ellazo.tls.TlsServer;
import com.ellazo.tls.TlsSimpleSessionManager;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificateSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import zenvetia.core.provider.ZenveTia;

public class TlsServerTest implements Runnable
{
	ServerSocket ss;
	
	/**
	 * Built once per instance and used for every connection; field initializers run as part of the
	 * constructor, which is why it declares their checked exceptions.
	 */
	TlsCertificateSet certSet =
		new TlsCertificateSet(SGCertificateSet.createNPKICertSet("cert", "PASSWORD"));

	public TlsServerTest(int port) throws CertValidatorException, SGException, IOException
	{
		ss = new ServerSocket(port);
	}
	
	public void run()
	{
		System.out.println("server is started!!");
		while(true) {
			Socket s = null;
			try
			{
				s = ss.accept();
				System.out.println("connected");

				TlsServer server =
					new TlsServer(s.getInputStream(), s.getOutputStream());
				server.init(TlsSimpleSessionManager.getInstance(), certSet, new AlwaysValidVerifyer());
				server.start();
				System.out.println("tls started!");

				ByteArrayOutputStream os = new ByteArrayOutputStream();
				byte [] read = new byte[4600];
				// One read call, so only the bytes this call returns are echoed.
				int readLen = server.getInputStream().read(read);
				String s1 = new String(read, 0, readLen);
				s1 = new String(s1);
				System.out.println("received: " + s1);
						
				// Decoding and re-encoding both use the platform default charset.
				server.getOutputStream().write(s1.getBytes());
				s.close();
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				// Errors from close are ignored so the accept loop keeps running.
				if (s != null) try { s.close(); } catch (IOException ce) { }
			} 
		} 
	}
	
	public static void main(String[] args)
		throws CertValidatorException, SGException, IOException
	{
		ZenveTia.addProvider();
		// main returns after starting the thread; as a non-daemon thread it keeps the JVM alive.
		Thread t = new Thread(new TlsServerTest(Integer.getInteger("tls.port", 443).intValue()));
		t.start();
	}
}
