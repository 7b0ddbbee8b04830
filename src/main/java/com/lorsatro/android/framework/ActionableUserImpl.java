/*
 * Presents one user object whose behavior changes on connect: every User and ActionableUser call
 * is forwarded to actionableUser, which starts as an EmptyActionableUser and is replaced by a
 * ModifiableActionableUser in connect. A ReentrantReadWriteLock guards that swap; most forwarding
 * methods hold the read lock, so they may run together, while connect takes the write lock and
 * waits for them to finish. The inbox and notifications queue are created once and only receive
 * the connection in connect. Actions performed before connect sit in the empty user's backlog and
 * are replayed into the connected user.
 */
package com.lorsatro.android.framework;

import com.lorsatro.android.core.AuthenticatedLorsaTroConnection;
import com.lorsatro.android.core.LorsaTroCallback;
import com.lorsatro.android.core.model.AcquiredAsset;
import com.lorsatro.android.core.model.Action;
import com.lorsatro.android.core.model.Application;
import com.lorsatro.android.core.model.Asset;
import com.lorsatro.android.core.model.AvailableReward;
import com.lorsatro.android.core.model.Badge;
import com.lorsatro.android.core.model.BadgeProgressMap;
import com.lorsatro.android.core.model.LeaderboardTime;
import com.lorsatro.android.core.model.Level;
import com.lorsatro.android.core.model.Reward;
import com.lorsatro.android.core.model.User;
import com.lorsatro.android.core.response.CreateAcquireLorsaTroResponse;
import com.lorsatro.android.core.response.CreateClaimLorsaTroResponse;
import com.lorsatro.android.framework.listeners.LorsaTroUserListener;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class ActionableUserImpl implements ActionableUser {

  /**
   * Current delegate; points at emptyUser until connect assigns the connected user, and most
   * methods read it under the read lock.
   */
  private ActionableUser actionableUser;
  /**
   * Null until connect; isConnected compares it with actionableUser by identity.
   */
  private ModifiableActionableUser modifiableUser;

  /**
   * The read lock is for forwarding calls and the write lock only for connect, so a locked call
   * never sees the delegate change halfway through.
   */
  private final ReadWriteLock lock = new ReentrantReadWriteLock();
  private final InboxImpl inbox;
  private final NotificationsQueueImpl notificationsQueue;
  private final ActionableUserListenerManager listenerManager = new ActionableUserListenerManager();
  /**
   * The empty user and the connected user built in connect receive the same listenerManager
   * instance.
   */
  private final EmptyActionableUser emptyUser = new EmptyActionableUser(listenerManager);

  public ActionableUserImpl(LorsaTroProperties properties) {
    actionableUser = emptyUser;
    inbox = new InboxImpl(properties);
    // The queue gets this wrapper rather than a delegate, so its calls on the user follow
    // whichever delegate is current.
    notificationsQueue = new NotificationsQueueImpl(this);
  }

  /**
   * Holds the read lock only while the delegate runs; the finally block releases it even when the
   * delegate throws.
   */
  @Override public void acquire(Asset asset) {
    lock.readLock().lock();
    try {
      actionableUser.acquire(asset);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public void acquire(Asset asset, LorsaTroCallback<CreateAcquireLorsaTroResponse> callback) {
    lock.readLock().lock();
    try {
      actionableUser.acquire(asset, callback);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public List<Action> addAction(Action action) {
    return null;
  }

  @Override
  public void addListener(LorsaTroUserListener listener) {
    lock.readLock().lock();
    try {
      actionableUser.addListener(listener);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public void claim(Reward reward) {
    lock.readLock().lock();
    try {
      actionableUser.claim(reward);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public void claim(Reward reward, LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {
    lock.readLock().lock();
    try {
      actionableUser.claim(reward, callback);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public void claimReward(Badge badge) {
    lock.readLock().lock();
    try {
      actionableUser.claimReward(badge);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public void claimReward(Badge badge, LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {
    lock.readLock().lock();
    try {
      actionableUser.claimReward(badge, callback);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public void claimReward(Badge badge, Reward reward) {
    lock.readLock().lock();
    try {
      actionableUser.claimReward(badge, reward);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public void claimReward(Badge badge, Reward reward, LorsaTroCallback<CreateClaimLorsaTroResponse> callback) {
    lock.readLock().lock();
    try {
      actionableUser.claimReward(badge, reward, callback);
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Package-private step that switches from the empty to the connected user; every step runs under
   * the write lock, so no locked forwarding call can interleave with the switch or the replay.
   */
  void connect(User user, Application application, AuthenticatedLorsaTroConnection connection) {
    lock.writeLock().lock();
    try {
      // Both fields get the same new object, which is what makes isConnected return true from here
      // on.
      actionableUser = modifiableUser =
              new ModifiableActionableUser(user, application, connection, listenerManager);

      inbox.connect(connection);
      notificationsQueue.connect(connection);

      // Must follow the assignment above, since the unread items are read from the new connected
      // delegate.
      inbox.addBaseUnreadInbox(actionableUser.getBaseUnreadInboxItems());

      // replay actions that were performed before the user was connected
      while( !emptyUser.getActionBacklog().isEmpty() ) {
        // Calls the connected user directly; each remove() takes one backlog entry, and because
        // the write lock is held, a performAction from another thread waits until the backlog is
        // drained.
        modifiableUser.performAction(emptyUser.getActionBacklog().remove());
      }
    } finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public String getAccessToken() {
    lock.readLock().lock();
    try {
      return actionableUser.getAccessToken();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public Map<String,AcquiredAsset> getAcquiredAssets() {
    lock.readLock().lock();
    try {
      return actionableUser.getAcquiredAssets();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public Map<String,Integer> getActionCounters() {
    lock.readLock().lock();
    try {
      return actionableUser.getActionCounters();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public List<AvailableReward> getAvailableRewards() {
    lock.readLock().lock();
    try {
      return actionableUser.getAvailableRewards();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public BadgeProgressMap getBadgeProgress() {
    lock.readLock().lock();
    try {
      return actionableUser.getBadgeProgress();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public List<Action> getBaseUnreadInboxItems() {
    return null;
  }

  @Override
  public String getLorsaTroID() {
    lock.readLock().lock();
    try {
      return actionableUser.getLorsaTroID();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public Map<String,Long> getCurrencies() {
    lock.readLock().lock();
    try {
      return actionableUser.getCurrencies();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getDailyPoints() {
    lock.readLock().lock();
    try {
      return actionableUser.getDailyPoints();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getID() {
    lock.readLock().lock();
    try {
      return actionableUser.getID();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getImageURL() {
    lock.readLock().lock();
    try {
      return actionableUser.getImageURL();
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Returned without locking because the inbox is final and set in the constructor; the same holds
   * for the notifications queue.
   */
  @Override public Inbox getInbox() {
    return inbox;
  }

  @Override public Map<LeaderboardTime, Long> getLeaderboardPositions() {
    lock.readLock().lock();
    try {
      return actionableUser.getLeaderboardPositions();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public Level getLevel() {
    lock.readLock().lock();
    try {
      return actionableUser.getLevel();
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Derives the ID from the delegate's Level under one read lock rather than asking the delegate
   * for an ID.
   */
  @Override
  public String getLevelID() {
    lock.readLock().lock();
    try {
      return actionableUser.getLevel().getID();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getMonthlyPoints() {
    lock.readLock().lock();
    try {
      return actionableUser.getMonthlyPoints();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getName() {
    lock.readLock().lock();
    try {
      return actionableUser.getName();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public Level getNextLevel() {
    lock.readLock().lock();
    try {
      return actionableUser.getNextLevel();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public NotificationsQueue getNotificationsQueue() {
    return notificationsQueue;
  }

  @Override
  public List<Action> getPrivateActivities() {
    lock.readLock().lock();
    try {
      return actionableUser.getPrivateActivities();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public List<Action> getPublicActivities() {
    lock.readLock().lock();
    try {
      return actionableUser.getPublicActivities();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public int getTotalActionCount() {
    lock.readLock().lock();
    try {
      return actionableUser.getTotalActionCount();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public List<String> getUnavailableSegmentedAssetsIDs() {
    lock.readLock().lock();
    try {
      return actionableUser.getUnavailableSegmentedAssetsIDs();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public List<String> getUnavailableSegmentedBadgesIDs() {
    lock.readLock().lock();
    try {
      return actionableUser.getUnavailableSegmentedBadgesIDs();
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override public Collection<Reward> getUnclaimedRewards(Badge badge) {
    return actionableUser.getUnclaimedRewards(badge);
  }

  @Override public Map<Reward,Badge> getUnclaimedRewards() {
    return actionableUser.getUnclaimedRewards();
  }

  @Override public Collection<Reward> getUnclaimedRewardsArray() {
    return actionableUser.getUnclaimedRewardsArray();
  }

  @Override
  public long getWeeklyPoints() {
    lock.readLock().lock();
    try {
      return actionableUser.getWeeklyPoints();
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Before connect, modifiableUser is null and actionableUser is the empty user, so this is false;
   * after connect both hold the same object.
   */
  boolean isConnected() {
    lock.readLock().lock();
    try {
      return actionableUser == modifiableUser;
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Reads this badge's progress by ID. With no per-reward progress, the badge is claimable when it
   * has a reward and was completed at least once; otherwise the times completed are compared with
   * the claimed count of the first reward-progress entry, so 3 completions with 2 claimed gives
   * true and 2 with 2 gives false.
   */
  @Override public boolean isRewardClaimable(Badge badge) {
    if( actionableUser.getBadgeProgress().get(badge.getID()).getRewardProgress().isEmpty() ) {
      return badge.hasReward() && actionableUser.getBadgeProgress().get(badge.getID()).getTimesCompleted() > 0;
    } else {
      return actionableUser.getBadgeProgress().get(badge.getID()).getTimesCompleted() >
              actionableUser.getBadgeProgress().get(badge.getID()).getRewardProgress().values().iterator().next().getClaimed();
    }
  }

  @Override
  public void performAction(Action action) {
    lock.readLock().lock();
    try {
      actionableUser.performAction(action);
    } finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Requires an earlier connect, since modifiableUser is only assigned there; it updates the
   * existing connected user in place rather than replacing it, so the read lock suffices because
   * the delegate reference does not change.
   */
  void reconnect(User user) {
    lock.readLock().lock();
    try {
      modifiableUser.updateFromUser(user);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public void removeListener(LorsaTroUserListener listener) {
    lock.readLock().lock();
    try {
      actionableUser.removeListener(listener);
    } finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public void setApplication(Application application) {
    //No Lock
    actionableUser.setApplication(application);
  }

  /**
   * The update methods forward straight to the current delegate, like setApplication, without
   * taking the lock.
   */
  @Override
  public void updateImageUrl(String imageUrl) {
    actionableUser.updateImageUrl(imageUrl);
  }

  @Override
  public void updateImageUrl(String imageUrl, LorsaTroCallback callback) {
    actionableUser.updateImageUrl(imageUrl, callback);
  }

  @Override
  public void updateName(String name) {
    actionableUser.updateName(name);
  }

  @Override
  public void updateName(String name, LorsaTroCallback callback) {
    actionableUser.updateName(name, callback);
  }
}
