package com.sg.welleza.api.crypto.impl;

import com.ellazo.crypto.config.CryptoConfig;
import com.ellazo.km.KMSecretKey;
import com.ellazo.logging.Logger;
import com.ellazo.logging.LoggerFactory;
import com.ellazo.security.crypto.engine.AESEngine;
import com.ellazo.security.crypto.engine.BlockCipher;
import com.ellazo.security.crypto.engine.DESEngine;
import com.ellazo.security.crypto.engine.DESedeEngine;
import com.ellazo.security.crypto.engine.RC2Engine;
import com.ellazo.security.crypto.engine.RC4Engine;
import com.sg.welleza.api.crypto.SGBlockCipher;
import com.sg.welleza.api.crypto.SGSecretKey;
import com.sg.welleza.api.exception.SGCryptoException;

import java.util.StringTokenizer;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Block cipher whose engine is built at construction from an "algo/mode/padding" string;
 * engineInit supplies the key and direction.
 */
public class PbeBlockCipher implements SGBlockCipher.SPI {

    public static final int  ENCRYPT_MODE = 1;    //< Encryption mode
    public static final int  DECRYPT_MODE = 2;    //< Decryption mode

    static Class      cachedClass;
    private static Logger log = LoggerFactory.getInstance().getLogger(
                        cachedClass == null ? (cachedClass = classForName("com.sg.welleza.api.crypto.SGBlockCipher")) : cachedClass);

    protected String          algorithm = "AES/CBC/PKCS5"; // cipher: "AES/CBC/PKCS5", "AES/ECB/PKCS5" "DES/ECB/PKCS5" ...
	protected String          cipherAlgorithm = "AES"; // parsed cipher algorithm name: "AES" "DES" "RC2" "RC4" "DESede" 
	protected BlockCipher 	  cipher = null;
	protected int			  blockSize = 0;

    /**
     * default constructor
     */
    public PbeBlockCipher() {
    	// When a CryptoConfig instance exists, its configured encryption algorithm replaces the
    	// "AES/CBC/PKCS5" default.
    	if (CryptoConfig.getInstance() != null)
        	algorithm = CryptoConfig.getInstance().getCryptoInfo().getEncryptionAlg().getName(); 
    	initBlockSize();
    }

    /**
     * construct with algorithm
     */
    public PbeBlockCipher(String algorithm) {
        this.algorithm = algorithm;
        initBlockSize();
    }

    /**
     * Splits algorithm into name, mode and padding: "AES/CBC/PKCS5" gives "AES", "CBC" and
     * "PKCS5". A bare name such as "RC4" leaves mode and padding as "//", and a single slash as in
     * "AES/CBC" is rejected.
     */
    private void initBlockSize() {
    	int sep1    	= algorithm.indexOf('/');
    	int sep2    	= algorithm.indexOf('/',sep1 + 1);
    	String padding, mode, algo;

    	padding = mode = "//";
    	
    	if (sep1 == -1) {
    		algo = algorithm;
    	} else if (sep2 == -1) {
    		throw new IllegalArgumentException("Illegal Cipher Algorithm (algorithm: " + algorithm + ")");
    	} else {
    		algo = algorithm.substring(0, sep1);
    		mode = algorithm.substring(sep1 + 1, sep2);
    		// Padding takes everything after the second slash, so any further slashes stay part of
    		// it.
    		padding = algorithm.substring(sep2 + 1);
    	}
    	
    	cipherAlgorithm = algo;
		// Names match regardless of case, while cipherAlgorithm keeps the caller's spelling for
		// the key.
		try {
			//Construct the cipher object.
			if (algo.equalsIgnoreCase("AES"))
				cipher = new AESEngine();
			else if (algo.equalsIgnoreCase("DES"))
				cipher = new DESEngine();
			else if (algo.equalsIgnoreCase("RC2"))
				cipher = new RC2Engine();
			else if (algo.equalsIgnoreCase("RC4"))
				cipher = new RC4Engine();
			else if (algo.equalsIgnoreCase("DESede"))
				cipher = new DESedeEngine();
			else
				throw new IllegalArgumentException("not supported Cipher Algorithm (algorithm: " + algo + ")");

			cipher.setMode(mode);
			cipher.setPadding(padding);
			
			// The block size is cached so getBlockSize can return it without asking the engine.
			blockSize = cipher.getBlockSize();
		
		} catch (Exception e) {
            // Any engine, mode or padding error, including an unsupported name, leaves the
            // constructor as IllegalArgumentException carrying only the message.
            throw new IllegalArgumentException(e.getMessage());
		}
    }

    /**
     * Initialize cipher
     * @param	chMode	Cipher mode(1: Encryption, 2: Decryption)
     * @param	key	    SG block cipher key object
     */
    public void engineInit(int chMode, SGSecretKey key) throws SGCryptoException {

        byte[] rawKey = key.getKey();
        StringTokenizer st = new StringTokenizer(algorithm,"/");
        String algo 	= st.nextToken();  //algorithm  = AES
        
		try {
            // The key is labelled with cipherAlgorithm, which was parsed at construction.
            BlockCipherKey blkKey= new BlockCipherKey(cipherAlgorithm, rawKey);
           	
            Object[] obj = new Object[1];
            
            // 1 encrypts and 2 decrypts; any other value leaves obj[0] null and is passed to the
            // engine unchanged.
            if (chMode == ENCRYPT_MODE){
                obj[0] = "Encryption";
            }
            else if (chMode == DECRYPT_MODE){
                obj[0] = "Decryption";
            }
            if (cipher == null){
                throw new SGCryptoException("sg.blockcipher.failModuleInitialization",obj);
                
            }else{
	            byte[] iv = key.getIv();
				// With no IV from the key, the engine is initialised from the key alone.
				if (iv == null) {
					cipher.init(chMode, blkKey);                    
				} else {
					cipher.init(chMode, blkKey, new IvParameterSpec(iv), null);				
				}
            }
		} catch (Exception e) {
            // Every failure in this block, including failModuleInitialization, reaches the caller
            // as wrongSymmetricKey.
            throw new SGCryptoException("sg.blockcipher.wrongSymmetricKey",e);
		}
    }

    /**
     * Process part of the text
     * @param input    Input text to be processed
     * @return Processed text
     */
    public byte[] engineUpdate(byte[] input) {
        return engineUpdate(input, 0, input.length);
    }

    /**
     * Process part of the text
     * @param input    Input text to be processed
     * @param offset   starting offset in input
     * @param len      length of the input text
     * @return Processed text
     */
    public byte[] engineUpdate(byte[] input, int offset, int len) {
        checkState();
        return cipher.update(input, offset ,len);
    }

    /**
     * Complete the multipart operation
     * @param input    Input text to be processed
     * @return Processed text
     */
    public byte[] engineDoFinal(byte[] input) throws SGCryptoException {
        return engineDoFinal(input, 0, input.length);
    }

    /**
     * Complete the multipart operation
     * @param inBuf    Input text to be processed
     * @param offset   starting offset in inBuf
     * @param len      length of the input text
     * @return Processed text
     */
    public byte[] engineDoFinal(byte[] inBuf, int offset, int len) throws SGCryptoException {
        byte[]  output;

        checkState();
        try {
            output = cipher.doFinal(inBuf, offset ,len);
        } catch(Exception e) {
            throw new SGCryptoException(e);
        }

        return output;
    }

    /**
     * Complete the multipart operation
     * @return Processed text
     */
    public byte[] engineDoFinal() throws SGCryptoException {
        checkState();
        try {
            // Finishes with empty input, so only data buffered by earlier updates is processed.
            return cipher.doFinal(new byte[0], 0 ,0);
        } catch (IllegalBlockSizeException e) {
            throw new SGCryptoException("sg.blockcipher.wrongBlockSize", e);
        } catch (BadPaddingException e) {
            throw new SGCryptoException(e);
        }
    }

    /**
     * Reset the configured attribute of the Cipher object.
     */
    public void reset() {try{if(cipher!=null)cipher.doFinal(new byte[0], 0 ,0);}catch(Exception ex){}}

    /**
     * Return the block size of the algorithm
     * @return Block size of the algorithm
     */
    public int getBlockSize() {
    	// A positive size cached at construction takes precedence over asking the engine.
    	if (blockSize > 0) return blockSize;
    	
    	checkState();
        return cipher.getBlockSize();
    }

    /**
     * Return the output size
     * @param inLen 	length of input data
     * @return          output size
     */
    public int getOutputSize(int inLen) {
        checkState();
        return cipher.getOutputSize(inLen);
    }


    /**
     * Return the actual IV
     * @return          iv		
     */
	public byte[] getIV(){
		checkState();
		return cipher.getIV();
	}

	private void checkState() {
		if (cipher == null)
			throw new IllegalStateException("not initialized!!");
	}
	
    static Class classForName(String n) {
      try {
        return Class.forName(n);
      }
      catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
      }
    }


	static class BlockCipherKey implements SecretKey {
	    private byte[]	        keyBytes;
	    private String          algorithm;
	
	    BlockCipherKey(String algorithm, byte[] keyBytes) {
	        this.keyBytes   = keyBytes;
	        this.algorithm  = algorithm;
	    }
	
	    public String getAlgorithm() { return algorithm; }
	    
	    public String getFormat() { return new String("RAW"); }
	
	    /**
	     * Hands out a copy, so callers cannot change the stored bytes; the constructor keeps the
	     * caller's array itself.
	     */
	    public byte[] getEncoded() { return keyBytes.clone(); }
	}

	public void init(int mode, KMSecretKey secretKey) {
		
	}
	
	
} /* end of class PbeBlockCipher */
