/*
 * Builds a certificate chain by fetching issuer certificates from an LDAP directory, checks a
 * certificate against its CRL, and compares X.500 names and edits policy trees. makeCertPath
 * starts from the user certificate and calls getIssuerCert until a certificate's issuer DN equals
 * its subject DN. It then passes the list to checkChainCert. validateCRL takes a CRL from the
 * local cache or the directory, then checks its AKI, validity, issuer name, revocation entry,
 * distribution point and signature, in that order. The methods are static and keep no fields; the
 * only state shared between calls is the cache files under the "ZenveTia" directory.
 */
package com.sg.welleza.api.crypto.impl;

import com.ellazo.zenvetia.asn1.Asn1Exception;
import com.ellazo.zenvetia.asn1.BMPString;
import com.ellazo.zenvetia.asn1.IA5String;
import com.ellazo.zenvetia.asn1.PrintableString;
import com.ellazo.zenvetia.asn1.Sequence;
import com.ellazo.zenvetia.asn1.T61String;
import com.ellazo.zenvetia.asn1.UTF8String;
import com.ellazo.zenvetia.asn1.x509.AttributeTypeAndValue;
import com.ellazo.zenvetia.asn1.x509.GeneralNames;
import com.ellazo.zenvetia.asn1.x509.RDN;
import com.ellazo.zenvetia.asn1.x509.SGX500Name;
import com.ellazo.zenvetia.asn1.x509.ext.AuthorityKeyIdentifier;
import com.ellazo.zenvetia.asn1.x509.valid.TempVariable;
import com.ellazo.zenvetia.asn1.x509.valid.ValidPolicyTree;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sg.welleza.common.util.ByteUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class NPKICertValidatorUtil {

	public NPKICertValidatorUtil() {

	}

	/**
	 * Returns dir + name only when the canonical form of the joined path lies inside the canonical
	 * dir; otherwise, or on an IOException, it returns null, which callers treat as "no cache
	 * file". The two parts are joined by plain concatenation, so dir must already end with a
	 * separator, as both callers' paths do. For example, a name such as "../x.der" resolves
	 * outside the base and gives null.
	 */
	private static String cacheFilePath(String dir, String name) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir + name).getCanonicalPath();
			// Requiring the trailing separator stops a sibling directory such as "ZenveTiaX" from
			// passing the prefix test, and it also rejects a name that resolves to the base
			// directory itself.
			if(target.startsWith(base + File.separator)) {
				return dir + name;
			}
		}
		catch(IOException e) {
		}
		return null;
	}

	/**
	 * Checks each child of anyPolicyNodeSet whose policy is "any-policy". For every certificate
	 * policy value missing from the user's policies, it adds a new node whose qualifier array
	 * holds that value. The new node takes its criticality and depth from the any-policy child's
	 * first sub-node, so that child must have at least one sub-node or get(0) throws. Example:
	 * user policies {A} and certificate policies {A, B} add one node for B for each any-policy
	 * child.
	 */
	public static void arrangeValidPolicyTree(ValidPolicyTree anyPolicyNodeSet, String[] cerPoliciesVal, ArrayList userInitialVal) {
		ArrayList userSet = changeUserPolicyNodeSetToStringArray(userInitialVal);
		ArrayList certPolicySet = anyPolicyNodeSet.getSubTreeArrayList();
		// New nodes are gathered here and appended only after the scan, so the scan visits just
		// the original children.
		Vector addVector = new Vector();
		for(int i = 0 ; i<certPolicySet.size() ; i++) {
			ValidPolicyTree oneCertPoly = (ValidPolicyTree)certPolicySet.get(i);
			
			if(oneCertPoly.getValidPoliey().equals("any-policy")) {
				for(int k = 0 ; k < cerPoliciesVal.length ; k++){
					if(!userSet.contains(cerPoliciesVal[k])) {
						String[] qualifier = new String[1];
						qualifier[0] = cerPoliciesVal[k];
						addVector.add(new ValidPolicyTree(cerPoliciesVal[k], "empty", getLastCritial(oneCertPoly), qualifier, getDepth(oneCertPoly)));
					}
				}
			}
		}
		for(int i = 0 ; i < addVector.size() ; i++){
			certPolicySet.add(addVector.get(i));
		}
		anyPolicyNodeSet.setSubTreeArrayList(certPolicySet);
	}

	/**
	 * PrintableString 간의 비교는 문자열 내의 Space의 중복을 제거한 후 Case를 구분 하지 않고 Comparing합니다.
	 * @param p1 명명값
	 * @param p2 명명값
	 * @return 두 명명 값이 같으면 true, 아니면 false
	 */
	private static boolean bComparePrintableStringValue(PrintableString p1 ,PrintableString p2) {
		String s1 = p1.getName();
		String s2 = p2.getName();

		// Both values are trimmed first, and then runs of the space character are collapsed to
		// one; tabs and other whitespace are kept. Example: "  Seoul   Bank " becomes "Seoul
		// Bank".
		s1 = s1.trim();
		s2 = s2.trim();

		String prev = "";
		StringBuffer tmp = new StringBuffer();
		for(int k=0; k<s1.length(); k++) {
			String cur = String.valueOf(s1.charAt(k));
			if(prev.equals(" ") && cur.equals(" ")) continue;
			else {
				tmp.append(cur);
				prev = cur;
			}
		}
		s1 = tmp.toString();
		tmp = new StringBuffer();
		prev = "";
		for(int k=0; k<s2.length(); k++) {
			String cur = String.valueOf(s2.charAt(k));
			if(prev.equals(" ") && cur.equals(" ")) continue;
			else {
				tmp.append(cur);
				prev = cur;
			}
		}
		s2 = tmp.toString();

		// Case is folded with toUpperCase(), which uses the default locale.
		return s1.toUpperCase().equals(s2.toUpperCase());
	}

	/**
	 * Returns the policy string of each node in list order, with duplicates kept;
	 * arrangeValidPolicyTree uses the result only for contains() lookups.
	 */
	public static ArrayList changeUserPolicyNodeSetToStringArray(ArrayList usersPolicyNodeSet) {
		ArrayList returnValue = new ArrayList();
		for(int i = 0 ; i<usersPolicyNodeSet.size() ; i++) {
			ValidPolicyTree oneValidPolicyNode = (ValidPolicyTree)usersPolicyNodeSet.get(i);
			returnValue.add(oneValidPolicyNode.getValidPoliey());
		}
		return returnValue;

	}

	/**
	 * 인증서 체인의 이웃한 인증서 간 AKI, 일련번호, 발급자/소유자 명 일치 여부 검사
	 * @param certPath 인증서 체인(0번째 부터 end Entity Certificate을 의미)
	 * @throws CertValidatorException 검증 도중 오류 발생시
	 */
	private static void checkChainCert(ArrayList certPath) throws CertValidatorException {
		// Element i is a certificate and element i+1 is the one makeCertPath fetched as its
		// issuer. The first element's AKI is therefore checked against the second element's SKI,
		// serial number and issuer name. A path with one element makes no comparisons.
		for(int i = 0 ; i < certPath.size() - 1 ; i++) {
			NPKICertificate upper = (NPKICertificate)certPath.get(i);
			NPKICertificate lower = (NPKICertificate)certPath.get(i + 1);
			AuthorityKeyIdentifier akiUpper = upper.getAuthorityKeyIdentifierObject();
			GeneralNames akiUpperIssuerName = akiUpper.getIssuer();
			BigInteger akiUpperIssuerSerial = akiUpper.getIssuerSerialNumber();
			byte[] akiUpperKeyId = akiUpper.getKeyID();
			byte[] skiLower = lower.getSubjectKeyIdentifier();
			SGX500Name issuerNameLower = lower.getIssuer();
			
			// Arrays.equals also returns true when both arrays are null, so two certificates that
			// both lack a key identifier pass this step.
			boolean isSame = Arrays.equals(akiUpperKeyId, skiLower);
			if(isSame == false) {
				throw new CertValidatorException("Error_00234",
					upper.getSubjectDN()+"과"+lower.getSubjectDN()+"의 AKI 키정보가 일치하지 않습니다.");
			}

			// The AKI issuer-name check is skipped when either name is absent; the serial check
			// below is likewise skipped when either serial is null.
			if(akiUpperIssuerName != null && issuerNameLower != null && !isSameName(akiUpperIssuerName, issuerNameLower)) {
				throw new CertValidatorException("Error_00235",
					upper.getSubjectDN()+"과"+lower.getSubjectDN()+"의 AKI Subject와 Issuer가 일치하지 않습니다.");
			}
			
			BigInteger lowerSerialNumber = lower.getSerialNumberBigInteger();
			if(lowerSerialNumber != null && akiUpperIssuerSerial != null) {
				if(!(akiUpperIssuerSerial.equals(lowerSerialNumber))) {
					throw new CertValidatorException("Error_00236",
						upper.getSubjectDN()+"과"+lower.getSubjectDN()+"의 AKI Subject와 Issuer 일련번호가 일치하지 않습니다.");
				}
			}
			
			// The second certificate's subject must equal the first certificate's issuer, using
			// the same per-RDN rules as the other isSameName overloads.
			boolean sameIssuerName = isSameName(lower.getSubject(), upper.getIssuer());
			if(sameIssuerName == false) {
				throw new CertValidatorException("Error_00246",
						upper.getSubjectDN()+"의 발급자 명과"+lower.getSubjectDN()+"의 소유자 명이 일치하지 않습니다.");
			}

		}
	}

	public static boolean checkNameConstraints(NPKICertificate npkiCert) {
		//현재는 검사 안함.
		boolean result = true;
		if(npkiCert.getCertificateExtension("2.5.29.30") == null) {

		}
		return result;
	}

	/**
	 * Collects the policies of the grandchildren (the children of each child). It returns the same
	 * node when any of them exactly equals one of usersPolicySet, and null otherwise, including
	 * when usersPolicySet is empty or the node has no grandchildren.
	 */
	public static ValidPolicyTree checkValidTree(ValidPolicyTree validPolicyNode, String[] usersPolicySet) {
		ArrayList validPolicyTreeResult = new ArrayList();
		ArrayList level2Node = validPolicyNode.getSubTreeArrayList();

		for(int i=0; i<level2Node.size(); i++) {
			ValidPolicyTree ntmpNode = (ValidPolicyTree)level2Node.get(i);
			for(int j=0; j<ntmpNode.getSubTreeArrayList().size(); j++) {
				ValidPolicyTree tmpNode = (ValidPolicyTree)ntmpNode.getSubTreeArrayList().get(j);
				String validPolicy = tmpNode.getValidPoliey();
				validPolicyTreeResult.add(validPolicy);

			}
		}

		for(int i = 0 ; i < validPolicyTreeResult.size() ; i++) {
			for(int j=0 ; j<usersPolicySet.length ; j++) {
				if(usersPolicySet[j].equals(validPolicyTreeResult.get(i))) {
					return validPolicyNode;
				}
			}
		}
		return null;
	}

	
	/**
	 * AuthorityKeyIdentifier가 같은지 비교
	 * @param cert end entitiy 인증서
	 * @param crl 검증에 사용될 CRL
	 * @return 일치하면 true, 아니면 false
	 * @throws CertValidatorException 검증 도중 오류 발생시
	 */
	public static boolean compareAuthrorityKeyIdentifier(NPKICertificate cert, CRLUtil crl) throws CertValidatorException {
		boolean result = false;
		//CRL 및 인증서의 AuthorityKeyIdentifier와 비교 한다.
		AuthorityKeyIdentifier akiCert = cert.getAuthorityKeyIdentifierObject();
		GeneralNames issuerCert = akiCert.getIssuer();
		BigInteger issuerSerialCert = akiCert.getIssuerSerialNumber();
		byte[] keyIDCert = akiCert.getKeyID();

		AuthorityKeyIdentifier akiCRL = crl.getAuthorityKeyIdentifierObject();
		GeneralNames issuerCRL = akiCRL.getIssuer();
		BigInteger issuerSerialCRL = akiCRL.getIssuerSerialNumber();
		byte[] keyIDCRL = akiCRL.getKeyID();

		// Starts as true, so a serial missing on either side does not by itself count as a
		// mismatch.
		boolean isSame = true;
		if(issuerSerialCert != null && issuerSerialCRL != null) {
			if(issuerSerialCert.equals(issuerSerialCRL)) {
				isSame = true;
			}
			else {
				isSame = false;
			}
		}

		// The key IDs are compared only while the serials agree or are missing. A key-ID mismatch
		// throws instead of returning false, and two null key IDs count as equal. Example: serials
		// 5 and 7 return false without looking at the key IDs.
		if(isSame && !Arrays.equals(keyIDCert, keyIDCRL)) {
			throw new CertValidatorException("Error_0080",
				cert.getSubjectDN()+"인증서의 AKI필드와 CRL의 AKI필드의 KeyID가 일치하지 않습니다.");
		}

		// A differing issuer name returns false rather than throwing; the name is checked only
		// when both AKIs carry one.
		if(isSame && issuerCert != null && issuerCRL != null) {
			if(!isSameName(issuerCert, issuerCRL)) {
				isSame = false;
			}
		}

		result = isSame;
		return result;
	}

	/**
	 * Removes in place every node whose policy is neither in certPoliciesValue nor "any-policy".
	 * Matching is by exact string through List.indexOf.
	 */
	public static void deleValidPolicyNodeSet(ArrayList nodeSet ,String[] certPoliciesValue) {
		Vector indexVector = new Vector();
		for(int i = 0 ; i<nodeSet.size() ; i++) {
			ValidPolicyTree vpn = (ValidPolicyTree)nodeSet.get(i);
			int index = Arrays.asList(certPoliciesValue).indexOf(vpn.getValidPoliey());
			if(index < 0 && !vpn.getValidPoliey().equals("any-policy")) {
				Integer in = new Integer(i);
				indexVector.add(in);
			}
		}

		// Indices are removed from the highest down, so each removal leaves the earlier indices
		// still pointing at their intended nodes.
		for(int i = indexVector.size() - 1 ; i >= 0 ; i--){
			// intValue() makes this call ArrayList.remove(int index) rather than remove(Object),
			// which would look for an Integer element and remove nothing.
			nodeSet.remove(((Integer)indexVector.get(i)).intValue());
		}
	}

	/**
	 * Works in two passes. The first pass strips every "any-policy" grandchild from each child.
	 * The second pass drops the children left with no grandchildren, including children that had
	 * none to begin with. Example: a child whose only sub-node is any-policy is emptied in pass
	 * one and then removed in pass two.
	 */
	public static void deleteValidPolicyTree(ValidPolicyTree anyPolicyNode) {
		ArrayList level2Node = anyPolicyNode.getSubTreeArrayList();
		Vector indexVector = new Vector();
		for(int i = 0 ; i<level2Node.size() ; i++) {
			ArrayList level3Node = ((ValidPolicyTree)level2Node.get(i)).getSubTreeArrayList();
			indexVector = new Vector();
			for(int j = 0 ; j < level3Node.size() ; j++) {
				String validPolicy = ((ValidPolicyTree)level3Node.get(j)).getValidPoliey();
				if(validPolicy.equals("any-policy")) {
					Integer in = new Integer(j);
					indexVector.add(in);
				}
			}
			for(int j = indexVector.size() - 1 ; j >= 0 ; j--) {
				level3Node.remove(((Integer)indexVector.get(j)).intValue());
			}
			((ValidPolicyTree)level2Node.get(i)).setSubTreeArrayList(level3Node);
		}

		// The list is re-read after pass one so that the empty-child scan sees the sub-lists that
		// were just set.
		level2Node = anyPolicyNode.getSubTreeArrayList();
		indexVector = new Vector();
		for(int i = 0 ; i<level2Node.size() ; i++) {
			ArrayList level3Node = ((ValidPolicyTree)level2Node.get(i)).getSubTreeArrayList();
			if(level3Node.size() == 0) {
				Integer in = new Integer(i);
				indexVector.add(in);
			}
		}

		// 뒤에서부터 삭제하여 남은 인덱스가 밀리지 않도록 함
		for(int i = indexVector.size() - 1 ; i >= 0 ; i--) {
			level2Node.remove(((Integer)indexVector.get(i)).intValue());
		}

		anyPolicyNode.setSubTreeArrayList(level2Node);
	}

	/**
	 * Reads the depth of the first child; if the node has no children, get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public static int getDepth(ValidPolicyTree anyPolicyNode) {
		ValidPolicyTree depthTree = (ValidPolicyTree)anyPolicyNode.getSubTreeArrayList().get(0);
		return depthTree.getDepth();
	}

	/**
	 * 인증서 체인을 구축하기 위해 Target 인증서의 발급자 정보를 LDAP서버로 부터 획득<br>
	 * 
	 * @param subcert Target 인증서, 이 인증서의 발급자 정보를 획득
	 * @return 발급자
	 * @throws CertValidatorException 검증 도중 오류 발생시
	 */
	public static NPKICertificate getIssuerCert(NPKICertificate subcert) throws CertValidatorException {
		// Passing null and -1 selects the LDAPUtil built from the certificate's CRL distribution
		// point alone.
		return getIssuerCert(subcert, null, -1);
	}

	/**
	 * 인증서 체인을 구축하기 위해 Target 인증서의 발급자 정보를 LDAP서버로 부터 획득<br>
	 *
	 * @param subcert Target 인증서, 이 인증서의 발급자 정보를 획득
	 * @param ip LDAP 서버의 IP
	 * @param port LDAP 서버의 Port
	 * @return 발급자
	 * @throws CertValidatorException 검증 도중 오류 발생시
	 */
	public static NPKICertificate getIssuerCert(NPKICertificate subcert, String ip , int port) throws CertValidatorException {
		NPKICertificate cacert=null;
		LDAPUtil ldap = null;
		try {
			// A null ip with port -1 uses the distribution point alone, an ip with port -1 adds
			// the host, and any other combination passes both ip and port.
			if(ip == null && port == -1) {
				ldap = new LDAPUtil(subcert.getCrlDP());
			}
			else if(ip != null && port == -1) {
				ldap = new LDAPUtil(subcert.getCrlDP(), ip);				
			}
			else {
				ldap = new LDAPUtil(subcert.getCrlDP(), ip, port);
			}
			
			// The issuer DN is not trimmed; only runs of spaces are collapsed before the directory
			// lookup. Example: "CN=A  B" is looked up as "CN=A B".
			String issuer = subcert.getIssuerDN();
			// 연속된 공백을 하나로 줄임
			String nspace = " ";
			String prev = "";
			StringBuffer tmp = new StringBuffer();
			for(int k=0; k<issuer.length(); k++) {
				String cur = String.valueOf(issuer.charAt(k));
				if(prev.equals(nspace) && cur.equals(nspace)) continue;
				else {
					tmp.append(cur);
					prev = cur;
				}
			}
			issuer = tmp.toString();
			byte[] cdata = ldap.getCaCertFromDS(issuer);
			
			cacert = new NPKICertificate(cdata);
		}
		catch(Exception e) {
			throw new CertValidatorException(e);
		}
		finally {
			if(ldap != null) try { ldap.disconnect(); } catch(Exception x) {}
		}
		return cacert;
	}

	/**
	 * 인증서 체인을 구축하기 위해 Target 인증서의 발급자 정보를 LDAP서버로 부터 획득<br>
	 *
	 * @param subcert Target 인증서, 이 인증서의 발급자 정보를 획득
	 * @param cacheDir 인증서를 파일로 저장할 경로(로컬 캐쉬)
	 * @param ip LDAP 서버의 IP
	 * @param port LDAP 서버의 Port
	 * @return 발급자
	 * @throws CertValidatorException 검증 도중 오류 발생시
	 */
	public static NPKICertificate getIssuerCert(NPKICertificate subcert, String cacheDir, String ip , int port)
		throws CertValidatorException {

		// The cache directory is "ZenveTia" under cacheDir, or under the working directory when
		// cacheDir is null. Only its last level is created. The cache file is named after the
		// issuer DN as returned, plus ".der".
		String path = "ZenveTia"+SGFile.separator;
		if(cacheDir != null) {
			path = cacheDir + SGFile.separator + path;
		}
		SGFile dir = new SGFile(path);
		if(dir.exists() == false) {
			dir.mkdir();
		}
		NPKICertificate cacert=null;
		// The issuer DN becomes part of the file name, so a DN that resolves outside the cache
		// directory gives null. Both the cache read and the cache write are then skipped.
		String cacheFile = cacheFilePath(path, subcert.getIssuerDN()+".der");
		// A missing path, an unreadable file, bytes that fail to parse and an expired cached
		// certificate are all turned into FileNotFoundException, so every one of them leads to the
		// same directory fetch.
		try {
			boolean isValid = true;
			try {
				if(cacheFile == null) {
					throw new FileNotFoundException();
				}
				cacert = new NPKICertificate(SGFile.readBytes(cacheFile));
			}
			catch(Exception x) {
				isValid = false;
			}
			if(isValid == false) {
				throw new FileNotFoundException();
			}
			// An expired cached certificate is fetched again, and the cache file is overwritten
			// below.
			if(cacert.checkValidity() == false) {
				throw new FileNotFoundException();
			}
		}
		catch(FileNotFoundException dx) {

			LDAPUtil ldap = null;
			try {
				if(ip == null && port == -1) {
					ldap = new LDAPUtil(subcert.getCrlDP());
				}
				else if(ip != null && port == -1) {
					ldap = new LDAPUtil(subcert.getCrlDP(), ip);				
				}
				else {
					ldap = new LDAPUtil(subcert.getCrlDP(), ip, port);
				}
				
				String issuer = subcert.getIssuerDN();

				// 연속된 공백을 하나로 줄임
				String nspace = " ";
				String prev = "";
				StringBuffer tmp = new StringBuffer();
				for(int k=0; k<issuer.length(); k++) {
					String cur = "";
					try {
						cur = String.valueOf(issuer.charAt(k));
					}
					catch(ArrayIndexOutOfBoundsException sox) {
						cur = issuer.substring(k,(k+1));
					}
					if(prev.equals(nspace) && cur.equals(nspace)) continue;
					else {
						tmp.append(cur);
						prev = cur;
					}
				}
				issuer = tmp.toString();
				byte[] cdata = ldap.getCaCertFromDS(issuer);
				cacert = new NPKICertificate(cdata);
				// Only bytes that have just parsed as a certificate are written to the cache.
				if(cacheFile != null) {
					SGFile.writeBytes(cdata, cacheFile);
				}
			}
			catch(Exception x2) {
				throw new CertValidatorException(x2);
			}
			finally {
				if(ldap != null) try { ldap.disconnect(); } catch(Exception x) {}
			}
		}
		catch(Exception ex) {
			throw new CertValidatorException(ex);
		}
		return cacert;
	}

	/**
	 * Reads the criticality indicator of the first child; like getDepth, it needs at least one
	 * child.
	 */
	public static boolean getLastCritial(ValidPolicyTree anyPolicyNode) {
		ValidPolicyTree criticalTree = (ValidPolicyTree)anyPolicyNode.getSubTreeArrayList().get(0);
		return criticalTree.getCriticalityIndicator();
	}

	/**
	 * Takes the first GeneralName as a sequence of RDNs and parses each one; a parse failure
	 * returns false. Unlike the SGX500Name overload, a missing or non-sequence first component is
	 * not caught here, so its exception propagates.
	 */
	public static boolean isSameName(GeneralNames names1 , GeneralNames names2) {		
		Vector n1 = ((Sequence)names1.getComponents().elementAt(0)).getComponents();
		Vector rdns1 = new Vector();
		for(int i=0; i<n1.size(); i++) {
			try {
				RDN rdn = new RDN(n1.elementAt(i));
				rdns1.add(rdn);
			}
			catch(Asn1Exception a) {
				return false;
			}
		}
		
		Vector n2 = ((Sequence)names2.getComponents().elementAt(0)).getComponents();
		Vector rdns2 = new Vector();
		for(int i=0; i<n2.size(); i++) {
			try {
				RDN rdn = new RDN(n2.elementAt(i));
				rdns2.add(rdn);
			}
			catch(Asn1Exception a) {
				return false;
			}
		}
		// Names with different RDN counts differ. Otherwise the RDNs are compared in order, using
		// only the value of the first attribute in each RDN.
		if(rdns1.size() != rdns2.size()) return false;
		for(int i=0; i<rdns1.size(); i++) {
			RDN rdn1 = (RDN)rdns1.elementAt(i);
			RDN rdn2 = (RDN)rdns2.elementAt(i);
			AttributeTypeAndValue atv1 = (AttributeTypeAndValue)rdn1.getRDNComponents().elementAt(0);
			AttributeTypeAndValue atv2 = (AttributeTypeAndValue)rdn2.getRDNComponents().elementAt(0);
			Object obj1 = atv1.getValueObject();
			Object obj2 = atv2.getValueObject();
			// The value types must match. A PrintableString is compared after space collapsing and
			// case folding, while T61, BMP, IA5 and UTF8 strings must be byte-identical. Values of
			// any other type are not compared and let the loop continue. Example: PrintableString
			// "SEOUL" against UTF8String "seoul" returns false.
			if(obj1 instanceof PrintableString) {
				if(obj2 instanceof PrintableString) {
					if(bComparePrintableStringValue(((PrintableString)obj1), ((PrintableString)obj2)) == false) return false;
				}
				else return false;
			}
			else if(obj1 instanceof T61String) {
				if(obj2 instanceof T61String) {
					boolean isSame = ByteUtils.equals(((T61String)obj1).getBytes(), ((T61String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
			else if(obj1 instanceof BMPString) {
				if(obj2 instanceof BMPString) {
					boolean isSame = ByteUtils.equals(((BMPString)obj1).getBytes(), ((BMPString)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
			else if(obj1 instanceof IA5String) {
				if(obj2 instanceof IA5String) {
					boolean isSame = ByteUtils.equals(((IA5String)obj1).getBytes(), ((IA5String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;

			}
			else if(obj1 instanceof UTF8String) {
				if(obj2 instanceof UTF8String) {
					boolean isSame = ByteUtils.equals(((UTF8String)obj1).getBytes(), ((UTF8String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
		}
		return true;
	}

	public static boolean isSameName(GeneralNames names1 , SGX500Name name2) {
		Sequence seq;
		try {
			seq = (Sequence)names1.getComponents().elementAt(0);
		}
		catch(Exception e) {
			// 이름 정보가 설정되어 있지 않으면 예외가 발생한다.
			// 이 때는 무조건 false를 반환
			return false;
		}
		Vector n1 = seq.getComponents();
		Vector rdns1 = new Vector();
		for(int i=0; i<n1.size(); i++) {
			try {
				RDN rdn = new RDN(n1.elementAt(i));
				rdns1.add(rdn);
			}
			catch(Asn1Exception a) {
				return false;
			}
		}

		// The second name already holds parsed RDNs, so only the first name needs the RDN parsing
		// loop above.
		Vector rdns2 = name2.getRDNs();
		if(rdns1.size() != rdns2.size()) return false;

		for(int i=0; i<rdns1.size(); i++) {
			RDN rdn1 = (RDN)rdns1.elementAt(i);
			RDN rdn2 = (RDN)rdns2.elementAt(i);
			AttributeTypeAndValue atv1 = (AttributeTypeAndValue)rdn1.getRDNComponents().elementAt(0);
			AttributeTypeAndValue atv2 = (AttributeTypeAndValue)rdn2.getRDNComponents().elementAt(0);
			Object obj1 = atv1.getValueObject();
			Object obj2 = atv2.getValueObject();
			if(obj1 instanceof PrintableString) {
				if(obj2 instanceof PrintableString) {
					if(bComparePrintableStringValue(((PrintableString)obj1), ((PrintableString)obj2)) == false) return false;
				}
				else return false;
			}
			else if(obj1 instanceof T61String) {
				if(obj2 instanceof T61String) {
					boolean isSame = ByteUtils.equals(((T61String)obj1).getBytes(), ((T61String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
			else if(obj1 instanceof BMPString) {
				if(obj2 instanceof BMPString) {
					boolean isSame = ByteUtils.equals(((BMPString)obj1).getBytes(), ((BMPString)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
			else if(obj1 instanceof IA5String) {
				if(obj2 instanceof IA5String) {
					boolean isSame = ByteUtils.equals(((IA5String)obj1).getBytes(), ((IA5String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
			else if(obj1 instanceof UTF8String) {
				if(obj2 instanceof UTF8String) {
					boolean isSame = ByteUtils.equals(((UTF8String)obj1).getBytes(), ((UTF8String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
		}
		return true;
	}

	/**
	 * Applies the same ordered, first-attribute, per-type comparison as the GeneralNames overloads
	 * to two already parsed names.
	 */
	public static boolean isSameName(SGX500Name name1, SGX500Name name2) {
		Vector rdns1 = name1.getRDNs();
		Vector rdns2 = name2.getRDNs();
		if(rdns1.size() != rdns2.size()) return false;
		for(int i=0; i<rdns1.size(); i++) {
			RDN rdn1 = (RDN)rdns1.elementAt(i);
			RDN rdn2 = (RDN)rdns2.elementAt(i);
			AttributeTypeAndValue atv1 = (AttributeTypeAndValue)rdn1.getRDNComponents().elementAt(0);
			AttributeTypeAndValue atv2 = (AttributeTypeAndValue)rdn2.getRDNComponents().elementAt(0);
			Object obj1 = atv1.getValueObject();
			Object obj2 = atv2.getValueObject();
			if(obj1 instanceof PrintableString) {
				if(obj2 instanceof PrintableString) {
					if(bComparePrintableStringValue(((PrintableString)obj1), ((PrintableString)obj2)) == false) return false;
				}
				else return false;
			}
			else if(obj1 instanceof T61String) {
				if(obj2 instanceof T61String) {
					boolean isSame = ByteUtils.equals(((T61String)obj1).getBytes(), ((T61String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
			else if(obj1 instanceof BMPString) {
				if(obj2 instanceof BMPString) {
					boolean isSame = ByteUtils.equals(((BMPString)obj1).getBytes(), ((BMPString)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
			else if(obj1 instanceof IA5String) {
				if(obj2 instanceof IA5String) {
					boolean isSame = ByteUtils.equals(((IA5String)obj1).getBytes(), ((IA5String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
			else if(obj1 instanceof UTF8String) {
				if(obj2 instanceof UTF8String) {
					boolean isSame = ByteUtils.equals(((UTF8String)obj1).getBytes(), ((UTF8String)obj2).getBytes());
					if(isSame == false) {
						return false;
					}
				}
				else return false;
			}
		}
		return true;
	}

	/**
	 * 공인인증서로 부터 인증서 패스를 구축하여 반환<br>
	 * 
	 * 
	 * @param usercert 공인 인증서
	 * @param cacheDir 인증서를 파일로 저장할 경로(로컬 캐쉬)
	 * @param ip LDAP 서버의 IP
	 * @param port LDAP 서버의 Port
	 * @return 인증서 체인 (usercert 이하의 상위 인증서)
	 * @throws CertValidatorException 검증 도중 오류 발생시
	 */
	public static ArrayList makeCertPath(NPKICertificate usercert, 
		String cacheDir, String ip, int port) throws CertValidatorException {
			
		ArrayList certPath = new ArrayList();

		certPath.add(usercert);

		// Stops when a fetched certificate's issuer DN string exactly equals its subject DN
		// string; no depth limit is applied. The user certificate itself is not tested, so at
		// least one issuer is always fetched. Example: user, CA, root gives a list of three.
		while(true) {
			NPKICertificate prev = (NPKICertificate)certPath.get(certPath.size() - 1);
			NPKICertificate ndata = getIssuerCert(prev, cacheDir, ip, port);
			certPath.add(ndata);

			if(ndata.getIssuerDN().equals(ndata.getSubjectDN())) {
				break;
			}
		}

		// Chain consistency is checked only after the whole list has been built, so a mismatch
		// anywhere throws before any path is returned.
		checkChainCert(certPath);

		return certPath;
	}

	/**
	 * Appends each child of orgNode to userInitialVal and, for any-policy children, also that
	 * child's own children, in order. The list is only added to and never cleared.
	 */
	public static void makeValidPolicyNodeSet(ArrayList userInitialVal, ValidPolicyTree orgNode) {
		ArrayList subNode = orgNode.getSubTreeArrayList();
		for(int i = 0 ; i<subNode.size() ; i++) {
			ValidPolicyTree tmpVp = (ValidPolicyTree)subNode.get(i);

			userInitialVal.add(subNode.get(i));

			if(tmpVp.getValidPoliey().equals("any-policy")) {
				ArrayList temp = tmpVp.getSubTreeArrayList();
				for(int j = 0 ; j < temp.size() ; j++) {
					userInitialVal.add(temp.get(j));
				}
			}
		}
	}

	public static void processPolicyMapping() {

	}

	/**
	 * 인증서의 폐지여부 검증
	 * 
	 * @param cacheDir 인증서를 파일로 저장할 경로(로컬 캐쉬)
	 * @param useDelta 1이면 CRL 배포점이 authorityRevocationList가 아닌 경우 로컬 캐쉬를 사용하지 않음
	 * @param ip LDAP 서버의 IP
	 * @param workingVal WorkingVal (서명검증용)
	 * @param targetCert Target 인증서
	 * @param port LDAP 서버의 Port
	 * @throws CertValidatorException 검증 도중 오류 발생시
	 */
	public static void validateCRL(String cacheDir, int useDelta, 
		String ip, TempVariable workingVal, NPKICertificate targetCert, int port) throws CertValidatorException {

		// This is the same cache directory as getIssuerCert, but it is not created here; a missing
		// directory simply makes the cache read fail.
		String path = "ZenveTia"+SGFile.separator;
		if(cacheDir != null) {
			path = cacheDir + SGFile.separator + path;
		}
		String cdp = targetCert.getCrlDP();
		String filename = null;
		try {
			// The file name is the text between the last "/" and the last "?". Example: a point
			// ending "/cn=crl1p1?certificateRevocationList" gives "cn=crl1p1". With no "?",
			// lastIndexOf gives -1, substring throws, and the whole text after the last "/" is
			// used instead.
			filename = cdp.substring(cdp.lastIndexOf("/")+1, cdp.lastIndexOf("?"));
		}
		catch(StringIndexOutOfBoundsException six) {
			if(cdp.lastIndexOf("?") > -1) {
				filename = cdp.substring(cdp.lastIndexOf("/")+1, cdp.lastIndexOf("?"));
			}
			else {
				filename = cdp.substring(cdp.lastIndexOf("/")+1);
			}
		}

		// The filter is the text after the last "?" and stays null when the point has none.
		String filter = null;
		if(cdp.lastIndexOf("?") != -1) {
			filter = cdp.substring(cdp.lastIndexOf("?")+1);
		}
		String crlFile = cacheFilePath(path, filename+".crl");

		CRLUtil crl = null;
		try {
			// When useDelta is 1 and the part after the last "?" does not name
			// authorityRevocationList, the cache is bypassed. With no "?", the index is -1 + 1 =
			// 0, so the whole point is searched.
			if(
				useDelta == 1 && 
				(cdp.substring(cdp.lastIndexOf("?")+1)).indexOf("authorityRevocationList") == -1
				 
			 ) {
				throw new FileNotFoundException();
			}
			else {
				// A cached CRL is used only if it can be read and parsed, is within its validity
				// period and verifies with the working public key; any other case falls through to
				// the directory.
				boolean isValid = true;
				try {
					if(crlFile == null) {
						throw new FileNotFoundException();
					}
					crl = new CRLUtil(SGFile.readBytes(crlFile));
				}
				catch(Exception x) {
					isValid = false;
				}
				if(isValid == false) {
					throw new FileNotFoundException();
				}
				if(crl.checkValidity() == false) throw new FileNotFoundException();
				
				if(crl.verify(workingVal.getWorkingPublicKey()) == false) {
					throw new FileNotFoundException();
				}
			}
		}
		catch(FileNotFoundException fx) {
			LDAPUtil ldap = null;
			try {
				if(ip == null && port == -1) {
					ldap = new LDAPUtil(cdp);
				}
				else if(ip != null && port == -1) {
					ldap = new LDAPUtil(cdp, ip);				
				}
				else {
					ldap = new LDAPUtil(cdp, ip, port);
				}
				
				byte[] data = null;
				// An authority revocation list is requested when the filter contains
				// "authorityRevocationList", ignoring case; otherwise, or when there is no filter,
				// the ordinary CRL is requested.
				if(filter != null) {
					// cdp 가 authorityRevocationList 인 경우 구별하여 가져옴
					if(
						filter.toLowerCase().indexOf("authorityRevocationList".toLowerCase()
						) != -1
					) {
						data = ldap.getARLFromDS(null);
					}
					else {
						data = ldap.getCRLFromDS(null);
					}
				}
				else {
					data = ldap.getCRLFromDS(null);
				}
				// If the fetched bytes do not parse, an ARL is fetched with the extra true
				// argument and parsed again.
				try {
					try {
						crl = new CRLUtil(data);
					}
					catch(Exception x) {
						data = ldap.getARLFromDS(null, true);
						crl = new CRLUtil(data);
					}
					
				}
				finally {
					// Writing in finally means the last fetched bytes reach the cache even when
					// parsing threw; a cached file that does not parse is fetched again on the
					// next call.
					if(crlFile != null) {
						SGFile.writeBytes(data, crlFile);
					}
				}
			}
			catch(Exception x2) {
				throw new CertValidatorException("Error_00232", filename+" CRL을 저장소로 부터 획득 하던 중 "+
						x2.toString()+" 에러가 발생했습니다.", x2);
			}
			finally {
				if(ldap != null) try { ldap.disconnect(); } catch(Exception x2) {}
			}
		}
		catch(IOException iox) {
			throw new CertValidatorException("Error_00123", filename+" CRL을 읽거나 쓰던중 에러가 발생했습니다.", iox);
		}
		catch(Exception ex) {
			throw new CertValidatorException("Error_00123", filename+" CRL을 처리하던중 "+ex.getMessage()+" 에러가 발생했습니다.", ex);
		}

		// AuthorityKeyIdentifier 확인
		if(compareAuthrorityKeyIdentifier(targetCert, crl) == false) {
			throw new CertValidatorException("Error_00238",
				targetCert.getSubjectDN() + " 의 AuthorityKeyIdentifier와 "+
				filename+"의 AuthorityKeyIdentifier가 일치하지 않습니다.");
		}
		
		//CRL의 유효성 검사
		if(crl.checkValidity() == false) {
			throw new CertValidatorException("Error_0072", filename+".crl의 유효기간이 만료 되었습니다.");
		}

		// The issuer name is compared only when the CRL's AKI carries an issuer.
		if(crl.getAuthorityKeyIdentifierObject().getIssuer() != null) {
			if(isSameName(crl.getIssuerX500Name(), targetCert.getIssuer()) == false) {
				throw new CertValidatorException("Error_00240",
					targetCert.getSubjectDN()+" 의 발급자 명과 "+filename+"의 발급자가 일치 하지 않습니다.");
			}
		}
		
		//폐지 여부 체크
		if(crl.isRevoked(targetCert.getX509Cert())) {
			throw new CertValidatorException("Error_00241", targetCert.getSubjectDN()+"은 다음과 같은 사유로 폐지된 인증서 입니다."+
				" 폐지사유 : "+crl.getRevokedReasonCode());
		}

		//IDP기능 처리: CRL 배포점 일치 여부 (a point without a full name covers the issuer's whole list)
		if(crl.getIssueringDistributionPoint() != null && crl.getIssueringDistributionPoint().getIssuingDistributionPoint() != null
			&& targetCert.getCrlDP().equals(
			crl.getIssueringDistributionPoint().getIssuingDistributionPoint()
		) == false) {
			throw new CertValidatorException(new StringBuilder("Error_00243")
				.append(targetCert.getSubjectDN())
				.append("인증서의 CRL 배포점과 ")
				.append(filename)
				.append("의 CRL 배포점이 일치 하지 않습니다.").toString());
		}

		// A CRL fetched from the directory has not been verified before this point, so this final
		// check is the only signature check for a downloaded CRL.
		if(crl.verify(workingVal.getWorkingPublicKey()) == false) {
			throw new CertValidatorException("Error_0017", filename+"의 전자서명 검증에 실패했습니다.");
		}
	}

}
