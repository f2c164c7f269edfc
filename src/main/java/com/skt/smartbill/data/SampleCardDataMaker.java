/*
 * Builds hard-coded sample content cards in memory and writes them to the local database through
 * the SB_DBManager singleton, plus one fixed registration-status update. Each insert method fills
 * two SB_Data.CntntMainDao objects field by field and collects them in a list. It then loops over
 * that list, calling insertCntntMainTable once per card and writing each return value to the debug
 * log. The card-statement samples also serialize a JSON array of payment items into pay_item_list.
 * The methods share no state and can run in any order, but each call issues its inserts again.
 */
package com.skt.smartbill.data;

import android.content.Context;

import com.skt.smartbill.data.dao.SB_Data;
import com.skt.smartbill.data.db.SB_DBManager;
import com.skt.smartbill.trace.CLOG;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleCardDataMaker {

    //지자체 샘플카드 추가 함수 : 자동차세 카드 2장 넣어줌
    public static void insertGyounggidoSampleData(Context context) {

        // Both tax cards are fully built in this list before the single loop below writes anything
        // to the database.
        List<SB_Data.CntntMainDao> GyounggidoCardList = new ArrayList<SB_Data.CntntMainDao>();

        SB_Data.CntntMainDao CntntMainDao1 = new SB_Data.CntntMainDao();

        // The second dash-separated segment of cntnt_key repeats org_code; the two tax cards' keys
        // differ only in their second character.
        CntntMainDao1.cntnt_key = "B4V2FFHNOH-B41000S001-20190111135308-8811-N.json";
        CntntMainDao1.pay_amt = "315570";
        // pay_bank and bill_id hold the four-letter text "null", not a Java null reference.
        CntntMainDao1.pay_bank = "null";
        // pay_amt is plain digits while msg_text1 shows the same amount with separators (315570 vs
        // 315,570), so change both together.
        CntntMainDao1.pay_date_info = "2019.01.11 ~ 2019.01.31";
        CntntMainDao1.msg_text1 = "01월 [자동차세] 납부 금액은 315,570원 입니다.";
        CntntMainDao1.org_code = "B41000S001";
        CntntMainDao1.title = "자동차세";
        CntntMainDao1.icon_url = "http://m.billservice.example/m/data/admin/org/201802/20180202021844356.png";
        CntntMainDao1.download_dt = "20190111135308";
        CntntMainDao1.seq_num = "8811";
        CntntMainDao1.bill_id = "null";
        CntntMainDao1.sbpp_type = "T";
        CntntMainDao1.org_id = "12021";
        CntntMainDao1.org_name = "샘플기관";
        // inv_dt is yyyyMM and download_dt is yyyyMMddHHmmss; here 201901 matches the 01월 in
        // msg_text1 and the January payment window.
        CntntMainDao1.inv_dt = "201901";

        GyounggidoCardList.add(CntntMainDao1);


        SB_Data.CntntMainDao CntntMainDao2 = new SB_Data.CntntMainDao();

        CntntMainDao2.cntnt_key = "B5V2FFHNOH-B41000S001-20190111135308-8811-N.json";
        CntntMainDao2.pay_amt = "314290";
        CntntMainDao2.pay_bank = "null";
        CntntMainDao2.pay_date_info = "2018.12.11 ~ 2018.12.31";
        CntntMainDao2.msg_text1 = "12월 [자동차세] 납부 금액은 314,290원 입니다.";
        CntntMainDao2.org_code = "B41000S001";
        CntntMainDao2.title = "자동차세";
        CntntMainDao2.icon_url = "http://m.billservice.example/m/data/admin/org/201802/20180202021844356.png";
        CntntMainDao2.download_dt = "20181211135308";
        // seq_num 8810 and inv_dt 201812 make this the earlier month of the pair; only key,
        // amounts, dates, message and seq_num differ from the first card.
        CntntMainDao2.seq_num = "8810";
        CntntMainDao2.bill_id = "null";
        CntntMainDao2.sbpp_type = "T";
        CntntMainDao2.org_id = "12021";
        CntntMainDao2.org_name = "샘플기관";
        CntntMainDao2.inv_dt = "201812";

        GyounggidoCardList.add(CntntMainDao2);


        for (SB_Data.CntntMainDao Card : GyounggidoCardList) {
            // getInstance is fetched per card, and the insert's return value is only concatenated
            // into the debug log, so a failure reported that way neither stops the loop nor
            // reaches the caller.
            CLOG.debug("insertGyounggidoSampleData:" + SB_DBManager.getInstance(context).insertCntntMainTable(Card));

        }
    }


    //카드사 샘플카드 추가 함수 : 결제 항목 목록이 있는 카드 2장 넣어줌
    public static void insertWooriCardSampleData(Context context) {

        List<SB_Data.CntntMainDao> WooriCardList = new ArrayList<SB_Data.CntntMainDao>();

        SB_Data.CntntMainDao CntntMainDao1 = new SB_Data.CntntMainDao();

        CntntMainDao1.cntnt_key = "B04DWBXUKM-BCDN6QFFKI-20181011121408-711-N.json";
        CntntMainDao1.pay_amt = "1050036";
        CntntMainDao1.pay_bank = "샘플은행";
        CntntMainDao1.pay_date_info = "2018.10.20";
        CntntMainDao1.msg_text1 = "전월대비 요금은 254,832원 증가했어요.";
        CntntMainDao1.org_code = "BCDN6QFFKI";
        CntntMainDao1.title = "2018년 10월 샘플카드명세서";
        CntntMainDao1.icon_url = "http://m.billservice.example/m/data/admin/org/201802/20180202011803242.png";
        CntntMainDao1.download_dt = "20181011121318";
        CntntMainDao1.seq_num = "7811";
        CntntMainDao1.bill_id = "159928871";
        CntntMainDao1.sbpp_type = "F";
        CntntMainDao1.org_id = "11715";
        CntntMainDao1.org_name = "샘플카드";
        CntntMainDao1.inv_dt = "201810";


        // Each item is a fresh JSONObject because the array keeps the object itself; reusing one
        // object would leave three references holding the last item's values.
        JSONArray json_total_item_array = new JSONArray();
        JSONObject json_total_item = null;

        try {
            json_total_item = new JSONObject();
            json_total_item.put("ITEM_ID", "0001");
            json_total_item.put("ITEM_NAME", "일시불");
            json_total_item.put("ITEM_AMT", "2,000");
            json_total_item_array.put(json_total_item);

            json_total_item = new JSONObject();
            json_total_item.put("ITEM_ID", "0002");
            json_total_item.put("ITEM_NAME", "할부");
            json_total_item.put("ITEM_AMT", "3,000");
            json_total_item_array.put(json_total_item);

            json_total_item = new JSONObject();
            json_total_item.put("ITEM_ID", "0003");
            json_total_item.put("ITEM_NAME", "현금서비스");
            json_total_item.put("ITEM_AMT", "1,000");
            json_total_item_array.put(json_total_item);

            // pay_item_list receives a string snapshot listing the items in insertion order 0001,
            // 0002, 0003, with amounts kept as text such as "2,000"; later changes to the array do
            // not alter it.
            CntntMainDao1.pay_item_list = json_total_item_array.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }


        WooriCardList.add(CntntMainDao1);


        SB_Data.CntntMainDao CntntMainDao2 = new SB_Data.CntntMainDao();

        CntntMainDao2.cntnt_key = "B04DWBXUKM-BCDN6QFFKI-20181111121408-711-L.json";
        CntntMainDao2.pay_amt = "958400";
        CntntMainDao2.pay_bank = "샘플은행";
        CntntMainDao2.pay_date_info = "2018.11.20";
        CntntMainDao2.msg_text1 = "전월대비 요금은 4,832원 증가했어요.";
        CntntMainDao2.org_code = "BCDN6QFFKI";
        CntntMainDao2.title = "2018년 11월 샘플카드명세서";
        CntntMainDao2.icon_url = "http://m.billservice.example/m/data/admin/org/201802/20180202011803242.png";
        CntntMainDao2.download_dt = "20181111121318";
        CntntMainDao2.seq_num = "7812";
        CntntMainDao2.bill_id = "159928870";
        CntntMainDao2.sbpp_type = "F";
        CntntMainDao2.org_id = "11715";
        CntntMainDao2.org_name = "샘플카드";
        CntntMainDao2.inv_dt = "201811";

        // A new array is required, because appending to the first one would give the second card
        // six items: the first card's three followed by these three.
        json_total_item_array = new JSONArray();
        json_total_item = null;

        try {
            json_total_item = new JSONObject();
            json_total_item.put("ITEM_ID", "0001");
            json_total_item.put("ITEM_NAME", "일시불");
            json_total_item.put("ITEM_AMT", "");
            json_total_item_array.put(json_total_item);

            json_total_item = new JSONObject();
            json_total_item.put("ITEM_ID", "0002");
            json_total_item.put("ITEM_NAME", "할부");
            json_total_item.put("ITEM_AMT", "8,100");
            json_total_item_array.put(json_total_item);

            json_total_item = new JSONObject();
            json_total_item.put("ITEM_ID", "0003");
            json_total_item.put("ITEM_NAME", "현금서비스");
            json_total_item.put("ITEM_AMT", "4,400");
            json_total_item_array.put(json_total_item);

            CntntMainDao2.pay_item_list = json_total_item_array.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }


        WooriCardList.add(CntntMainDao2);

        for (SB_Data.CntntMainDao Card : WooriCardList) {
            CLOG.debug("insertWooriCardSampleData:" + SB_DBManager.getInstance(context).insertCntntMainTable(Card));

        }
    }


    // 전달된 값과 관계없이 기관 "11921"의 등록 상태를 "Y"로 변경
    public static void updateCashRgstStatus(Context context, String orgId) {
        // Only the organization table is touched, through the shared SB_DBManager instance, and
        // nothing from the call is returned to the caller.
        SB_DBManager.getInstance(context).updateRgstStatusInOrgTable("11921", "Y");
    }
}
