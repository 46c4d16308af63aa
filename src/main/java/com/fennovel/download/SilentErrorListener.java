/*
 * Ignores every error passed to it, so requests using it fail without any report.
 */
package com.fennovel.download;

import com.fennovel.cclib.ErrorListener;

class SilentErrorListener implements ErrorListener {
    @Override
    public void onError(Exception e) {
    }
}
