/*
 * Callback through which a protocol response object is handed to a listener.
 */
package com.skt.smartbill.network.session.listener;

import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;

public interface OnProtocolListener {
	public void onEventFromProtocol(Session_ProtocolDao.ResponseDao dao);
}
