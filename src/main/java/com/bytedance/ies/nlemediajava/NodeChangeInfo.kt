/*
 * Records how a node changed by holding the change type with the original and new nodes.
 */
package com.bytedance.ies.nlemediajava

import com.bytedance.ies.nle.editor_jni.NLENode
import com.talnenor.ies.nlemediajava.constant.NodeChangeType

internal class NodeChangeInfo(val changeType: NodeChangeType, val oriNode: NLENode, val newNode: NLENode){

    override fun toString(): String {
        return "NodeChangeInfo(changeType=$changeType, oriNode=$oriNode, newNode=$newNode)"
    }

    /**
     * Equal when the type and both nodes are equal, so two records of the same change compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeChangeInfo) return false
        if (changeType != other.changeType) return false
        if (oriNode != other.oriNode) return false
        if (newNode != other.newNode) return false

        return true
    }

    /**
     * Combines the same three fields as equals with the usual multiplier 31.
     */
    override fun hashCode(): Int {
        var result = changeType.hashCode()
        result = 31 * result + oriNode.hashCode()
        result = 31 * result + newNode.hashCode()
        return result
    }
}
