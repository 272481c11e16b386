/*
 * Receives the outcome of an UpdateChecker's check: either the newer record or no update.
 */
package com.nornevex.lite.util;

import com.nornevex.lite.model.DownloadRecord;

public interface UpdateListener {

    public void onUpdateAvailable(DownloadRecord updateInfo);

    public void onNoUpdate();

}
