package com.nornevex.lite.util;

import com.nornevex.lite.model.UpdateInfo;

public interface UpdateListener {

    public void onUpdateAvailable(UpdateInfo updateInfo);

    public void onNoUpdate();

}
