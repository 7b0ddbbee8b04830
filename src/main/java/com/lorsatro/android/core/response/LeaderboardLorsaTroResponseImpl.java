/*
 * Jackson builds this response from JSON. The four common keys go to the shared base class, and
 * the paging keys count, skip and limit and the "total" key are kept as given. The "leaderboard"
 * key supplies the LeaderboardTime and the "data" key supplies the list of users. Callers reach it
 * through the LeaderboardLorsaTroResponse interface, and getLeaderboard never returns null.
 * Equality and hashing combine the base class's result with every field of this class.
 */
package com.lorsatro.android.core.response;

import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.User;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.List;

final class LeaderboardLorsaTroResponseImpl
    extends AbstractLorsaTroResponse implements LeaderboardLorsaTroResponse {

  private final int count;
  private final LeaderboardTime leaderboardTime;
  private final List<User> leaderboard;
  private final long totalPlayers;
  private final int skip;
  private final int limit;

  @JsonCreator
  public LeaderboardLorsaTroResponseImpl(@JsonProperty("code") int code,
      @JsonProperty("object") String object,
      @JsonProperty("url") String url,
      @JsonProperty("api") String api,
      @JsonProperty("count") int count,
      @JsonProperty("skip") int skip,
      @JsonProperty("limit") int limit,
      @JsonProperty("leaderboard") LeaderboardTime leaderboardTime,
      @JsonProperty("total") long totalPlayers,
      @JsonProperty("data") List<User> leaderboard) {
    // The common keys are handed to AbstractLorsaTroResponse, whose equals and hashCode results
    // this class folds into its own.
    super(code, object, url, api);
    this.count = count;
    this.skip = skip;
    this.limit = limit;
    this.leaderboardTime = leaderboardTime;
    this.totalPlayers = totalPlayers;
    // The list is stored as received, so the read-only view from getLeaderboard shows that same
    // list.
    this.leaderboard = leaderboard;
  }

  @Override public int getCount() {
    return count;
  }

  @Override public List<User> getLeaderboard() {
    // Returns a read-only view rather than a copy, or an empty list if "data" was absent.
    return leaderboard == null ? Collections.<User>emptyList() : Collections.unmodifiableList(leaderboard);
  }

  @Override public LeaderboardTime getLeaderboardTime() {
    return leaderboardTime;
  }

  @Override public int getLimit() {
    return limit;
  }

  @Override public int getSkip() {
    return skip;
  }

  @Override public long getTotalPlayers() {
    return totalPlayers;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact-class check makes any other type unequal before the base class is consulted.
    if (o == null || LeaderboardLorsaTroResponseImpl.class != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    LeaderboardLorsaTroResponseImpl that = (LeaderboardLorsaTroResponseImpl) o;

    if (count != that.count) {
      return false;
    }
    if (skip != that.skip) {
      return false;
    }
    if (limit != that.limit) {
      return false;
    }
    if (totalPlayers != that.totalPlayers) {
      return false;
    }
    // The period is compared by reference, while the user list below is compared with equals, and
    // two null lists count as equal.
    if (leaderboardTime != that.leaderboardTime) {
      return false;
    }
    return leaderboard != null ? leaderboard.equals(that.leaderboard) : that.leaderboard == null;
  }

  @Override public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + count;
    result = 31 * result + skip;
    result = 31 * result + limit;
    // Null references contribute 0, matching equals treating two nulls as equal; totalPlayers is
    // folded from 64 to 32 bits by XORing its halves.
    result = 31 * result + (leaderboardTime != null ? leaderboardTime.hashCode() : 0);
    result = 31 * result + (int) (totalPlayers ^ (totalPlayers >>> 32));
    result = 31 * result + (leaderboard != null ? leaderboard.hashCode() : 0);
    return result;
  }

  @Override public String toString() {
    // The string shows only this class's fields, not the code, object, url and api kept by the
    // base class.
    return "LeaderboardLorsaTroResponseImpl{" +
        "count=" + count +
        ", skip=" + skip +
        ", limit=" + limit +
        ", leaderboardTime=" + leaderboardTime +
        ", totalPlayers=" + totalPlayers +
        ", leaderboard=" + leaderboard +
        '}';
  }
}
