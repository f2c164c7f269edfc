package com.ellazo.android.vo;

import android.os.Environment;

/**
 * Where certificates are kept: the NPKI folder of the external storage
 * ("<storage>/NPKI/<CA>/USER/<subject DN>/signCert.der, signPri.key, ...").
 */
public class CertPath {
	public static String certpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NPKI/";
}
