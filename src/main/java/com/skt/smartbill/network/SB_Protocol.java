package com.skt.smartbill.network;

import android.content.Context;

import com.skt.smartbill.data.dao.IBackupProtocolDao;
import com.skt.smartbill.data.dao.SB_ProtocolDao;
import com.skt.smartbill.network.session.SessionInfoManger;
import com.skt.smartbill.network.xml.SB_XMLParser;
import com.skt.smartbill.trace.CLOG;

/**
 * One request to the bill server: the request dao's URL, its query sealed with the session key
 * (SessionInfoManger.makeSessionURL_SBPP), sent with the session cookie (a backup's zip named by
 * FILE_PATH goes with it, multipart), and the reply parsed by
 * SB_XMLParser into the response dao. A reply with result code 4002 is returned as it is; the
 * SB_DownLoader then renews the session and sends the request again.
 */
public class SB_Protocol {
	private Context context = null;
	private SB_ProtocolDao.RequestDao requestDao = null;
	private SB_ProtocolDao.ResponseDao responseDao = null;

	public SB_Protocol(Context context, SB_ProtocolDao.RequestDao requestDao) {
		this.context = context;
		this.requestDao = requestDao;
	}

	public SB_ProtocolDao.RequestDao getRequestDao() {
		return this.requestDao;
	}

	public SB_ProtocolDao.ResponseDao getResponseDao() {
		return this.responseDao;
	}

	/**
	 * With isPost the query part goes in the body (POST), else the whole URL is fetched (GET).
	 * Returns null when the server can't be reached or the reply can't be read.
	 */
	public SB_ProtocolDao.ResponseDao process(boolean isPost) {
		CLOG.info(">> SB_Protocol::process()");
		this.responseDao = null;
		try {
			String url = SessionInfoManger.INSTANCE.makeSessionURL_SBPP(this.requestDao.generateUrl());
			String xml;
			if (isPost && url.contains("?")) {
				String[] dispartedUrl = url.split("\\?", 2);
				if (this.requestDao instanceof IBackupProtocolDao.RegisterBackupBill.RequestRegisterBackup) {
					xml = SB_Network.getServerMultipartData(dispartedUrl[0], dispartedUrl[1],
							((IBackupProtocolDao.RegisterBackupBill.RequestRegisterBackup) this.requestDao).file_path);
				} else {
					xml = SB_Network.getServerMessage(dispartedUrl[0], dispartedUrl[1]);
				}
			} else {
				xml = SB_Network.getServerMessage(url, null);
			}
			if (xml == null) throw new Exception("##### XML IS NULL #####");

			xml = SessionInfoManger.INSTANCE.resolveSessionParameter_SBPP(xml.trim());
			xml = xml.trim().replace("<br>", "").replace("<BR>", "");
			if (xml.length() < 1) throw new Exception("##### XML IS NULL #####");

			this.responseDao = SB_XMLParser.parseXmlOfSBPP(this.requestDao, xml);
			if (this.responseDao == null) throw new Exception("##### XML PARSING FAIL #####");
		} catch (Exception e) {
			CLOG.error(e);
			this.responseDao = null;
		}
		return this.responseDao;
	}
}
