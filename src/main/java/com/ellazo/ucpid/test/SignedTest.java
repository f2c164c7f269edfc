/*
 * Registers two providers, verifies a CMS signed-data file with SignedData.verify and prints the
 * length of the returned content.
 */
package com.ellazo.ucpid.test;

import com.ellazo.security.KICAProvider;
import com.ellazo.ucpid.asn1.contentinfo.SignedData;
import com.ellazo.ucpid.util.FileUtil;

import zenvetia.core.provider.ZenveTia;

public class SignedTest {

	public static void main(String[] args) {
		// Both providers are added before SignedData.verify is called.
		ZenveTia.addProvider();
		KICAProvider.addProvider();

		byte[] content = SignedData.verify(FileUtil.readBytes("D:\\UserHome\\Downloads\\새로운 폴더\\deocded_cms.ber"));
		System.out.println(content.length);
	}

}
