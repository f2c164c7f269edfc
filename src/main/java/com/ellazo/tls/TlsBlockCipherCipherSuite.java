package com.ellazo.tls;

import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGSecretKeyFactory;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;

import java.io.IOException;

import javax.crypto.Cipher;

public class TlsBlockCipherCipherSuite extends TlsCipherSuite {

	static final Logger log = LoggerFactory.getInstance().getLogger(TlsProtocol.class);
	
	private TlsMac2 readMac;                  // read mac
	private TlsMac2 writeMac;                 // write mac
    private SGBlockCipher encryptCipher;         // writer cipher
    private SGBlockCipher decryptCipher;         // reader cipher
    private SGMessageDigest writeDigest;         // write digest for making mac
    private SGMessageDigest readDigest;          // read digest for making mac
    private int cipherKeySize;                // cipher's key size
    private short keyExchange;
    private short cipherSuite;

    /**
     * Construct a block cipher suite.
     * @param encryptCipher
     * @param decryptCipher
     * @param writeDigest
     * @param readDigest
     * @param cipherKeySize
     * @param keyExchange
     * @param cipherSuite
     */
    protected TlsBlockCipherCipherSuite(SGBlockCipher encryptCipher,
    		SGBlockCipher decryptCipher,
    		SGMessageDigest writeDigest,
    		SGMessageDigest readDigest,
            int cipherKeySize, 
            short keyExchange, 
            short cipherSuite) {
        this.encryptCipher = encryptCipher;
        this.decryptCipher = decryptCipher;
		this.writeDigest = writeDigest;
		this.readDigest = readDigest;
		this.cipherKeySize = cipherKeySize;
		this.keyExchange = keyExchange;
		this.cipherSuite = cipherSuite;
    }

    protected void initClient(byte[] secret, byte[] clientRandom, byte[] serverRandom) {
        //
        // Key Expansion
        //
        byte[] data = new byte[(cipherKeySize*2)+
                               (writeDigest.getDigestLength()*2)+
                               (encryptCipher.getBlockSize()*2)];
       
        byte[] rand = new byte[clientRandom.length+serverRandom.length];
        System.arraycopy(clientRandom, 0,rand,serverRandom.length,clientRandom.length);
        System.arraycopy(serverRandom, 0,rand,0,serverRandom.length);
        byte[] slave = TlsUtils.toByteArray("key expansion");
        TlsUtils.PRF(secret,slave,rand,data);
        try
        {
        int pos = 0;
        // write mac
        writeMac = new TlsMac2(writeDigest, data, pos, writeDigest.getDigestLength());
        
        pos += writeDigest.getDigestLength();
        
        // read mac
        readMac = new TlsMac2(readDigest, data, pos, readDigest.getDigestLength());
        
        pos += readDigest.getDigestLength();
        
        // write key, iv
        initCipher(true, encryptCipher, data, cipherKeySize, pos, pos + (cipherKeySize * 2));

        pos += cipherKeySize;
        
        // read key, iv
        initCipher(false, decryptCipher, data, cipherKeySize, pos, pos + cipherKeySize + decryptCipher.getBlockSize());
        
        }
        catch (SGException sgEx)
        {
        	throw new IllegalStateException("SGException: " + sgEx.getMessage());
        }
    }

    protected void initServer(byte[] secret, byte[] clientRandom, byte[] serverRandom) {
        //
        // Key Expansion
        //
        byte[] data = new byte[(cipherKeySize*2)+
                               (writeDigest.getDigestLength()*2)+
                               (encryptCipher.getBlockSize()*2)];
        
        byte[] rand = new byte[clientRandom.length+serverRandom.length];
        System.arraycopy(clientRandom, 0,rand,serverRandom.length,clientRandom.length);
        System.arraycopy(serverRandom, 0,rand,0,serverRandom.length);
        byte[] slave = TlsUtils.toByteArray("key expansion");
        TlsUtils.PRF(secret,slave,rand,data);
        try
        {
        int pos = 0;

        //
        // Generate Mac
        //

        // read mac
        readMac = new TlsMac2(writeDigest, data, pos, writeDigest.getDigestLength());
        
        pos += writeDigest.getDigestLength();
        
        // write mac
        writeMac = new TlsMac2(readDigest, data, pos, readDigest.getDigestLength());
        
        pos += readDigest.getDigestLength();
        
        //
        // Generate Cipher
        //
        
        // read key, iv
        initCipher(false, decryptCipher, data, cipherKeySize, pos, pos + (cipherKeySize * 2));

        pos += cipherKeySize;

        // write key, iv
        initCipher(true, encryptCipher, data, cipherKeySize, pos, pos + cipherKeySize + encryptCipher.getBlockSize());
        
        }
        catch (SGException sgEx)
        {
        	throw new IllegalStateException("SGException: " + sgEx.getMessage());
        }
    }

    /**
     * Private function to initialize Cipher with, key, iv.
     * @param forEncryption
     * @param cipher to init
     * @param data key expanded data
     * @param keySize cipher's key size
     * @param keyOff key offset
     * @param ivOff iv offset
     * @throws SGCryptoException
     */
    private void initCipher(boolean forEncryption, SGBlockCipher cipher,
            byte[] data, int keySize, int keyOff, int ivOff) throws SGCryptoException {
        // get key
        byte[] key = new byte[keySize];
        System.arraycopy(data, keyOff, key, 0, key.length);
        // get iv
        byte[] iv = new byte[cipher.getBlockSize()];
        System.arraycopy(data, ivOff, iv, 0, iv.length);
        // generate secret key with key + iv and init cipher
        cipher.init(forEncryption?Cipher.ENCRYPT_MODE:Cipher.DECRYPT_MODE,
            SGSecretKeyFactory.getInstance().generate(key, iv));
    }

    /**
     * Implements encoding plaintext.
     * 
     * @see com.ellazo.tls.TlsCipherSuite#encodePlaintext(short, byte[], int, int)
     */
    protected byte[] encodePlaintext(short contentType, byte[] plaintext, int offset, int len) {
        int blocksize = encryptCipher.getBlockSize();
        int padding_length = blocksize - ((len+writeMac.getSize()+1) % blocksize);
        byte[] inbuf = new byte[len + writeMac.getSize() + padding_length + 1];
        int i, pos = 0;
        // copy data. to be ciphered
        System.arraycopy(plaintext, offset, inbuf, pos, len);
        pos += len;
        // Generate mac data and copy
        byte[] mac = writeMac.calculateMac(contentType, plaintext, offset, len);
        System.arraycopy(mac, 0, inbuf, pos, mac.length);
        pos += mac.length;
        // Generate paddings.
        for (i=0;i<=padding_length;i++)
        {
            int ind = pos+i;
            inbuf[ind] = (byte)padding_length;
        }
        // (data+mac :data+mac+padding)
        // do final and return
        byte[] ret = null;
        try
        {
            ret = encryptCipher.doFinal(inbuf);
        }
        catch (SGCryptoException e)
        {
        	throw new IllegalArgumentException("SGCryptoException: " + e.getMessage());
        } catch (SGException e)
		{
			throw new IllegalArgumentException("SGException: " + e.getMessage());
		}
        return ret;
    }

    /**
     * Implements decoding ciphertext.
     * @param contentType type of data
     * @param ciphertext cipertext
     * @param offset offset of cipertext.
     * @param len length of ciphertext
     * @param protocol protocol implements decode.
     * @return plaintext.
     * @throws IOException
     * 
     * @see com.ellazo.tls.TlsCipherSuite#decodeCiphertext(
     * short, byte[], int, int, com.ellazo.tls.TlsProtocol)
     */
    protected byte[] decodeCiphertext(short contentType, byte[] ciphertext, int offset, int len, TlsProtocol protocol) throws IOException {
        int blocksize = decryptCipher.getBlockSize();
        boolean bad_result = false;
        byte[] inbuf = null;
        byte[] maccheck = null;
        // do final
        try
        {
            inbuf = decryptCipher.doFinal(ciphertext);
        }
        catch (SGCryptoException e)
        {
        	throw new IOException("SGCryptoException: " + e.getMessage());
        }
        int macSize = readMac.getSize();
        if (inbuf == null || offset < 0 || len < macSize + 1 || inbuf.length < offset + len)
        {
            // fatal (2), bad_record_mac (20)
            protocol.failWithError((short)2, (short)20);
            throw new IOException("bad_record_mac");
        }
        // read padding length
        int end = offset + len - 1;
        int ind = end;
        // If padding length is illegal, the check for integrity is later performed.
        int padding_length = 0;
        int check_result = inbuf[ind] & 0xff;
        if (check_result + 1 + macSize <= len)
        {
            padding_length = check_result;
            // check padding bytes
            for (ind=0;ind<=padding_length;ind++)
            {
                if ((inbuf[end-ind] & 0xff) != padding_length) bad_result = true;
            }
        }
        else // illegal padding length
        {
            bad_result = true;
        }
        int tobe = len - macSize - padding_length - 1;
        maccheck = readMac.calculateMac(contentType, inbuf, offset, tobe);
        // check mac.
        for (ind=0;ind<maccheck.length;ind++)
        {
            if (inbuf[offset+tobe+ind] != maccheck[ind]) bad_result = true;
        }
        // check result
        if (bad_result) // bad mac or illegal padding error.
        {
            // fatal (2), bad_record_mac (20)
            protocol.failWithError((short)2, (short)20);
        }
        
        // return plaintext
        byte[] plntext = new byte[tobe];
        System.arraycopy(inbuf, offset, plntext, 0, tobe);
        return plntext;
    }

    /* (non-Javadoc)
     * @see com.ellazo.tls.TlsCipherSuite#getKeyExchangeAlgorithm()
     */
    protected short getKeyExchangeAlgorithm() {
    	return keyExchange;
    }

    /* (non-Javadoc)
     * @see com.ellazo.tls.TlsCipherSuite#getCipherSuiteAlgorithm()
     */
    protected short getCipherSuiteAlgorithm() {
    	return cipherSuite;
    }
}
