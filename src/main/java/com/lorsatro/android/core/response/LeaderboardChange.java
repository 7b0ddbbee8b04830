/*
 * Holds eight leaderboard figures read from JSON: points and position for each of the all-time,
 * monthly, weekly and daily periods. Jackson builds it through the annotated constructor, which
 * maps each snake_case key to one final field, and the getters only return those fields. Equality,
 * hashing and the string form cover all eight values, so two instances match only when every
 * figure agrees.
 */
package com.lorsatro.android.core.response;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class LeaderboardChange {
  /**
   * All eight fields are final and set only in the constructor, so an instance never changes after
   * Jackson creates it.
   */
  private final long allTimePoints;
  private final long monthlyPoints;
  private final long weeklyPoints;
  private final long dailyPoints;
  private final long allTimePosition;
  private final long monthlyPosition;
  private final long weeklyPosition;
  private final long dailyPosition;

  /**
   * Every parameter is a primitive long, so no field can ever hold null.
   */
  @JsonCreator
  public LeaderboardChange(@JsonProperty("all_time_points") long allTimePoints,
      @JsonProperty("monthly_points") long monthlyPoints,
      @JsonProperty("weekly_points") long weeklyPoints,
      @JsonProperty("daily_points") long dailyPoints,
      @JsonProperty("all_time_position") long allTimePosition,
      @JsonProperty("monthly_position") long monthlyPosition,
      @JsonProperty("weekly_position") long weeklyPosition,
      @JsonProperty("daily_position") long dailyPosition) {
    this.allTimePoints = allTimePoints;
    this.monthlyPoints = monthlyPoints;
    this.weeklyPoints = weeklyPoints;
    this.dailyPoints = dailyPoints;
    this.allTimePosition = allTimePosition;
    this.monthlyPosition = monthlyPosition;
    this.weeklyPosition = weeklyPosition;
    this.dailyPosition = dailyPosition;
  }

  public long getAllTimePoints() {
    return allTimePoints;
  }

  public long getAllTimePosition() {
    return allTimePosition;
  }

  public long getDailyPoints() {
    return dailyPoints;
  }

  public long getDailyPosition() {
    return dailyPosition;
  }

  public long getMonthlyPoints() {
    return monthlyPoints;
  }

  public long getMonthlyPosition() {
    return monthlyPosition;
  }

  public long getWeeklyPoints() {
    return weeklyPoints;
  }

  public long getWeeklyPosition() {
    return weeklyPosition;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means a subclass instance never equals a
    // LeaderboardChange, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    LeaderboardChange that = (LeaderboardChange) o;

    if (allTimePoints != that.allTimePoints) {
      return false;
    }
    if (monthlyPoints != that.monthlyPoints) {
      return false;
    }
    if (weeklyPoints != that.weeklyPoints) {
      return false;
    }
    if (dailyPoints != that.dailyPoints) {
      return false;
    }
    if (allTimePosition != that.allTimePosition) {
      return false;
    }
    if (monthlyPosition != that.monthlyPosition) {
      return false;
    }
    if (weeklyPosition != that.weeklyPosition) {
      return false;
    }
    return dailyPosition == that.dailyPosition;
  }

  @Override public int hashCode() {
    // Each long is folded into an int by XORing its high 32 bits into its low 32 bits, then mixed
    // in with multiplier 31; for example allTimePoints of 2^32 + 5 gives 1 XOR 5 = 4 for its term.
    int result = (int) (allTimePoints ^ (allTimePoints >>> 32));
    result = 31 * result + (int) (monthlyPoints ^ (monthlyPoints >>> 32));
    result = 31 * result + (int) (weeklyPoints ^ (weeklyPoints >>> 32));
    result = 31 * result + (int) (dailyPoints ^ (dailyPoints >>> 32));
    result = 31 * result + (int) (allTimePosition ^ (allTimePosition >>> 32));
    result = 31 * result + (int) (monthlyPosition ^ (monthlyPosition >>> 32));
    result = 31 * result + (int) (weeklyPosition ^ (weeklyPosition >>> 32));
    result = 31 * result + (int) (dailyPosition ^ (dailyPosition >>> 32));
    return result;
  }

  @Override public String toString() {
    return "LeaderboardChange{" +
            "allTimePoints=" + allTimePoints +
            ", monthlyPoints=" + monthlyPoints +
            ", weeklyPoints=" + weeklyPoints +
            ", dailyPoints=" + dailyPoints +
            ", allTimePosition=" + allTimePosition +
            ", monthlyPosition=" + monthlyPosition +
            ", weeklyPosition=" + weeklyPosition +
            ", dailyPosition=" + dailyPosition +
            '}';
  }
}
