/*
 * Derives key material from a password and salt in the PKCS #12 style. A diversifier block filled
 * with the mode byte is hashed together with the salt and password, each repeated to a whole
 * number of hash blocks, and each round hashes iteratively to produce one output block. Between
 * rounds, each block of the salt-and-password buffer is advanced by the expanded hash plus one, so
 * successive rounds differ. Block and output sizes come from fixed tables keyed on the digest's
 * algorithm name.
 */
package com.ellazo.zenvetia.asn1.pkcs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import java.security.MessageDigest;
import javax.crypto.spec.PBEParameterSpec;
import zenvetia.core.provider.pbe.PBEKey;
import zenvetia.core.provider.pbe.PBEKeyDerivation;

public class PKCS12KeyDerivation implements PBEKeyDerivation
{
	/**
	 * All four recognized names use 64-byte blocks; any other name yields 0.
	 */
	private static int getMessageDigestBlockSize(MessageDigest digest)
	{
		if(digest.getAlgorithm().equals("SHA") ||  
				digest.getAlgorithm().equals("MD5") ||
				digest.getAlgorithm().equals("MD2") ||
				digest.getAlgorithm().equals("HAS160")){
			return 64;
		} 
		else {
			return 0;
		}
	}
	
	private static int getMessageDigestOutputSize(MessageDigest digest)
	{
		if(digest.getAlgorithm().equals("SHA")) {
			return 20;
		}
		else if(digest.getAlgorithm().equals("MD5")){
			return 16;
		}
		else if(digest.getAlgorithm().equals("MD2")){
			return 16;
		}
		else if(digest.getAlgorithm().equals("HAS160")){
			return 20;
		}
		else return 0;
	}
	
	@Override
	public byte[] generateKey(int mode, 
							  MessageDigest digest, 
							  Key key, 
							  AlgorithmParameterSpec params, 
							  int keybits) 
	  							throws InvalidKeyException, 
	  							InvalidAlgorithmParameterException
	{
        // Mode becomes the diversifier byte, and only 1, 2 and 3 are accepted.
        if ((mode < 1) || (mode > 3)){
            throw new IllegalArgumentException("Unrecognise or unsupported Mode");
        }

        if (!(key instanceof PBEKey)){
            throw new InvalidKeyException("Not a PBE Key");
        }

        if (!(params instanceof PBEParameterSpec)){
            throw new InvalidAlgorithmParameterException("Not PBE parameters");
        }
    
		byte[] password = ((PBEKey)key).getEncoded();
		byte[] salt = ((PBEParameterSpec)params).getSalt();
		int iterations = ((PBEParameterSpec)params).getIterationCount();
		
		int blockLength = getMessageDigestBlockSize(digest); 
		int outputLength = getMessageDigestOutputSize(digest);
		
		// create I
		ByteArrayOutputStream bout = new ByteArrayOutputStream();		
		
		byte[] div = new byte[blockLength];
        for(int i = 0; i < div.length; i++){
            div[i] = (byte)mode;
        }
        
        /** copy salt and pass bytes to buffer **/
        try {
            if (salt.length != 0) {
                // Rounds up to whole blocks. An 8-byte salt with 64-byte blocks gives p = 64,
                // written as 8 full copies plus 64 % 8 = 0 extra bytes. A 10-byte password gives 6
                // copies plus 4 bytes. Empty input adds nothing.
                int p = blockLength * (int)Math.ceil(((double)salt.length) / (double)blockLength);           

                for (int i = 0; i < p/salt.length; i++){
                	bout.write(salt);
                }
                bout.write(salt, 0, p % salt.length);
            }
        
	        if (password.length != 0) {
	            int p = blockLength * (int)Math.ceil(((double)password.length) / (double)blockLength);
	            
	            for (int i = 0; i < p/password.length; i++){
	            	bout.write(password);
	            }
	            bout.write(password, 0, p % password.length);
	        }
        }
        catch(Exception e)
        {e.printStackTrace();}
		    
        byte[] I = bout.toByteArray();
        try {
				bout.close();
		} catch (IOException e) {
		}		
        
        /** how many blocks do we need for the length of the key **/
        int times = (int)Math.ceil(((double)keybits) / outputLength);
        
        // keybits is used as a byte count. For SHA, keybits 24 gives times = ceil(24 / 20) = 2
        // rounds, which fill 40 bytes of out; the first 24 are returned.
        byte[] out = new byte[blockLength * outputLength];
        byte[] inter;
        for (int i = 0; i < times; i ++){
	        digest.reset();
	        digest.update(div);
	        digest.update(I);
	        
	        // Round 1 is the hash of the diversifier and I, and each further round rehashes the
	        // previous result, so iterations of 0 or 1 both give a single hash.
	        for (int round = 1; round < iterations; round ++){
	        	inter = digest.digest();
	        	digest.reset();
	        	digest.update(inter);
	        }

	        /** digest has has outputLength bytes in it and the set
                will not corrupt the digest **/
	        byte[] d2 = digest.digest();
        
    		byte[] b = new byte[blockLength];
    		
    		// Expands the hash to one block: for SHA, 20-byte copies land at offsets 0, 20 and 40,
    		// and the following copy fills the last 64 % 20 = 4 bytes.
    		for(int i2 = 1; i2 <= blockLength / outputLength; i2++){
    			System.arraycopy(d2, 0, b, (i2 - 1)  * outputLength, d2.length);
    		}
    		
    		System.arraycopy(d2, 0, b,  blockLength / outputLength * outputLength, blockLength % outputLength);  		
    		
    		System.arraycopy(b,  0, out, i * outputLength, outputLength);
	        
	        // Each blockLength-sized chunk of I, at offsets 0, 64 and so on, is replaced by chunk
	        // + B + 1 reduced to blockLength bytes. The low bytes of the sum are kept, any carry
	        // or sign byte is dropped, and shorter results are zero-padded on the left.
	        for (int j = 1; j < I.length-1; j = j + blockLength){
	        	byte[] tmpArray = new byte[blockLength];
	        	System.arraycopy(I, j-1, tmpArray, 0 , blockLength);
	        	BigInteger B = new BigInteger(1, b);
	        	BigInteger temp = BigInteger.ONE.add(B);
	        	BigInteger temp2 = new BigInteger(1, tmpArray);
	        	BigInteger temp3 = temp.add(temp2);
	        	byte[] tempArray2 = temp3.toByteArray();
	        	int len = Math.min(tempArray2.length, blockLength);
	        	byte[] padded = new byte[blockLength];
	        	System.arraycopy(tempArray2, tempArray2.length - len, padded, blockLength - len, len);
	        	System.arraycopy(padded, 0, I, j-1, blockLength);	        			        
	        }
        }
        
        byte[] derived = new byte[keybits];
        System.arraycopy(out, 0,derived, 0, keybits);
        
        return derived;
	}
}
