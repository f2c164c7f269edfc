/*
 * Checks a certificate's revocation status over OCSP. validate builds a request signed with the
 * key and certificate given to init, then posts it over HTTP to a responder chosen by getResponse.
 * It parses the reply and runs the checks in a fixed order, turning the first failure into a
 * CertValidatorException. The parsed request and response parts are kept in protected fields that
 * validate fills and the check methods read. So the checks only make sense after validate has
 * parsed a response, init must run before validate, and each instance holds the state of one call
 * at a time.
 */
package com.sg.welleza.api.crypto.impl;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.x509.ocsp.BasicOCSPResponse;
import com.ellazo.zenvetia.asn1.x509.ocsp.CertID;
import com.ellazo.zenvetia.asn1.x509.ocsp.OCSPException;
import com.ellazo.zenvetia.asn1.x509.ocsp.OCSPRequest;
import com.ellazo.zenvetia.asn1.x509.ocsp.OCSPResponse;
import com.ellazo.zenvetia.asn1.x509.ocsp.Request;
import com.ellazo.zenvetia.asn1.x509.ocsp.RequestExtensions;
import com.ellazo.zenvetia.asn1.x509.ocsp.RequestList;
import com.ellazo.zenvetia.asn1.x509.ocsp.ResponseBytes;
import com.ellazo.zenvetia.asn1.x509.ocsp.ResponseData;
import com.ellazo.zenvetia.asn1.x509.ocsp.ResponseExtensions;
import com.ellazo.zenvetia.asn1.x509.ocsp.ResponseList;
import com.ellazo.zenvetia.asn1.x509.ocsp.SingleResponse;
import com.ellazo.zenvetia.asn1.x509.ocsp.TBSRequest;
import com.sg.welleza.api.crypto.CertValidatorSPI;
import com.sg.welleza.api.crypto.OCSPValidateParameter;
import com.sg.welleza.api.crypto.SGSignVerifier;
import com.sg.welleza.api.crypto.ValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGEnvCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

public class OCSPCertValidator implements CertValidatorSPI {

    protected String certCrlDirName = "ZenveTia"  + File.separator;

	/**
	 * When true, getResponse uses the gateway URL unless Ocspserver_url is non-empty, which
	 * overrides it.
	 */
	protected boolean isOcspserver =false;

	/**
	 * A non-empty value takes precedence over both the gateway flag and the certificate's own
	 * responder address; setKicaGatewayOcspServer resets it to empty.
	 */
	protected String Ocspserver_url ="";

	/**
	 * When true, any gateway or explicit URL choice is replaced by TEST_KICA_GATWAY_SERVER_URL,
	 * and the issuer-DN fallback returns a fixed test address instead of matching the DN.
	 */
	boolean istest = false;

	/**
	 * Replaced by setTestOcsp; read only when a gateway or explicit URL was chosen.
	 */
	String TEST_KICA_GATWAY_SERVER_URL = "http://ftca.vendor-ca.example:4505";

	/**
	 * Milliseconds that TimedConnection waits for the connection before failing.
	 */
	private int timeout = 4000;

	/**
	 * Matched with String.equals, so case and spacing must be exact, in the fallback of
	 * getResponse when the certificate has no authority info access.
	 */
	public static final String KICA_ISSUER_DN = "cn=zenveTia CA2,ou=AccreditedCA,o=KICA,c=KR";
	public static final String KICA_ISSUER_DN_Mobile = "cn=zenveTia MobileCA,ou=AccreditedCA,o=KICA,c=KR";
	public static final String SIGNKOREA_ISSUER_DN   = "cn=SignKorea CA,ou=AccreditedCA,o=SignKorea,c=KR";
	public static final String YESSIGN_ISSUER_DN  = "cn=yessignCA,ou=AccreditedCA,o=yessign,c=kr";
	public static final String NCASIGN_ISSUER_DN  = "cn=NCASignCA,ou=AccreditedCA,o=NCASign,c=KR";

	public static final String CROSSCERT_ISSUER_DN  = "cn=CrossCert Certificate Authority,ou=AccreditedCA,o=CrossCert,c=KR";
	public static final String TRADESIGN_ISSUER_DN  = "cn= TradeSignCA,ou=AccreditedCA,o=TradeSign,c=KR";

	/**
	 * Paired one-to-one with the issuer DN constants above in getResponse.
	 */
	public static final String KICA_SERVER_URL = "http://ocsp.vendor-ca.example:9020/OCSPServer";
	public static final String KICA_SERVER_URL_Mobile = "http://ocsp3.vendor-ca.example:9040/OCSPServer";
	public static final String SIGNKOREA_SERVER_URL = "http://ocsp.signkorea.com";
	public static final String YESSIGN_SERVER_URL = "http://ocsp.yessign.org:4612";
	public static final String NCASIGN_SERVER_URL = "http://ocsp.nca.or.kr:14203/OCSPServer";

	public static final String CROSSCERT_SERVER_URL = "http://ocsp1.crosscert.com:14203/OCSPServer";
	public static final String TRADESIGN_SERVER_URL = "http://ocsp.tradesign.net:80/OCSPServer";

	public static final String KICA_ISSUER_DN_TEST = "cn=zenveTia CA,ou=licensedCA,o=KICA,c=KR";
	public static final String SIGNKOREA_ISSUER_DN_TEST   = "cn=SignKorea Test CA,ou=LicensedCA,o=SignKorea,c=KR";
	public static final String YESSIGN_ISSUER_DN_TEST  = "cn=yessignCA-OCSP,ou=LicensedCA,o=yessign,c=kr";
	public static final String NCASIGN_ISSUER_DN_TEST  = "cn=OCSP TESTCA1,ou=licensedCA,o=NCASign,c=KR";

	public static final String CROSSCERT_ISSUER_DN_TEST   = "cn=OCSPServer,ou=licensedCA,o=CrossCert,c=KR";

	public static final String CROSSCERT_SERVER_URL_TEST  = "http://ocsp1.crosscert.com:14203/OCSPServer";
	public static final String KICA_SERVER_URL_TEST = "http://ocsp.vendor-ca.example:9020/OCSPServer";
	public static final String SIGNKOREA_SERVER_URL_TEST = "http://203.0.113.10/cgi-bin/vacgi.cgi";
	public static final String YESSIGN_SERVER_URL_TEST = "http://203.0.113.11:4612/";
	public static final String NCASIGN_SERVER_URL_TEST = "http://ocsp.nca.or.kr:14203/OCSPServer";

	public static final String KICA_GATWAY_SERVER_URL = "http://ocsp.vendor-ca.example:4505/OCSPServer";

	/**
	 * These fields are written by validate, on the request side before sending and on the response
	 * side after parsing, and read by the check methods.
	 */
	protected TBSRequest tbsRequest ;
	protected RequestExtensions requestExtensions;
	protected RequestList requestList ;
	protected Set SingleResponses;
	protected SingleResponse singleResponse ;
	protected ResponseExtensions responseExtensions;
	protected ResponseList responseList;
	protected Request request;
	protected ResponseData responseData;
	protected BasicOCSPResponse basicOCSPResponse;
	protected ResponseBytes responseBytes;

    protected CertID requestCertID;
	protected CertID responseCertID;

    protected String statusInfo;

    /**
     * Supplies the signing key and certificate for the request; null until one of the init methods
     * runs.
     */
    private OCSPValidateParameter validateParam;


	// hours between UTC and Korean standard time
	public static final int ADDHOUR            = 9;

	/**
	 * Maximum age in minutes allowed for thisUpdate when a response carries no nextUpdate.
	 */
	public static final int INTERVAL_MINUTE    = 10;

	public OCSPCertValidator(){
	}

	/**
	 * Returns null both when the decrypted text is empty and when decryption throws, so callers
	 * cannot tell the two apart.
	 */
	private String decPassword(String password) {
		String plain = null;
		try {
			plain = SGEnvCipher.decrypt(password);
			if (plain.equals("")) plain=null;
		}catch (Exception e) {

		}
		return plain;
	}

	/**
	 * Byte-for-byte comparison; arrays of different length are unequal, and a null argument throws
	 * NullPointerException.
	 */
	protected static boolean equals(byte[] arr1, byte[] arr2) {
		if( arr1.length!=arr2.length ) return false;
		for(int i=0; i < arr1.length; i++) {
			if( arr1[i] != arr2[i] ) return false;
		}
		return true;
	}



	/**
	 * Picks the responder in this order: gateway flag, then explicit URL (either replaced by the
	 * test URL in test mode), then the certificate's authority info access, then the issuer-DN
	 * table. It POSTs the DER request and returns the raw response body.
	 */
	protected byte[] getResponse(SGCertificate cert, byte[] request) throws Exception
	{

	    String ocspServer = null;
	    if(isOcspserver){
	    	ocspServer = KICA_GATWAY_SERVER_URL;
	    	if(istest){
	    		ocspServer = TEST_KICA_GATWAY_SERVER_URL;
	    	}
	    }

	    if(!(Ocspserver_url.equals(""))){
	    	ocspServer = Ocspserver_url;
	    	if(istest){
	    		ocspServer = TEST_KICA_GATWAY_SERVER_URL;
	    	}

	    }



	    // Reached only when neither the gateway flag nor an explicit URL selected a server.
	    if(ocspServer==null){
		    ocspServer = cert.getExtension().getAuthorityInfoAccess();

		    if(ocspServer==null)
		    {
		    	String dn = cert.getIssuerDN();
	               if(istest){
	            	   ocspServer = "http://ftca.vendor-ca.example:4505";
	               }else if(dn.equals(KICA_ISSUER_DN)){
	            	   ocspServer = KICA_SERVER_URL;
	               }else if(dn.equals(KICA_ISSUER_DN_Mobile)){
	            	   ocspServer = KICA_SERVER_URL_Mobile;
	               }else if(dn.equals(SIGNKOREA_ISSUER_DN)){
	                   ocspServer = SIGNKOREA_SERVER_URL;
	               }else if(dn.equals(YESSIGN_ISSUER_DN)){
	                   ocspServer = YESSIGN_SERVER_URL;
	               }else if(dn.equals(NCASIGN_ISSUER_DN)){
	                   ocspServer = NCASIGN_SERVER_URL;
	               }else if (dn.equals(CROSSCERT_ISSUER_DN)){
	                   ocspServer = CROSSCERT_SERVER_URL;
	               }else if (dn.equals(TRADESIGN_ISSUER_DN)){
	                   ocspServer = TRADESIGN_SERVER_URL;
	               }else {
	                  // An issuer outside the table with no authority info access cannot be
	                  // checked.
	                  throw new OCSPException("OCSP Server info not found");
	               }
		    }
	    }
		if( ocspServer.indexOf("http://") ==-1 && ocspServer.indexOf("https://") ==-1 ) {
			ocspServer="http://" + ocspServer;
		}

		HttpURLConnection connection = null;
		try {
			URL url = new URL(ocspServer);
			connection = (HttpURLConnection)url.openConnection();

			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("content-type", "application/ocsp-request");

			// Performs connect() with a deadline and throws ConnectException on timeout; the
			// object itself is not kept.
			new TimedConnection(connection,timeout);

			OutputStream out = connection.getOutputStream();
			out.write(request);
			out.flush();
			out.close();


			// A non-200 reply throws OCSPException, which the generic catch below rewraps with the
			// "While got Response" message.
			if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream response = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int len;

				while ((len = in.read(chunk)) != -1) {
					response.write(chunk, 0, len);
				}

				in.close();
				connection.disconnect();
				return response.toByteArray();
			}
			else
			{
				throw new OCSPException("POST Error : " + connection.getResponseMessage());
			}

		} catch (ConnectException e) {
			throw new CertValidatorException(
					ocspServer + " connection timeout ---> " + e.getMessage());
		} catch (Exception e) {
			throw new CertValidatorException(
					"While got Response, an error occurred. --> " + e.getMessage());
		} finally {
			if (connection != null) connection.disconnect();
		}
	}


	public void init(OCSPValidateParameter vp) throws CertValidatorException {
		this.validateParam = vp;
	}

	/**
	 * Rejects any parameter type other than OCSPValidateParameter, because validate needs its OCSP
	 * key and certificate.
	 */
	public void init(ValidateParameter vp) throws CertValidatorException{

		if( !(vp instanceof OCSPValidateParameter) ) {
			throw new CertValidatorException( "Illegal ValidateParameter because it is not OCSPValidateParameter." );
		}
		this.validateParam = (OCSPValidateParameter) vp;
	}

 	/**
 	 * Treats the first certificate in the response as the responder. It accepts only if that
 	 * certificate's extended key usage string is exactly the OCSP-signing OID and its issuer DN
 	 * equals the checked certificate's issuer DN. An empty certificate array is also reported as a
 	 * missing extKeyUsage.
 	 */
 	protected boolean isCorrectResponder(SGCertificate cert) throws CertValidatorException
	{
        String extKeyUsage;
        SGCertificate[] certs = basicOCSPResponse.getCerts();

		try{
		    extKeyUsage = certs[0].getExtension().getExtKeyUsage();
	    } catch (Exception e ) {
	       throw new CertValidatorException("no extKeyUsage field in the certificate", e);
	    }

        if( extKeyUsage.equals("1.3.6.1.5.5.7.3.9") && certs[0].getIssuerDN().equals(cert.getIssuerDN()) ) {
           return true;
        } else {
           return false;
        }
	}

	/**
	 * The response must name the same certificate as the request: both issuer hashes equal byte
	 * for byte, plus the serial numbers.
	 */
	protected boolean isSameCertID()
	{
		return	(equals(requestCertID.getIssuerNameHash(), responseCertID.getIssuerNameHash()) &&
				equals(requestCertID.getIssuerKeyHash(), responseCertID.getIssuerKeyHash()) &&
				requestCertID.getCertificateSerialNumber() == responseCertID.getCertificateSerialNumber());
	}

	/**
	 * With nextUpdate present, the current time must fall inside the thisUpdate–nextUpdate window;
	 * without it, thisUpdate must be no older than INTERVAL_MINUTE minutes.
	 */
	protected boolean isTimeCorrect(SingleResponse sr)
	{
		String thisUpd = null;
		String nextUpd = null;

		thisUpd = new String(sr.getThisUpdateGeneralizedTime().getBytes());

		if(sr.getNextUpdateGeneralizedTime() != null)
			nextUpd = new String(sr.getNextUpdateGeneralizedTime().getBytes());

		boolean result;

		if(nextUpd == null)
			result = timeCheck(thisUpd, INTERVAL_MINUTE);
		else
			result = timeCheck(thisUpd, nextUpd);

		if(result)
			return true;
		else
			return false;
	}

	/**
	 * Any exception, such as a missing nonce extension on either side, counts as a mismatch, so a
	 * responder that omits the nonce fails validation.
	 */
	protected boolean isValidNonce() throws OCSPException
	{
		try
		{
			if( equals(requestExtensions.getNonceBytes(), responseExtensions.getNonceBytes()) )
				return true;
		}
		catch(Exception e)
		{
			return false;
		}
		return false;
	}

	/**
	 * Clearing the explicit URL lets the gateway flag decide in getResponse.
	 */
	public void setKicaGatewayOcspServer(boolean isOcspserver) {
		this.isOcspserver = isOcspserver;
		this.Ocspserver_url = "";

	}

	public void setTestOcsp(boolean istest,String url){
		this.istest = istest;
		this.TEST_KICA_GATWAY_SERVER_URL = url;
	}

	public void setTimeout(int timeout){
		this.timeout = timeout;
	}

	/**
	 * Parses yyyyMMddHHmm with optional ss as UTC; 14 digits include seconds, and other lengths
	 * use seconds 0. Example: with interval 10, now at 12:30 UTC and thisUpdate at 12:15, the
	 * cutoff is 12:20 and 12:15 precedes it, so the result is false. Fewer than 12 digits throws
	 * StringIndexOutOfBoundsException.
	 */
	protected boolean timeCheck(String start, int interval_minute)
	{
		/**
		 * check the single response time
		 **/

		Calendar now;
        Calendar sr_calendar;

		start = start.replaceAll("Z","");
		start = start.replaceAll("z","");

		sr_calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

		if(start.length()== 14){
			sr_calendar.set(Integer.parseInt(start.substring(0,4)),
		                    Integer.parseInt(start.substring(4,6))-1,
					        Integer.parseInt(start.substring(6,8)),
					        Integer.parseInt(start.substring(8,10)),
					        Integer.parseInt(start.substring(10,12)),
					        Integer.parseInt(start.substring(12,14)));

		}else{
			sr_calendar.set(Integer.parseInt(start.substring(0,4)),
                        	Integer.parseInt(start.substring(4,6))-1,
				        	Integer.parseInt(start.substring(6,8)),
				        	Integer.parseInt(start.substring(8,10)),
				        	Integer.parseInt(start.substring(10,12)),0);
		}

        // Calendar.after compares instants, so the default zone of now does not affect the result
        // against the UTC calendar.
        now = Calendar.getInstance();
        now.add(Calendar.MINUTE, -interval_minute);

        if(now.after(sr_calendar)){
        	return false;
        }else{
        	return true;
        }
	}


	/**
	 * Returns false if thisUpdate is later than nextUpdate or if the current time is past
	 * nextUpdate; both strings are parsed as in the other overload.
	 */
	protected boolean timeCheck(String start, String end)
	{
		/**
		 * check the single response time
		 **/

		Calendar now;
        Calendar sr_calendar;
        Calendar pr_calendar;

		start = start.replaceAll("Z","");
		start = start.replaceAll("z","");

		end = end.replaceAll("Z","");
		end = end.replaceAll("z","");

		sr_calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		pr_calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));


		if(start.length()== 14){
			sr_calendar.set(Integer.parseInt(start.substring(0,4)),
		                    Integer.parseInt(start.substring(4,6))-1,
					        Integer.parseInt(start.substring(6,8)),
					        Integer.parseInt(start.substring(8,10)),
					        Integer.parseInt(start.substring(10,12)),
					        Integer.parseInt(start.substring(12,14)));

		}else{
			sr_calendar.set(Integer.parseInt(start.substring(0,4)),
                        	Integer.parseInt(start.substring(4,6))-1,
				        	Integer.parseInt(start.substring(6,8)),
				        	Integer.parseInt(start.substring(8,10)),
				        	Integer.parseInt(start.substring(10,12)),
				        	0);
		}

		if(end.length()== 14){
			pr_calendar.set(Integer.parseInt(end.substring(0,4)),
		                    Integer.parseInt(end.substring(4,6))-1,
					        Integer.parseInt(end.substring(6,8)),
					        Integer.parseInt(end.substring(8,10)),
					        Integer.parseInt(end.substring(10,12)),
					        Integer.parseInt(end.substring(12,14)));

		}else{
			pr_calendar.set(Integer.parseInt(end.substring(0,4)),
                        	Integer.parseInt(end.substring(4,6))-1,
				        	Integer.parseInt(end.substring(6,8)),
				        	Integer.parseInt(end.substring(8,10)),
				        	Integer.parseInt(end.substring(10,12)),0);
		}

        now = Calendar.getInstance();

        if(sr_calendar.after(pr_calendar)){
        	return false;
        }else if(now.after(pr_calendar)){
        	return false;
        }
        else{
        	return true;
        }
	}

	/**
	 * Builds and sends the request, parses the response into the shared fields, then runs the
	 * checks; any failure ends as CertValidatorException.
	 */
	public void validate(SGCertificate clientSNVNCert) throws CertValidatorException {

	  OCSPRequest ocspRequest = null;
		try{
			// Fails with NullPointerException, wrapped below, if no init method has run.
			ocspRequest = new OCSPRequest(clientSNVNCert
					, this.validateParam.getOscpPrivateKey()
					, this.validateParam.getOcspCertificate());

		  }catch(Exception e){
			throw new CertValidatorException(e);
		  }
		  // The request's nonce extension and CertID are kept so the response can be compared
		  // against them after the reply arrives.
		  tbsRequest = ocspRequest.getTBSRequest();
		  requestList= tbsRequest.getRequestList();
		  requestExtensions = tbsRequest.getRequestExtensions();
		  request = requestList.getRequest();
		  requestCertID = request.getCertID();

		  byte[] requestData = ocspRequest.encode();
		  byte[] responseData = new byte[0];

		  try {
		      responseData = getResponse(clientSNVNCert, requestData);
		  }
		  catch(OCSPException e) {
		      throw new CertValidatorException(e);
		  }
		  catch(Asn1Exception e) {
		      throw new CertValidatorException(e);
		  }
		  catch(Exception e) {
		      throw new CertValidatorException(e);
		  }

		  try{

	          // Any missing layer in the response chain makes a getter fail and is reported as an
	          // invalid response.
	          OCSPResponse ocspResponse = new OCSPResponse(responseData);
	          responseBytes = ocspResponse.getResponseBytes();
	          basicOCSPResponse = responseBytes.getBasicOCSPResponse();
	          this.responseData = basicOCSPResponse.getResponseData();
			  responseExtensions = this.responseData.getResponseExtensions();
			  responseList = this.responseData.getResponseList();
		 	  SingleResponses = responseList.getSingleResponseHashSet();
			  Iterator i = SingleResponses.iterator();

			  // the last single response in the set is the one checked
			  while(i.hasNext())
			  	singleResponse=(SingleResponse)i.next();
			  responseCertID = singleResponse.getCertID();

		  }catch(Exception e){
			throw new CertValidatorException("잘못된 응답 : ", e);
		  }

		  // Check order: nonce, responder certificate chain, CertID match, signature, responder
		  // authority, time window, status. The first failure stops the rest.
		  try{
			  if(!isValidNonce())
				  throw new CertValidatorException("Random number of request and response does not agreement.");

			  CertChainValidator certChainValidator = new CertChainValidator();
			  if(!certChainValidator.validator(basicOCSPResponse.getCerts()))
				  throw new CertValidatorException("Failed in certificate verification of OCSP server.");

			  if(!isSameCertID())
				  throw new CertValidatorException("Certificate of request and response does not agreement.");

			  if(!verifySignature())
				  throw new CertValidatorException("A digital signature of response message is wrong.");

			  if(!isCorrectResponder(clientSNVNCert))
				  throw new CertValidatorException("generated message from respondents without authority.");

			  if(!isTimeCorrect(singleResponse))
				  throw new CertValidatorException( "Incorrect response time" );

			  // Under OCSP, status 0 is good; revoked and unknown both fail here with the
			  // response's fail reason.
			  int certStatus = singleResponse.getCertStatus();
			  if(certStatus != 0)
			  {
				  throw new CertValidatorException(
						 singleResponse.getFailReason());
			  }
		  }catch(OCSPException e){
		      throw new CertValidatorException(e);
		  }catch(Exception e){
			  throw new CertValidatorException(e);
		  }
	  }

	  /**
	   * Verifies the response signature over the encoded ResponseData using the first certificate
	   * in the response, the same one isCorrectResponder checks.
	   */
	  protected boolean verifySignature() throws Exception
	  {
		  byte[] encodedToBeSigned = basicOCSPResponse.getDncodedResponseData();
		  SGCertificate[] certs = basicOCSPResponse.getCerts();
		  byte[] signature = basicOCSPResponse.getBitString().getBytes();

		  SGSignVerifier verifier = new SGSignVerifier();
		  verifier.init(certs[0]);

		  verifier.update(encodedToBeSigned);
		  return verifier.verify(signature);
	  }



	  /**
	   * Opens the connection in a background thread and waits up to the given
	   * number of milliseconds for it to succeed.
	   */
	  public static class TimedConnection
	  {
		  /**
		   * Runs connect() on its own thread and publishes the outcome through volatile fields so
		   * the polling thread sees it.
		   */
		  private class ConnectionThread extends Thread
		  {
			  private HttpURLConnection _conn = null;
			  private volatile boolean _is_connected = false;
			  private volatile IOException _error = null;

			  public ConnectionThread(HttpURLConnection conn)
			  {
				  super();
				  this._conn = conn;
			  }

			  public boolean isConnected() { return (this._is_connected); }

			  public IOException getError() { return (this._error); }

			  public void run()
			  {
				  try
				  {
					  this._conn.connect();
					  this._is_connected = true;
				  }
				  catch (IOException ioe3)
				  {
					  this._error = ioe3;
				  }
			  }
		  }

		  /**
		   * Polls every 100 ms, counting sleeps rather than measuring elapsed time. With maxwait
		   * 4000 the loop stops once curtime reaches 4100, so there are up to 41 checks, about 4.1
		   * s. A connect error is rethrown at once, and on timeout the connecting thread is left
		   * running.
		   */
		  public TimedConnection(HttpURLConnection conn, int maxwait) throws ConnectException
		  {
			  int curtime = 0;

			  ConnectionThread thr = new ConnectionThread(conn);
			  thr.start();

			  boolean connect_flag = false;

			  do
			  {
				  // A successful connect is checked before the error, and curtime still advances
				  // on the iteration that sees it.
				  if (thr.isConnected()) connect_flag = true;
				  else if (thr.getError() != null)
					  throw(new ConnectException("Connection failed: " + thr.getError().getMessage()));
				  else
				  {
					  try
					  { Thread.sleep(100); }
					  catch (InterruptedException ie)
					  { }
				  }

				  curtime += 100;
			  }
			  while(!connect_flag && curtime <= maxwait);

			  if (!connect_flag)
			  {
				  throw(new ConnectException("Connection timed out"));
			  }
		  }
	  }

}
