/*
 * Scans certificate directories for sign certificates that have a sign private key beside them,
 * and collects one CertSet per hit in certsetlist. load walks each root recursively through doDir
 * and doFile. loadAppCert does the same through doDirAppCert and doFileAppCert, which accept only
 * the mixed-case signPri.key. Optional allowed OIDs and OID patterns, set before loading, filter
 * certificates by their first policy OID. A caller then reads the list, or picks one entry with
 * getSearchCert, which getCert returns afterwards.
 */
package com.ellazo.android.util;

import com.ellazo.android.vo.CertPath;
import com.sg.welleza.api.asn1.x509.SimpleCertificate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class CertinfoList {
    /**
     * Lower-case names, because doFile lowercases each file name before comparing it with the type
     * it is given.
     */
    final String signCertname = "signcert.der";
    final String signKeyname = "signpri.key";
    final String kmCertname = "kmcert.der";
    final String kmKeyname = "kmpri.key";

    /**
     * Mixed-case names matching those written by CMPUtil.saveCertificate. On a case-sensitive file
     * system, signPri.key and signpri.key are different files, so both are probed.
     */
    final String signCertnameAppCert = "signCert.der";
    final String signKeynameAppCert = "signPri.key";

    /**
     * Results accumulate across load calls and nothing removes duplicates, so loading the same
     * root twice lists each certificate twice.
     */
    ArrayList<CertSet> certsetlist = null;
    /**
     * Entry chosen by the last getSearchCert call; it stays null until then.
     */
    CertSet selectCertSet = null;
    /**
     * When this list and oidPatterns are both empty, no OID filtering is done and any certificate
     * with a sign key is listed.
     */
    ArrayList<String> allowOids = null;
    ArrayList<String> oidPatterns = null;

    public CertinfoList() {
        certsetlist = new ArrayList<CertSet>();
        allowOids = new ArrayList<String>();
        oidPatterns = new ArrayList<String>();
    }

    public void load() {
        load(CertPath.certpath);
    }

    public void load(String path) {
        String pathArr[] = { path };

        load(pathArr);
    }

    /**
     * Each root is scanned independently with signcert.der as the name to match. A root that is a
     * plain file, or a directory that cannot be listed, contributes nothing.
     */
    public void load(String patharr[]) {
        for (int i = 0; i < patharr.length; i++) {
            this.doDir(new File(patharr[i]), signCertname, -1);
        }
    }

    /**
     * Only directories holding signPri.key are accepted here, unlike load, which also accepts
     * signpri.key.
     */
    public void loadAppCert(String pathAppCert) {
        // 파일명은 소문자로 비교하므로 소문자 이름을 넘긴다.
        this.doDirAppCert(new File(pathAppCert), signCertname, -1);
    }

    /**
     * Adds an exact OID. A certificate whose first policy OID equals any added value is listed,
     * and allowed OIDs are tried before patterns.
     */
    public void setAllowOid(String allowOid) {
        this.allowOids.add(allowOid);
    }
    public void setAllowOid(String[] allowOids) {
        this.allowOids.addAll(Arrays.asList(allowOids));
    }

    /**
     * A pattern matches when it contains the certificate's first policy OID as a substring, or is
     * "*" or blank after trimming. For example, "1.2.3,1.2.4" matches OID 1.2.4.
     */
    public void setAllowOidPattern(String oidPattern) {
        this.oidPatterns.add(oidPattern);
    }
    public void setAllowOidPattern(String[] oidPatterns) {
        this.oidPatterns.addAll(Arrays.asList(oidPatterns));
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException before the assignment, so the
     * previous selection stays unchanged.
     */
    public CertSet getSearchCert(int index) {
        selectCertSet = certsetlist.get(index);
        return selectCertSet;
    }

    public CertSet getCert() {
        return selectCertSet;
    }

    /**
     * Returns the live list, so changes made by the caller affect later reads and getSearchCert.
     */
    public ArrayList<CertSet> getCertSetList() {
        return certsetlist;
    }

    /**
     * Drops both the list and the selection; getCertSetList and getCert then return null.
     */
    public void clear() {
        this.certsetlist = null;
        this.selectCertSet = null;
    }

    // 디렉토리가 이면 여기를 호출
    private void doDir(File rootFile, String type, int index) {
        // Does nothing for a plain file. For a directory, each entry whose full path contains
        // "der" or "key" anywhere is offered to doFile, which applies the exact name check. Every
        // entry is then recursed into, so nested directories are searched at any depth.
        boolean isFile = this.isFile(rootFile);

        if (!isFile) {
            File files[] = rootFile.listFiles();

            // listFiles returns null for a directory that cannot be read, ending this branch
            // silently.
            if (files == null) {
                return;
            }

            int dirNo = 0;

            for (int loop = 0; loop < files.length; loop++) {
                if(files[loop].toString().indexOf("der") > -1
                        || files[loop].toString().indexOf("key") > -1
                  ){
                    this.doFile(files[loop], type, dirNo);
                }

                this.doDir(files[loop], type, dirNo);
                dirNo++;
            }
        }
    }
    // e디렉토리 end


    // 파일이면 여기를 호출
    private void doFile(File file, String type, int index) {

        // Only the sign certificate itself is parsed. For example, SignCert.DER lowercases to
        // signcert.der and passes, while kmcert.der is skipped.
        if (!file.getName().toLowerCase().equals(type)) {
            return;
        }

        SimpleCertificate simpleCert = null;

        String tmpSignKeyPath = null;

        String oid = "";
        String subDN = "";
        String endDate = "";

        try {
            simpleCert = new SimpleCertificate(file.getPath());

        } catch (IOException e) {
            // A certificate file that cannot be read is skipped without any report.
            return;
        }

        String[] policyOids = simpleCert.getPolicyIdentifiers();

        // 허용 OID/패턴 목록이 있는 경우
        if (!this.allowOids.isEmpty() || !this.oidPatterns.isEmpty()) {
            // With a filter active, a certificate without policy identifiers is never listed, and
            // only its first identifier is compared.
            if (policyOids == null) return;

            String filePath = file.getPath();
            // signcert.der 이전까지
            tmpSignKeyPath = filePath.substring(0, filePath.lastIndexOf(File.separator));

            boolean isBreak = false;
            // An exact allowed OID match wins. If one is found, the pattern list is not consulted
            // and the method returns whether or not a key is present.
            for (String allowOid : this.allowOids) {
                if (policyOids[0].equals(allowOid)) {
                    oid = policyOids[0];
                    subDN = simpleCert.getSubjectDN();
                    endDate = simpleCert.getEndDateString();
                    isBreak = true;
                    break;
                }
            }

            if (isBreak) {
                // 허용 OID와 일치하면 서명키가 있을 때 목록에 추가
                File signKeyFile = new File(tmpSignKeyPath + File.separator + signKeyname);
                // Accept either the lower-case or the mixed-case key name in the certificate's own
                // directory.
                if (signKeyFile.exists() || new File(tmpSignKeyPath + File.separator + signKeynameAppCert).exists()) {
                    CertSet certSet = new CertSet();

                    // certPath is the certificate's directory with a trailing separator, for
                    // example /certs/ORG/USER/cn=a/, where the key and certificate files sit
                    // together.
                    certSet.setCertPath(filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator);
                    certSet.setSubjectDN(subDN);
                    certSet.setNotAfter(endDate);
                    certSet.setPolicyOid(oid);

                    this.certsetlist.add(certSet);
                }
                return;
            }

            // The pattern check runs only when no allowed OID matched.
            isBreak = false;
            for (String oidPattern : this.oidPatterns) {
                // 패턴 일치하거나 전체이면
                if (oidPattern.indexOf(policyOids[0]) > -1 || oidPattern.trim().equals("*") || oidPattern.trim().equals("")) {
                    oid = policyOids[0];
                    subDN = simpleCert.getSubjectDN();
                    endDate = simpleCert.getEndDateString();
                    isBreak = true;
                    break;
                }
            }

            if (!isBreak) {
                // 일치하는 패턴 없으면
                return;
            }

            File signKeyFile = new File(tmpSignKeyPath + File.separator + signKeyname);
            if (signKeyFile.exists() || new File(tmpSignKeyPath + File.separator + signKeynameAppCert).exists()) {
                // 서명키가 있으면 목록에 추가
                CertSet certSet = new CertSet();

                certSet.setCertPath(filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator);
                certSet.setSubjectDN(subDN);
                certSet.setNotAfter(endDate);
                certSet.setPolicyOid(oid);

                this.certsetlist.add(certSet);
            }
            return;
        }

        // With no filter, every sign certificate that has a key is listed, and the policy OID is
        // set only when the certificate carries identifiers.
        String filePath = file.getPath();
        // signcert.der 이전까지
        tmpSignKeyPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        // 구분자 넣어준다.
        tmpSignKeyPath = tmpSignKeyPath + File.separator + signKeyname;

        File signKeyFile = new File(tmpSignKeyPath);
        if (signKeyFile.exists() || new File(filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator + signKeynameAppCert).exists()) {
            // 서명키가 있으면 목록에 추가
            CertSet certSet = new CertSet();

            certSet.setCertPath(filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator);
            certSet.setSubjectDN(simpleCert.getSubjectDN());
            certSet.setNotAfter(simpleCert.getEndDateString());

            if (policyOids != null) {
                certSet.setPolicyOid(policyOids[0]);
            }

            this.certsetlist.add(certSet);
        }
    }
    // e 파일이면

    // 파일인지..
    private boolean isFile(File rootFile) {
        // Returns false for directories and for paths that do not exist. For the latter, doDir
        // relies on listFiles returning null.
        boolean isFile;

        if (rootFile.isFile()) {
            isFile = true;
        } else {
            isFile = false;
        }
        return isFile;
    }

    // 디렉토리가 이면 여기를 호출
    private void doDirAppCert(File rootFile, String type, int index) {
        // Same recursive walk as doDir, but routes candidate files to doFileAppCert instead.
        boolean isFile = this.isFile(rootFile);

        if (!isFile) {
            File files[] = rootFile.listFiles();

            if (files == null) {
                return;
            }

            int dirNo = 0;

            for (int loop = 0; loop < files.length; loop++) {
                if(files[loop].toString().indexOf("der") > -1
                        || files[loop].toString().indexOf("key") > -1
                        ){
                    this.doFileAppCert(files[loop], type, dirNo);
                }

                this.doDirAppCert(files[loop], type, dirNo);
                dirNo++;
            }
        }
    }
    // e디렉토리 end


    // 파일이면 여기를 호출
    private void doFileAppCert(File file, String type, int index) {

        // type is the lower-case signcert.der, so certificates named either signcert.der or
        // signCert.der are parsed here.
        if (!file.getName().toLowerCase().equals(type)) {
            return;
        }

        SimpleCertificate simpleCert = null;

        String tmpSignKeyPath = null;

        String oid = "";
        String subDN = "";
        String endDate = "";

        try {
            simpleCert = new SimpleCertificate(file.getPath());

        } catch (IOException e) {
            return;
        }

        String[] policyOids = simpleCert.getPolicyIdentifiers();

        // 허용 OID/패턴 목록이 있는 경우
        if (!this.allowOids.isEmpty() || !this.oidPatterns.isEmpty()) {
            if (policyOids == null) return;

            String filePath = file.getPath();
            // signcert.der 이전까지
            tmpSignKeyPath = filePath.substring(0, filePath.lastIndexOf(File.separator));

            boolean isBreak = false;
            for (String allowOid : this.allowOids) {
                if (policyOids[0].equals(allowOid)) {
                    oid = policyOids[0];
                    subDN = simpleCert.getSubjectDN();
                    endDate = simpleCert.getEndDateString();
                    isBreak = true;
                    break;
                }
            }

            if (isBreak) {
                // 허용 OID와 일치하면 서명키가 있을 때 목록에 추가
                File signKeyFile = new File(tmpSignKeyPath + File.separator + signKeynameAppCert);
                if (signKeyFile.exists()) {
                    CertSet certSet = new CertSet();

                    certSet.setCertPath(filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator);
                    certSet.setSubjectDN(subDN);
                    certSet.setNotAfter(endDate);
                    certSet.setPolicyOid(oid);

                    this.certsetlist.add(certSet);
                }
                return;
            }

            isBreak = false;
            for (String oidPattern : this.oidPatterns) {
                // 패턴 일치하거나 전체이면
                if (oidPattern.indexOf(policyOids[0]) > -1 || oidPattern.trim().equals("*") || oidPattern.trim().equals("")) {
                    oid = policyOids[0];
                    subDN = simpleCert.getSubjectDN();
                    endDate = simpleCert.getEndDateString();
                    isBreak = true;
                    break;
                }
            }

            if (!isBreak) {
                // 일치하는 패턴 없으면
                return;
            }

            File signKeyFile = new File(tmpSignKeyPath + File.separator + signKeynameAppCert);
            if (signKeyFile.exists()) {
                // 서명키가 있으면 목록에 추가
                CertSet certSet = new CertSet();

                certSet.setCertPath(filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator);
                certSet.setSubjectDN(subDN);
                certSet.setNotAfter(endDate);
                certSet.setPolicyOid(oid);

                this.certsetlist.add(certSet);
            }
            return;
        }

        // Unfiltered case: the certificate is listed whenever signPri.key sits beside it.
        String filePath = file.getPath();
        // signcert.der 이전까지
        tmpSignKeyPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        // 구분자 넣어준다.
        tmpSignKeyPath = tmpSignKeyPath + File.separator + signKeynameAppCert;

        File signKeyFile = new File(tmpSignKeyPath);
        if (signKeyFile.exists()) {
            // 서명키가 있으면 목록에 추가
            CertSet certSet = new CertSet();

            certSet.setCertPath(filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator);
            certSet.setSubjectDN(simpleCert.getSubjectDN());
            certSet.setNotAfter(simpleCert.getEndDateString());

            if (policyOids != null) {
                certSet.setPolicyOid(policyOids[0]);
            }

            this.certsetlist.add(certSet);
        }
    }
    // e 파일이면

}
