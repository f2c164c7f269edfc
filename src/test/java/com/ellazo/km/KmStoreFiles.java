/*
 * Writes a key store folder for tests: two self-signed 1024-bit RSA certificates, "sign" and "km",
 * and their private keys as NPKI key files encrypted under the given password. writeConfig then
 * writes a crypto-config.xml that names this folder and carries a password under a chosen encode
 * type, so tests can switch the password setting without making new keys. delete removes the files
 * it wrote and then the folder.
 */
package com.ellazo.km;

import com.sg.welleza.api.key.impl.NPKIPrivateKey;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V3CertificateGenerator;

import zenvetia.core.provider.ZenveTia;

/**
 * A KM key store on disk for the tests: sign and km certificates with their NPKI key files in a
 * folder, and a crypto-config.xml naming that folder with the password as the given encode type.
 */
public class KmStoreFiles {
	public final File dir;
	public final KeyPair sign, km;
	public final byte[] signCert, kmCert;

	public KmStoreFiles(File dir, String password) throws Exception {
		// The provider is registered before any key file is encoded, which the NPKI key encoding
		// may need.
		ZenveTia.addProvider();
		this.dir = dir;
		dir.mkdirs();
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		sign = g.generateKeyPair();
		km = g.generateKeyPair();
		signCert = cert(sign, "CN=km sign,O=test,C=KR");
		kmCert = cert(km, "CN=km km,O=test,C=KR");
		Files.write(new File(dir, "signCert.der").toPath(), signCert);
		Files.write(new File(dir, "kmCert.der").toPath(), kmCert);
		// Each key file is encrypted under the password given here, so the store opens only with a
		// configuration whose password is "plain" and matches it.
		Files.write(new File(dir, "signPri.key").toPath(), new NPKIPrivateKey(sign.getPrivate(), password, null).getEncoded());
		Files.write(new File(dir, "kmPri.key").toPath(), new NPKIPrivateKey(km.getPrivate(), password, null).getEncoded());
	}

	/**
	 * Issuer and subject are the same name, and the certificate is signed with its own key. The
	 * serial comes from System.nanoTime, so the two certificates differ.
	 */
	static byte[] cert(KeyPair keys, String dn) throws Exception {
		X509V3CertificateGenerator gen = new X509V3CertificateGenerator();
		gen.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
		gen.setIssuerDN(new X500Principal(dn));
		gen.setSubjectDN(new X500Principal(dn));
		gen.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
		gen.setNotAfter(new Date(System.currentTimeMillis() + 86_400_000L));
		gen.setPublicKey(keys.getPublic());
		gen.setSignatureAlgorithm("SHA256withRSA");
		return gen.generate(keys.getPrivate()).getEncoded();
	}

	/** Writes the configuration to dir/crypto-config.xml and returns it. */
	public File writeConfig(String encode, String password) throws Exception {
		// The password goes into the TextData as given and encode goes into the encode attribute,
		// so "plain" and "encpasswd" are the settings the stores are tested with. The certificate
		// dir and cache path are both this folder, and caching is off.
		String xml = "<CryptoConfig>\n"
				+ " <Properties><Created>2024-01-01</Created><LastModified>2024-01-01</LastModified></Properties>\n"
				+ " <Crypto><JCEProvider>ZenveTia_advance</JCEProvider>\n"
				+ "  <Encryption><Algorithm name=\"SEED/CBC/PKCS5\">1.2.410.200004.1.4</Algorithm></Encryption>\n"
				+ "  <Signature><Algorithm name=\"SHA256withRSA\">1.2.840.113549.1.1.11</Algorithm></Signature>\n"
				+ "  <MessageDigest><Algorithm name=\"SHA256\">2.16.840.1.101.3.4.2.1</Algorithm></MessageDigest></Crypto>\n"
				+ " <Loggers><LogLevel/></Loggers>\n"
				+ " <Certificates><Certificate id=\"srv\" type=\"NPKI\" dir=\"" + dir.getPath() + "\">\n"
				+ "  <Password encode=\"" + encode + "\"><TextData>" + password + "</TextData></Password></Certificate></Certificates>\n"
				+ " <CertValidation><Cache enable=\"false\"><Path>" + dir.getPath() + "</Path></Cache></CertValidation>\n"
				+ "</CryptoConfig>\n";
		File f = new File(dir, "crypto-config.xml");
		Files.write(f.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	public void delete() {
		for (String n : new String[] { "signCert.der", "kmCert.der", "signPri.key", "kmPri.key", "crypto-config.xml" })
			new File(dir, n).delete();
		// The folder is deleted last; it is only removed if nothing else is left in it.
		dir.delete();
	}
}
