package kr.co.solledor.sasapi;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/** Answers the proxy's authentication request with the user and password set on SASManager. */
class ProxyAuthenticator extends Authenticator {
	private final String user;
	private final String password;

	ProxyAuthenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		if (getRequestorType() == RequestorType.PROXY) {
			return new PasswordAuthentication(user, password.toCharArray());
		}
		return null;
	}
}
