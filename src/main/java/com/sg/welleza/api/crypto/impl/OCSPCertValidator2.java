/*
 * Checks a certificate's revocation status over OCSP: validate builds a request for it, optionally
 * signs it with the requestor key from the validate parameter, posts the DER bytes to a responder
 * URL, and accepts the certificate only if the reply passes each check in turn. The reply must be
 * a basic response whose signature verifies against its first embedded certificate, whose chain
 * validates, whose signer carries the required extended key usage and shares the target's issuer
 * DN, whose nonce matches the one sent, and whose status entries are good and current. One of the
 * init methods must run first, since validate reads validateParam. State passes between steps
 * through fields: getTBSRequest stores the nonce that isValidNonce later compares, and
 * verifyCertStatus appends failures to revokedInfos, which nothing here clears, so a reused
 * instance keeps earlier entries. A polling connect helper and a failure record type are nested
 * inside.
 */
package com.sg.welleza.api.crypto.impl;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ocsp.BasicOCSPResponse;
import org.bouncycastle.asn1.ocsp.CertID;
import org.bouncycastle.asn1.ocsp.OCSPObjectIdentifiers;
import org.bouncycastle.asn1.ocsp.OCSPRequest;
import org.bouncycastle.asn1.ocsp.OCSPResponse;
import org.bouncycastle.asn1.ocsp.Request;
import org.bouncycastle.asn1.ocsp.RevokedInfo;
import org.bouncycastle.asn1.ocsp.Signature;
import org.bouncycastle.asn1.ocsp.SingleResponse;
import org.bouncycastle.asn1.ocsp.TBSRequest;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.X509Extension;
import org.bouncycastle.asn1.x509.X509Extensions;
import org.bouncycastle.asn1.x509.X509Name;
import com.sg.welleza.api.crypto.CertValidatorSPI;
import com.sg.welleza.api.crypto.OCSPValidateParameter;
import com.sg.welleza.api.crypto.SGBase64;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGMessageDigest;
import com.sg.welleza.api.crypto.SGRandom;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.crypto.ValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.exception.SGCryptoException;
import com.sg.welleza.api.exception.SGException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGCertificateFactory;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.impl.NPKICertificate;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

public class OCSPCertValidator2 implements CertValidatorSPI {
    /**
     * Maximum age in minutes of a response's thisUpdate when the response gives no nextUpdate;
     * isTimeCorrect passes it to timeCheck(String, int).
     */
    public static final int INTERVAL_MINUTE = 10;
    /**
     * Byte count of the random nonce placed in each request.
     */
    static final int NONCE_LENGTH = 16;
    
    /**
     * When true and neither the parameter nor the certificate supplies a URL, downloadResponse
     * falls back to a fixed test address.
     */
    boolean istest = false;
    
    protected String certCrlDirName = "ZenveTia" + File.separator;
    protected String statusInfo;
    protected Set SingleResponses;
    protected boolean isOcspserver = false;
    protected String Ocspserver_url = "";

    private int timeout = 4000;
    /**
     * SHA-1 of the issuer name from the most recent getRequest call; each call overwrites it, so
     * with several certificates it holds the last one's.
     */
    private byte[] issuerNameHash = null;
    /**
     * Nonce sent in the most recent request; getTBSRequest sets it and isValidNonce compares
     * against it, so both must run on the same instance within one validate call.
     */
    private byte[] requestNonce = null;

    private OCSPValidateParameter validateParam;
    /**
     * Failure records appended by verifyCertStatus; entries are never removed here, and validate
     * reports element 0 when the status check fails.
     */
    private Vector revokedInfos = new Vector();

    // hours between UTC and Korean standard time
    public static final int ADDHOUR = 9;
    public static final String KICA_GATWAY_SERVER_URL = "http://ocsp.zenvetia.com:4505/OCSPServer";
    String TEST_KICA_GATWAY_SERVER_URL = "http://ftca.zenvetia.com:4505";
    public static final String KICA_ISSUER_DN = "cn=zenveTia CA2,ou=AccreditedCA,o=KICA,c=KR";

    public static final String KICA_SERVER_URL_TEST = "http://ocsp.zenvetia.com:9020/OCSPServer";
    public static final String KICA_ISSUER_DN_TEST = "cn=zenveTia CA,ou=licensedCA,o=KICA,c=KR";

    public static final String KICA_SERVER_URL = "http://ocsp.zenvetia.com:9020/OCSPServer";
    public static final String KICA_SERVER_URL_Mobile = "http://ocsp3.zenvetia.com:9040/OCSPServer";
    public static final String YESSIGN_SERVER_URL = "http://ocsp.yessign.org:4612";
    public static final String KICA_ISSUER_DN_Mobile = "cn=zenveTia MobileCA,ou=AccreditedCA,o=KICA,c=KR"; 
    public static final String NCASIGN_SERVER_URL = "http://ocsp.nca.or.kr:14203/OCSPServer"; 
    public static final String CROSSCERT_SERVER_URL = "http://ocsp1.crosscert.com:14203/OCSPServer"; 
    public static final String TRADESIGN_SERVER_URL = "http://ocsp.tradesign.net:80/OCSPServer"; 
    public static final String SIGNKOREA_SERVER_URL = "http://ocsp.signkorea.com"; 
    public static final String YESSIGN_SERVER_URL_TEST = "http://203.233.91.233:4612/";
    
    public static final String NCASIGN_SERVER_URL_TEST = "http://ocsp.nca.or.kr:14203/OCSPServer"; 
    public static final String CROSSCERT_SERVER_URL_TEST = "http://ocsp1.crosscert.com:14203/OCSPServer"; 
    public static final String SIGNKOREA_SERVER_URL_TEST = "http://211.58.248.101/cgi-bin/vacgi.cgi";
   
    public static final String SIGNKOREA_ISSUER_DN_TEST = "cn=SignKorea Test CA,ou=LicensedCA,o=SignKorea,c=KR";
    public static final String YESSIGN_ISSUER_DN_TEST = "cn=yessignCA-OCSP,ou=LicensedCA,o=yessign,c=kr";
    
    /**
     * downloadResponse maps a certificate's issuer DN to a responder URL by exact, case-sensitive
     * string equality with the non-test issuer DN constants; the _TEST variants are not consulted
     * there.
     */
    public static final String YESSIGN_ISSUER_DN = "cn=yessignCA,ou=AccreditedCA,o=yessign,c=kr";
    public static final String NCASIGN_ISSUER_DN = "cn=NCASignCA,ou=AccreditedCA,o=NCASign,c=KR";
    public static final String CROSSCERT_ISSUER_DN = "cn=CrossCert Certificate Authority,ou=AccreditedCA,o=CrossCert,c=KR";
    public static final String TRADESIGN_ISSUER_DN = "cn= TradeSignCA,ou=AccreditedCA,o=TradeSign,c=KR";
    public static final String SIGNKOREA_ISSUER_DN = "cn=SignKorea CA,ou=AccreditedCA,o=SignKorea,c=KR";
    public static final String CROSSCERT_ISSUER_DN_TEST = "cn=OCSPServer,ou=licensedCA,o=CrossCert,c=KR";
    public static final String NCASIGN_ISSUER_DN_TEST = "cn=OCSP TESTCA1,ou=licensedCA,o=NCASign,c=KR";

    /**
     * Stores the parameter without the type check done by init(ValidateParameter); a null argument
     * is accepted and makes validate fail later when it reads validateParam.
     */
    public void init(OCSPValidateParameter validateParam) {
        this.validateParam = validateParam;
    }

    /**
     * Accepts only OCSPValidateParameter instances; any other type, and null (instanceof is
     * false), throws CertValidatorException.
     */
    @Override
    public void init(ValidateParameter validateParam) throws CertValidatorException{
    	if(validateParam instanceof OCSPValidateParameter){
    		this.validateParam = (OCSPValidateParameter)validateParam;
    	}else{
    		throw new CertValidatorException("Illegal ValidateParameter because it is not OCSPValidateParameter.");
    	}
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Sets the test flag and test URL together; the flag also changes the fallback path in
     * downloadResponse.
     */
    public void setTestOcsp(boolean istest, String testurl) {
        this.istest = istest;
        this.TEST_KICA_GATWAY_SERVER_URL = testurl;
    }

    public void setKicaGatewayOcspServer(boolean boolval) {
        this.isOcspserver = boolval;
        this.Ocspserver_url = "";
    }

    /**
     * Builds one request entry identifying cert by issuer-name hash, issuer key hash field and
     * serial number. cert must be an NPKICertificate and its serial string must parse as a decimal
     * int, or ClassCastException or NumberFormatException is thrown, which validate wraps in
     * CertValidatorException.
     */
    Request getRequest(SGCertificate cert) throws SGCryptoException {
        NPKICertificate kicaCert = (NPKICertificate) cert;
        // The name hash is SHA-1 over the issuer's DER-encoded X.500 name; the CertID's algorithm
        // identifier below names SHA-1 so it matches this digest.
        SGMessageDigest digest = new SGMessageDigest("SHA1");
        digest.update(cert.getX509Certificate()
                .getIssuerX500Principal().getEncoded());
        this.issuerNameHash = digest.digest();

        AlgorithmIdentifier algId = new AlgorithmIdentifier("1.3.14.3.2.26");
        DEROctetString issuerNameHash = new DEROctetString(this.issuerNameHash);
        // The issuer key hash field is filled directly with the bytes of the certificate's
        // authority key identifier extension.
        DEROctetString issuerKeyHash = new DEROctetString(kicaCert.getExtension().getAuthorityKeyIdentifier());
        DERInteger serialNumber = new DERInteger(Integer.parseInt(cert.getSerialNumber()));

        CertID oCertId = new CertID(algId, issuerNameHash, issuerKeyHash, serialNumber);
        // No per-request extensions are attached; the nonce goes on the TBSRequest instead.
        return new Request(oCertId, null);
    }

    /**
     * Wraps one request entry per certificate, in array order, plus a fresh nonce extension. An
     * empty array yields an empty request list; a null array throws.
     */
    TBSRequest getTBSRequest(SGCertificate[] certs, SGCertificate oCertRequestor)
            throws SGCryptoException {
        GeneralName oRequestorName = null;

        // The requestor name appears only when a requestor certificate is given, taken from its
        // subject DN.
        if (oCertRequestor != null) {
            oRequestorName = new GeneralName(new X509Name(true, oCertRequestor.getSubjectDN()));
        }
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (int i = 0; i < certs.length; i++) {
            v.add(getRequest(certs[i]));
        }

        DERSequence oRequests = new DERSequence(v);
        Vector oids = new Vector();
        Vector values = new Vector();

        oids.addElement(OCSPObjectIdentifiers.id_pkix_ocsp_nonce);

        // A new nonce is drawn on every call and kept in requestNonce; it is an OCTET STRING
        // placed inside the extension's OCTET STRING value, which is the nesting isValidNonce
        // unwraps.
        this.requestNonce = SGRandom.generateRandom(NONCE_LENGTH);
        // The nonce extension is marked non-critical.
        values.addElement(new X509Extension(false, new DEROctetString(
                new DEROctetString(this.requestNonce))));

        X509Extensions oRequestExtensions = new X509Extensions(oids, values);

        return new TBSRequest(oRequestorName, oRequests, oRequestExtensions);
    }

    /**
     * Produces the full request, signed only when a private key is supplied; then oCertRequestor
     * must also be non-null, since the signer is initialised with it and its encoding is embedded,
     * and certs needs at least one element because certs[0] picks the algorithm.
     */
    OCSPRequest getOCSPRequest(SGCertificate[] certs, SGCertificate oCertRequestor,
            SGPrivateKey oPrivKeyRequestor) throws SGCryptoException, IOException {
        TBSRequest oTbsRequest = getTBSRequest(certs, oCertRequestor);

        if (oPrivKeyRequestor != null) {
            AlgorithmIdentifier algId;
            SGSigner signer;

            // The signature algorithm follows the first target certificate's algorithm name,
            // compared case-insensitively: "SHA2withRSA" selects the SHA-2 RSA signer and its OID,
            // anything else the no-argument signer with the other OID.
            if (certs[0].getSigAlgName().equalsIgnoreCase("SHA2withRSA")) {
                algId = new AlgorithmIdentifier("1.2.840.113549.1.1.11");
                signer = new SGSigner("SHA2withRSA");
            } else {
                algId = new AlgorithmIdentifier("1.2.840.113549.1.1.5");
                signer = new SGSigner();
            }

            signer.init(oPrivKeyRequestor, oCertRequestor);
            // The signature covers the DER encoding of the TBSRequest built above, so it is
            // computed only after the nonce is in place.
            signer.update(oTbsRequest.getEncoded());

            DERBitString oBitSig = new DERBitString(signer.sign());

            ASN1EncodableVector v = new ASN1EncodableVector();

            // The requestor certificate is re-parsed from its encoding and sent as a one-element
            // certificate sequence alongside the signature.
            v.add(ASN1Object.fromByteArray(oCertRequestor.getEncoded()));

            DERSequence oCert = new DERSequence(v);

            Signature sig = new Signature(algId, oBitSig, oCert);

            return new OCSPRequest(oTbsRequest, sig);
        } else {
            return new OCSPRequest(oTbsRequest, null);
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public void validate(List certs) {
        // A null list is a silent no-op; otherwise only element 0 is validated, and an empty list
        // throws from get.
        if (certs == null)
            return;
        this.validate( (SGCertificate) certs.get(0));
    }

    @Override
    @SneakyThrows
    public void validate(SGCertificate targetCert) {

        OCSPRequest oReq = null;

        try {
            // Reads the requestor certificate and key from validateParam, so init must have run; a
            // null key yields an unsigned request.
            oReq = getOCSPRequest(new SGCertificate[] { targetCert }, this.validateParam.getOcspCertificate(), this.validateParam.getOscpPrivateKey());
        } catch (Exception e) {
            throw new CertValidatorException(e);
        }

        byte[] oResp;
        byte[] reqByte;
        try {
            reqByte = oReq.getEncoded();
        } catch (IOException e) {
            throw new CertValidatorException(e);
        }
        try {
            // CertValidatorException from the download passes through unchanged so its message
            // (unknown issuer, timeout, HTTP error) survives; other exceptions are wrapped.
            oResp = downloadResponse(targetCert, reqByte);

        } catch (CertValidatorException e) {
            throw e;
        } catch (Exception e) {
            throw new CertValidatorException(e);
        }

        BasicOCSPResponse oBasicResp = null;
        try {

            // The raw response bytes go to SGFile.writeBytes and a length line to standard output
            // before parsing; an exception from any line in this block, these included, is
            // reported as invalid response data.
            SGFile.writeBytes(oResp, "test/ocsp_resp.der");
            System.out.println("respData.length="+oResp.length);
            OCSPResponse oResp2 = OCSPResponse.getInstance(ASN1Object.fromByteArray(oResp));

            // Only the basic response type is accepted; any other type OID is rejected with its
            // value in the message.
            if (!oResp2.getResponseBytes().getResponseType().equals(OCSPObjectIdentifiers.id_pkix_ocsp_basic))
                throw new CertValidatorException("Invalid OCSP Response, ResponseType: "
                        + oResp2.getResponseBytes().getResponseType().getId());
            // The basic response is DER nested inside the responseBytes OCTET STRING, so it is
            // decoded a second time.
            byte[] oResp3 = oResp2.getResponseBytes().getResponse().getOctets();
            oBasicResp = BasicOCSPResponse.getInstance(ASN1Object.fromByteArray(oResp3));
        } catch (Exception e) {
            throw new CertValidatorException( "Invalid OCSP Response Data.", e);

        }

        try {
            SGCertificate[] certs = null;

            // Checks run in a fixed order: signature first, since it returns the certificates the
            // later checks use, then chain, responder authority, nonce and status.
            certs = verifySignature(oBasicResp);
            if (certs == null)
                throw new CertValidatorException("A digital signature of response message is wrong.");

            CertChainValidator chainValidator = new CertChainValidator();

            if (!chainValidator.validator(certs)) {
                throw new CertValidatorException("Failed in certificate verification of OCSP server.");
            }

            // The signer (certs[0]) must pass isCorrectResponder and have the same issuer DN
            // string as the target, so a responder certificate from a different issuer is rejected
            // even with a valid chain.
            if (true != isCorrectResponder(certs[0]) || !certs[0].getIssuerDN().equals(targetCert.getIssuerDN()))
                throw new CertValidatorException("generated message from respondents without authority.");

            if (true != isValidNonce(oBasicResp))
                throw new CertValidatorException("Random number of request and response does not agreement.");

            // On a false result revokedInfos is non-empty and its first entry supplies the
            // message; that entry can come from an earlier call on the same instance.
            if (true != verifyCertStatus(oReq, oBasicResp))
                throw new CertValidatorException(((RevokedCertInfo) this.revokedInfos.get(0)).toString());
        } catch (CertValidatorException e) {
            throw e;
        } catch (Exception e) {
            throw new CertValidatorException(e);
        }

        return;
    }

    /**
     * Returns the raw HTTP response body for the request; the exchange is always sent by POST.
     */
    protected byte[] downloadResponse(SGCertificate certificate, byte[] requestByte) throws CertValidatorException, IOException {
    		String url = null;
    		
            if (this.isOcspserver && istest)
                url = TEST_KICA_GATWAY_SERVER_URL;
            else if (!Ocspserver_url.equals("") && istest)
                url = TEST_KICA_GATWAY_SERVER_URL;
            
            // Precedence: the URL in validateParam; if null, the certificate's authority
            // information access value; if that is null, the fixed test address when istest is
            // set; otherwise the URL mapped from the issuer DN, where an unmatched issuer throws
            // "OCSP Server info not found".
            url = this.validateParam.getURL();
            if(url==null){
            	String authorityInfoURL = certificate.getExtension().getAuthorityInfoAccess();
                if (authorityInfoURL != null) {
                    url = authorityInfoURL;
                } else if (istest) {
                    url = "http://ftca.zenvetia.com:4505";
                } else {
                    String issuerDN = certificate.getIssuerDN();
                    if (issuerDN.equals(KICA_ISSUER_DN)) {
                        url = KICA_SERVER_URL;
                    } else if(issuerDN.equals(KICA_ISSUER_DN_Mobile)) {
                        url = KICA_SERVER_URL_Mobile;
                    } else if(issuerDN.equals(SIGNKOREA_ISSUER_DN)) {
                        url = SIGNKOREA_SERVER_URL;
                    } else if(issuerDN.equals(YESSIGN_ISSUER_DN)) {
                        url = YESSIGN_SERVER_URL;
                    }  else if(issuerDN.equals(NCASIGN_ISSUER_DN)) {
                        url = NCASIGN_SERVER_URL;		
                    } else if(issuerDN.equals(CROSSCERT_ISSUER_DN)) {
                        url = CROSSCERT_SERVER_URL;	  
                    }else if(issuerDN.equals(TRADESIGN_ISSUER_DN)) {
                        url = TRADESIGN_SERVER_URL;
                    } else {
                        throw new CertValidatorException("OCSP Server info not found");
                    }
                }
            }
            if (url.indexOf("http://") == -1)
                url = "http://" + url;
            System.out.println("connnect: " + url);

            // The encoded request is passed to SGFile.writeBytes with a fixed relative path first;
            // any exception there propagates before the request is sent.
            SGFile.writeBytes(requestByte, "test/ocsp_req.der");
            return doPost(url, requestByte);
    }

    /**
     * GET variant of the exchange: builds url plus "?" and a query, reads the body the same way as
     * doPost, and maps failures to CertValidatorException.
     */
    byte[] doGet(String url, byte[] req) throws CertValidatorException{
        HttpURLConnection oHttp = null;
        try {
            // the query part carries the length of the encoded request
            oHttp =
                (HttpURLConnection)( new URL(url + "?" + URLEncoder.encode(SGBase64.encode(req) ).length())).openConnection();
            oHttp.setRequestMethod("GET");
            oHttp.setDoInput(true);
            
            if (oHttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream oInput = oHttp.getInputStream();
                // The buffer is sized from Content-Length, so the body must declare a length equal
                // to its size; a missing header gives -1 and the allocation throws, and a longer
                // body overruns the array, both ending in the generic wrapper below.
                byte[] oResp = new byte[oHttp.getContentLength()];
                int i = 0;
                int b;
                
                while ((b = oInput.read()) != -1){
                    oResp[i++] = (byte) b;
                }

                return oResp;
            } else {
                throw new CertValidatorException("POST Error : " + oHttp.getResponseMessage());
            }
        } catch (ConnectException timeoutE) {
            throw new CertValidatorException(url + " connection timeout.", timeoutE);
        } catch (Exception e) {
            throw new CertValidatorException("While got Response, an error occurred.", e);
        } finally  {
            if(oHttp!=null){
            	try{
            		oHttp.disconnect();
            	}catch(Exception ignore){}
            }
        }
    }

    /**
     * Sends req as the body of an HTTP POST with content type application/ocsp-request and returns
     * the response body when the status is 200; any other status throws with the server's status
     * message.
     */
    byte[] doPost(String url, byte[] req) throws CertValidatorException {
        HttpURLConnection oHttp = null;
        try {
            oHttp = (HttpURLConnection) (new URL(url)).openConnection();
            oHttp.setDoOutput(true);
            oHttp.setDoInput(true);
            oHttp.setRequestMethod("POST");
            oHttp.setRequestProperty("content-type", "application/ocsp-request");
            OutputStream oOutput = oHttp.getOutputStream();
            oOutput.write(req);
            oOutput.flush();
            if (oHttp.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream oInput = oHttp.getInputStream();
                // Same Content-Length-sized buffer as in doGet; a body shorter than declared
                // leaves trailing zero bytes in the returned array.
                byte[] oResp = new byte[oHttp.getContentLength()];
                int i = 0;
                int b;
                while ((b = oInput.read()) != -1) {
                    oResp[i++] = (byte) b;
                }

                return oResp;
            } else {
                throw new CertValidatorException("POST Error : " + oHttp.getResponseMessage());
            }
        } catch (ConnectException timeoutE) {
            throw new CertValidatorException(url + " connection timeout.", timeoutE);
        } catch (Exception e) {
            throw new CertValidatorException("While got OCSP Response, an error occurred.", e);
        } finally {
            // disconnect runs whether the exchange succeeded or failed, and any error from it is
            // ignored so it cannot replace the original exception.
            if (oHttp != null) {
                try {
                    oHttp.disconnect();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Accepts the response only when its nonce extension decodes to exactly the bytes sent. With
     * no nonce extension it accepts only if no nonce was sent; any exception during lookup or
     * decoding yields false rather than propagating.
     */
    protected boolean isValidNonce(BasicOCSPResponse oResp) {
        try {
            X509Extension oNonceExt = oResp
                    .getTbsResponseData().getResponseExtensions().getExtension(
                            OCSPObjectIdentifiers.id_pkix_ocsp_nonce);

            if (oNonceExt == null)
                return this.requestNonce == null;

            // The extension value is an OCTET STRING whose content is itself a DER OCTET STRING;
            // the inner octets are the nonce, mirroring the wrapping in getTBSRequest.
            byte[] responseNonce = DEROctetString.getInstance(
                    ASN1Object.fromByteArray(oNonceExt.getValue().getOctets())).getOctets();

            return equals(this.requestNonce, responseNonce);

        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Matches every request entry against every SingleResponse by CertID equality and records each
     * problem in revokedInfos; returns true only when the list is empty afterwards. A request with
     * no matching response records nothing, so it does not fail this check.
     */
    protected boolean verifyCertStatus(OCSPRequest oReq, BasicOCSPResponse oResp) throws CertValidatorException {
        Enumeration oReqEnum = oReq.getTbsRequest().getRequestList().getObjects();

        while (oReqEnum.hasMoreElements()) {
            Request oRequest = (Request) oReqEnum.nextElement();
            CertID oReqCertId = oRequest.getReqCert();

            Enumeration oRespEnum = oResp.getTbsResponseData().getResponses().getObjects();
            while (oRespEnum.hasMoreElements()) {
                SingleResponse oSingleResp = SingleResponse.getInstance(oRespEnum.nextElement());
                if (oSingleResp.getCertID().equals(oReqCertId)) {

                    // A stale or inconsistent time window is recorded as a failure, and the
                    // remaining responses are still scanned for the same CertID.
                    if (!isTimeCorrect(oSingleResp)) {
                        this.revokedInfos.add(new RevokedCertInfo(
                                new StringBuffer().append(oReqCertId.getSerialNumber().getValue()).toString(),
                                " Response Time Check Failure", oSingleResp.getThisUpdate().getTime()));

                        continue;
                    }

                    // cert status tags: 0 = good, 1 = revoked, 2 = unknown
                    if (oSingleResp.getCertStatus().getTagNo() == 0) {
                        // Good status stops scanning responses for this request; entries already
                        // recorded for it stay.
                        break;
                    } else if (oSingleResp.getCertStatus().getTagNo() == 1) {
                        // Revoked status records the serial, the reason's toString and the
                        // revocation time string.
                        RevokedInfo oRevokedInfo = RevokedInfo.getInstance(oSingleResp.getCertStatus().getStatus());

                        this.revokedInfos.add(new RevokedCertInfo(
                                new StringBuffer().append(oReqCertId.getSerialNumber().getValue()).toString() ,
                                oRevokedInfo.getRevocationReason().toString() ,
                                oRevokedInfo.getRevocationTime().getTime()
                                ));
                        continue;
                    } else if (oSingleResp.getCertStatus().getTagNo() == 2) {
                        // Unknown status records an empty time, which makes
                        // RevokedCertInfo.toString use its shorter form.
                        this.revokedInfos.add(new RevokedCertInfo(
                                new StringBuffer().append(oReqCertId.getSerialNumber().getValue()).toString(),
                                "UNKNOWN Reason" , ""));
                        continue;
                    }
                    
                    // Any tag other than 0, 1 or 2 aborts the whole check at once.
                    throw new CertValidatorException("Illegal CertStatus Code in the OCSP Response. Code=" + oSingleResp.getCertStatus().getTagNo());
                }
            }
        }
        return this.revokedInfos.size() == 0;
    }

    /**
     * Byte-by-byte comparison: false on differing length or first mismatch, true otherwise; two
     * empty arrays compare equal and a null argument throws NullPointerException.
     */
    protected static boolean equals(byte[] a, byte[] b) {
        if (a.length != b.length)
            return false;

        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decodes every certificate in the response's certs field and verifies the signature over the
     * DER of tbsResponseData with the first one, returning all decoded certificates on success and
     * null on a bad signature. The first certificate must therefore be the signer; a response with
     * no certificates fails on oCertificates[0].
     */
    protected SGCertificate[] verifySignature(BasicOCSPResponse oResp) throws SGException, IOException {
    	 byte[] encoded = oResp.getTbsResponseData().getEncoded();
        ASN1Sequence oSignCerts = oResp.getCerts();
        oSignCerts.getObjects();

        SGCertificate[] oCertificates = new SGCertificate[oSignCerts.size()];

        for (int i = 0; i < oSignCerts.size(); i++) {
            oCertificates[i] = SGCertificateFactory.getInstance().generateCertificate(oSignCerts.getObjectAt(i).getDERObject().getEncoded());
        }

        // getBytes yields the raw signature bits from the BIT STRING; the verifier is built
        // without an algorithm argument.
        byte[] sig = oResp.getSignature().getBytes();
        SGSignVerifier verifier = new SGSignVerifier();
        verifier.init(oCertificates[0]);
        verifier.update(encoded);

        return (verifier.verify(sig) ? oCertificates : null);
    }

    /**
     * Accepts the signer only when its extended key usage string equals exactly the one OID below;
     * a certificate whose extension cannot be read throws rather than returning false. The encoded
     * certificate is also passed to SGFile.writeBytes as a side effect.
     */
    protected boolean isCorrectResponder(SGCertificate oCert) throws CertValidatorException, IOException {
        String extKeyUsage;
        try {
            extKeyUsage = oCert.getExtension().getExtKeyUsage();
        } catch (Exception e) {
            throw new CertValidatorException("no extKeyUsage field in the certificate", e);
        }
        
        byte[] signCertByte = oCert.getEncoded();
        SGFile.writeBytes(signCertByte,"test/ocsp_cert.der");
        return extKeyUsage.equals("1.3.6.1.5.5.7.3.9");
    }

    /**
     * With nextUpdate present the window thisUpdate to nextUpdate must be ordered and not yet
     * past; without it, thisUpdate must be no older than INTERVAL_MINUTE minutes.
     */
    protected boolean isTimeCorrect(SingleResponse oSingleResp) {
        String thisTime = oSingleResp.getThisUpdate().getTime();
        String nextTime = null;

        if (oSingleResp.getNextUpdate() != null)
            nextTime = oSingleResp.getNextUpdate().getTime();

        if (nextTime == null) {
            if (!timeCheck(thisTime, INTERVAL_MINUTE)) {
                return false;
            }
        } else if (!timeCheck(thisTime, nextTime)) {
            return false;
        }

        return true;
    }

    /**
     * Parses a GeneralizedTime-style string as UTC and returns false when it is more than min
     * minutes before now. Example with min 10: thisUpdate 12:00:00Z and now 12:15 give a shifted
     * now of 12:05, after 12:00, so false; at 12:08 the shifted now is 11:58 and the result is
     * true.
     */
    protected boolean timeCheck(String time, int min) {
        // Both Z and z are stripped anywhere in the string, leaving digits (and any fraction) to
        // be read by position.
        String timeStr = time.replaceAll("Z", "");
        timeStr = timeStr.replaceAll("z", "");

        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;

        Calendar thisTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        // Exactly 14 characters is read as year, month, day, hour, minute, second; any other
        // length, such as one with fractional seconds, keeps only the first 12 digits and sets
        // seconds to 0. Calendar months are zero-based, hence month - 1.
        if (timeStr.length() == 14) {
            year = Integer.parseInt(timeStr.substring(0, 4));
            month = Integer.parseInt(timeStr.substring(4, 6));
            day = Integer.parseInt(timeStr.substring(6, 8));
            hour = Integer.parseInt(timeStr.substring(8, 10));
            minute = Integer.parseInt(timeStr.substring(10, 12));
            second = Integer.parseInt(timeStr.substring(12, 14));
            thisTime.set(year, month - 1, day, hour, minute, second);
        } else {
            year = Integer.parseInt(timeStr.substring(0, 4));
            month = Integer.parseInt(timeStr.substring(4, 6));
            day = Integer.parseInt(timeStr.substring(6, 8));
            hour = Integer.parseInt(timeStr.substring(8, 10));
            minute = Integer.parseInt(timeStr.substring(10, 12));
            second = 0;
            thisTime.set(year, month - 1, day, hour, minute, second);
        }

        // now uses the default time zone, but Calendar.after compares absolute instants, so the
        // zone difference does not shift the result.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, -min);

        if (now.after(thisTime)) {
            return false;
        }
        return true;
    }

    /**
     * Returns false when thisUpdate is after nextUpdate or the current time is past nextUpdate.
     * Both strings are parsed with the same 14-or-12 digit rule as timeCheck(String, int).
     */
    protected boolean timeCheck(String thisUpdate, String nextUpdate) {
        String thisUpdateStr = thisUpdate.replaceAll("Z", "");
        thisUpdateStr = thisUpdateStr.replaceAll("z", "");
        String nextUpdateStr = nextUpdate.replaceAll("Z", "");
        nextUpdateStr = nextUpdateStr.replaceAll("z", "");

        int year;
        int month;
        int day;
        int hour;
        int minute;
        int second;

        Calendar thisTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        Calendar nextTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        if (thisUpdateStr.length() == 14) {
            year = Integer.parseInt(thisUpdateStr.substring(0, 4));
            month = Integer.parseInt(thisUpdateStr.substring(4, 6));
            day = Integer.parseInt(thisUpdateStr.substring(6, 8));
            hour = Integer.parseInt(thisUpdateStr.substring(8, 10));
            minute = Integer.parseInt(thisUpdateStr.substring(10, 12));
            second = Integer.parseInt(thisUpdateStr.substring(12, 14));
            thisTime.set(year, month - 1, day, hour, minute, second);
        } else {
            year = Integer.parseInt(thisUpdateStr.substring(0, 4));
            month = Integer.parseInt(thisUpdateStr.substring(4, 6));
            day = Integer.parseInt(thisUpdateStr.substring(6, 8));
            hour = Integer.parseInt(thisUpdateStr.substring(8, 10));
            minute = Integer.parseInt(thisUpdateStr.substring(10, 12));
            second = 0;
            thisTime.set(year, month - 1, day, hour, minute, second);
        }

        if (nextUpdateStr.length() == 14) {
            year = Integer.parseInt(nextUpdateStr.substring(0, 4));
            month = Integer.parseInt(nextUpdateStr.substring(4, 6));
            day = Integer.parseInt(nextUpdateStr.substring(6, 8));
            hour = Integer.parseInt(nextUpdateStr.substring(8, 10));
            minute = Integer.parseInt(nextUpdateStr.substring(10, 12));
            second = Integer.parseInt(nextUpdateStr.substring(12, 14));
            nextTime.set(year, month - 1, day, hour, minute, second);
        } else {
            year = Integer.parseInt(nextUpdateStr.substring(0, 4));
            month = Integer.parseInt(nextUpdateStr.substring(4, 6));
            day = Integer.parseInt(nextUpdateStr.substring(6, 8));
            hour = Integer.parseInt(nextUpdateStr.substring(8, 10));
            minute = Integer.parseInt(nextUpdateStr.substring(10, 12));
            second = 0;
            nextTime.set(year, month - 1, day, hour, minute, second);
        }

        Calendar now = Calendar.getInstance();

        if (thisTime.after(nextTime)) {
            return false;
        }
        if (now.after(nextTime)) {
            return false;
        }

        return true;
    }

    /**
     * Bounds how long a connect may take by running it on a separate thread and polling for
     * completion.
     */
    public static class TimedConnection {

        /**
         * Blocks, checking every 100 ms, until the thread reports success or the accumulated wait
         * passes timeout. With timeout 4000 the counter reaches 4100 on the 41st check, which
         * throws ConnectException; a connect that fails with IOException never sets the flag, so
         * that case also ends as a timeout.
         */
        public TimedConnection(HttpURLConnection c, int timeout) throws ConnectException {
            ConnectionThread conn_thread = new ConnectionThread(c);
            conn_thread.start();

            boolean conn_made = false;
            int wait_time = 0;
            while (!conn_made) {
                if (conn_thread.isConnected()) {
                    conn_made = true;
                } else {
                    try {
                        // An interrupt during sleep is swallowed and the loop continues, still
                        // counting 100 ms for that pass.
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                    }
                }
                wait_time += 100;
                if (wait_time > timeout) {
                    throw new ConnectException("Connection timed out");
                }
            }
        }

        /**
         * Runs connect() off the caller's thread; the flag is set only after connect returns
         * without IOException.
         */
        private class ConnectionThread extends Thread {
            private HttpURLConnection _conn = null;
            private boolean _is_connected = false;

            public ConnectionThread(HttpURLConnection c) {
                _conn = c;
            }

            @Override
            public void run() {
                try {
                    _conn.connect();
                    _is_connected = true;
                } catch (IOException ex) {
                }
            }

            public boolean isConnected() {
                return _is_connected;
            }
        }
    }

    /**
     * Failure record collected by verifyCertStatus; validate uses the first record's toString as
     * the exception message.
     */
    class RevokedCertInfo {
        String serialNumber;
        String revokedReason;
        String revokedTime;

        RevokedCertInfo(String serialNumber, String revokedReason, String revokedTime) {
            this.serialNumber = serialNumber;
            this.revokedReason = revokedReason;
            this.revokedTime = revokedTime;
        }

        public String getSerialNumber() {
            return this.serialNumber;
        }

        public String getRevokedReason() {
            return this.revokedReason;
        }

        public String getRevokedTime() {
            return this.revokedTime;
        }

        /**
         * With a non-empty time the message names it, e.g. SN 12, time T and reason R give
         * "Certificate(SN=12) is revoked at T. R"; a null or empty time drops the "at" clause.
         */
        @Override
        public String toString() {
            return (this.revokedTime != null && this.revokedTime.length() >= 1)
            ? "Certificate(SN=" + this.serialNumber + ") is revoked at " + this.revokedTime.toString() + ". " + this.revokedReason
           : "Certificate(SN=" + this.serialNumber + ") is revoked. " + this.revokedReason;
        }
    }

}
