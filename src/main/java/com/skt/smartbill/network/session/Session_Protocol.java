package com.skt.smartbill.network.session;

import com.skt.smartbill.network.session.data.dao.Session_ProtocolDao;
import com.skt.smartbill.network.session.log.SLOG;
import com.skt.smartbill.network.session.xmlparser.Session_XMLParser;

import java.net.SocketTimeoutException;

/**
	* @FileName : Session_Protocol
	*/
public class Session_Protocol {

    /** 요청 DAO 객체 */
    private Session_ProtocolDao.RequestDao requestDao = null;
    public Session_ProtocolDao.RequestDao getRequestDao()
    {
        SLOG.debugWithTag("SessionManger", ">> getRequestDao()");

        return this.requestDao;
    }

    /** 응답 DAO 객체 */
    private Session_ProtocolDao.ResponseDao responseDao = null;
    public Session_ProtocolDao.ResponseDao getResponseDao()
    {
        SLOG.debugWithTag("SessionManger", ">> getResponseDao()");

        return this.responseDao;
    }


    //----------------------------------------------------
    // CONSTRUCTION METHOD

    public Session_Protocol(Session_ProtocolDao.RequestDao _requestDao) {
        this.requestDao = _requestDao;
    }


    //----------------------------------------------------
    // PUBLIC METHOD

    /**
		* 요청 DAO 정보로 서버 연결하여 요청/응답 처리 수행
     */
    public Session_ProtocolDao.ResponseDao process(boolean _isPost, boolean is_ssl) throws Exception {
        // A timeout propagates as SocketTimeoutException and any other failure as a plain
        // Exception, so the caller can choose the result code.
        SLOG.debugWithTag_new("SessionManger"," [ process ]");
        SLOG.debugWithTag("SessionManger", ">> process()");
        SLOG.debugWithTag("SessionManger", "++ isPost : [%s]", _isPost);

        String xml = null;

        // 서버 연결하여 요청/응답 처리 수행
        try {
            //--------------
            // Generate URL parameter
            String url = this.requestDao.generateUrl();

            SLOG.debugWithTag("SessionManger", "++ url : [%s]", url);

            // Request to server (POST sends the query part as the body)
            if(!_isPost) {
                xml = requestXml(url, null, is_ssl);
            }
            else {
                String[] dispartedUrl = url.split("\\?");
                xml = requestXml(dispartedUrl[0], dispartedUrl[1], is_ssl);
            }
            SLOG.debugWithTag("SessionManger", " xml : " +xml);
            // return error if no xml exists
            if(xml == null) throw new Exception("##### XML IS NULL #####");

            //XML 문자열에서 개행문자 제거함.
            xml = xml.trim().replace("<br>","").replace("<BR>","");
            // Input that is empty after trimming and removing <br> counts as no XML at all.
            if(xml==null||xml.length()<1) {
                throw new Exception("##### XML IS NULL #####");
            }

            // Getting here if no error exists
            // Parsing XML
            this.responseDao = Session_XMLParser.parseXmlOfSession(this.requestDao, xml.toString());

            // return error if parsing fails
            if(this.responseDao == null) throw new Exception("##### XML PARSING FAIL #####");
            else if(this.responseDao.result_code == null || this.responseDao.result_msg == null) throw new Exception("##### XML result_code(result_msg) IS NULL #####");
            else SLOG.debugWithTag("SessionManger", " m_oResponseDao.result_code : " +this.responseDao.result_code);
        }
        catch (SocketTimeoutException socketTimeoutException) {
            // Rewrapped as the same type so that Session_DownLoader still maps it to code "0001".
            throw new SocketTimeoutException("서버 연결 타임 아웃 "+socketTimeoutException.getMessage());
        } catch (Exception exception) {
            SLOG.errorWithTag("SessionManger", exception);


            // reset response Dao
            this.responseDao = null;

            // responseDao is set to null first, so getResponseDao() does not return a result from
            // a failed call.
            throw new Exception("서버 연결 Exception "+exception.getMessage());
        }

        return this.responseDao;
    }


    /**
		* 수신 데이터를 처리, XML 반환 처리 메소드
     */
    private String requestXml(String _url, String _params, boolean is_ssl) throws Exception
    {
        byte[] byteResult = null;
        String xml = null;

        // A null result leaves xml null, and process() then throws.
        byteResult = SessionConnector.getServerData(_url, _params, is_ssl);

        if(byteResult != null) {
            try {
                // The first decode uses the platform default charset.
                xml = new String(byteResult);
                // SMS 인증코드 요청 응답이 EUC-KR로 선언되어 있으면 EUC-KR로 다시 디코딩
                if(_url != null && !_url.equals("") && _url.contains("WSI/auth/requestSmsCode")){
                    if(xml.contains("euc-kr") || xml.contains("EUC-KR")){
                        xml = new String(byteResult,"euc-kr");
                    }

                }
            } catch(Exception e) {
                // If decoding fails, the error is logged and xml keeps the default-charset decode,
                // or null.
                SLOG.errorWithTag("SessionManger", e);
            }
        }

        return xml;
    }
}
