// Stand-in for the wallet SDK's provider (purchased super-like balances); a billing-side service, not rebuilt.
package walletprovider

import android.content.Context
import wallet.Wallet

/**
 * The wallet service is not part of this build, so there is no wallet for any user: callers take
 * a missing wallet as a zero balance (the feed then offers to get super likes instead of sending).
 */
@Suppress("UNUSED_PARAMETER")
fun walletStore(context: Context): Wallet? = null
