/*
 * Signs a JAR from the command line. Every non-directory entry's contents are digested into a copy
 * of the manifest. For each entry, a digest of its serialized manifest section goes into a
 * signature file, along with a digest of the whole manifest. A PKCS#7 SignedData block is then
 * built over the signature file bytes. The static fields hold the working manifest and the
 * signature-file attribute maps shared by startSigning, updateEntry, writeSFManifest and main, so
 * startSigning must run before any updateEntry call. The rewritten JAR is written to a temporary
 * file and then moved to the output path.
 */
package zenvetia.core.jarsigner;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

import zenvetia.core.crypto.asn1.Asn1;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.asn1.UTCTime;
import zenvetia.core.crypto.pkcs7.ContentInfo;
import zenvetia.core.crypto.pkcs7.ContentType;
import zenvetia.core.crypto.pkcs7.IssuerAndSerialNumber;
import zenvetia.core.crypto.pkcs7.MessageDigest;
import zenvetia.core.crypto.pkcs7.SignedAttributes;
import zenvetia.core.crypto.pkcs7.SignedData;
import zenvetia.core.crypto.pkcs7.SignerInfo;
import zenvetia.core.crypto.pkcs7.SigningTime;
import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.crypto.util.DigestUtil;
import zenvetia.core.crypto.x509.AlgorithmId;
import zenvetia.core.crypto.x509.X509CertImpl;
import zenvetia.core.crypto.x509.X509CertificateFactory;
import java.security.Signature;
import zenvetia.core.provider.ZenveTia;

/**
 * Signs a JAR file with a key taken from a key store.
 */
public class JarSigner {

    /**
     * META_INF and SF_SUFFIX build the entry name META-INF/<ALIAS>.SF; NAME is the header that
     * opens each per-entry section of that signature file.
     */
    public static final String               META_INF                = "META-INF/";
    public static final String               SF_SUFFIX               = ".SF";
    public static final String               NAME                    = "Name";

    /**
     * Holds the exact signature-file bytes written into the JAR, so the same bytes are the ones
     * passed to signedData and signed.
     */
    static byte[]                            signatureFileBytes;
    /**
     * writeSFManifest writes this header itself and skips it when copying main attributes, so it
     * appears once.
     */
    private static final Attributes.Name     createdByName           = new Attributes.Name("Created-By");

    /* cache */
    static Manifest                          manifest                = null;
    /**
     * Main section of the signature file, not of the manifest; main adds SHA1-Digest-Manifest
     * here.
     */
    static Attributes                        mainAttributes          = null;
    /**
     * Signature-file sections keyed by entry name, each holding the SHA1-Digest of that entry's
     * manifest section as computed by updateEntry.
     */
    static Map<String, Attributes>           sectionAttributes       = null;
    /**
     * digestAlgorithm is passed to DigestUtil in signedData; signatureAlgorithm decides the
     * encryption algorithm name stored in the SignerInfo.
     */
    static String                            digestAlgorithm         = "SHA1";
    static String                            signatureAlgorithm      = "SHA1withRSA";                           // digestEncryptionAlgorithm

    /* manifest line separator */
    public static final byte[]               CRLF                    = { '\r', '\n' };

    static {

        // Runs once when the class loads, before any method looks up algorithms from the
        // "ZenveTia_advance" provider.
        ZenveTia.addProvider();
    }

    /**
     * Copies until end of stream and closes neither stream; the caller closes the input, and the
     * JarOutputStream stays open for the next entry.
     */
    private static void copyStream(InputStream is, JarOutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int bytesRead;

        while ((bytesRead = is.read(buffer)) != -1) {
            if (bytesRead > 0) {
                out.write(buffer, 0, bytesRead);
            }
        }
    }

    /**
     * Writes "name: value" followed by CRLF, keeping every line within 72 bytes; continuation
     * lines start with one space. For example, a 100-byte ASCII header becomes a 72-byte line and
     * then a 29-byte line (space plus 28 bytes).
     */
    private static void writeHeader(String name, String value, OutputStream os) throws IOException {
        byte[] headerValueBytes;
        String header = name + ": ";

        headerValueBytes = header.getBytes("UTF-8");

        if (headerValueBytes.length > 70 + 2) {
            throw new IOException("Attribute\'s name already longer than " + 70 + " bytes");
        }

        /*
         * Check if can be written in one line. If not write part of the header and continue in the next line.
         */
        if (headerValueBytes.length == 70 + 2) {
            os.write(headerValueBytes);
            os.write(CRLF);
            header = " " + value;
        } else {
            header += value;
        }

        while (true) {
            headerValueBytes = header.getBytes("UTF-8");
            // Up to 72 bytes fit on one line, so the remainder is written whole and the method
            // ends.
            if (headerValueBytes.length < 70 + 3) {
                os.write(headerValueBytes);
                os.write(CRLF);
                return;
            }

            // Splits by character index but checks UTF-8 byte length, backing off one character at
            // a time so that a multi-byte character never pushes a line past 72 bytes.
            int splitIndex = Math.min(70 + 2, header.length());
            while (true) {
                String headerPart = header.substring(0, splitIndex);
                headerValueBytes = headerPart.getBytes("UTF-8");
                if (headerValueBytes.length < 70 + 3) {
                    os.write(headerValueBytes);
                    os.write(CRLF);
                    header = " " + header.substring(splitIndex);
                    break;
                }
                // If not even one character fits, the header cannot be broken and writing stops
                // with an exception.
                if (--splitIndex < 1) {
                    throw new IOException("Header is unbreakable and longer than " + 72 + " bytes");
                }
            }
        }
    }

    /**
     * Returns the Base64 form of the SHA-1 digest of the whole array, using the provider
     * registered by this class.
     */
    public static String hashByteArray(byte[] is) {

        java.security.MessageDigest digest = null;
        try {
            digest = java.security.MessageDigest.getInstance("SHA1", "ZenveTia_advance");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }

        digest.update(is);
        return Base64Util.encode(digest.digest());
    }

    /**
     * Digests the bytes that an unwrapped two-line section "Name: name" and "SHA1-Digest:
     * entryDigest" would have, including the closing blank line.
     */
    public static String hashManifestEntry(String name, String entryDigest) throws UnsupportedEncodingException {

        java.security.MessageDigest digest = null;
        try {
            digest = java.security.MessageDigest.getInstance("SHA1", "ZenveTia_advance");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }

        digest.update(("Name: " + name).getBytes("UTF-8"));
        digest.update(CRLF);
        digest.update(("SHA1-Digest: " + entryDigest).getBytes("UTF-8"));
        digest.update(CRLF);
        digest.update(CRLF);

        return Base64Util.encode(digest.digest());

    }

    /**
     * Serializes a manifest holding only this section, so the hashed bytes follow the library's
     * own line wrapping and attribute layout, matching how the full manifest is written in main.
     */
    private static String hashManifestSection(String name, Attributes attrs) throws IOException {
        Manifest section = new Manifest();
        section.getEntries().put(name, attrs);
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        section.write(bout);
        byte[] bytes = bout.toByteArray();
        /* skip the empty main section, which is a single line separator */
        return hashByteArray(Arrays.copyOfRange(bytes, CRLF.length, bytes.length));
    }

    /**
     * Reads the stream to its end and returns the Base64 SHA-1 digest; the caller keeps ownership
     * and closes the stream.
     */
    public static String hashStream(InputStream is) throws IOException {
        java.security.MessageDigest digest = null;

        try {
            digest = java.security.MessageDigest.getInstance("SHA1", "ZenveTia_advance");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            e.printStackTrace();
        }

        final InputStream bis = new BufferedInputStream(is, 4096);
        final byte[] buffer = new byte[4096];
        int numRead;

        while ((numRead = bis.read(buffer)) != -1) {
            if (numRead > 0) {
                digest.update(buffer, 0, numRead);
            }
        }

        return Base64Util.encode(digest.digest());
    }

    public static void main(String[] argv) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException,
            CertificateException, GeneralSecurityException {

        // argv[0] is the JAR that is read and argv[4] the path that receives the signed result;
        // any other argument count prints usage and returns.
        if (argv.length != 5) {
            System.out.println("ex) java JarSigner jarfile aliasname keystore passwd jarsignfile");
            return;
        }

        String dstjar = argv[0];
        String alias = argv[1];
        String keystore = argv[2];
        String password = argv[3];
        String srcjar = argv[4];

        File jarFile = new File(dstjar);

        JarFile jarfile = null;

        try {
            jarfile = new JarFile(jarFile);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // Must come before updateEntry, which writes into the manifest copy and maps this call
        // creates.
        startSigning(jarfile.getManifest());
        Enumeration<JarEntry> entries = jarfile.entries();

        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            String entryName = entry.getName();

            // The manifest and names ending in "/" (directories) get no digest.
            if (!entryName.equals(JarFile.MANIFEST_NAME) && !entryName.endsWith("/")) {
                updateEntry(jarfile, entry);
            }
        }

        // By now the manifest copy holds a SHA1-Digest for every digested entry; its serialized
        // bytes are hashed next.
        ByteArrayOutputStream tmpOut_mf = new ByteArrayOutputStream();
        manifest.write(tmpOut_mf);
        tmpOut_mf.flush();

        String digest = hashByteArray(tmpOut_mf.toByteArray());

        // Goes into the signature file's main section, not into the manifest, so the manifest
        // written below is the one that was hashed.
        mainAttributes.putValue("SHA1-Digest-Manifest", digest);

        File srcFile = File.createTempFile("gcp-", ".jar");
        FileOutputStream out = new FileOutputStream(srcFile);
        // The JarOutputStream constructor writes the manifest as the first entry, which is why the
        // copy loop skips MANIFEST_NAME.
        JarOutputStream jos = new JarOutputStream(out, manifest);

        Enumeration<JarEntry> entries1 = jarfile.entries();
        while (entries1.hasMoreElements()) {
            ZipEntry entry = entries1.nextElement();
            String entryName = entry.getName();

            if (entryName.equals(JarFile.MANIFEST_NAME) || entryName.endsWith(File.separator)) {
                continue;
            }
            // Only the name and time are carried over; size and CRC are computed again as the
            // bytes are written.
            JarEntry newEntry = new JarEntry(entryName);
            newEntry.setTime(entry.getTime());
            jos.putNextEntry(newEntry);
            try (InputStream entryIn = jarfile.getInputStream(entry)) {
                copyStream(entryIn, jos);
            }
        }

        // The alias is upper-cased for both file names, e.g. alias "mykey" gives META-INF/MYKEY.SF
        // and META-INF/MYKEY.RSA; the verifier pairs them by this shared base name.
        String entryAlias = alias.toUpperCase();
        String sfName = META_INF + entryAlias + SF_SUFFIX;
        JarEntry sfEntry = new JarEntry(sfName);
        sfEntry.setTime(System.currentTimeMillis());

        jos.putNextEntry(sfEntry);

        ByteArrayOutputStream tmpOut_sf = new ByteArrayOutputStream();
        writeSFManifest(mainAttributes, sectionAttributes, tmpOut_sf);
        // Kept in the static field so that the bytes written to the JAR are exactly the ones
        // signed below.
        signatureFileBytes = tmpOut_sf.toByteArray();

        jos.write(signatureFileBytes);
        jos.flush();

        String rsaFileName = META_INF + entryAlias + ".RSA";
        JarEntry rsaEntry = new JarEntry(rsaFileName);
        rsaEntry.setTime(System.currentTimeMillis());

        jos.putNextEntry(rsaEntry);

        // Uses the JVM's default keystore type; the one password opens both the store and the key.
        String keystoreType = KeyStore.getDefaultType();
        KeyStore ks = KeyStore.getInstance(keystoreType);

        // The keystore argument is treated as a file path and opened through a file URL.
        URL url = new URL("file:" + keystore);

        try (InputStream ksIn = url.openStream()) {
            ks.load(ksIn, password.toCharArray());
        }

        PrivateKey privKey = (PrivateKey) ks.getKey(alias, password.toCharArray());

        Certificate[] certs = ks.getCertificateChain(alias);
        // The encoded ContentInfo becomes the whole content of the .RSA entry.
        ContentInfo contentInfo = signedData(privKey, certs, signatureFileBytes);
        jos.write(contentInfo.encode());
        // Closing the JarOutputStream finishes the archive before the temporary file replaces any
        // existing file at the output path.
        jos.close();
        out.close();
        jarfile.close();
        Files.move(srcFile.toPath(), new File(srcjar).toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.out.println("signed JAR file Success");
    }

    /**
     * Builds a PKCS#7 signed-data ContentInfo that wraps the message as its content, the
     * certificates, and one SignerInfo. The signature covers the encoded signed attributes:
     * content type, signing time and the digest of the message.
     */
    public static ContentInfo signedData(PrivateKey key, Certificate[] chain, byte[] message) throws GeneralSecurityException {
        Set<AlgorithmId> digestAlgorithms = new HashSet<AlgorithmId>(); // digestAlgorithms
        AlgorithmId algorithmId = new AlgorithmId("1.3.14.3.2.26");
        digestAlgorithms.add(algorithmId);

        ContentInfo encapContentInfo = new ContentInfo("1.2.840.113549.1.7.1", new OctetString(message));

        /* Get Certificate */
        Set<X509CertImpl> certificates = null;
        X509CertImpl cert = null;
        try {
            certificates = new HashSet<X509CertImpl>();
            // Walks the chain from last to first, so after the loop cert is chain[0], which names
            // the signer in IssuerAndSerialNumber; each certificate is re-parsed into an
            // X509CertImpl.
            for (int i = chain.length - 1; i >= 0; i--) {

                ByteArrayInputStream bais = new ByteArrayInputStream(chain[i].getEncoded());

                X509CertificateFactory factory = new X509CertificateFactory();

                try {
                    cert = (X509CertImpl) factory.engineGenerateCertificate(bais);
                } catch (Exception e) {
                    throw e;
                }
                certificates.add(cert);
            }
            // Set on every call, so the check further down always picks "RSA" as the encryption
            // algorithm name.
            signatureAlgorithm = "SHA1withRSA";
        } catch (Exception e) {
            throw new GeneralSecurityException("Unable to process certificate chain", e);
        }

        Set<SignerInfo> signerInfos = new HashSet<SignerInfo>();
        IssuerAndSerialNumber ias = new IssuerAndSerialNumber(cert);
        Set<Asn1> signedAttributes = new HashSet<Asn1>();

        ContentType contentType = new ContentType("1.2.840.113549.1.7.1");

        signedAttributes.add(contentType);

        SigningTime signingTime = new SigningTime(new UTCTime(0));
        signedAttributes.add(signingTime);

        // The digest of the signature-file bytes becomes the message-digest attribute, which the
        // verifier compares against its own hash of the .SF entry.
        DigestUtil sha1 = new DigestUtil(digestAlgorithm, false);

        sha1.update(message);

        byte[] messageDigest = sha1.digest();

        MessageDigest digest = new MessageDigest(messageDigest);
        signedAttributes.add(digest);

        // The signature is computed over the encoding of this attribute set, so the message is
        // bound to it only through the digest attribute.
        Asn1 tbs = new SignedAttributes(signedAttributes);

        // The verifier looks up this same provider-specific algorithm name to check the signature.
        Signature signature = Signature.getInstance("SHA1withRSASSAv2_1-PKCS1-V1_5", "ZenveTia_advance");
        signature.initSign(key);

        signature.update(tbs.encode());
        byte[] signedHash = signature.sign();

        String encryptionAlgorithm = null;
        if (signatureAlgorithm.equals("SHA1withRSA")) {
            encryptionAlgorithm = "RSA";
        } else {
            encryptionAlgorithm = signatureAlgorithm;
        }

        signerInfos.add(new SignerInfo(ias, algorithmId, signedAttributes, encryptionAlgorithm, signedHash));

        SignedData signedData = new SignedData(digestAlgorithms, encapContentInfo, certificates, null, signerInfos);
        return new ContentInfo("1.2.840.113549.1.7.2", signedData);
    }

    public static void startSigning(Manifest manifest1) {

        /* start from a copy of the given manifest, or an empty one */
        manifest = (manifest1 == null) ?

        new Manifest() : new Manifest(manifest1);

        // The signature-file attributes start empty on every run; nothing from the manifest's main
        // section is copied into them.
        mainAttributes = new Attributes();

        sectionAttributes = new HashMap<String, Attributes>();

    }

    /**
     * Digests the entry's contents into its manifest section (creating the section if absent,
     * overwriting an older SHA1-Digest otherwise), then hashes that whole section into the
     * matching signature-file section. The order matters: the section hash must be taken after the
     * entry digest is stored.
     */
    public static void updateEntry(JarFile jarfile, JarEntry entry) throws IOException {
        String entryName = entry.getName();
        String entryDigest;
        try (InputStream entryIn = jarfile.getInputStream(entry)) {
            entryDigest = hashStream(entryIn);
        }
        Attributes mainAttrs = manifest.getAttributes(entryName);
        if (mainAttrs == null) {
            mainAttrs = new Attributes();
            manifest.getEntries().put(entryName, mainAttrs);
        }

        mainAttrs.putValue("SHA1-Digest", entryDigest);
        String testDigest = hashManifestSection(entryName, mainAttrs);

        Attributes sectionAttrs = sectionAttributes.get(entryName);

        if (sectionAttrs == null) {
            sectionAttrs = new Attributes();
            sectionAttributes.put(entryName, sectionAttrs);
        }

        sectionAttrs.putValue("SHA1-Digest", testDigest);
    }

    /**
     * Writes Signature-Version 1.0 and Created-By (the running Java version) first, then the other
     * main attributes, then a blank line. Each section follows as a Name header, its attributes
     * and a blank line, in the map's iteration order.
     */
    public static void writeSFManifest(Attributes mainAttrs, Map<String, Attributes> entries, OutputStream os) throws IOException {

        final BufferedOutputStream bos;

        // A caller's BufferedOutputStream is used as is; any other stream is wrapped, which is why
        // the final flush is needed.
        if (os instanceof BufferedOutputStream) {
            bos = (BufferedOutputStream) os;
        } else {

            bos = new BufferedOutputStream(os, 4096);
        }

        writeHeader(Attributes.Name.SIGNATURE_VERSION.toString(), "1.0", bos);
        writeHeader(createdByName.toString(), System.getProperty("java.version"), bos);

        for (Map.Entry<Object, Object> mainEntry : mainAttrs.entrySet()) {

            // Keys of an Attributes map are Attributes.Name, so the cast holds for any map filled
            // through putValue.
            Attributes.Name mainAttr = (Attributes.Name) mainEntry.getKey();

            if (Attributes.Name.SIGNATURE_VERSION.equals(mainAttr) || createdByName.equals(mainAttr)) {
                continue;
            }
            writeHeader(mainAttr.toString(), (String) mainEntry.getValue(), bos);
        }

        bos.write(CRLF);

        for (Map.Entry<String, Attributes> sectionEntry : entries.entrySet()) {

            writeHeader(NAME, sectionEntry.getKey().toString(), bos);
            for (Map.Entry<Object, Object> entry : sectionEntry.getValue().entrySet()) {
                writeHeader(entry.getKey().toString(), (String) entry.getValue(), bos);
            }

            bos.write(CRLF);
        }

        bos.flush();
    }
}
