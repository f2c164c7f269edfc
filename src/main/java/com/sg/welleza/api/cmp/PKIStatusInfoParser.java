/*
 * Turns a CMP PKIStatusInfo into a status code, an optional failure bit number and the
 * concatenated free texts, with lookups that map each code to its name. The constructor does all
 * the decoding, and the getters only read the stored fields. toString joins the names and texts,
 * and verity throws that text when the status is not granted. reset returns the fields to their
 * granted defaults.
 */
package com.sg.welleza.api.cmp;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.cmp.PKIFailureInfo;
import org.bouncycastle.asn1.cmp.PKIFreeText;
import org.bouncycastle.asn1.cmp.PKIStatusInfo;

import java.io.UnsupportedEncodingException;

/**
 * PKIStatusInfoParser
 * <pre>
 *   <b>status code</b>
 *   	0 :  granted
 *      1 :  grantedWithMods
 *      2 :  rejection
 *      3 :  waiting
 *      4 :  revocationWarning
 *      5 :  revocationNotification
 *      6 :  keyUpdateWarning
 *      
 *   <b>failInfo code</b>
 *      0 :  badAlg
 *      1 :  badMessageCheck
 *      2 :  badRequest
 * 		3 :  badTime
 * 		4 :  badCertId
 * 		5 :  badDataFormat
 * 		6 :  wrongAuthority
 * 		7 :  incorrectData
 *      8 :  missingTimeStamp
 * 		9 :  badPOP
 * </pre>
 *
 */
public class PKIStatusInfoParser {
    /**
     * 0 means granted and -1 means no failure bit; toString uses -1 to leave out the failure name.
     */
    private int statusCode = 0;
    private int failureInfoCode = -1;
    private String statusString;
    
    /**
     * <pre>
     * code    - 현재 상태의 관한 코드값
     *    0 :  granted
     *    1 :  grantedWithMods
     *    2 :  rejection
     *    3 :  waiting
     *    4 :  revocationWarning
     *    5 :  revocationNotification
     *    6 :  keyUpdateWarning
     * failure - 상세한 failure 메시지
     *    0 :  badAlg
     *    1 :  badMessageCheck
     *    2 :  badRequest
     *    3 :  badTime
     *    4 :  badCertId
     *    5 :  badDataFormat
     *    6 :  wrongAuthority
     *    7 :  incorrectData
     *    8 :  missingTimeStamp
     *    9 :  badPOP
     * </pre>
     */
    public PKIStatusInfoParser(PKIStatusInfo statusInfo) {
        statusCode = statusInfo.getStatus().intValue();
        // A granted status returns here, so failure info and free text are not read even when
        // present.
        if(statusCode == 0)
            return;
        
        if(statusInfo.getFailInfo() != null) {
            failureInfoCode = failInfoBit(statusInfo.getFailInfo());
        }
        
        PKIFreeText freetexts = statusInfo.getStatusString();
        if(freetexts != null) {
            StringBuffer buf = new StringBuffer();
            for(int i = 0; i < freetexts.size(); i++) {
                // Null entries are skipped; each kept text gets CRLF appended, so a non-empty
                // result ends with "\r\n".
                if(freetexts.getStringAt(i)  != null) {
                    System.out.println("FreeText: " + freetexts.getStringAt(i).getString());
                    buf.append(freetexts.getStringAt(i).getString() + "\r\n");
                }
            }
            statusString = buf.toString();
        }
    }
    
    // The number of the failInfo bit that is set, as the BIT STRING numbers it (0 badAlg, 2 badRequest...).
    static int failInfoBit(DERBitString failInfo) {
        // Bits are numbered from the most significant bit of the first byte: bytes {0x20} give
        // index 2 (badRequest). Only the lowest-numbered set bit is returned, and -1 if no bit is
        // set.
        byte[] bits = failInfo.getBytes();
        for (int i = 0; i < bits.length * 8; i++)
            if ((bits[i / 8] & (0x80 >> (i % 8))) != 0)
                return i;
        return -1;
    }

    public int getStatusCode() {
        return statusCode;
    }
    
    public int getFailureInfoCode() {
        return failureInfoCode;
    }
    
    public String getStatus() {
        return getPKIStatus(statusCode);
    }
    
    public String getFailureInfo() {
        return getFailureInfo(failureInfoCode);
    }
    
    public String getStatusString() {
        return statusString;
    }
    
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getStatus() + ": ");
        // With a failure bit and a text, the result looks like "rejection: badRequest, text\r\n".
        if(getFailureInfoCode() >= 0) 
            buf.append(getFailureInfo() + ", ");
        if(statusString != null)
            buf.append(statusString); 
        return buf.toString();
    }
    
    public void verity() {
        // Any non-zero status throws here, including grantedWithMods (1).
        if(statusCode != 0) {
            throw new IllegalStateException(toString());
        }
    }
    
    public void reset() {
        statusCode = 0;
        failureInfoCode = -1;
        statusString = null;
    }
    
    /**
     * The constructor stores any integer, so a status outside 0 to 6 makes getStatus, and so
     * toString and verity, throw IllegalArgumentException instead.
     */
    String getPKIStatus(int value) {
        switch(value) {
        case 0 : return "granted";
        case 1 : return "grantedWithMods";
        case 2 : return "rejection";
        case 3 : return "waiting";
        case 4 : return "revocationWarning";
        case 5 : return "revocationNotification";
        case 6 : return "keyUpdateWarning";
        default: throw new IllegalArgumentException("Invalid PKIStatus Data: " + value);
        }
    }

    String getFailureInfo(int value) {
        switch(value) {
        case 0 : return "badAlg";                
        case 1 : return "badMessageCheck";       
        case 2 : return "badRequest";            
        case 3 : return "badTime";               
        case 4 : return "badCertId";             
        case 5 : return "badDataFormat";         
        case 6 : return "wrongAuthority";        
        case 7 : return "incorrectData";         
        case 8 : return "missingTimeStamp";      
        case 9 : return "badPOP";                
        // Bits above 9 get a generic label instead of an exception: bit 26 yields "PKIFailureInfo
        // bit 26".
        default: return "PKIFailureInfo bit " + value;
        }
    }
}
