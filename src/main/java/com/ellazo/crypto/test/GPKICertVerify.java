/*
 * Validates a certificate against a trusted root with the GPKI API. Setters load the root
 * certificate and, optionally, a server certificate and private key from disk. verify then builds
 * a CertPathValidator from the config path and check type and validates the certificate for the
 * usage taken from its key usage. setRootCert should run before verify, because the root is added
 * on every call. main passes 2, the same value as CHECK_CRL.
 */
package com.ellazo.crypto.test;

import com.gpki.gpkiapi.cert.CertPathValidator;
import com.gpki.gpkiapi.cert.X509Certificate;
import com.gpki.gpkiapi.crypto.PrivateKey;
import com.gpki.gpkiapi.exception.GpkiApiException;
import com.gpki.gpkiapi.storage.Disk;

public class GPKICertVerify
{
  final static int CHECK_CRL  = 0x00000002;
  final static int CHECK_OCSP = 0x00000004;
  final static int CHECK_BOTH = 0x00000007;

  private X509Certificate rootCert;
  private PrivateKey serverKey;
  private X509Certificate serverCert;
  private String configPath = "gpkiapi.conf";
  /**
   * The check stays CHECK_CRL unless the int constructor gives another value.
   */
  private int verifyType = CHECK_CRL;

  public GPKICertVerify() {}
  public GPKICertVerify(int verifyType) {
    this.verifyType = verifyType;
  }

  public void setRootCert(String rootCertPath) {
    this.rootCert = Disk.readCert(rootCertPath);
  }

  public void setConfigPath(String configPath) {
    this.configPath = configPath;
  }

  /**
   * Both are loaded here, and verify uses them only when neither is null.
   */
  public void setServerCert(String serverCert, String serverKey, String pwd) {
    this.serverKey = Disk.readPriKey(serverKey, pwd);
    this.serverCert = Disk.readCert(serverCert);
  }

  public void verify(String certPath) {
    verify(Disk.readCert(certPath));
  }

  public void verify(byte[] bytesCert) {
    verify(new X509Certificate(bytesCert));
  }

  public void verify(X509Certificate verifyCert) {
    // A new validator is built on every call, so changes to configPath or verifyType take effect
    // on the next verify.
    CertPathValidator validator = new CertPathValidator(configPath, 1, verifyType, true);
    validator.addTrustedRootCert(rootCert);

    if (serverCert != null && serverKey != null) {
      validator.setMyCert(serverCert, serverKey);
    }

    validator.validate(getKeyUseage(verifyCert), verifyCert);
  }

  // 1 = signing key, 2 = key encipherment key
  int getKeyUseage(X509Certificate cert) {
    // digitalSignature is tested first, so a certificate listing both usages is validated as
    // signing (1). A certificate with neither usage makes this throw GpkiApiException.
    if (cert.getKeyUsage().indexOf("digitalSignature") >= 0)
      return 1;
    else if (cert.getKeyUsage().indexOf("keyEncipherment") >= 0)
      return 2;
    else
      throw new GpkiApiException("Illegal KeyUsage, [" + cert.getKeyUsage() + "]");
  }

  public static void main(String[] args)
  {
    GPKICertVerify cv = new GPKICertVerify(2);
    cv.setRootCert("GPKIRoot.der");
    cv.verify("999홍길동001.der");
  }

}
