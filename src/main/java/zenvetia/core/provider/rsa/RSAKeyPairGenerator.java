/*
 * Generates RSA key pairs with public exponent 65537 from two random probable primes whose product
 * has exactly the requested bit length. One of the initialize methods must run before
 * generateKeyPair so that keySize and random are set.
 */
package zenvetia.core.provider.rsa;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.SecureRandom;

public class RSAKeyPairGenerator extends java.security.KeyPairGenerator {
    private static BigInteger ONE = BigInteger.valueOf(1);

    private int keySize;
    private SecureRandom random;

    public RSAKeyPairGenerator() {
	super("RSA");
    }

    @Override
    public KeyPair generateKeyPair() {
	BigInteger publicExponent = new BigInteger("10001", 16);
	// Primes are drawn with certainty 10; for keySize 2048 p and q get 1024 bits each, for 1025
	// they get 512 and 513, and their product can have keySize or keySize-1 bits.
	BigInteger p = new BigInteger((keySize / 2), 10, random);
	BigInteger q = new BigInteger((keySize - keySize / 2), 10, random);
	BigInteger phi_n = (p.subtract(ONE)).multiply(q.subtract(ONE));

	// draw new primes until the public exponent is coprime to phi(n) and n has exactly keySize bits
	while (!phi_n.gcd(publicExponent).equals(ONE) || p.multiply(q).bitLength() != keySize) {
	    p = new BigInteger((keySize / 2), 10, random);
	    q = new BigInteger((keySize - keySize / 2), 10, random);
	    phi_n = (p.subtract(ONE)).multiply(q.subtract(ONE));
	}

	BigInteger n = p.multiply(q);
	BigInteger privateExponent = publicExponent.modInverse(phi_n);

	RSAPublicKey pubKey = new RSAPublicKey(n, publicExponent);
	RSAPrivateCrtKey priCrtKey = new RSAPrivateCrtKey(n, publicExponent, privateExponent, p, q);
	return new KeyPair(pubKey, priCrtKey);
    }

    @Override
    public void initialize(int keySize) {
	this.keySize = keySize;
	this.random = new SecureRandom();
    }

    @Override
    public void initialize(int keySize, SecureRandom random) {
	this.keySize = keySize;
	this.random = random;
    }
}
