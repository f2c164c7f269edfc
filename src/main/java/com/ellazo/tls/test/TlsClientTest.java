/*
 * Runs a TLS client against a server on the local host: each of t rounds opens a socket to the
 * port in system property tls.port (default 9013), connects with a certificate set and verifier,
 * sends 100 copies of a text line and prints what comes back. Each round's session is handed to
 * the next round's client, the first round passing null.
 */
package com.ellazo.tls.test;

import com.ellazo.tls.AlwaysValidVerifyer;
import com.ellazo.tls.TlsCertificateSet;
import com.ellazo.tls.TlsClient;
import com.ellazo.tls.TlsSession;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificateSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

import zenvetia.core.provider.ZenveTia;

public class TlsClientTest
{
	public static void main(String[] args)
		throws CertValidatorException, SGException, IOException
	{
		ZenveTia.addProvider();
		TlsSession session = null;

		int c = 0;
		int t = 1;
		while(c < t )
		{
			c++;
			System.out.println(c + "st Session Start!");
			Socket socket = new Socket("127.0.0.1", Integer.getInteger("tls.port", 9013).intValue());
			
			TlsCertificateSet cert =
				new TlsCertificateSet(SGCertificateSet.createNPKICertSet("cert", "PASSWORD"));
	
			TlsClient client =
				new TlsClient(socket.getInputStream(), socket.getOutputStream());
	
			client.setSession(session);
	
			client.connect(cert, new AlwaysValidVerifyer());
	
			session = client.getSession();
	
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			for(int i=0; i<100; i++)
			{
				// getBytes uses the platform default charset, so the byte count of the non-ASCII
				// text depends on it; size is therefore taken from the buffer.
				bos.write("안녕하세요.1234567890000000000000000000000001\n".getBytes());
			}
	
			client.getOutputStream().write(bos.toByteArray());
			client.getOutputStream().flush();
			System.out.println("Write Done!!");
	
			int size = bos.size();
			System.out.println("writesize: " + size);
	
			byte [] in = new byte[size];
			// A single read call, so the printed text holds only the bytes that call returned,
			// which may be fewer than size.
			int ins = client.getInputStream().read(in);
			System.out.println("received: " + new String(in, 0, ins));
			socket.close();
		}
	}
}
