// Stand-in for the navigation SDK's service: creating it starts the engine, destroying it stops it.
package com.alk.copilot;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alk.cpik.CopilotMgr;

public class CopilotService extends Service {
  public class CopilotBinder extends Binder {
    public void startForeground(int id, Notification notification) { CopilotService.this.startForeground(id, notification); }
    public void stopForeground(boolean removeNotification) { CopilotService.this.stopForeground(removeNotification); }
  }

  private final CopilotBinder binder = new CopilotBinder();

  @Override
  public void onCreate() {
    super.onCreate();
    CopilotMgr.start(this);
  }

  @Override
  public IBinder onBind(Intent intent) { return binder; }

  @Override
  public void onDestroy() {
    CopilotMgr.stop();
    super.onDestroy();
  }
}
