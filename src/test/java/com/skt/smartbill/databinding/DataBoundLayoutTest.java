package com.skt.smartbill.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.page.view.SB_S0011_RegStepView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Data-bound layouts reach their views through the binding classes, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBoundLayoutTest {

    /** The step header inflates view_sb_reg_step into itself and writes through its binding. */
    @Test
    public void regStepViewWritesThroughItsBinding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SB_S0011_RegStepView stepView = new SB_S0011_RegStepView(activity);

        stepView.setStepInfo("본인인증을 해주세요", "인증번호를 입력하세요");

        assertEquals("본인인증을 해주세요", ((TextView) stepView.findViewById(R.id.reg_step_guide_text)).getText().toString());
        TextView noti = stepView.findViewById(R.id.reg_step_guide_noti);
        assertEquals("인증번호를 입력하세요", noti.getText().toString());
        assertEquals(View.VISIBLE, noti.getVisibility());
        assertEquals(View.GONE, stepView.findViewById(R.id.reg_step_img).getVisibility());
    }

    /** The gas and water list inflates its header row; the included biller title gets its own binding. */
    @Test
    public void headerRowFindsItsViewsAndTheIncludedTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);

        ViewGasWaterRecyclerHeaderBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.view_gas_water_recycler_header, parent, false);

        View root = binding.getRoot();
        assertSame(root, binding.headerRoot);
        assertSame(root.findViewById(R.id.gas_regist), binding.gasRegist);
        assertSame(root.findViewById(R.id.no_item_root), binding.noItemRoot);
        assertSame(root.findViewById(R.id.bill_title_name), binding.gasTitle.billTitleName);
        assertSame(root.findViewById(R.id.bill_title_call_num1), binding.gasTitle.billTitleCallNum1);
        // a view already bound keeps its binding
        assertSame(binding, DataBindingUtil.bind(root));
    }
}
