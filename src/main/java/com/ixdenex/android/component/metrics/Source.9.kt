package com.ixdenex.android.component.metrics

import android.os.Parcel
import android.os.Parcelable

/**
 * Every subtype is a singleton object whose name is the string reported for metrics. Each object
 * is also its own Parcelable.
 */
sealed class Source(
    open val name: String
) : Parcelable {

    object DiscoverySearch : Source("discovery_page_search") {
        /**
         * 0 means no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The marker int carries no data. Each creator reads exactly one int back, so writer
            // and reader must stay in step, or later values in the same parcel are read from the
            // wrong offset.
            out.writeInt(1)
        }

        @JvmField val CREATOR = DiscoverySearchCreator()

        class DiscoverySearchCreator : Parcelable.Creator<DiscoverySearch> {
            override fun createFromParcel(parcel: Parcel): DiscoverySearch {
                @Suppress("UNUSED_EXPRESSION")
                parcel.readInt()
                // Returns the existing singleton, so after a round trip identity holds and
                // reference equality checks still match.
                return DiscoverySearch
            }

            override fun newArray(size: Int): Array<DiscoverySearch?> = arrayOfNulls(size)
        }
    }

    /**
     * A when over ClipApi can be exhaustive because this hierarchy is sealed.
     */
    sealed class ClipApi(
        name: String
    ) : Source(name) {

        object Search : ClipApi("clip_page_search") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiSearchCreator()

            class ClipApiSearchCreator : Parcelable.Creator<Search> {
                override fun createFromParcel(parcel: Parcel): Search {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Search
                }

                override fun newArray(size: Int): Array<Search?> = arrayOfNulls(size)
            }
        }

        object Featured : ClipApi("featured_category") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiFeaturedCreator()

            class ClipApiFeaturedCreator : Parcelable.Creator<Featured> {
                override fun createFromParcel(parcel: Parcel): Featured {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Featured
                }

                override fun newArray(size: Int): Array<Featured?> = arrayOfNulls(size)
            }
        }

        object Trending : ClipApi("trending_clips") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiTrendingCreator()

            class ClipApiTrendingCreator : Parcelable.Creator<Trending> {
                override fun createFromParcel(parcel: Parcel): Trending {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Trending
                }

                override fun newArray(size: Int): Array<Trending?> = arrayOfNulls(size)
            }
        }

        object Favorite : ClipApi("favourited_clips") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiFavoriteCreator()

            class ClipApiFavoriteCreator : Parcelable.Creator<Favorite> {
                override fun createFromParcel(parcel: Parcel): Favorite {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Favorite
                }

                override fun newArray(size: Int): Array<Favorite?> = arrayOfNulls(size)
            }
        }

        object PauseState : ClipApi("pause_stat_clips") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiPauseStateCreator()

            class ClipApiPauseStateCreator : Parcelable.Creator<PauseState> {
                override fun createFromParcel(parcel: Parcel): PauseState {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return PauseState
                }

                override fun newArray(size: Int): Array<PauseState?> = arrayOfNulls(size)
            }
        }

        /**
         * Distinct from the top-level DiscoverySearch. It has a different type and a different
         * name string, and it is restored only through its own CREATOR.
         */
        object DiscoverySearch : ClipApi("discover_page_search") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiDiscoverySearchCreator()

            class ClipApiDiscoverySearchCreator : Parcelable.Creator<DiscoverySearch> {
                override fun createFromParcel(parcel: Parcel): DiscoverySearch {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return DiscoverySearch
                }

                override fun newArray(size: Int): Array<DiscoverySearch?> = arrayOfNulls(size)
            }
        }

        object Others : ClipApi("others") {
            override fun describeContents(): Int = 0

            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(1)
            }

            @JvmField val CREATOR = ClipApiOthersCreator()

            class ClipApiOthersCreator : Parcelable.Creator<Others> {
                override fun createFromParcel(parcel: Parcel): Others {
                    @Suppress("UNUSED_EXPRESSION")
                    parcel.readInt()
                    return Others
                }

                override fun newArray(size: Int): Array<Others?> = arrayOfNulls(size)
            }
        }
    }
}
