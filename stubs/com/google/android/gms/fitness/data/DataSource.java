// Stand-in for Fit's DataSource (see README, "Stand-ins").
package com.google.android.gms.fitness.data;

public final class DataSource {
  public static final int TYPE_RAW = 0;

  private String appPackageName;
  private DataType dataType;
  private int type;

  public DataType getDataType() {
    return dataType;
  }

  public static final class Builder {
    private final DataSource source = new DataSource();

    public Builder setAppPackageName(String packageName) {
      source.appPackageName = packageName;
      return this;
    }

    public Builder setDataType(DataType dataType) {
      source.dataType = dataType;
      return this;
    }

    public Builder setType(int type) {
      source.type = type;
      return this;
    }

    public DataSource build() {
      // Builds without checks; Fit's builder throws when no data type was set.
      return source;
    }
  }
}
