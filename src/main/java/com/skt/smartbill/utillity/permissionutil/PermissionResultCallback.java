/*
 * Callback through which PermissionUtils reports each permission request's outcome, tagged with
 * its request code.
 */
package com.skt.smartbill.utillity.permissionutil;

import java.util.ArrayList;

public interface PermissionResultCallback {
    void PermissionGranted(int request_code);
    void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions);
    void PermissionDenied(int request_code);
    void NeverAskAgain(int request_code);
}
