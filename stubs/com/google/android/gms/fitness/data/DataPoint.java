// Stand-in for Fit's DataPoint: a value per field over a time interval (see README,
// "Stand-ins").
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DataPoint {
  private final DataSource dataSource;
  private final Map<Field, Object> values = new HashMap<>();
  private long startNanos;
  private long endNanos;

  private DataPoint(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  public static Builder builder(DataSource dataSource) {
    return new Builder(dataSource);
  }

  /** An Integer, a Float or, for an activity, its name. */
  public Object getValue(Field field) {
    // Gives the raw value; Fit's getValue returns a Value wrapper, read with asInt, asFloat or
    // asActivity.
    return values.get(field);
  }

  public long getStartTime(TimeUnit unit) {
    return unit.convert(startNanos, TimeUnit.NANOSECONDS);
  }

  public long getEndTime(TimeUnit unit) {
    return unit.convert(endNanos, TimeUnit.NANOSECONDS);
  }

  public static final class Builder {
    private final DataPoint point;

    private Builder(DataSource dataSource) {
      point = new DataPoint(dataSource);
    }

    public Builder setField(Field field, float value) {
      point.values.put(field, value);
      return this;
    }

    public Builder setField(Field field, int value) {
      point.values.put(field, value);
      return this;
    }

    public Builder setActivityField(Field field, String activity) {
      point.values.put(field, activity);
      return this;
    }

    public Builder setTimeInterval(long startTime, long endTime, TimeUnit unit) {
      point.startNanos = unit.toNanos(startTime);
      point.endNanos = unit.toNanos(endTime);
      return this;
    }

    public DataPoint build() {
      return point;
    }
  }
}
