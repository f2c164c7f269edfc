package com.sg.welleza.api.crypto.impl;

import com.ellazo.security.util.OID;
import com.ellazo.zenvetia.asn1.x509.AlgorithmId;
import com.ellazo.zenvetia.asn1.x509.Extension;
import com.ellazo.zenvetia.asn1.x509.SGX500Name;
import com.ellazo.zenvetia.asn1.x509.ext.BasicConstraints;
import com.ellazo.zenvetia.asn1.x509.ext.CertificatePolicy;
import com.ellazo.zenvetia.asn1.x509.ext.InhibitAnyPolicy;
import com.ellazo.zenvetia.asn1.x509.ext.PolicyConstraints;
import com.ellazo.zenvetia.asn1.x509.valid.TempVariable;
import com.ellazo.zenvetia.asn1.x509.valid.ValidPolicyTree;
import com.sg.welleza.api.crypto.CRLValidateParameter;
import com.sg.welleza.api.crypto.CertValidatorSPI;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.ValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;

import java.security.AlgorithmParameters;
import java.security.PublicKey;
import java.util.ArrayList;

/**
 * NPKI3280 스펙에 근거한 인증서 검증을 수행한다 <br>
 * <li>인증서경로탐색 <li>인증서서명 검증 <li>인증서유효기간 체크 <li>CRL 상태 확인 <li>인증서경로 탐색시 발급자명칭과 검증인증서의 소유자 명칭 체크
 * <li>NameConstraint 확장필드 체크 <li>정책의 EXPLICIT와 인증서의 정책필드확장를 비교하여 검증 <li>키사용목적 확장필드 사용 확인
 * <li>Basic Constraint 확장필드를 이용한 CA인지 여부 확인 <br>
 * 
 */
public class NPKI3280CertValidator implements CertValidatorSPI {
	public static final String dirName = "ZenveTia" + SGFile.separator;

	// 인증서 검증에 필요한 파라미터들 저장
	private CRLValidateParameter validateParam = null;

	// 검증하고자하는 인증서 및 발급자 인증서 정보
	private NPKICertificate caCert;
	private NPKICertificate rootCert;

	/**
	 * ValidateParameter 을 세팅한다
	 * <p>
	 * cachePath : 인증서 검증 캐쉬 블록을 저장할 경로
	 * <p>
	 * crlCacheUse : CRL 캐쉬 치시 사용 여부 true 일 경우 캐쉬 사용
	 * <p>
	 * initialExplicitPolicy : 최초 EXPLICIT_POLICY 값
	 * <p>
	 * ldapAddress : LDAP 주소
	 * <p>
	 * userInitialPolicySet : 사용자가 허용하는 CertificatePolicy 리스트
	 * 
	 * @see {@link CertValidatorSPI#init(ValidateParameter)}
	 */
	public void init(ValidateParameter param) throws CertValidatorException {
		// A parameter that is not a CRLValidateParameter fails here with ClassCastException, and
		// validate called before init fails on the null validateParam.
		this.validateParam = (CRLValidateParameter) param;
	}

	/**
	 * 인증서 검증을 수행한다.<br>
	 * 인증서경로탐색 <br>
	 * 인증서서명 검증 <br>
	 * 인증서유효기간 체크 <br>
	 * CRL 상태 확인 <br>
	 * 인증서경로 탐색시 발급자명칭과 검증인증서의 소유자 명칭 체크 <br>
	 * NameConstraint 확장필드 체크 <br>
	 * 정책의 EXPLICIT와 인증서의 정책필드확장를 비교하여 검증 <br>
	 * 키사용목적 확장필드 사용 확인 <br>
	 * Basic Constraint 확장필드를 이용한 CA인지 여부 확인 <br>
	 * 
	 * @see {@link CertValidatorSPI#validate(SGCertificate)}
	 */
	public void validate(SGCertificate clientCert) throws CertValidatorException {
		// Only NPKICertificate is accepted because the path building and every later step cast the
		// certificate to that type.
		if (clientCert instanceof NPKICertificate == false) {
			throw new CertValidatorException("Illegal Certificate object: object must be NPKICertificate!");
		}
		String algName;
		PublicKey publicKey;
		AlgorithmParameters algParam;
		SGX500Name subjectName;

		// NPKI 인증서 객체 생성
		NPKICertificate cliCert = (NPKICertificate) clientCert;
		// CertPath 작성: 인증서 저장 경로 검색이 필요한경우 검색하여 CertPath 작성
		ArrayList certs = NPKICertValidatorUtil.makeCertPath(cliCert, this.validateParam.getCachePath(), this.validateParam.getAddress(),this.validateParam.getPort());
		// 1. Path Processing Initialization
		// a) n = certs.length
		// b) Working_Public_Key_Algorithm : (ROOT 인증서의 알고리즘명) 처음에는 ROOT 인증서에 포함된 공개키의 알고리즘
		// c) Working_Public_Key_Parameter : (ROOT 인증서의 알고리즘 명) 처음에는 ROOT 인증서에 포함된 공개키의 파라미터
		// d) Working_Publick_Key : (ROOT 인증서의 소유자 명) 공개키 처음에는 ROOT 인증서에 설정된 공개키
		// e) Working_Issuer_Name : ROOT인증서의 소유자명 처음에는 ROOT 인증서의 소유자 명
		// f) Max_Path_Length : 경로 길이 최대 허용치
		// g) Valid_Policy_Tree : 경로의 정책 평가를 보관하는 구조, atribute와 각각에 대응되는 정책 용어를 보관하는 native kind 트리
		// h) Permitted_Subtrees : 검증 작업에 사용할 NamesConstraint
		// i) Excluded_subtrees : 검증 작업에 사용할 NamesConstraint
		// j) Explicit_Policy
		// -. 경로 상에서 ROOT 까지를 포함하여 1번째 인증서에서 n번째 까지의 인증서를 certs[0] ,certs[1]..,certs[N-1]로 표시
		// 2. Basic Certificate processing
		// a) Signature 검사
		// b) 유효성 검사
		// c) Revocation 검사
		// d) 발급자 명칭 검사
		// e) NameConstraint 검사
		// 3. Policy Validation
		// 4. Supported basic/extension field checking
		// 5. Final Wrap
		// a) Intersection of Valid 정책 그룹(3 단계를 수행하면 Valid 정책 트리가 생성됨)
		// b) Explicit_Policy 는 0 이거나 Valid_Policy_Tree.vaild_policy not null 이면 성공
		// 6.Cleanup
		// Working_Public_Key_Algorithm, Working_Public_Key, Working_Public_Key_Parameters,
		// Working_Issuer_Name,
		// Valid_Policy_Tree 와 같은 Path 처리 변수들은 정리된다.

		// 1. Path Processing Initialization
		// a) n 인덱스값을 구한다
		int n = certs.size() - 1;
		// b) Working_Public_Key_Algorithm c) Working_Public_Key_Parameter d) Working_Publick_Key
		// e) Working_Issuer_Name
		// ROOT 인증서 구함.
		rootCert = (NPKICertificate) certs.get(certs.size() - 1);
		// ROOT 인증서는 경로에서 제외
		certs.remove(certs.size() - 1);
		// ROOT 인증서의 유효기간 검증
		if (rootCert.checkValidity() == false) {
			throw new CertValidatorException("Error_0038", "ROOT 인증서의 유효기간이 만료 되었습니다.");
		}
		subjectName = rootCert.getSubject();
		AlgorithmId algId_server = rootCert.getAlgorithmId();
		algName = OID.getAlgName(algId_server.getOid()); // Working_public_key_algorithm 구하기
		algParam = algId_server.getParams();
		publicKey = rootCert.getPublicKey();
		// f) Max_Path_Length
		validateParam.isInitialPolicyMappingInhibit();
		// g) Valid_Policy_Tree
		// h) Permitted_Subtrees
		// i) Excluded_subtrees
		// j) Explicit_Policy
		boolean initExpPol = validateParam.isInitialExplcitPolicy();
		validateParam.isInitialAnyPolicyInhibit();
		// init_policy
		ValidPolicyTree pTree = new ValidPolicyTree();
		// policy depth constant
		int policyKept = n + 1;
		// n was taken before the root was removed, so it equals the number of certificates the
		// loop checks. With the path [end entity, CA, root], n is 2 and these counters start at 3.
		int policyMAP = n + 1;
		int anyPolicyInhibit = n + 1;

		if (initExpPol) {
			// An initial explicit policy starts the counter at 0, so the first certificate without
			// policies fails the check below.
			policyKept = 0;
		}

		// max path length constant
		int maxPathLen = n;
		// 2. Basic Certificate processing

		TempVariable subParam = new TempVariable(algName, publicKey, algParam, subjectName);

		// *** 인증경로이므로 0이 제일하위 인증서임 ***
		for (int i = certs.size() - 1, j = 1; i >= 0; i--, j++) {
			// a) 인증서 서명 검증
			NPKICertificate workCert = (NPKICertificate) certs.get(i);
			// Certificates are checked from the one issued by the root (highest index) down to the
			// end entity at index 0. subParam holds the key and name of the previous issuer,
			// starting with the root's.
			if (workCert.verify(subParam) == false) {
				throw new CertValidatorException("Error_0018", workCert.getSubjectDN() + "의 전자서명 검증에 실패했습니다.");
			}

			// 유효기간 체크 (get_Not_Before get_Not_After)
			if (workCert.checkValidity() == false) {
				throw new CertValidatorException("Error_0042", workCert.getSubjectDN() + " 인증서의 유효기간이  만료 되었습니다.");
			}
			// b) CRL check
			NPKICertValidatorUtil.validateCRL(this.validateParam.getCachePath(), this.validateParam.getCacheUse(),
					this.validateParam.getAddress(), subParam, workCert,this.validateParam.getPort());

			// c) 발급자 명칭 검증
			if (!NPKICertValidatorUtil.isSameName(workCert.getIssuer(), subParam.getWorkingIssuerName())) {
				// Each issuer name must equal the subject of the certificate checked just before
				// it, or the root's subject for the first one.
				throw new CertValidatorException("Error_0043", workCert.getSubjectDN() + " 발급자 명칭과 검증할 인증서의 소유자 명칭이 일치 하지 않습니다.");
			}
			// d) NamesConstraint 체크

			if (!NPKICertValidatorUtil.checkNameConstraints(workCert)) {
				throw new CertValidatorException("Error_0044", workCert.getSubjectDN() + "인증서의 NameConstraints가 잘못되었습니다.");
			}

			// 3.Policy Processing
			// a) Policy 추출을 추출하여 처리
			CertificatePolicy certPolicy = workCert.getCertificatePolicyObject();
			// b) Policy Tree 검사
			if (certPolicy == null) { // Valid policy tree는 null이 된다.
				// Once a certificate lacks policies the tree stays null for the rest of the path,
				// because processPolicy runs only on a non-null tree.
				pTree = null;
			} else if (pTree != null) {
				pTree.processPolicy(certPolicy.getCertificatePolicyOid(), certPolicy.isCritical(), anyPolicyInhibit, j);
			}
			// b) pTree=null임을 체크 : 유실된 정책변수가 있음을 의미한다

			if (policyKept == 0 && pTree == null) {
				throw new CertValidatorException("Error_0045", workCert.getSubjectDN() + " 인증서의 정책 검증에 실패 했습니다.");
			}// 4.Certificate pathDepth(j Index)를 갱신

			// 5. Preparation for next certificate
			if (i != 0) {
				// a) certPolicy 처리
				NPKICertValidatorUtil.processPolicyMapping();
				// b)Working_Public_key_algorithm 갱신
				subParam
						.setWorkingPublicKeyAlgorithm(OID.getAlgName(workCert.getAlgorithmId().getOid()));
				// c)Working_Issuer_Name 갱신
				subParam.setWorkingIssuerName(workCert.getSubject());
				// d)Working_Public_key 갱신
				subParam.setWorkingPublicKey(workCert.getPublicKey());
				// e)Working_Public_key_parameter 갱신
				subParam.setWorkingPublicKeyParameters(workCert.getAlgorithmId().getParams());

				// f)Explicit_Policy
				if (policyKept != 0) {
					// The counters stop at 0 and never go negative.
					policyKept--;
				}

				// g)policy_map
				if (anyPolicyInhibit != 0) {
					anyPolicyInhibit--;
				}
				if (policyMAP != 0) {
					policyMAP--;
				}
				// h) Policy Constraint 비침투법칙실행
				Extension ext = workCert.getCertificateExtension("2.5.29.36");
				if (ext != null) {
					PolicyConstraints polConst = (PolicyConstraints) ext;
					// Policy constraints can only lower the counters, never raise them. A
					// requireExplicitPolicy of 0 sets policyKept to 0, so every following
					// certificate must carry policies.
					if (polConst.getRequireExplicitPolicy() < policyKept) {
						policyKept = polConst.getRequireExplicitPolicy();
					}
					if (polConst.getInhibitPolicyMapping() < policyMAP) {
						policyMAP = polConst.getInhibitPolicyMapping();
					}
				}
				// i) Inhibit Any-Policy 비침투법칙실행
				Extension extianyPolicy = workCert.getCertificateExtension("2.5.29.54");
				if (extianyPolicy != null) {
					InhibitAnyPolicy anyPolicy = (InhibitAnyPolicy) extianyPolicy;
					if (anyPolicy.getInhibitAnyPolicy() < anyPolicyInhibit) {
						anyPolicyInhibit = anyPolicy.getInhibitAnyPolicy();
					}
				}
				// 6. Basic Constraint Extention 처리
				Extension basicConst = workCert.getCertificateExtension("2.5.29.19");
				if (basicConst == null) {
					// Every CA certificate must carry BasicConstraints, and its absence is an
					// error rather than a default.
					throw new CertValidatorException("Error_0046", workCert.getSubjectDN() + "인증서의 BC 필드가 없습니다.");
				}
				BasicConstraints bc = (BasicConstraints) basicConst;
				// a) 발급자 명칭이 CA certificate인 경우에만 검사함
				if (i != 0) {
					if (bc.isCaCert() == false) {
						throw new CertValidatorException("Error_0047",
								workCert.getSubjectDN() + "의 BasicConstraints 정보가 잘못되었습니다.");
					}
				}
				// b) maxPathLen 이 남아 있는지 검사하고 pathLenConstraint 로 갱신
				if (maxPathLen <= 0) {
					throw new CertValidatorException("Error_0048", "인증경로최대허용길이가 잘못 되었습니다.");
				} else {
					maxPathLen = maxPathLen - 1;
					int pathLen = bc.getPathLenConstraint();

					// -1 means no pathLenConstraint. Example: with n=3 the first CA takes
					// maxPathLen from 3 to 2. If that CA has pathLen 0, maxPathLen becomes 0 and
					// the next CA fails the check above.
					if ((pathLen != -1) && (pathLen < maxPathLen)) {
						maxPathLen = pathLen;
					}
				}

				// c) keyUsage 검사 - keyCertSign, cRLSign 필드가 설정되어 있어야 한다

				boolean[] keyUsage = workCert.getKeyUsage();
				if (keyUsage == null) {
					throw new CertValidatorException("Error_0050", workCert.getSubjectDN() + "의 키사용 확장 필드가 잘못 되었습니다.");
				}
				// KeyUsage bits 5 (keyCertSign) and 6 (cRLSign) must both be set on every CA
				// certificate.
				if (!keyUsage[5] || !keyUsage[6]) {
					throw new CertValidatorException("Error_0049", workCert.getSubjectDN() + "의 키사용 목적 설정이 잘못되었습니다.");
				}
			} else { // 최종 인증서 처리
				// 자체 서명 인증서가 아닌 경우에만 Explicit_Policy 감소
				if (!workCert.getSubjectDN().equals(workCert.getIssuerDN())) {
					// A self-issued end certificate does not count toward the explicit policy
					// depth.
					if (policyKept != 0) {
						policyKept = policyKept - 1;
					}
				}
				// Explicit_Policy 갱신
				Extension extPol = workCert.getCertificateExtension("2.5.29.36");
				if (extPol != null) {
					PolicyConstraints polConst = (PolicyConstraints) extPol;
					if (polConst.getRequireExplicitPolicy() < policyKept) {
						policyKept = polConst.getRequireExplicitPolicy();
					}
				}

				// KeyUsage Check
				boolean[] keyUsage = workCert.getKeyUsage();
				if (keyUsage == null) {
					throw new CertValidatorException("Error_0050", workCert.getSubjectDN() + "의 키사용 확장 필드가 잘못 되었습니다.");
				}
				// The end certificate passes if keyEncipherment (bit 2) is set, or if
				// digitalSignature (bit 0) and nonRepudiation (bit 1) are both set.
				if (!keyUsage[2] && (!keyUsage[0] || !keyUsage[1])) {
					throw new CertValidatorException("Error_0049", workCert.getSubjectDN() + "의 키사용 목적 설정이 잘못되었습니다.");
				}

				// 6.Preparation for the wrap-up certificate
				subParam.setWorkingPublicKeyAlgorithm(OID.getAlgName(workCert.getAlgorithmId().getOid()));
				subParam.setWorkingIssuerName(workCert.getSubject());
				subParam.setWorkingPublicKey(workCert.getPublicKey());
				subParam.setWorkingPublicKeyParameters(workCert.getAlgorithmId().getParams());

				// 7. 사용자가 허용하는 정책이 설정된 경우 정책 트리를 그 정책으로 검사
				String[] validPolicy = validateParam.getUserInitialPolicySet();

				ArrayList validPolicyNodes = new ArrayList();

				if (pTree != null) {
					if ( validPolicy != null ){
						// The tree is narrowed to the user's allowed policies only when a set is
						// given and a tree still exists.
						pTree = NPKICertValidatorUtil.checkValidTree(pTree, validPolicy);
					}
				}
			}

		}
		// c)
		if (policyKept <= 0 && pTree == null) {
			// Since policyKept never goes below 0, this fails only when explicit policy was
			// required by the end of the path and no valid policy tree remains.
			throw new CertValidatorException("Error_0051", "인증서 정책 검증에 실패했습니다.");
		}
	}
}
