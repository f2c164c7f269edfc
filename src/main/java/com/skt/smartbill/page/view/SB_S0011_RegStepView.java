/*
 * A LinearLayout showing one registration step: it inflates view_sb_reg_step through data binding
 * and lets callers set the step's guide text and, optionally, a notice line. Each constructor
 * stores the context and inflater and then binds the layout, so binding is ready before either
 * setStepInfo call.
 */
package com.skt.smartbill.page.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.skt.smartbill.R;
import com.skt.smartbill.databinding.ViewSbRegStepBinding;

public class SB_S0011_RegStepView extends LinearLayout {
    LayoutInflater inflater;
    Context context;

    ViewSbRegStepBinding binding;

    public SB_S0011_RegStepView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initBinding();
    }

    public SB_S0011_RegStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        initBinding();
    }

    public SB_S0011_RegStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        initBinding();
    }

    private void initBinding() {
        // Attaching to this view makes the inflated step layout its child. The binding gives
        // direct access to the guide text, notice and image views.
        binding = DataBindingUtil.inflate(this.inflater, R.layout.view_sb_reg_step, this, true);
    }

    /**
     * 단계 정보 set
     * @param step
     * @param totalStep
     * @param stepText
     */
    public void setStepInfo(int step, int totalStep, String stepText) {
        // Sets only the guide text and hides the step image. The notice line keeps whatever
        // visibility the layout gives it.
        binding.regStepGuideText.setText(stepText);
        binding.regStepImg.setVisibility(GONE);
    }

    /**
     * 단계 정보 set
     * @param stepText
     * @param stepNotiText
     */
    public void setStepInfo(String stepText, String stepNotiText) {
        binding.regStepGuideText.setText(stepText);
        // This variant makes the notice line visible before filling it in, while the guide text is
        // set the same way as in the other variant.
        binding.regStepGuideNoti.setVisibility(VISIBLE);
        binding.regStepGuideNoti.setText(stepNotiText);
        binding.regStepImg.setVisibility(GONE);
    }
}
