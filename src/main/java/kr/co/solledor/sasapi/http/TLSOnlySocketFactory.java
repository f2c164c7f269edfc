package kr.co.solledor.sasapi.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** Wraps a socket factory so that its sockets speak TLS only (no SSLv3). */
public class TLSOnlySocketFactory extends SSLSocketFactory {
	private final SSLSocketFactory delegate;

	public TLSOnlySocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate instanceof TLSOnlySocketFactory ? ((TLSOnlySocketFactory) delegate).delegate : delegate;
	}

	private Socket tlsOnly(Socket socket) {
		if (socket instanceof SSLSocket) {
			SSLSocket ssl = (SSLSocket) socket;
			List<String> tls = new ArrayList<>();
			for (String p : ssl.getSupportedProtocols()) {
				if (p.startsWith("TLS")) {
					tls.add(p);
				}
			}
			ssl.setEnabledProtocols(tls.toArray(new String[0]));
		}
		return socket;
	}

	@Override
	public String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}

	@Override
	public String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}

	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return tlsOnly(delegate.createSocket(s, host, port, autoClose));
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return tlsOnly(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return tlsOnly(delegate.createSocket(host, port, localHost, localPort));
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return tlsOnly(delegate.createSocket(host, port));
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return tlsOnly(delegate.createSocket(address, port, localAddress, localPort));
	}
}
