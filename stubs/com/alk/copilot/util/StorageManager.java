// Stand-in for the navigation SDK's StorageManager: the engine's data folder, under the app's files.
package com.alk.copilot.util;

import com.alk.cpik.CopilotMgr;

import java.io.File;

public class StorageManager {
  private static final StorageManager instance = new StorageManager();

  public static StorageManager getInstance() { return instance; }

  public File getRootDir() {
    File dir = new File(CopilotMgr.getContext().getFilesDir(), "copilot");
    dir.mkdirs();
    return dir;
  }
}
