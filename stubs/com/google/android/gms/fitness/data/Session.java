// Stand-in for Fit's Session (see README, "Stand-ins").
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class Session {
  private String identifier;
  private String activity;
  private long startMillis;
  private long endMillis;

  public String getIdentifier() {
    return identifier;
  }

  public String getActivity() {
    return activity;
  }

  public long getStartTime(TimeUnit unit) {
    return unit.convert(startMillis, TimeUnit.MILLISECONDS);
  }

  public long getEndTime(TimeUnit unit) {
    return unit.convert(endMillis, TimeUnit.MILLISECONDS);
  }

  public static final class Builder {
    private final Session session = new Session();

    public Builder setIdentifier(String identifier) {
      session.identifier = identifier;
      return this;
    }

    public Builder setActivity(String activity) {
      session.activity = activity;
      return this;
    }

    public Builder setStartTime(long time, TimeUnit unit) {
      session.startMillis = unit.toMillis(time);
      return this;
    }

    public Builder setEndTime(long time, TimeUnit unit) {
      session.endMillis = unit.toMillis(time);
      return this;
    }

    /**
     * Checks nothing and returns the one Session every setter writes to; Fit's build makes a new
     * Session and requires a start time.
     */
    public Session build() {
      return session;
    }
  }
}
