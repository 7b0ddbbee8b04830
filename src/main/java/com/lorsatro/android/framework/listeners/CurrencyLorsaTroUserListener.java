package com.lorsatro.android.framework.listeners;

import com.lorsatro.android.core.model.Currency;
import com.lorsatro.android.core.model.User;

/**
 * The interface Currency captain up user listener.
 */
public interface CurrencyLorsaTroUserListener extends LorsaTroUserListener {

    /**
     * On currency updates.
     *
     * @param user     the user
     * @param currency the currency
     * @param newValue     the amount
     */
    void onCurrencyUpdates(User user, Currency currency, long newValue);
}
