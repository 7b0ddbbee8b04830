/*
 * Compares two node lists matched by uuid and emits add, update and delete changes, where an
 * update means the same uuid now has a different stringId. The other two methods put such changes
 * into apply order: sortForSlots orders by change type, reversed for audio slots, and
 * reorderChanges groups by track type with audio changes reversed against the rest. sortedBy is
 * stable, so ties keep their incoming order.
 */
package editor.nle.convert

import com.bytedance.ies.nle.editor_jni.NLEClassType
import com.bytedance.ies.nle.editor_jni.NLENode
import com.bytedance.ies.nle.editor_jni.NLETrack
import com.bytedance.ies.nle.editor_jni.NLETrackSlot
import com.bytedance.ies.nle.editor_jni.NLETrackType
import com.talnenor.ies.nlemediajava.constant.NodeChangeType
import editor.nle.model.NodeChange

object TimelineDiffer {

    fun diffNodes(newNodes: List<NLENode>, oriNodes: List<NLENode>): List<NodeChange> {
        val changes = ArrayList<NodeChange>()
        // uuid -> stringId of every original node; entries still left after the scan were deleted
        val oriIds = HashMap<String, String>()
        oriNodes.forEach { oriIds[it.uuid] = it.stringId }
        for (node in newNodes) {
            // Null when the uuid is new or already matched by an earlier new node, so a repeated
            // uuid in newNodes becomes an add; an empty original stringId also counts as absent.
            val oriStringId = oriIds[node.uuid]
            if (!oriStringId.isNullOrEmpty() && oriIds.containsValue(oriStringId)) {
                if (oriStringId != node.stringId) {
                    // Looked up by stringId, so when several original nodes share it the first one
                    // is used.
                    val oriNode = oriNodes.firstOrNull { it.stringId == oriStringId }
                        ?: throw Exception("ori node not found")
                    changes.add(NodeChange(NodeChangeType.CHANGE_TYPE_UPDATE, oriNode, node))
                }
                // Removing matched uuids leaves only deleted nodes in the map for the loop below.
                oriIds.remove(node.uuid)
            } else {
                // An add carries the new node as both old and new node.
                changes.add(NodeChange(NodeChangeType.CHANGE_TYPE_ADD, node, node))
            }
        }
        // HashMap iteration, so deletes come out in no fixed order.
        for (entry in oriIds.entries) {
            val oriNode = oriNodes.firstOrNull { it.stringId == entry.value }
                ?: throw Exception("ori node not found")
            changes.add(NodeChange(NodeChangeType.CHANGE_TYPE_DELETE, oriNode, oriNode))
        }
        return changes
    }

    fun sortForSlots(oriInfo: List<NodeChange>): List<NodeChange> {
        // audio slots and all other slots apply their change types in opposite order
        return oriInfo.sortedBy {
            // Every oriNode must be a slot with a main segment; for an add this is the new node
            // itself.
            val slot = NLETrackSlot.dynamicCast(it.oriNode)
            if (slot.mainSegment.classType == NLEClassType.AUDIO) {
                when (it.type) {
                    NodeChangeType.CHANGE_TYPE_DELETE -> 1
                    NodeChangeType.CHANGE_TYPE_UPDATE -> 2
                    NodeChangeType.CHANGE_TYPE_ADD -> 3
                }
            } else {
                when (it.type) {
                    NodeChangeType.CHANGE_TYPE_ADD -> 1
                    NodeChangeType.CHANGE_TYPE_UPDATE -> 2
                    NodeChangeType.CHANGE_TYPE_DELETE -> 3
                }
            }
        }
    }

    fun reorderChanges(oriInfo: List<NodeChange>): List<NodeChange> {
        val audioChanges = oriInfo.filter {
            // A change counts as audio if either its old or its new node is on an audio track.
            NLETrack.dynamicCast(it.oriNode).trackType == NLETrackType.AUDIO ||
                NLETrack.dynamicCast(it.newNode).trackType == NLETrackType.AUDIO
        }
        val otherChanges = oriInfo - audioChanges
        val sortedAudioChanges = audioChanges.sortedBy {
            when (it.type) {
                NodeChangeType.CHANGE_TYPE_ADD -> 1
                NodeChangeType.CHANGE_TYPE_UPDATE -> 2
                NodeChangeType.CHANGE_TYPE_DELETE -> 3
            }
        }
        val sortedOtherChanges = otherChanges.sortedBy {
            when (it.type) {
                NodeChangeType.CHANGE_TYPE_DELETE -> 1
                NodeChangeType.CHANGE_TYPE_UPDATE -> 2
                NodeChangeType.CHANGE_TYPE_ADD -> 3
            }
        }
        // final order is by the track type of the original node; unknown types go last
        return (sortedOtherChanges + sortedAudioChanges).sortedBy {
            when (NLETrack.dynamicCast(it.oriNode).trackType) {
                NLETrackType.VIDEO -> 1
                NLETrackType.AUDIO -> 2
                NLETrackType.STICKER -> 3
                NLETrackType.EFFECT -> 5
                NLETrackType.FILTER -> 6
                else -> 7
            }
        }
    }
}
