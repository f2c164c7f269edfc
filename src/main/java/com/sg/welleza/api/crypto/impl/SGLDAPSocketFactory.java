/*
 * Supplies sockets for an LDAP client. Each call opens a TCP socket inside a privileged action,
 * sets a 30-second read timeout, and turns any failure into an LDAPException with CONNECT_ERROR.
 */
package com.sg.welleza.api.crypto.impl;

import java.net.Socket;
import java.security.AccessController;
import java.security.PrivilegedAction;

import netscape.ldap.LDAPException;
import netscape.ldap.LDAPSocketFactory;

public class SGLDAPSocketFactory implements LDAPSocketFactory {

	public Socket makeSocket(final String host, final int port) throws LDAPException {
		// doPrivileged lets the socket open with this class's permissions under a security
		// manager, even when callers lack them.
		Socket result = (Socket)AccessController.doPrivileged(
    	    new PrivilegedAction() {
    	        public Object run() {
    	        	Socket socket = null;
    	        	
    	        	try {
    	                socket = new Socket( host, port );
                        
	                    // Reads that block longer than 30000 ms throw SocketTimeoutException.
	                    socket.setSoTimeout( 30000 );
    	            } catch (Exception e) {
    	                if (socket != null) {
    	                    try {
    	                        socket.close();
    	                    } catch (Exception e1) {
    	                    }
    	                }
    	                // null signals failure to the outer code; the cause is discarded.
    	                socket = null;
    	            }
    	 			return socket;
    	        } 
    	    }
    	);
		if (result == null) {
			throw new LDAPException("Unable to connect to " + host + ":" + port, LDAPException.CONNECT_ERROR);
		}
		return result;
	}
}
