/*
 * Supplies page three of the import guide pager; onCreateView inflates its layout into the
 * container without attaching it, and ViewPager2 attaches it.
 */
package com.skt.smartbill.npki;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.skt.smartbill.R;

public class NPKI_Import_Step3 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_npki_import_step3, container, false);

        return rootView;
    }
}
