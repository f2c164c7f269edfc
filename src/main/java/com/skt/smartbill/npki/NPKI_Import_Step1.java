/*
 * Supplies page one of the import guide pager; onCreateView inflates its layout into the container
 * without attaching it, and ViewPager2 attaches it.
 */
package com.skt.smartbill.npki;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.skt.smartbill.R;

//보안공인인증서 1단계
public class NPKI_Import_Step1 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_npki_import_step1, container, false);

        return rootView;
    }
}
