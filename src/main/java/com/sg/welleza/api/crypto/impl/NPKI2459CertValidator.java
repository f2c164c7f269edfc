/*
 * Validates an NPKI user certificate by building the chain user, CA and root, verifying signatures
 * and checking revocation against the root's ARL and the CA's CRL. Certificates and CRLs are
 * cached as files in a folder under the configured cache path. A cached file is used when it
 * parses and is still valid; otherwise it is downloaded through LDAPUtil and written back. init
 * must run before validate, since validate reads the cache path, cache mode and LDAP address from
 * the stored parameter. Both LDAP connections opened during a call are closed in its finally
 * block.
 */
package com.sg.welleza.api.crypto.impl;

import com.sg.welleza.api.crypto.CRLValidateParameter;
import com.sg.welleza.api.crypto.CertValidatorSPI;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.ValidateParameter;
import com.sg.welleza.api.exception.CertValidatorException;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.impl.NPKICertificate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.PublicKey;

import netscape.ldap.LDAPException;

public class NPKI2459CertValidator implements CertValidatorSPI {
	/**
	 * When true, the root ARL is read from a fixed directory entry (host replaced by the
	 * configured address if one is set) instead of the root certificate's CRL distribution point.
	 */
	private boolean mpki = false;

	/**
	 * Set by init; validate dereferences it straight away, so calling validate first ends in a
	 * NullPointerException.
	 */
	private CRLValidateParameter validateParam = null;

	public NPKI2459CertValidator() {
	}

	@Override
	public void init(ValidateParameter validateParam) {
		// Any ValidateParameter that is not a CRLValidateParameter fails here with a
		// ClassCastException.
		this.validateParam = (CRLValidateParameter) validateParam;
	}

	@Override
	public void validate(SGCertificate cert) throws CertValidatorException {
		NPKICertificate userCert = (NPKICertificate) cert;
		LDAPUtil ldapUtil = null, ldapUtil2 = null;
		CRLUtil crlUtil = null;

		// The folder path must end with a separator because cacheFile builds file paths by plain
		// concatenation.
		String dir = "ZenveTia" + SGFile.separator;
		NPKICertificate caCert = null, rootCert = null;
		String userCrlDP = "";

		String cachePath = validateParam.getCachePath();
		int cacheUse = validateParam.getCacheUse();
		String address = validateParam.getAddress();

		// With a cache path of "/tmp/x", dir becomes "/tmp/x" + separator + "ZenveTia" +
		// separator; with null it stays relative to the working directory.
		if (cachePath != null) {
			dir = cachePath + SGFile.separator + dir;
		}

		SGFile folder = new SGFile(dir);

		if (!folder.exists()) {
			// The mkdir result is ignored; if creation fails, later cache writes throw
			// IOException.
			folder.mkdir();
		}
		try {
			// 1. 사용자 인증서의 유효기간 확인
			if (userCert.checkValidity() == false) {
				throw new CertValidatorException("Error_0052", "사용자 인증서의 유효기간이 만료 되었습니다.");
			}
			// 2. CA인증서와 Root CA인증서의 Cache 확인 (사용자 인증서의 발급자 DN 사용)
			// caCertValid, rootCertValid : Cache의 인증서를 사용한 경우 true
			boolean caCertValid = false, rootCertValid = false, caCertCacheNotExist = false, rootCertCacheNotExist = false;

			// 2-1. CA 인증서의 CACHE 확인
			try {
				// Unreadable, unparsable and expired cached CA certificates are all turned into
				// FileNotFoundException so they take the download path below; caCertValid records
				// a usable cache hit.
				boolean isSuccess = true;
				try {
					caCert = new NPKICertificate(SGFile.readBytes(cacheFile(dir, userCert.getIssuerDN() + ".der")));
				}
				catch (Exception e) {
					isSuccess = false;
				}
				if (isSuccess == false) {
					throw new FileNotFoundException();
				}
				if (caCert.checkValidity() == false) {
					throw new FileNotFoundException();
				}

				caCertValid = true;

			}
			catch (FileNotFoundException fne) {
				caCertCacheNotExist = true;
			}
			catch (Exception e) {
				throw new CertValidatorException("Error_0057", "CA의 인증서를 얻지 못했습니다.", e);
			}
			// 2-2. 인증서의 CA의 LDAP 서버에서 CA인증서와 Root CA 인증서를 받아온다.
			// 서버로 부터 CA인증서 받기
			try {
				// This connection targets the user certificate's CRL distribution point and stays
				// open, so step 9 can reuse it to fetch the user CRL.
				if (caCertCacheNotExist) {
					if (address == null) {
						ldapUtil = new LDAPUtil(userCert.getCrlDP());
					} else {
						ldapUtil = new LDAPUtil(userCert.getCrlDP(), address);
					}
					byte[] certBytes = ldapUtil.getCaCertFromDS(userCert.getIssuerDN());

					caCert = new NPKICertificate(certBytes);

					if (caCert.checkValidity() == false) {
						throw new CertValidatorException("Error_0053", "CA의 인증서 유효기간이 만료 되었습니다.");
					} else {
						// Only a certificate that passed the validity check is written to the
						// cache, under the user certificate's issuer DN.
						SGFile.writeBytes(certBytes, cacheFile(dir, userCert.getIssuerDN() + ".der"));
					}
				}
			} catch (LDAPException e) {
				throw new CertValidatorException("Error_0054", "CA 디렉토리 서버 접속에 실패 했습니다.", e);
			} catch (IOException e) {
				// cacheFile also throws IOException when an issuer DN would resolve outside the
				// cache folder, so that case ends here too.
				throw new CertValidatorException("Error_0055", "인증서와 CRL을 저장할 폴더가 존재하지 않습니다.", e);
			} catch (Exception e) {
				throw new CertValidatorException("Error_0056", "CA 디렉토리 서버 접속 초기화에 실패 했습니다.", e);
			}

			// 3. Root CA 인증서의 Cache 확인 (CA인증서의 발급자 DN 사용)
			try {
				// The root certificate is cached under the CA certificate's issuer DN, following
				// the same miss rules as the CA lookup.
				boolean isSuccess = true;
				try {
					rootCert = new NPKICertificate(SGFile.readBytes(cacheFile(dir, caCert.getIssuerDN() + ".der")));
				}
				catch (Exception e) {
					isSuccess = false;
				}
				if (isSuccess == false) {
					throw new FileNotFoundException();
				}
				if (rootCert.checkValidity() == false) {
					throw new FileNotFoundException();
				}
				rootCertValid = true;
			} catch (FileNotFoundException fne) {
				rootCertCacheNotExist = true;
			} catch (Exception e) {
				// Unlike the CA lookup, the cause is not attached to this exception.
				throw new CertValidatorException("Error_0061", "ROOT CA의 인증서를 구할 수 없습니다.");
			}

			try {
				ldapUtil2 = null;
				if (rootCertCacheNotExist) {
					if (false) {
						// 사용하지 않는 Root 디렉토리 서버 경로
						if (address == null) {
							ldapUtil2 = new LDAPUtil("ldap://ldap.root-directory.example:389/CN=ROOT-RSA-CRL, OU=ROOTCA, O=KISA, C=KR");
						} else {
							ldapUtil2 = new LDAPUtil("ldap://ldap.root-directory.example:389/CN=ROOT-RSA-CRL, OU=ROOTCA, O=KISA, C=KR", address);
						}
					} else {
						if (address == null) {
							// The root certificate is fetched from the directory named in the CA
							// certificate's CRL distribution point.
							ldapUtil2 = new LDAPUtil(caCert.getCrlDP());
						} else {
							ldapUtil2 = new LDAPUtil(caCert.getCrlDP(), address);
						}
					}
					byte[] certBytes = ldapUtil2.getCaCertFromDS(caCert.getIssuerDN());

					rootCert = new NPKICertificate(certBytes);

					if (rootCert.checkValidity() == false) {
						throw new CertValidatorException("Error_0058", "ROOT CA인증서의 유효기간이 만료되었습니다.");
					} else {
						SGFile.writeBytes(certBytes, cacheFile(dir, caCert.getIssuerDN() + ".der"));
					}
				}
			}
			catch (LDAPException e) {
				// On an LDAP failure the connection is dropped and the same download is attempted
				// once more on a fresh connection; a second LDAP failure becomes Error_0059.
				try {
					if (ldapUtil2 != null) {
						try {
							ldapUtil2.disconnect();
						} catch (Exception ex) {
						}
					}
					if (address == null) {
						ldapUtil2 = new LDAPUtil(caCert.getCrlDP());
					} else {
						ldapUtil2 = new LDAPUtil(caCert.getCrlDP(), address);
					}

					byte[] certBytes = ldapUtil2.getCaCertFromDS(caCert.getIssuerDN());

					rootCert = new NPKICertificate(certBytes);

					if (rootCert.checkValidity() == false) {
						throw new CertValidatorException("Error_0058", "ROOT CA인증서의 유효기간이 만료되었습니다.");
					} else {
						SGFile.writeBytes(certBytes, cacheFile(dir, caCert.getIssuerDN() + ".der"));
					}
				} catch (LDAPException e2) {
					throw new CertValidatorException("Error_0059", "ROOT CA 디렉토리 서버 접속에 실패 했습니다.");
				} catch (Exception e2) {
					throw new CertValidatorException("Error_0060", "ROOT CA 디렉토리 서버 접속 초기화에 실패 했습니다.");
				}
			}
			catch (Exception e) {
				throw new CertValidatorException("Error_0060", "ROOT CA 디렉토리 서버 접속 초기화에 실패 했습니다.");
			}

			// 4. Root CA인증서의 전자서명 검증하기
			PublicKey rootPubKey = rootCert.getPublicKey();
			// The root certificate must verify with its own public key, i.e. be self-signed.
			if (rootCert.verify(rootPubKey) == false) {
				throw new CertValidatorException("Error_0062", "Root CA 인증서의 전자서명 검증에 실패 했습니다.");
			}

			// 5. MPKI로 설정된 경우는 MPKI 용 인증서 처리
			CRLUtil arlUtil = null;

			// Labeled block: break crlCacheCheck skips the download when a valid cached ARL was
			// found.
			crlCacheCheck : {
				try {
					String crlUrl;
					if (mpki) {
						// crl url
						if (address == null) {
							crlUrl = "ldap://mpki.go.kr:389/cn=ROOT CA, ou=MPKI, o=Ministry of National Defense, c=kr";
						} else {
							crlUrl = "ldap://" + address + "/cn=ROOT CA, ou=MPKI, o=Ministry of National Defense, c=kr";
						}
					} else {
						crlUrl = rootCert.getCrlDP();
					}
					// 6. Root CRL 가져오기

					// Cache에 있는 CRL 가져와서 체크하기
					boolean isSuccess = true;
					try {
						arlUtil = new CRLUtil(SGFile.readBytes(cacheFile(dir, crlUrl.substring(crlUrl.lastIndexOf("/") + 1) + ".crl")));
					} catch (Exception e) {
						isSuccess = false;
					}
					if (isSuccess == false) {
						throw new FileNotFoundException();
					}
					if (arlUtil.checkValidity() == false) {
						throw new FileNotFoundException();
					}
					break crlCacheCheck;
				} catch (FileNotFoundException e) {
					// pass
				} catch (Exception e) {
					throw new CertValidatorException("Error_0065", "ARL 생성에 실패 했습니다.", e);
				}

				// 6-2. Root CRL이 Cache에 존재 하지 않을 경우 LDAP 서버에서 다운로드 받기

				try {
					String crlUrl;
					if (mpki) {
						// crl url
						if (address == null) {
							crlUrl = "ldap://mpki.go.kr:389/cn=ROOT CA, ou=MPKI, o=Ministry of National Defense, c=kr";
						} else {
							crlUrl = "ldap://" + address + "/cn=ROOT CA, ou=MPKI, o=Ministry of National Defense, c=kr";
						}
					} else {
						crlUrl = rootCert.getCrlDP();
					}
					// If the root came from the server, ldapUtil2 is still connected from step 3
					// and is reused; otherwise a connection to the CA's distribution point is
					// opened now.
					if (!rootCertCacheNotExist) {
						if (false) {
							if (address == null) {
								ldapUtil2 = new LDAPUtil("ldap://ldap.root-directory.example:389/CN=ROOT-RSA-CRL, OU=ROOTCA, O=KISA, C=KR");
							} else {
								ldapUtil2 = new LDAPUtil("ldap://ldap.root-directory.example:389/CN=ROOT-RSA-CRL, OU=ROOTCA, O=KISA, C=KR", address);
							}
						} else {
							if (address == null) {
								ldapUtil2 = new LDAPUtil(caCert.getCrlDP());
							} else {
								ldapUtil2 = new LDAPUtil(caCert.getCrlDP(), address);
							}
						}
					}

					byte[] crl = ldapUtil2.getARLFromDS(crlUrl.substring(crlUrl.lastIndexOf("/") + 1));

					arlUtil = new CRLUtil(crl);

					// An ARL that is expired or fails verification with the CA key is fetched
					// again, this time from crlUrl itself; that second copy is only checked for
					// validity here.
					if (arlUtil.checkValidity() == false || arlUtil.verify(caCert.getPublicKey()) == false) {
						// Root CA 인증서의 CRL 배포지점에서 다시 받기
						LDAPUtil rootLdapUtil = null;
						try {
							if (false) {
								if (address == null) {
									rootLdapUtil = new LDAPUtil("ldap://ldap.root-directory.example:389/CN=ROOT-RSA-CRL, OU=ROOTCA, O=KISA, C=KR");
								} else {
									rootLdapUtil = new LDAPUtil("ldap://ldap.root-directory.example:389/CN=ROOT-RSA-CRL, OU=ROOTCA, O=KISA, C=KR", address);
								}
							} else if (address == null) {
								rootLdapUtil = new LDAPUtil(crlUrl);
							} else {
								rootLdapUtil = new LDAPUtil(crlUrl, address);
							}
							crl = rootLdapUtil.getARLFromDS(crlUrl.substring(crlUrl.lastIndexOf("/") + 1));
							arlUtil = new CRLUtil(crl);
							if (arlUtil.checkValidity() == false) {
								throw new CertValidatorException("Error_0063", "ROOT CRL의 유효기간이 만료되었습니다.");
							}
						} catch (LDAPException e) {
							throw new CertValidatorException("Error_0064", "LDAP 서버에 접속 중 장애가 발생했습니다.", e);
						} finally {
							if (rootLdapUtil != null) {
								try {
									rootLdapUtil.disconnect();
								} catch (Exception ex) {
								}
							}
						}
					}
					// Whichever ARL was kept is cached now; its signature against the root key is
					// checked after this block.
					SGFile.writeBytes(crl, cacheFile(dir, crlUrl.substring(crlUrl.lastIndexOf("/") + 1) + ".crl"));
				} catch (LDAPException e) {
					throw new CertValidatorException("Error_0064", "LDAP 서버에 접속 중 장애가 발생했습니다.", e);
				}
			}

			// 7. LDAP에서 받은 CRL의 전자 서명 검증하기
			if (arlUtil.verify(rootPubKey) == false) {
				throw new CertValidatorException("Error_0066", "ARL의 전자 서명 검증에 실패 했습니다.");
			}
			// A revoked root or CA certificate that came from the cache has its cached file
			// deleted so the next call downloads it again; the call fails in both cases.
			if (arlUtil.isRevoked(rootCert.getX509Cert())) {
				if (rootCertValid == false) {
					throw new CertValidatorException("Error_0067", "유효한 ROOT CA 인증서를 구할 수 없습니다.");
				} else {
					new SGFile(cacheFile(dir, caCert.getIssuerDN() + ".der")).delete();
					throw new CertValidatorException("Error_0067", "유효한 ROOT CA 인증서를 구할 수 없습니다.");
				}
			} else {
				if (arlUtil.isRevoked(caCert.getX509Cert())) {
					if (caCertValid == false) {
						throw new CertValidatorException("Error_0068", "유효한 CA의 인증서를 구할 수 없습니다.");
					} else {
						new SGFile(cacheFile(dir, userCert.getIssuerDN() + ".der")).delete();
						throw new CertValidatorException("Error_0068", "유효한 CA의 인증서를 구할 수 없습니다.");
					}
				}
			}

			// 8. CA 인증서의 전자서명 검증하기
			if (caCert.verify(rootPubKey) == false) {
				throw new CertValidatorException("Error_0069", "CA 인증서의 전자 서명 검증에 실패 했습니다.");
			}

			// 9. 사용자 인증서의 CRL을 Cache에서 가져오기
			crlCacheCheckUser : {
				// The CA signature was checked above, so from here the CA key is trusted for the
				// user CRL and the user certificate.
				PublicKey caPubKey = caCert.getPublicKey();
				// Mode 1 tries the server first and falls back to the cached CRL only if the
				// download or write fails; the downloaded CRL is stored under the full last path
				// segment, including any "?" part.
				if (cacheUse == 1) {
					// 서버에서 받아오고, 실패하면 Cache 파일을 사용
					try {
						userCrlDP = userCert.getCrlDP();
						// When the CA came from the server, ldapUtil is already connected to the
						// user CRL distribution point; otherwise it is opened here.
						if (!caCertCacheNotExist) {
							if (address == null) {
								ldapUtil = new LDAPUtil(userCert.getCrlDP());
							} else {
								ldapUtil = new LDAPUtil(userCert.getCrlDP(), address);
							}
						}
						byte[] crl = ldapUtil.getCRLFromDS(null);
						crlUtil = new CRLUtil(crl);
						SGFile.writeBytes(crl, cacheFile(dir, userCrlDP.substring(userCrlDP.lastIndexOf("/") + 1) + ".crl"));
					} catch (Exception e) {
						userCrlDP = userCert.getCrlDP();
						// If the cached file is also missing, the exception escapes to the outer
						// catch and is wrapped there.
						crlUtil = new CRLUtil(SGFile.readBytes(cacheFile(dir, userCrlDP.substring(userCrlDP.lastIndexOf("/") + 1) + ".crl")));
						if (crlUtil.checkValidity() == false) {
							throw new CertValidatorException("Error_0072", "CRL을 파일에서도 읽을 수 없습니다.");
						}
					}
				} else {
					try {
						userCrlDP = userCert.getCrlDP();
						// The cache is used only when the full-name file reads and, if the name
						// contains "?", the name cut at "?" also reads. For ".../cn=c1?list" both
						// "cn=c1?list.crl" and "cn=c1.crl" are read. Even when only the cut-name
						// file reads, ok is false and the CRL is downloaded.
						boolean ok = true;
						crlUtil = null;
						// '?' 앞까지의 이름(있을 때)과 전체 이름의 CRL 파일을 모두 읽어야 Cache 사용
						try {
							CRLUtil strippedCrl = userCrlDP.substring(userCrlDP.lastIndexOf("/") + 1).lastIndexOf("?") > -1
									? new CRLUtil(SGFile.readBytes(cacheFile(dir, userCrlDP.substring(userCrlDP.lastIndexOf("/") + 1, userCrlDP.lastIndexOf("?")) + ".crl")))
									: null;
							try {
								crlUtil = new CRLUtil(SGFile.readBytes(cacheFile(dir, userCrlDP.substring(userCrlDP.lastIndexOf("/") + 1) + ".crl")));
							} catch (Exception e) {
								crlUtil = strippedCrl;
								ok = false;
							}
						} catch (Exception e) {
							ok = false;
						}
						if (ok == false) {
							throw new FileNotFoundException();
						}

						// A cached CRL that is expired or not signed by the CA is treated as a
						// miss.
						if (crlUtil.checkValidity() == false) {
							throw new FileNotFoundException();
						}
						if (crlUtil.verify(caCert.getPublicKey()) == false) {
							throw new FileNotFoundException();
						}
					} catch (FileNotFoundException e) {

						// 10. 사용자 인증서의 CRL을 받아오기
						try {
							userCrlDP = userCert.getCrlDP();

							// Downloads are cached under the name cut at the last "?", e.g.
							// "cn=c1.crl" for the example above.
							if (userCrlDP.lastIndexOf("?") > -1) {
								userCrlDP = userCrlDP.substring(0, userCrlDP.lastIndexOf("?"));
							}

							if (!caCertCacheNotExist) {
								if (address == null) {
									ldapUtil = new LDAPUtil(userCert.getCrlDP());
								} else {
									ldapUtil = new LDAPUtil(userCert.getCrlDP(), address);
								}
							}

							byte[] crl = ldapUtil.getCRLFromDS(null);

							crlUtil = new CRLUtil(crl);

							// The CRL is written before its validity check, so an expired CRL is
							// still cached.
							SGFile.writeBytes(crl, cacheFile(dir, userCrlDP.substring(userCrlDP.lastIndexOf("/") + 1) + ".crl"));

							if (crlUtil.checkValidity() == false) {
								throw new CertValidatorException("Error_0073", "사용자 CRL의 유효기간이 만료되었습니다.");
							}

						}
						catch (Exception de) {
							// Every failure here, including Error_0073, is reported as Error_0074.
							throw new CertValidatorException("Error_0074", "CA 디렉토리 서버에서 CRL을 얻지 못했습니다.", de);
						}
					}
				}
				// 11. user cert의 전자서명 검증하기
				if (!userCert.verify(caPubKey)) {
					throw new CertValidatorException("Error_0075", "사용자 인증서의 전자 서명 검증에 실패 했습니다.");
				}

				// 12. CRL의 전자서명 검증하기
				if (!crlUtil.verify(caPubKey)) {
					throw new CertValidatorException("Error_0076", "CRL의 전자 서명 검증에 실패했습니다.");
				}

				// 13. 폐지된 인증서 리스트에서 사용자 인증서 검증하기
				if (crlUtil.isRevoked(userCert.getX509Cert())) {
					// The user certificate is accepted only when its signature and the CRL
					// signature both verify with the CA key and it is not listed as revoked.
					throw new CertValidatorException("Error_0077", "사용자 인증서는 이미 폐지된 인증서 입니다.");
				}
			}
		} catch (Exception e1) {
			// Every exception, including the coded CertValidatorExceptions above, is wrapped once
			// more through the constructor taking only the cause.
			throw new CertValidatorException(e1);
		}
		finally {
			// Both connections may still be open after any outcome; disconnect errors are ignored
			// so they cannot replace the result.
			if (ldapUtil2 != null) {
				try {
					ldapUtil2.disconnect();
				} catch (Exception ex) {
				}
			}
			if (ldapUtil != null) {
				try {
					ldapUtil.disconnect();
				} catch (Exception ex) {
				}
			}
		}
		return;
	}

	/**
	 * Rejects names whose canonical path falls outside dir. With dir "c/ZenveTia/" and name
	 * "../x.der", the target resolves to ".../c/x.der", which does not start with the base plus a
	 * separator, so IOException(name) is thrown. The path returned is the uncanonicalized dir +
	 * name.
	 */
	private static String cacheFile(String dir, String name) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String target = new File(dir + name).getCanonicalPath();
		if (!target.startsWith(base + File.separator)) {
			throw new IOException(name);
		}
		return dir + name;
	}
}
