/*
 * Parses the XML replies of the backup feature (listing backups, registering one, fetching one for
 * restore and removing backups) into IBackupProtocolDao response objects. Each public method walks
 * the parser to END_DOCUMENT, fills a new result from known tags compared ignoring case, and on
 * any exception logs it and returns null. List replies are handed to a private helper that
 * consumes the shared parser up to the list's end tag. The CNTNT_INFO element carries XML as its
 * text. That text gets an XML declaration in front, is parsed by a second parser from
 * SB_XMLParser, and is read by parseCntntDao into a CntntDao.
 */
package com.skt.smartbill.network.xml;

import com.skt.smartbill.data.dao.IBackupProtocolDao;
import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SB_BackupXMLParser {
	
    /**
     * MAX_COUNT is kept as the raw string in strMaxBackup; CNTNT_BACKUP_LIST is passed to
     * parseRestoreBillList, after which this loop continues from the list's end tag.
     */
    public static IBackupProtocolDao.GetBackupList.ResponseGetBackupList parserGetBackupList(XmlPullParser parser)
    {
        CLOG.info(">> parserGetBackupList()");
        CLOG.info("++ parser : [%s]", parser);

        IBackupProtocolDao.GetBackupList.ResponseGetBackupList result = null;

        try
        {
            int eventType = parser.getEventType();
			result = new IBackupProtocolDao.GetBackupList.ResponseGetBackupList();
			
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parsderName = parser.getName();

                        if ("RESULT_CODE".equalsIgnoreCase(parsderName))
                        {
                            result.result_code = parser.nextText();
                        }
                        else if ("RESULT_MSG".equalsIgnoreCase(parsderName))
                        {
                            result.result_msg = parser.nextText();
                        }
                        else if ("MAX_COUNT".equalsIgnoreCase(parsderName))
                        {
   							result.strMaxBackup = parser.nextText();
                        }
                        else if ("CNTNT_BACKUP_LIST".equalsIgnoreCase(parsderName))
                        {
                            result.listBackup = parseRestoreBillList(parser);
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            CLOG.error(e);
            result = null;
        }
        return result;
    }


	/********************************#02.백업 요청 **************************************************/
    public static IBackupProtocolDao.RegisterBackupBill.ResponseRegisterBackup parseRegisterBackup(XmlPullParser parser)
    {
        CLOG.info(">> parseRegisterBackup()");
        CLOG.info("++ parser : [%s]", parser);

        IBackupProtocolDao.RegisterBackupBill.ResponseRegisterBackup result = null;

        try
        {
            int eventType = parser.getEventType();
			result = new IBackupProtocolDao.RegisterBackupBill.ResponseRegisterBackup();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parsderName = parser.getName();

                        if ("RESULT_CODE".equalsIgnoreCase(parsderName))
                        {
                            result.result_code = parser.nextText();
                        }
                        else if ("RESULT_MSG".equalsIgnoreCase(parsderName))
                        {
                            result.result_msg = parser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            CLOG.error(e);
            result = null;
        }
        return result;
    }


	
	/**
	 * Unlike the list reply, this one holds a single backup whose fields may sit anywhere in the
	 * document; they all go into one RestoreBillDao.
	 */
	public static IBackupProtocolDao.GetRestoreList.ResponseGetRestoreList parseGetRestoreList(XmlPullParser parser)
    {
        CLOG.info(">> parseGetRestoreList()");
        CLOG.info("++ parser : [%s]", parser);

        IBackupProtocolDao.GetRestoreList.ResponseGetRestoreList result = null;
		// The dao is made before the try, so it exists even if none of its field tags appear; in
		// that case it is still attached, empty, at the first end tag the loop reaches.
		SB_Data.RestoreBillDao restoreBillDao = new SB_Data.RestoreBillDao();
        try
        {
            int eventType = parser.getEventType();
			result = new IBackupProtocolDao.GetRestoreList.ResponseGetRestoreList();
			
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parsderName = parser.getName();

                        if ("RESULT_CODE".equalsIgnoreCase(parsderName))
                        {
                            result.result_code = parser.nextText();
                        }
                        else if ("RESULT_MSG".equalsIgnoreCase(parsderName))
                        {
                            result.result_msg = parser.nextText();
                        }
                        else if ("BACKUP_ID".equalsIgnoreCase(parsderName))
                        {
                            restoreBillDao.backup_id = parser.nextText();
                        }
						else if ("BACKUP_CODE".equalsIgnoreCase(parsderName))
                        {
                            restoreBillDao.backup_code = parser.nextText();
                        }
						 else if ("CNTNT_INFO".equalsIgnoreCase(parsderName))
                        {
							// nextText() returns the element's text, which is XML in its own
							// right; the declaration is put in front so it is read as a complete
							// document. parser2 is a separate object, so the outer parser only
							// moves past this element's end tag.
							String xmlHeader =  "<?xml version='1.0' encoding='UTF-8'?>";
							String strText = xmlHeader+parser.nextText();
							XmlPullParser parser2 = SB_XMLParser.generateParser(strText);
							CLOG.error("strText :: " + strText);
                            restoreBillDao.cntnt_info = parseCntntDao(parser2);
						}
						else if ("FILE_URL".equalsIgnoreCase(parsderName))
                        {
                            restoreBillDao.file_url = parser.nextText();
                        }
						else if ("BACKUP_DATA_SIZE".equalsIgnoreCase(parsderName))
                        {
                            restoreBillDao.backup_data_size = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Every END_TAG this loop lands on stores the same restoreBillDao in
                        // result.backupBill. End tags of elements read with nextText() are stepped
                        // over by the following next(), so in practice the assignment happens when
                        // an enclosing element, such as the root, closes.
                        result.backupBill = restoreBillDao;
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            CLOG.error(e);
            result = null;
        }
        return result;
    }

	
	/**
	 * Same shape as parseRegisterBackup: only RESULT_CODE and RESULT_MSG are read.
	 */
	public static IBackupProtocolDao.RemoveBackupList.ResponseRemoveBackupList parseRemoveBackupList(XmlPullParser parser)
    {
        CLOG.info(">> parseRemoveBackupList()");
        CLOG.info("++ parser : [%s]", parser);

        IBackupProtocolDao.RemoveBackupList.ResponseRemoveBackupList result = null;

        try
        {
            int eventType = parser.getEventType();
			result = new IBackupProtocolDao.RemoveBackupList.ResponseRemoveBackupList();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parsderName = parser.getName();

                        if ("RESULT_CODE".equalsIgnoreCase(parsderName))
                        {
                            result.result_code = parser.nextText();
                        }
						else if ("RESULT_MSG".equalsIgnoreCase(parsderName))
                        {
                            result.result_msg = parser.nextText();
                        }
						break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            CLOG.error(e);
            result = null;
        }
        return result;
    }


// #############################SMART Private Method ######################################

	private static List<SB_Data.RestoreBillDao> parseRestoreBillList(XmlPullParser parser)
    {
		// Starts on the CNTNT_BACKUP_LIST start tag and builds one RestoreBillDao per CNTNT_BACKUP
		// element: its start tag makes the object, BACKUP_ID, BACKUP_CODE and CNTNT_INFO fill it,
		// and its end tag appends it. The CNTNT_BACKUP_LIST end tag returns the list and leaves
		// the parser there for the caller; END_DOCUMENT or an exception returns what was collected
		// so far.
		List<SB_Data.RestoreBillDao> list = new ArrayList<SB_Data.RestoreBillDao>();
        try
        {
            SB_Data.RestoreBillDao restoreBillDao = null;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parserName = parser.getName();
                        // A field tag before any CNTNT_BACKUP start meets a null restoreBillDao;
                        // the exception stops the walk, and the partial list is returned.
                        if ("CNTNT_BACKUP".equalsIgnoreCase(parserName))
                        {
                          restoreBillDao = new SB_Data.RestoreBillDao();
						}
                        else if ("BACKUP_ID".equalsIgnoreCase(parserName))
                        {
							restoreBillDao.backup_id = parser.nextText();
                        }
                        else if ("BACKUP_CODE".equalsIgnoreCase(parserName))
                        {
                        	restoreBillDao.backup_code = parser.nextText();
                        }
						else if ("CNTNT_INFO".equalsIgnoreCase(parserName))
                        {
							String xmlHeader =  "<?xml version='1.0' encoding='UTF-8'?>";
							String strText = xmlHeader+parser.nextText();
							XmlPullParser parser2 = SB_XMLParser.generateParser(strText);
							CLOG.error("strText :: " + strText);
                            restoreBillDao.cntnt_info = parseCntntDao(parser2);
						}
                        break;
                    case XmlPullParser.END_TAG:
                        String parserEndName = parser.getName();
                        if ("CNTNT_BACKUP".equalsIgnoreCase(parserEndName))
                        {
                            list.add(restoreBillDao);
						}
                        else if ("CNTNT_BACKUP_LIST".equalsIgnoreCase(parserEndName))
                        {
                            return list;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            CLOG.error(e);
        }
        return list;
    }

	/**
	 * Reads one content record from its own parser and returns at the CNTNT_DATA end tag, or at
	 * END_DOCUMENT if that tag never closes. The result object exists before the try, so a null
	 * parser or a parse error still yields a CntntDao holding only the fields read before the
	 * failure.
	 */
	private static SB_Data.CntntDao parseCntntDao(XmlPullParser parser)
    {
        CLOG.error(">> parseCntntDao()");
        SB_Data.CntntDao result = new SB_Data.CntntDao();
        try
        {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        String parsderName = parser.getName();
                        // The CNTNT_DATA start tag needs no action; the record's fields are its
                        // children and are matched by name.
                        if ("CNTNT_DATA".equalsIgnoreCase(parsderName))
                        {

                        }
                        else if ("ORG_CODE".equalsIgnoreCase(parsderName))
                        {
                            // ORG_CODE fills org_subcode while PAR_ORG_CODE fills org_code, so the
                            // parent code is what lands in org_code.
                            result.org_subcode = parser.nextText();
                        }
                        else if ("ORG_NAME".equalsIgnoreCase(parsderName))
                        {
                            // Each occurrence of the marker #rhdqor in the text is replaced with
                            // one space, so A#rhdqorB becomes "A B"; CNTNT_NAME below gets the
                            // same treatment.
                            result.org_name = parser.nextText().replace("#rhdqor", " ");
                        }
                        else if ("PAR_ORG_CODE".equalsIgnoreCase(parsderName))
                        {
                        	result.org_code = parser.nextText();
                        }
                        else if ("CNTNT_CODE".equalsIgnoreCase(parsderName))
                        {
                            result.cntnt_code = parser.nextText();
                        }
                        else if ("CNTNT_NAME".equalsIgnoreCase(parsderName))
                        {
                            result.cntnt_name = parser.nextText().replace("#rhdqor", " ");
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String parsderEndName = parser.getName();
                        if ("CNTNT_DATA".equalsIgnoreCase(parsderEndName))
                        {
                            // Returning here leaves the parser on the CNTNT_DATA end tag; since
                            // each CNTNT_INFO text gets a parser of its own, nothing after this
                            // tag is needed.
                            return result;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            CLOG.error(e);
        }

        return result;
    }

}
