/*
 * Declares edits to one video named by its id. They cover a full update from an UpdateIxdenexInfo,
 * a privacy switch, a detail fetch and a request for an editing signed url.
 */
package api.endpoints

import app.callback.BoundResponseHandler
import com.ixdenex.android.domain.entity.social.ixdenex.EditIxdenexSignedUrl
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.UpdateIxdenexInfo

/**
 * Every method answers through the callback. updateIxdenex, setIxdenexPrivacy and
 * fetchIxdenexDetail each hand back a IxdenexInfo.
 */
interface IxdenexEditApi {

    fun updateIxdenex(
        id: String,
        info: UpdateIxdenexInfo,
        callback: BoundResponseHandler<IxdenexInfo>
    )

    /**
     * This is the only method here whose callback receives an EditIxdenexSignedUrl.
     */
    fun fetchEditSignedUrl(id: String, callback: BoundResponseHandler<EditIxdenexSignedUrl>)

    fun setIxdenexPrivacy(
        id: String,
        isPrivate: Boolean,
        callback: BoundResponseHandler<IxdenexInfo>
    )

    fun fetchIxdenexDetail(id: String, callback: BoundResponseHandler<IxdenexInfo>)
}
