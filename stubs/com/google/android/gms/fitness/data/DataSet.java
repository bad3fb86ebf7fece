// Stand-in for Fit's DataSet (see README, "Stand-ins").
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public final class DataSet {
  private final DataSource dataSource;
  private final List<DataPoint> dataPoints = new ArrayList<>();

  private DataSet(DataSource dataSource) {
    this.dataSource = dataSource;
  }

  public static Builder builder(DataSource dataSource) {
    return new Builder(dataSource);
  }

  public DataType getDataType() {
    return dataSource.getDataType();
  }

  public List<DataPoint> getDataPoints() {
    return dataPoints;
  }

  public static final class Builder {
    private final DataSet dataSet;

    private Builder(DataSource dataSource) {
      dataSet = new DataSet(dataSource);
    }

    public Builder add(DataPoint dataPoint) {
      // Added without checks; Fit's builder rejects a point whose data source differs from the
      // set's.
      dataSet.dataPoints.add(dataPoint);
      return this;
    }

    public Builder addAll(Iterable<DataPoint> dataPoints) {
      for (DataPoint dataPoint : dataPoints) {
        add(dataPoint);
      }
      return this;
    }

    public DataSet build() {
      return dataSet;
    }
  }
}
