// Stand-in for Play Core's AppUpdateInfo: the Play Store stand-in's answer (see README,
// "Stand-ins").
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
  private final int availableVersionCode;
  private final int updateAvailability;
  private final int updatePriority;
  private final long totalBytesToDownload;
  private final int[] allowedUpdateTypes;

  AppUpdateInfo(int availableVersionCode, int updateAvailability, int updatePriority,
      long totalBytesToDownload, int[] allowedUpdateTypes) {
    this.availableVersionCode = availableVersionCode;
    this.updateAvailability = updateAvailability;
    this.updatePriority = updatePriority;
    this.totalBytesToDownload = totalBytesToDownload;
    this.allowedUpdateTypes = allowedUpdateTypes;
  }

  public int availableVersionCode() {
    return availableVersionCode;
  }

  public int updateAvailability() {
    return updateAvailability;
  }

  public int updatePriority() {
    return updatePriority;
  }

  public long totalBytesToDownload() {
    return totalBytesToDownload;
  }

  public boolean isUpdateTypeAllowed(int appUpdateType) {
    for (int allowed : allowedUpdateTypes) {
      if (allowed == appUpdateType) {
        return true;
      }
    }
    return false;
  }
}
