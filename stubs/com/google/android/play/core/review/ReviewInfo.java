// Stand-in for Play Core's ReviewInfo (see README, "Stand-ins").
package com.google.android.play.core.review;

public class ReviewInfo {
  ReviewInfo() {
  }
}
