package fr.arnaudguyon.xmltojsonlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The bill server's XML replies become the JSON that the main page and the fee dialog read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlReplyToJsonTest {

    @Test
    public void feeReplyKeepsTextsAttributesAndRepeatedItems() throws Exception {
        String reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<aebill version=\"2\">\n"
                + "  <RESULT_CD>0</RESULT_CD>\n"
                + "  <SVC_NUM>010-12**-5678</SVC_NUM>\n"
                + "  <TOT_AMT>45,300</TOT_AMT>\n"
                + "  <FILE_URL type=\"pdf\">http://bill.example/f/1.pdf</FILE_URL>\n"
                + "  <BILL_ITM_LCD><BILL_ITM_LCD_NM>월정액</BILL_ITM_LCD_NM><LCD_INV_AMT>40,000</LCD_INV_AMT></BILL_ITM_LCD>\n"
                + "  <BILL_ITM_LCD><BILL_ITM_LCD_NM>부가서비스</BILL_ITM_LCD_NM><LCD_INV_AMT>5,300</LCD_INV_AMT></BILL_ITM_LCD>\n"
                + "  <DOC_DT/>\n"
                + "</aebill>";

        JSONObject aebill = new XmlToJson.Builder(reply).build().toJson().optJSONObject("aebill");

        assertEquals("0", aebill.optString("RESULT_CD"));
        assertEquals("010-12**-5678", aebill.optString("SVC_NUM"));
        assertEquals("45,300", aebill.optString("TOT_AMT"));
        assertEquals("", aebill.optString("DOC_DT"));
        assertEquals("2", aebill.optString("version"));
        JSONObject file = aebill.getJSONObject("FILE_URL");
        assertEquals("pdf", file.optString("type"));
        assertEquals("http://bill.example/f/1.pdf", file.optString("content"));
        JSONArray items = (JSONArray) aebill.opt("BILL_ITM_LCD");
        assertEquals(2, items.length());
        assertEquals("부가서비스", items.getJSONObject(1).optString("BILL_ITM_LCD_NM"));
        assertEquals("5,300", items.getJSONObject(1).optString("LCD_INV_AMT"));
    }

    @Test
    public void singleItemStaysAnObjectAndBrokenReplyGivesNoJson() {
        JSONObject aebill = new XmlToJson.Builder(
                "<aebill><BILL_ITM_LCD><BILL_ITM_LCD_NM>월정액</BILL_ITM_LCD_NM></BILL_ITM_LCD></aebill>")
                .build().toJson().optJSONObject("aebill");
        assertTrue(aebill.opt("BILL_ITM_LCD") instanceof JSONObject);

        assertNull(new XmlToJson.Builder("<aebill><RESULT_CD>0</aebill>").build().toJson());
        assertNull(new XmlToJson.Builder("서버 점검 중").build().toJson());
    }
}
