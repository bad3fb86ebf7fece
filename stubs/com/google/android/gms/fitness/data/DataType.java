// Stand-in for Fit's DataType (see README, "Stand-ins").
package com.google.android.gms.fitness.data;

public final class DataType {
  public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta");
  public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta");
  public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended");
  public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment");
  public static final DataType TYPE_SPEED = new DataType("com.google.speed");

  private final String name;

  private DataType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
