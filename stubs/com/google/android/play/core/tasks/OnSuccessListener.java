// Stand-in for Play Core's OnSuccessListener (see README, "Stand-ins").
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
  void onSuccess(ResultT result);
}
