// Stand-in for Fit's Field (see README, "Stand-ins").
package com.google.android.gms.fitness.data;

public final class Field {
  public static final Field FIELD_STEPS = new Field("steps");
  public static final Field FIELD_DISTANCE = new Field("distance");
  public static final Field FIELD_CALORIES = new Field("calories");
  public static final Field FIELD_SPEED = new Field("speed");
  public static final Field FIELD_ACTIVITY = new Field("activity");

  private final String name;

  private Field(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
