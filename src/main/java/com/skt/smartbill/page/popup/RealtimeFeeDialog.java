/*
 * Shows a full-screen popup that the user cannot cancel, summarizing a realtime fee response: a
 * service number, today's date, a total amount and up to three bill item rows. The caller must
 * pass the JSON through setResponse before the dialog is shown, because onCreate reads it once and
 * dismisses at once when it is null. Bill items fill three fixed row slots in order, and slots
 * without a matching item object are hidden. Both buttons dismiss the dialog, and one of them also
 * starts a view intent for an external page.
 */
package com.skt.smartbill.page.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.skt.smartbill.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealtimeFeeDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by setResponse and read only in onCreate, so replacing it after the dialog has been
     * created does not refresh the views.
     */
    private JSONObject response;
    private Activity activity;

    public RealtimeFeeDialog(Context context) {
        super(context, R.style.CommonDialog);

        setCancelable(false);

        // The cast requires an Activity context; passing any other Context throws
        // ClassCastException here.
        activity = ((Activity) context);
    }

    public void setResponse(JSONObject response) {
        this.response = response;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_realtime_fee);

        // Stretches the dialog window to the full screen instead of the default wrapped size.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        if (response == null) {
            this.dismiss();
            return;
        }

        TextView tvMdn = findViewById(R.id.tv_mdn);
        TextView tvToday = findViewById(R.id.tv_today);
        TextView tvTotalAmt = findViewById(R.id.tv_total_amt);

        // The three fixed row slots, matched to bill items by index in the loop below.
        List<FeeItem> itemList = new ArrayList<>();

        FeeItem item1 = new FeeItem();
        item1.layout = findViewById(R.id.ll_item_1);
        item1.nameText = findViewById(R.id.tv_item_name_1);
        item1.amountText = findViewById(R.id.tv_item_amt_1);

        itemList.add(item1);

        FeeItem item2 = new FeeItem();
        item2.layout = findViewById(R.id.ll_item_2);
        item2.nameText = findViewById(R.id.tv_item_name_2);
        item2.amountText = findViewById(R.id.tv_item_amt_2);

        itemList.add(item2);

        FeeItem item3 = new FeeItem();
        item3.layout = findViewById(R.id.ll_item_3);
        item3.nameText = findViewById(R.id.tv_item_name_3);
        item3.amountText = findViewById(R.id.tv_item_amt_3);

        itemList.add(item3);

        tvMdn.setText(response.optString("SVC_NUM"));
        // Uses the device's default locale and time zone, with a four-digit year and two-digit
        // month and day, each followed by a dot.
        tvToday.setText(getContext().getString(R.string.main_popup_today_format, new SimpleDateFormat("yyyy.MM.dd.").format(new Date())));
        tvTotalAmt.setText(response.optString("TOT_AMT"));

        // The server sends either a single item object or an array of items
        Object listObject = response.opt("BILL_ITM_LCD");
        // A single object becomes a one-element array. A missing key or any other value type
        // leaves the array empty, so all three rows are hidden.
        JSONArray billitems = new JSONArray();

        if (listObject != null) {
            if (listObject instanceof JSONObject) {
                billitems.put(listObject);
            } else if (listObject instanceof JSONArray) {
                billitems = (JSONArray) listObject;
            }
        }

        // With two items, rows 1 and 2 show them and row 3 is hidden. With five items, only the
        // first three are shown.
        for (int i = 0; i < itemList.size(); i++) {
            FeeItem feeItem = itemList.get(i);

            if (i < billitems.length()) {
                JSONObject billItem = billitems.optJSONObject(i);

                if (billItem != null) {
                    feeItem.layout.setVisibility(View.VISIBLE);
                    feeItem.nameText.setText(billItem.optString("BILL_ITM_LCD_NM"));
                    feeItem.amountText.setText(billItem.optString("LCD_INV_AMT"));
                } else {
                    // INVISIBLE keeps the row's space, so the dialog height does not change with
                    // the item count.
                    feeItem.layout.setVisibility(View.INVISIBLE);
                }
            } else {
                feeItem.layout.setVisibility(View.INVISIBLE);
            }
        }

        findViewById(R.id.ib_close).setOnClickListener(this);
        findViewById(R.id.tv_go_tworld).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button dismisses first. The switch only adds the page launch for the one button.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_go_tworld:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m2.carrier-portal.example/jsp/op.jsp?p=w1134&f=I0001"));
                getContext().startActivity(intent);
                break;
            case R.id.ib_close:
                break;
        }
    }

    /**
     * Groups the views of one row slot so that the loop can fill or hide them together.
     */
    class FeeItem {
        LinearLayout layout;
        TextView nameText;
        TextView amountText;
    }
}
