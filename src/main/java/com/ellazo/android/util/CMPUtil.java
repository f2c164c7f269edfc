/*
 * Drives certificate lifecycle requests over a CMPConnection and stores or uses the resulting keys
 * on disk. Each instance operation (initialization, key update, key recovery, revocation) follows
 * the same sequence. It opens the shared connection, fetches the issuer certificate with a General
 * command on that same connection, then configures and executes the command, and closes the
 * connection in a finally block. Commands that return keys pass their result map through a
 * listener to saveCertificate, which writes files under baseDir. The static signData and getRbytes
 * helpers work on key and certificate files that are already stored, and they need no connection.
 */
package com.ellazo.android.util;

import com.ellazo.android.vo.CertPath;
import com.sg.welleza.api.SGAPI;
import com.sg.welleza.api.cmp.CMPConnection;
import com.sg.welleza.api.cmp.CMPEventListener;
import com.sg.welleza.api.cmp.CMPException;
import com.sg.welleza.api.cmp.UserInfo;
import com.sg.welleza.api.cmp.cmd.General;
import com.sg.welleza.api.cmp.cmd.Initialization;
import com.sg.welleza.api.cmp.cmd.KeyRecovery;
import com.sg.welleza.api.cmp.cmd.KeyUpdate;
import com.sg.welleza.api.cmp.cmd.Revocation;
import com.sg.welleza.api.crypto.SGFile;
import com.sg.welleza.api.crypto.SGSigner;
import com.sg.welleza.api.key.SGCertificate;
import com.sg.welleza.api.key.SGPrivateKey;
import com.sg.welleza.api.key.SGPrivateKeyGenerator;
import com.sg.welleza.api.key.impl.NPKICertificate;
import com.sg.welleza.api.key.impl.NPKIPrivateKey;
import com.sg.welleza.api.key.impl.RAWPrivateKey;

import java.io.File;
import java.io.IOException;
import java.security.PrivateKey;
import java.util.Map;

public class CMPUtil {

    /**
     * Shared by every command on this instance. Each public operation connects it and closes it in
     * finally, so an operation running alongside another on the same instance can find it closed.
     */
    private CMPConnection conn = null;
    /**
     * Root directory that the recovery, update and initialization listeners pass to
     * saveCertificate. It keeps the CertPath.certpath default when the one-argument constructor is
     * used.
     */
    private String baseDir = CertPath.certpath;

    static {
        // Runs once when the class loads, so the library is initialized before any constructor or
        // static helper here uses it.
        SGAPI.init();
    }

    /**
     * path is used directly as the prefix of saved file paths. saveCertificate appends the
     * organization name with no separator, so path should end with one.
     */
    public CMPUtil(CMPConnection conn, String path) {
        this.conn = conn;
        this.baseDir = path;
    }

    public CMPUtil(CMPConnection conn) {

        this.conn = conn;
        this.baseDir = this.baseDir;
    }

    /**
     * 발급자 인증서 조회 예제
     */
    public SGCertificate getIssuerCert(UserInfo ui) throws CMPException, CloneNotSupportedException {
        // Sends a General request on the instance connection and returns the issuer certificate it
        // yields. It neither connects nor closes, so the callers below run it between their
        // connect and close.
        General cgn = new General(ui);
        cgn.setConnection(conn);

        cgn.execute();
        return cgn.getIssuerCert();
    }

    /**
     * CertificationHold 예제
     */
    public void doCertificateHold(UserInfo ui) throws CMPException, IOException, CloneNotSupportedException {
        // Delegates to the reason-taking revocation with CRL reason code 2. Connection handling
        // and issuer lookup are the same as in the other revocation.
        CMPUtil.this.doRevocation(ui, 2);
    }

    /**
     * 폐기 예제
     */
    public void doRevocation(UserInfo ui) throws CMPException, IOException, CloneNotSupportedException {
        // Connect before getIssuerCert, which reuses this connection. Close in finally so that an
        // exception from either request still releases it.
        conn.connect();
        try {
            Revocation rcmd = new Revocation(ui);
            rcmd.setIssuerCert(CMPUtil.this.getIssuerCert(ui));
            rcmd.setConnection(conn);
            rcmd.setListener(new CMPEventListener() {
                @Override
                public void onSuccess(Object result) {
                    // The success result is cast to a Map but not otherwise used, so a successful
                    // revocation writes nothing to disk.
                    Map resultMap = (Map) result;
                }
            });
            rcmd.execute();
        } finally {
            conn.close();
        }
    }

    /**
     * 폐기 예제2 (폐기사유 설정)
     *
     * @param reason - CRL Reason Code
     */
    public void doRevocation(UserInfo ui, int reason) throws CMPException, IOException, CloneNotSupportedException {
        conn.connect();
        try {
            Revocation rcmd = new Revocation(ui);
            rcmd.setIssuerCert(CMPUtil.this.getIssuerCert(ui));
            rcmd.setConnection(conn);
            // reason is forwarded unchanged as the CRL reason code; no range check is done here.
            rcmd.setReason(reason);
            rcmd.setListener(new CMPEventListener() {
                @Override
                public void onSuccess(Object result) {
                    Map resultMap = (Map) result;
                }
            });
            rcmd.execute();
        } finally {
            conn.close();
        }
    }

    /**
     * 키 복구 예제
     */
    public void doRecovery(UserInfo ui) throws CMPException, IOException, CloneNotSupportedException {
        conn.connect();
        try {
            KeyRecovery rcmd = new KeyRecovery(ui);
            rcmd.setIssuerCert(CMPUtil.this.getIssuerCert(ui));
            rcmd.setKeyBackup(false);
            rcmd.setConnection(conn);
            // On success the result map carries caPubs bytes plus signCert and kmCert
            // certificates, which are written under baseDir. An IOException is wrapped in
            // CMPException because onSuccess may only throw CMPException.
            rcmd.setListener(new CMPEventListener() {
                @Override
                public void onSuccess(Object result) throws CMPException {
                    Map resultMap = (Map) result;
                    try {
                        CMPUtil.this.saveCertificate(baseDir, ui, (byte[]) resultMap.get("caPubs"), (SGCertificate) resultMap.get("signCert"), (SGCertificate) resultMap.get("kmCert"));
                    } catch (IOException ex) {
                        throw new CMPException(ex);
                    }
                }
            });
            rcmd.execute();
        } finally {
            conn.close();
        }
    }

    /**
     * Same connect, issuer lookup, execute and close sequence as doRecovery, but with a KeyUpdate
     * command. The listener stores the returned certificates together with the private keys held
     * in ui.
     */
    public void doUpdate(UserInfo ui) throws CMPException, IOException, CloneNotSupportedException {
        conn.connect();
        try {
            KeyUpdate rcmd = new KeyUpdate(ui);
            rcmd.setIssuerCert(CMPUtil.this.getIssuerCert(ui));
            rcmd.setKeyBackup(false);
            rcmd.setConnection(conn);
            rcmd.setListener(new CMPEventListener() {
                @Override
                public void onSuccess(Object result) throws CMPException {
                    Map resultMap = (Map) result;
                    try {
                        CMPUtil.this.saveCertificate(baseDir, ui, (byte[]) resultMap.get("caPubs"), (SGCertificate) resultMap.get("signCert"), (SGCertificate) resultMap.get("kmCert"));
                    } catch (IOException ex) {
                        throw new CMPException(ex);
                    }
                }
            });
            rcmd.execute();
        } finally {
            conn.close();
        }
    }

    /**
     * Initial issuance: the same sequence with an Initialization command, saving the issued
     * certificates with the private keys held in ui.
     */
    public void doInitialize(UserInfo ui) throws CMPException, IOException, CloneNotSupportedException {
        conn.connect();
        try {
            Initialization rcmd = new Initialization(ui);
            rcmd.setIssuerCert(CMPUtil.this.getIssuerCert(ui));
            rcmd.setKeyBackup(false);
            rcmd.setConnection(conn);
            rcmd.setListener(new CMPEventListener() {

                public void onSuccess(Object result) throws CMPException {
                    Map resultMap = (Map) result;

                    try {
                        CMPUtil.this.saveCertificate(baseDir, ui, (byte[]) resultMap.get("caPubs"), (SGCertificate) resultMap.get("signCert"), (SGCertificate) resultMap.get("kmCert"));
                    } catch (IOException ex) {
                        throw new CMPException(ex);
                    }


                }
            });

            rcmd.execute();

        } finally {
            conn.close();
        }
    }

    /**
     * 서명키/인증서, KM키/인증서, CaPubs를 인증서 디렉토리에 저장
     */
    public void saveCertificate(String certDir, UserInfo ui, byte[] caPubs, SGCertificate signCert, SGCertificate kmCert) throws IOException {
        //SIGN KEY
        try {
            // Only RAW private keys can be unwrapped below. Any other type aborts before a
            // directory or file is created.
            if (!ui.getSignKeyPair().getPrivate().getKeyType().toUpperCase().equals("RAW")) {
                throw new IllegalStateException("sign private key is not raw");
            }

            PrivateKey priKey = ((RAWPrivateKey) ui.getSignKeyPair().getPrivate()).getPrivateKey();

            // Re-encodes the sign key under the user's password and ui.getRandom(); the km key
            // below is encoded with the password only.
            SGPrivateKey nPriKey = new SGPrivateKeyGenerator(priKey).generate(ui.getPassword(), ui.getRandom()); // password, 랜덤 입력


            String dnname = signCert.getSubjectDN();
            String orgname = CommonUtil.getOrgName(dnname);
            // Layout is certDir + org name + /USER/ + subject DN + /. For example, certDir
            // "/certs/" with org name "ORG" and DN "cn=a" gives /certs/ORG/USER/cn=a/. Because
            // certDir is concatenated directly, it must end with a separator.
            String tmpSignKeyPath = certDir + orgname + "/USER/" + dnname + "/";
            File file = new File(tmpSignKeyPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            //KM KEY
            PrivateKey kmPriKey = null;
            // The km pair is optional. When it is absent, only signPri.key, signCert.der and
            // CaPubs are written.
            if (ui.getKmKeyPair() != null) {
                if (!ui.getKmKeyPair().getPrivate().getKeyType().toUpperCase().equals("RAW")) {
                    throw new IllegalStateException("km private key is not raw");
                }

                kmPriKey = ((RAWPrivateKey) ui.getKmKeyPair().getPrivate()).getPrivateKey();
            }

            // signPri.key and signCert.der are the mixed-case names that CertinfoList probes for
            // in app certificate directories.
            SGFile.writeBytes(nPriKey.getEncoded(), tmpSignKeyPath + "signPri.key");
            SGFile.writeBytes(signCert.getEncoded(), tmpSignKeyPath + "signCert.der");

            // kmCert is only read inside this branch, so it may be null when ui has no km key
            // pair.
            if (kmPriKey != null) {
                SGPrivateKey nKMPriKey = new SGPrivateKeyGenerator(kmPriKey).generate(ui.getPassword()); // password만 입력

                SGFile.writeBytes(nKMPriKey.getEncoded(), tmpSignKeyPath + "kmPri.key");
                SGFile.writeBytes(kmCert.getEncoded(), tmpSignKeyPath + "kmCert.der");

            }
            SGFile.writeBytes(caPubs, tmpSignKeyPath + "CaPubs");

        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Reads the encrypted key and the certificate from files, signs orgindata with SHA256withRSA
     * and returns the signature bytes. On any exception it prints the stack trace and returns
     * null, so callers must check for null.
     */
    public static byte[] signData(String licensePath, String certPath, String keyPath, String password, byte[] orgindata) {

        byte[] singedData = null;
        try{

            NPKIPrivateKey srcKey = new NPKIPrivateKey(SGFile.readBytes(keyPath), 0, password);
            NPKICertificate cert = new NPKICertificate(SGFile.readBytes(certPath));
            SGSigner signer = new SGSigner("SHA256withRSA");
            signer.init(srcKey, cert);
            signer.update(orgindata);

            singedData = signer.sign();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return singedData;
    }

    /**
     * Opens the key file with the password and returns the random value read from it. Any
     * exception yields null with nothing logged, so a missing file cannot be told apart from any
     * other failure.
     */
    public static byte[] getRbytes(String path, String password){

        try{
            NPKIPrivateKey srcKey = new NPKIPrivateKey(SGFile.readBytes(path), 0, password);
            return srcKey.getRandom();
        }catch (Exception e){
            return null;
        }
    }


}
