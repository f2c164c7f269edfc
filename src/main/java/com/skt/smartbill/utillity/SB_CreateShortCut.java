/*
 * Declares an inner Page subclass whose initialize and installEvent hooks do nothing.
 */
package com.skt.smartbill.utillity;

import com.skt.smartbill.page.Page;

public class SB_CreateShortCut {
public class CreateShortCut extends Page {

    @Override
    public void initialize() {

    }

    @Override
    public void installEvent() {

    }
}
}
