/*
 * Server flag keyed "will-force-server-down" whose default block returns false.
 */
package com.ixdenex.android.app.data.network

import flags.ServerFlag

class WillForceServerDown : ServerFlag("will-force-server-down", {
    false
})
