// Stand-in for Play Core's OnFailureListener (see README, "Stand-ins").
package com.google.android.play.core.tasks;

public interface OnFailureListener {
  void onFailure(Exception e);
}
