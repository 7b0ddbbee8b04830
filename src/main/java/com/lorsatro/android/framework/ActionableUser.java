/*
 * Extends a User with operations that change or query that user: acquiring assets, claiming
 * rewards, performing actions, renaming, changing the image and managing listeners, plus access to
 * an inbox and a notifications queue. Most changing operations come in two overloads, one taking a
 * LorsaTroCallback typed by the matching response and one without.
 */
package com.lorsatro.android.framework;

import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.Asset;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.Reward;
import com.lorsatro.android.core.model.User;
import com.lorsatro.android.core.response.CreateAcquireLorsaTroResponse;
import com.lorsatro.android.core.response.CreateClaimLorsaTroResponse;
import com.lorsatro.android.framework.listeners.LorsaTroUserListener;

import java.util.Collection;
import java.util.Map;

public interface ActionableUser extends User {
  void acquire(Asset asset);

  void acquire(Asset asset, LorsaTroCallback<CreateAcquireLorsaTroResponse> callback);

  void addListener(LorsaTroUserListener listener);

  void claim(Reward reward);

  void claim(Reward reward, LorsaTroCallback<CreateClaimLorsaTroResponse> callback);

  @Deprecated
  void claimReward(Badge badge);

  @Deprecated
  void claimReward(Badge badge, LorsaTroCallback<CreateClaimLorsaTroResponse> callback);

  @Deprecated
  void claimReward(Badge badge, Reward reward);

  @Deprecated
  void claimReward(Badge badge, Reward reward, LorsaTroCallback<CreateClaimLorsaTroResponse> callback);

  Inbox getInbox();

  NotificationsQueue getNotificationsQueue();

  Collection<Reward> getUnclaimedRewards(Badge badge);

  /**
   * Maps each unclaimed reward to a badge, whereas the badge-taking overload and
   * getUnclaimedRewardsArray return rewards alone.
   */
  Map<Reward, Badge> getUnclaimedRewards();

  Collection<Reward> getUnclaimedRewardsArray();

  boolean isRewardClaimable(Badge badge);

  void performAction(Action action);

  void removeListener(LorsaTroUserListener listener);

  void updateImageUrl(String imageUrl);

  void updateImageUrl(String imageUrl, LorsaTroCallback callback);

  void updateName(String name);

  void updateName(String name, LorsaTroCallback callback);
}
