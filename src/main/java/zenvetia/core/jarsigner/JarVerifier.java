/*
 * Checks a signed JAR from the command line. main collects the base name of each signature file
 * directly under META-INF/. For each name, verifySignature checks the PKCS#7 block in the matching
 * .RSA entry, then the signature file's digest against the signed message-digest attribute. It
 * also checks the manifest's digest against the signature file, and each entry's digest against
 * the manifest. A small line reader parses the signature file into main attributes and named
 * sections, joining continuation lines that start with a space. The open JarFile is a static field
 * that main must set before verifySignature runs.
 */
package zenvetia.core.jarsigner;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarException;
import java.util.jar.JarFile;

import zenvetia.core.crypto.asn1.Asn1Exception;
import zenvetia.core.crypto.asn1.OctetString;
import zenvetia.core.crypto.pkcs7.ContentInfo;
import zenvetia.core.crypto.pkcs7.IssuerAndSerialNumber;
import zenvetia.core.crypto.pkcs7.SignedData;
import zenvetia.core.crypto.pkcs7.SignerInfo;
import zenvetia.core.crypto.util.Base64Util;
import zenvetia.core.crypto.x509.Attribute;
import java.security.Signature;
import zenvetia.core.provider.ZenveTia;

/**
 * Checks the signatures of a signed JAR file.
 */
public class JarVerifier {

    /**
     * Set by main and read by verifySignature for every entry lookup.
     */
    static JarFile                                               jarFile                    = null;
 
    /**
     * Section name to Attributes, filled by readSection while verifySignature parses each
     * signature file.
     */
    private static Map                                           sections                   = new HashMap();


    /**
     * SHA1-Digest-Manifest is looked up in the signature file's main section; SHA1-Digest is
     * looked up in each manifest entry section.
     */
    static final Attributes.Name                                 manifestDigestName         = new Attributes.Name(
                                                                                                    "SHA1-Digest-Manifest");
    static final Attributes.Name                                 digestName                 = new Attributes.Name(
                                                                                                    "SHA1-Digest");

    static {
        ZenveTia.addProvider();
    }


    /**
     * Reads the next line and requires it to be the named header; end of input is a JarException.
     */
    private static String readHeaderValue(String name, BufferedReader br) throws IOException {
        String line = br.readLine();
        if (line == null) {
            throw new JarException("unexpected end of file");
        }

        return parseHeader(name, br, line);
    }

    /**
     * Matches "name:" without regard to case and skips one more character after the colon, e.g.
     * "Signature-Version: 1.0" gives "1.0". A line too short for the name lands in the catch and
     * is reported as unexpected.
     */
    private static String parseHeader(final String name, final BufferedReader br, final String line) throws IOException {
        try {
            if (line.substring(0, name.length() + 1).equalsIgnoreCase(name + ":")) {
                String value = line.substring(name.length() + 1 + 1);
                return readContinuedValue(value, br);
            }
        } catch (final IndexOutOfBoundsException e) {
        }

        throw new JarException("unexpected \'" + line + "\'");
    }

    /**
     * Takes the section name from the first header and stores a fresh, empty Attributes under it
     * for the caller to fill; a repeated name replaces the earlier entry.
     */
    private static Attributes readSection(String firstheader, BufferedReader br, Map table) throws JarException {
        String sectionName;

        try {
            sectionName = parseHeader("Name", br, firstheader);
        } catch (IOException e1) {
            throw new JarException("Section should start with a Name header: " + e1.getMessage());
        }

        Attributes attributes = new Attributes();
        table.put(sectionName, attributes);

        return attributes;
    }

    /**
     * Stops at a blank line or at end of input, leaving the reader at the line after the blank.
     */
    private static void readAttributes(Attributes attributes, BufferedReader br) throws IOException {
        String line;

        while ((line = br.readLine()) != null) {
            /* A blank line is the end of the section */
            if (line.equals("")) {
                return;
            }

            readAttribute(attributes, line, br);
        }
    }

    private static void readAttribute(Attributes attributes, String line, BufferedReader br) throws IOException {
        try {
            // Splits at the first ": "; a line without it gives -1, the substring throws, and the
            // line is reported as a bad header.
            int pos = line.indexOf(": ");
            String name = line.substring(0, pos);
            String value = readContinuedValue(line.substring(pos + 2), br);
            attributes.putValue(name, value);
        } catch (IndexOutOfBoundsException ex) {
            throw new JarException("Manifest contains a bad header: " + line);
        }
    }

    /**
     * A missing .RSA entry throws SecurityException instead of returning false. An unparsable
     * block, any signer info that does not verify, or any exception during checking returns false.
     * With no signer infos, verified stays false.
     */
    private static boolean verifySignature(String filename) throws IOException, Asn1Exception {

        JarEntry rsaEntry = jarFile.getJarEntry("META-INF/" + filename + ".RSA");

        if (rsaEntry == null) {
            throw new SecurityException();
        }

        byte[] rsaData = readBytesFromStream(jarFile.getInputStream(rsaEntry));

        ContentInfo ci;
        try {
            ci = new ContentInfo(rsaData);
        } catch (Exception e) {
            return false;
        }

        SignedData sd = new SignedData(ci.getContent().encode());

        boolean verified = false;

        Set certlist = sd.getCertificates();
        Iterator sigIterator = sd.getSignerInfos().iterator();
        while (sigIterator.hasNext()) {
            SignerInfo si = (SignerInfo) sigIterator.next();

            try {
                /* the certificate that the signer info names by issuer and serial number */
                X509Certificate cert = null;
                // If several certificates match the signer's issuer and serial number, the last
                // one found is used.
                for (Iterator certIterator = certlist.iterator(); certIterator.hasNext();) {
                    X509Certificate c = (X509Certificate) certIterator.next();
                    if (si.getIssuerAndSerialNumber().equals(new IssuerAndSerialNumber(c))) {
                        cert = c;
                    }
                }
                Signature sig = Signature.getInstance("SHA1withRSASSAv2_1-PKCS1-V1_5", "ZenveTia_advance");
                sig.initVerify(cert.getPublicKey());
                sig.update(si.getToBeSigned());
                verified = sig.verify(si.getSignature());
                if (!verified) {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        /* the signature file must be the one signed, the manifest the one it names, each entry the one the manifest names */
        byte[] sfData = readBytesFromStream(jarFile.getInputStream(jarFile.getJarEntry("META-INF/" + filename + ".SF")));
        for (Iterator it = sd.getSignerInfos().iterator(); it.hasNext();) {
            for (Iterator at = ((SignerInfo) it.next()).getSignedAttributes().iterator(); at.hasNext();) {
                Attribute attr = (Attribute) at.next();
                // Only the attribute with this type is checked, by comparing the Base64 SHA-1 of
                // the .SF bytes with the Base64 form of the attribute's first value.
                if (attr.getType().equals("1.2.840.113549.1.9.4")
                        && !hashStream(new ByteArrayInputStream(sfData)).equals(Base64Util.encode(((OctetString) attr.getValues().get(0)).getBytes())))
                    return false;
            }
        }
        Attributes sfMain = new Attributes();
        readSFManifest(sfMain, sections, new ByteArrayInputStream(sfData));
        // The manifest entry's raw bytes must hash to the SHA1-Digest-Manifest value from the
        // signature file's main section.
        if (!hashStream(jarFile.getInputStream(jarFile.getJarEntry(JarFile.MANIFEST_NAME))).equals(sfMain.getValue(manifestDigestName))) {
            return false;
        }
        for (Enumeration<JarEntry> en = jarFile.entries(); en.hasMoreElements();) {
            JarEntry entry = en.nextElement();
            Attributes attrs = jarFile.getManifest().getAttributes(entry.getName());
            // A file outside META-INF/ with no manifest section fails verification; directories
            // and META-INF/ entries are exempt from this check.
            if (attrs == null && !entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
                return false;
            }
            if (attrs != null && !hashStream(jarFile.getInputStream(entry)).equals(attrs.getValue(digestName))) {
                return false;
            }
        }

        return verified;
    }

    /**
     * Peeks one character after each line: a space marks a continuation, and the rest of that line
     * is appended without the space. Otherwise reset puts the character back. For example, "ab"
     * followed by " cd" yields "abcd".
     */
    private static String readContinuedValue(String s, BufferedReader br) throws IOException {
        StringBuffer buffer = new StringBuffer(s);
        boolean hasMore = true;
        while (hasMore) {
            br.mark(1);
            if (br.read() == ' ') {
                buffer.append(br.readLine());
            } else {
                br.reset();
                hasMore = false;
            }
        }

        return buffer.toString();
    }

    /**
     * Same Base64 SHA-1 digest as the signer computes, so the strings compare directly; the stream
     * is read to its end and left open.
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

    public static void main(String[] argv) throws IOException, Asn1Exception {
        if (argv.length != 1) {
            System.out.println("ex) java JarVerifier jarfile");
            return;
        }

        String dstjar = argv[0];

        boolean is_sign = false;

        jarFile = new JarFile(dstjar);

        int count_sign = 0;

        List idList = new ArrayList();

        Enumeration<JarEntry> en = jarFile.entries();

        while (en.hasMoreElements()) {

            JarEntry entry = en.nextElement();

            String name = entry.getName();

            // Only signature files are considered; each one names a signer whose .RSA block shares
            // its base name.
            if (name.startsWith("META-INF/") && name.endsWith(".SF")) {

                StringTokenizer st = new StringTokenizer(name, "/");

                String[] tokens = new String[st.countTokens()];

                String id = null;

                // Each pass overwrites tokens[0], so it ends up holding the last path segment,
                // while tokens.length is the segment count.
                while (st.hasMoreElements()) {
                    tokens[0] = st.nextToken();
                }

                // Requires exactly two segments, i.e. files directly in META-INF/; ".SF" is then
                // cut off, so "META-INF/MYKEY.SF" gives "MYKEY".
                if (tokens.length == 2) {
                    id = tokens[0];

                    if (id != null) {
                        idList.add(id.substring(0, id.length() - 3));
                    }
                }
            }
        }

        int idCount = idList.size();

        for (Iterator itert = idList.iterator(); itert.hasNext();) {
            // Checking stops at the first signature file that fails, after printing the message.
            if (verifySignature((String) itert.next())) {
                count_sign++;
            } else {
                System.out.println("jar is unsigned.");
                break;
            }
        }

        // The JAR counts as verified only if at least one signature file exists and every one
        // verified.
        if (count_sign != 0) {
            if (count_sign == idCount) {
                is_sign = true;
            }
        }
		

        if (is_sign) {
            System.out.println("jar verified.");
        } else if (count_sign == idCount) {
            System.out.println("jar is unsigned.");
        }
        jarFile.close();
    }

    /**
     * Reads to end of stream into memory without closing the stream.
     */
    public static byte[] readBytesFromStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(10 * 1024);
        byte[] buffer = new byte[10 * 1024];
        int bytesRead;

        while ((bytesRead = is.read(buffer)) != -1) {
            out.write(buffer, 0, bytesRead);
        }

        return out.toByteArray();
    }

    /**
     * Decodes the signature file as UTF-8. The first line must be Signature-Version, otherwise a
     * JarException is thrown; a value other than "1.0" only prints a warning.
     */
    public static void readSFManifest(Attributes mainAttributes, Map entries, InputStream is) throws IOException {
        BufferedReader is1 = new BufferedReader(new InputStreamReader(is, "UTF8"));

        String value;

        Attributes attr;
        try {
            value = readHeaderValue(Attributes.Name.SIGNATURE_VERSION.toString(), is1);
            mainAttributes.putValue(Attributes.Name.SIGNATURE_VERSION.toString(), value);
            if (!"1.0".equals(value)) {
                System.out.println("Unexpected version number: " + value + ". Continue (but may fail later)");
            }
        } catch (IOException e) {
            throw new JarException("Signature file MUST start with a " + Attributes.Name.SIGNATURE_VERSION.toString() + ": " + e.getMessage());
        }

        /* main attributes first, then one section per Name header */
        attr = mainAttributes;
        // Each readAttributes call consumes the blank line ending its section, so the next line is
        // either the Name header opening another section or an end marker (end of input or another
        // blank line).
        while (true) {
            readAttributes(attr, is1);
            value = is1.readLine();
            if (value == null || value.length() <= 0) {
                return;
            }
            attr = readSection(value, is1, entries);
        }
    }
}
