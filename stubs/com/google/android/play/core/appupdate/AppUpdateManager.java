// Stand-in for Play Core's AppUpdateManager, playing the Play Store's part. Without the Play Store
// app (com.android.vending) installed, update info fails. The store offers no update unless a
// test calls setOfferedUpdate; an offered version above the installed versionCode is
// UPDATE_AVAILABLE (2), else UPDATE_NOT_AVAILABLE (1). The update flow opens the store's screen
// for a result, then reports the download to the install-state listeners; completeUpdate reports
// installing and installed (see README, "Stand-ins").
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUpdateManager {
  private static final String PLAY_STORE_PACKAGE = "com.android.vending";
  private static int offeredVersionCode;
  private static int offeredPriority;
  private static long offeredBytes;
  private static int[] offeredUpdateTypes = new int[0];

  private final Context context;
  private final List<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Kept per instance, so completeUpdate on another manager fails; with Play Core the store holds
   * the downloaded update.
   */
  private boolean downloaded;

  AppUpdateManager(Context context) {
    this.context = context;
  }

  /** What the store offers from now on; a version code of 0 offers nothing. */
  public static void setOfferedUpdate(int versionCode, int priority, long totalBytes, int... allowedUpdateTypes) {
    offeredVersionCode = versionCode;
    offeredPriority = priority;
    offeredBytes = totalBytes;
    offeredUpdateTypes = allowedUpdateTypes;
  }

  public Task<AppUpdateInfo> getAppUpdateInfo() {
    long installedVersionCode;
    try {
      context.getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
      installedVersionCode = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
    } catch (PackageManager.NameNotFoundException e) {
      return Task.forException(new IllegalStateException("The Play Store app is not installed", e));
    }
    if (offeredVersionCode > installedVersionCode) {
      return Task.forResult(new AppUpdateInfo(offeredVersionCode, 2, offeredPriority, offeredBytes, offeredUpdateTypes));
    }
    return Task.forResult(new AppUpdateInfo((int) installedVersionCode, 1, 0, 0, new int[0]));
  }

  public void registerListener(InstallStateUpdatedListener listener) {
    listeners.add(listener);
  }

  public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
    if (appUpdateInfo.updateAvailability() != 2 || !appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
      return false;
    }
    Intent updateScreen = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    activity.startActivityForResult(updateScreen.setPackage(PLAY_STORE_PACKAGE), requestCode);
    long total = appUpdateInfo.totalBytesToDownload();
    // Reports the whole download at once for any allowed type, whatever the user does on the
    // screen; Play Core reports progress as it downloads, and only for flexible updates.
    report(new InstallState(2, 0, total));
    report(new InstallState(2, total, total));
    report(new InstallState(11, total, total));
    downloaded = true;
    return true;
  }

  public Task<Void> completeUpdate() {
    if (!downloaded) {
      return Task.forException(new IllegalStateException("No downloaded update to install"));
    }
    downloaded = false;
    // Play Core's completeUpdate installs and restarts the app; here only the two states are
    // reported.
    report(new InstallState(3, 0, 0));
    report(new InstallState(4, 0, 0));
    return Task.forResult(null);
  }

  private void report(InstallState state) {
    for (InstallStateUpdatedListener listener : listeners) {
      listener.onStateUpdate(state);
    }
  }
}
