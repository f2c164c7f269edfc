/*
 * Carries an encrypted request channel over a plain socket. The caller first opens the socket with
 * connect or setSocket and then calls bindSession. bindSession sends a signed bind request
 * carrying the client certificate, reads the BindRep, recovers the session key with the client
 * private key and builds the encrypter and decrypter. Only after that do send and receive work,
 * each wrapping ciphertext in an OppMessage frame. disconnect resets both ciphers, closes the
 * socket and returns the object to the unbound state.
 */
package com.ellazo.smart.common.opp;

import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGRsaCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.DERBitString;

import java.io.IOException;
import java.net.Socket;

import com.ellazo.security.util.OID;

public class OppConnection {
	public static byte REQ_FLAG = 0x00;
    public static byte REP_FLAG = 0x01;
    
	private Socket socket = null;
	private SGBlockCipher encrypter = null;
	private SGBlockCipher decrypter = null;

	public OppConnection() {
	};

	public OppConnection(String host, int port) throws IOException {
		connect(host, port);
	};
	
	public void setSocket(Socket socket) {
		this.socket = socket;
	}
	
	public void connect(String host, int port) throws IOException {
		socket = new Socket(host, port);
	}
	
	/**
	 * Any failure here, such as a malformed reply frame, is rethrown unchanged through rethrow, so
	 * checked exceptions escape without a throws clause; a failure before the ciphers are built
	 * leaves them unset.
	 */
	public void bindSession(SGCertificate clientCert, SGPrivateKey privateKey) {
        try {
        	BindReq bindReq = new BindReq(null, clientCert.getEncoded());
        	SGSigner sgSigner = new SGSigner("SHA1withRSA");
			sgSigner.init(privateKey);
			// Only the DER of the bind request input is signed, and the signature is then stored
			// in the request, so signing must come before the whole request is encoded.
			sgSigner.update(bindReq.getBindReqInput().getDEREncoded());
			
			byte[] sig = sgSigner.sign();
			bindReq.setSignature(new DERBitString(sig));
			write(new OppMessage(REQ_FLAG, bindReq.getDEREncoded()).encode());
			
			OppMessage msg = OppMessage.getInstance(socket.getInputStream());
			BindRep req = BindRep.getInstance(ASN1Object.fromByteArray(msg.getData()));

			SGRsaCipher priCipher = new SGRsaCipher();
			priCipher.init(privateKey);
			byte[] encSKey = req.getEncSymmKey().getBytes();
			// Only the first 16 bytes of the RSA-decrypted key become the session key; a shorter
			// result makes arraycopy throw.
			byte[] oppKey = priCipher.doFinal(encSKey);
			
			byte[] raw = new byte[16];
			System.arraycopy(oppKey, 0, raw, 0, raw.length);
			SGSecretKeyFactory factory = SGSecretKeyFactory.getInstance();
			String iv = "0123456789012345";
			SGSecretKey skey = factory.generate(raw, iv.getBytes());
			
			// The cipher name is the reply's [0] OID mapped through OID.getAlgName, with PKCS5
			// padding appended; a reply without [0] throws NullPointerException here.
			String alg = OID.getAlgName(req.getSymmAlg().getObjectId().getId()) + "/PKCS5";
			// mode 1 = encrypt, mode 2 = decrypt
			encrypter = new SGBlockCipher(alg);
			encrypter.init(1, skey);

			decrypter = new SGBlockCipher(alg);
			decrypter.init(2, skey);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public byte[] receive() throws SGCryptoException, IOException {
		if(decrypter == null){
			throw new IllegalStateException("session is not binded");
		}
		OppMessage rep = OppMessage.getInstance(socket.getInputStream());
		// Each call reads exactly one frame and decrypts it with a single doFinal.
		return decrypter.doFinal(rep.getData());
	}
	
	public void send(OppData data) throws SGCryptoException, IOException {
		send(data.encode().getBytes());
	}
	
	public void send(byte[] data) throws SGCryptoException, IOException {
		if(encrypter == null){
			throw new IllegalStateException("session is not binded");
		}
		// Outgoing data frames are marked with REQ_FLAG, the same flag as the bind request.
		write(new OppMessage(REQ_FLAG, encrypter.doFinal(data)).encode());
	}
	
	public void disconnect() {
		if(encrypter != null)encrypter.reset();
		if(decrypter != null)decrypter.reset();
		if(socket != null) {
			try {
				socket.close();
			} catch (IOException e) {}
		}
		// With the fields nulled, send and receive throw IllegalStateException until the next
		// bind; a failed close is ignored.
		socket = null;
		encrypter = null;
		decrypter = null;
	}
	
	private void write(byte[] buf) throws IOException {
		write(buf, 0, buf.length);
	}

	private void write(byte[] buf, int off, int len) throws IOException {
		socket.getOutputStream().write(buf, off, len);
	}

	private int read(byte[] buf, int off, int len) throws IOException {
		return socket.getInputStream().read(buf, off, len);
	}

	// Rethrows any throwable unchanged without declaring checked exceptions.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Because T is erased, this cast checks nothing and the original throwable propagates; the
		// RuntimeException return type only lets callers write throw rethrow(t).
		throw (T) thrown;
	}

}
