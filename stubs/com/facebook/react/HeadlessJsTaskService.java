// Stand-in for React Native's HeadlessJsTaskService: it starts the JS task of getTaskConfig
// through AppRegistry.startHeadlessTask (see README, "Stand-ins").
package com.facebook.react;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.modules.appregistry.AppRegistry;

public abstract class HeadlessJsTaskService extends Service {
  private int nextTaskId = 1;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    HeadlessJsTaskConfig taskConfig = getTaskConfig(intent);
    if (taskConfig == null) {
      return START_NOT_STICKY;
    }
    ReactInstanceManager manager =
        ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    // The context exists as soon as this returns here; in React Native it is created in the
    // background and the service waits for it before starting the task.
    manager.createReactContextInBackground();
    manager.getCurrentReactContext().getJSModule(AppRegistry.class)
        .startHeadlessTask(nextTaskId++, taskConfig.getTaskKey(), taskConfig.getData());
    return START_REDELIVER_INTENT;
  }

  protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
    return null;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
