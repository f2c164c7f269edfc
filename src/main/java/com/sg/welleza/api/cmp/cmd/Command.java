package com.sg.welleza.api.cmp.cmd;

import com.sg.welleza.api.cmp.CMPEventListener;
import com.sg.welleza.api.cmp.CMPException;

/**
 * Base of the CMP commands: holds the event listener and passes a successful result on to it.
 */
public abstract class Command {
    protected CMPEventListener listener;

    public void setListener(CMPEventListener listener) {
        this.listener = listener;
    }

    protected void eventOnSuccess(Object result) throws CMPException {
        if (listener != null)
            listener.onSuccess(result);
    }
}
