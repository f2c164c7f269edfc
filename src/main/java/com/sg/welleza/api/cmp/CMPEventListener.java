package com.sg.welleza.api.cmp;

/**
 * Told by a CMP command when its exchange has succeeded; the result is the command's payload
 * (a Map of certificates, the issuer certificate, or null).
 */
public interface CMPEventListener {
    public void onSuccess(Object result) throws CMPException;
}
