// Stand-in for the wallet SDK's item type (the super-like balance the feed asks for); not served by any registry.
package wallet

/** The wallet items the app asks a balance for. */
enum class WalletItem {
    SuperLike
}

/** A user's wallet: the balance held per item. */
interface Wallet {
    fun getBalance(item: WalletItem): Long
}
