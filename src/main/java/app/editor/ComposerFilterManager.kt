/*
 * Pushes composer effect filters from the editing model into a VEEditor by filling
 * VEComposerFilterParam objects and applying them with updateTrackFilterParam on track filter
 * indices. Those indices are cached per resource type in the SlotFilterIndexCache: the add methods
 * store an index, and the replace and update methods look it up, using index 0 when nothing is
 * cached. veEditor must be assigned before any method runs. Node paths take the form
 * "resourceFile:key:value", and each carries the filter's first effect tag. Nonzero editor codes
 * become NLEPlaybackException in addComposerFilter, replaceGlobalComposerFilter and
 * updateGlobalComposerFilter.
 */
package app.editor

import com.bytedance.ies.nle.editor_jni.NLEResType
import com.bytedance.ies.nle.editor_jni.NLESegmentComposerFilter
import com.bytedance.ies.nle.editor_jni.NLEStringFloatPair
import com.talnenor.ies.nlemediajava.constant.NodeChangeType
import com.talnenor.ies.nlemediajava.nlesession.componentapiimpl.NLEPlaybackException
import com.ss.android.vesdk.VEEditor
import com.ss.android.vesdk.filterparam.VEComposerFilterParam
import app.editor.init.SlotFilterIndexCache
import editor.nle.convert.TimelineDiffer

class ComposerFilterManager(
        private val indexMapper: SlotFilterIndexCache
) {

    /**
     * Being lateinit, reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var veEditor: VEEditor

    /**
     * Falls back to the COMPOSER value when effectSDKFilter or its resourceType is null; the
     * resulting int is the key used with indexMapper.
     */
    private fun NLESegmentComposerFilter.resourceTypeValue(): Int =
            effectSDKFilter?.resourceType?.swigValue()
                    ?: NLEResType.COMPOSER.swigValue()

    // 添加挂载到某一轨道的画面效果
    fun addComposerFilter(cFilter: NLESegmentComposerFilter) {
        val composerParam = VEComposerFilterParam()
        composerParam.autoDump = true
        val resourceType = cFilter.resourceTypeValue()
        // A cached index for the resource type is reused as is; only on a miss is a new track
        // filter added at (0, 0), cached, and given composer mode (1, 0) before nodes are
        // appended.
        val composerFilterIndex =
                indexMapper.getTypeIndex(resourceType) ?: veEditor.addTrackFilter(0, 0, composerParam)
                        .also {
                            indexMapper.setTypeIndex(resourceType, it)
                            composerParam.setComposerMode(1, 0)
                            veEditor.updateTrackFilterParam(it, composerParam)
                        }

        // Builds one path and one tag per key-value pair, so a resource file "/res/a" with pair
        // ("intensity", 0.5) yields "/res/a:intensity:0.5".
        val modelPaths = arrayListOf<String>()
        val tags = arrayListOf<String>()
        cFilter.effectNodeKeyValuePairs?.forEach {
            modelPaths += "${cFilter.effectSDKFilter.resourceFile}:${it.first}:${it.second}"
            tags += cFilter.effectTags[0]
        }

        composerParam.appendComposerNodesWithTag(
                modelPaths.toTypedArray(),
                tags.toTypedArray()
        )
        // Only this final update's code is checked; the mode update on a cache miss is not.
        val errCode = veEditor.updateTrackFilterParam(composerFilterIndex, composerParam)
        if (errCode != 0) {
            throw NLEPlaybackException("addComposerFilter error from ve: $errCode")
        }
    }

    /**
     * 暂时只处理一个filter属于一个坑位的逻辑
     */
    fun addGlobalComposerFilter(cFilter: NLESegmentComposerFilter) {
        // A missing or blank resource file makes this a no-op, so no track is created or cached.
        if (cFilter.effectSDKFilter?.resourceFile.isNullOrBlank()) {
            return
        }

        // 新建一个ve的trackfilter轨道，offset设置为0，轨道对应轨道类型
        val composerParam = VEComposerFilterParam()
        composerParam.autoDump = true
        // Unlike addComposerFilter, this always creates a new track, and its index is cached
        // in indexMapper for its resource type.
        val trackFilterIndex = veEditor.addTrackFilter(0, 0, composerParam)
        indexMapper.setTypeIndex(cFilter.resourceTypeValue(), trackFilterIndex)
        composerParam.setComposerMode(1, 0)
        veEditor.updateTrackFilterParam(trackFilterIndex, composerParam)

        // 将桥梁对象转换为字符串，加入到ve需要处理的数据结构中
        val modelPaths = arrayListOf<String>()
        val tags = arrayListOf<String>()
        cFilter.effectNodeKeyValuePairs?.forEach {
            modelPaths += "${cFilter.effectSDKFilter.resourceFile}:${it.first}:${it.second}"
            tags += cFilter.effectTags[0]
        }

        composerParam.appendComposerNodesWithTag(
                modelPaths.toTypedArray(),
                tags.toTypedArray()
        )

        // The return code of this call is not checked, so editor errors here pass silently.
        veEditor.updateTrackFilterParam(trackFilterIndex, composerParam)
    }

    fun replaceGlobalComposerFilter(composerFilter: NLESegmentComposerFilter) {
        // Without a resource file there is nothing to remove, so the call returns early.
        if (composerFilter.effectSDKFilter?.resourceFile.isNullOrBlank()) {
            return
        }
        val composerParam = VEComposerFilterParam()
        composerParam.autoDump = true
        //删除ve filter中的
        composerParam.removeComposerNodes(arrayOf(composerFilter.effectSDKFilter?.resourceFile))

        // Targets the track cached for the filter's type, so the nodes are removed from the same
        // track the add methods filled.
        val index = indexMapper.getTypeIndex(composerFilter.resourceTypeValue()) ?: 0
        val errorCode = veEditor.updateTrackFilterParam(index, composerParam)
        if (errorCode != 0) {
            throw NLEPlaybackException("replaceGlobalComposerFilter error from ve : $errorCode")
        }
    }

    fun updateGlobalComposerFilter(newComposerFilter: NLESegmentComposerFilter, oldComposerFilter: NLESegmentComposerFilter) {
        if (newComposerFilter.effectSDKFilter?.resourceFile.isNullOrBlank()) {
            return
        }
        val index = indexMapper.getTypeIndex(newComposerFilter.resourceTypeValue())
        val composerParam = VEComposerFilterParam()
        composerParam.autoDump = true
        // For COMPOSER resources each pair is sent as its own update on the same param; the first
        // nonzero code throws and skips the remaining pairs.
        if (newComposerFilter.effectSDKFilter.resourceType == NLEResType.COMPOSER) {
            newComposerFilter.effectNodeKeyValuePairs.forEach {
                composerParam.updateMultiComposerNodes(arrayOf(newComposerFilter.effectSDKFilter.resourceFile), arrayOf(it.first), floatArrayOf(it.second))
                val errorCode = veEditor.updateTrackFilterParam(index ?: 0, composerParam)
                if (errorCode != 0) {
                    throw NLEPlaybackException("updateGlobalComposerFilter error from ve : $errorCode")
                }
            }
        } else {
            val modelPaths = arrayListOf<String>()
            val tagNames = arrayListOf<String>()
            val values = arrayListOf<Float>()
            // Other types diff new pairs against old ones, and only updated nodes are batched;
            // added or removed nodes are not applied here.
            TimelineDiffer.diffNodes(
                    newComposerFilter.effectNodeKeyValuePairs,
                    oldComposerFilter.effectNodeKeyValuePairs
            ).forEach {
                // 只处理能转换为NLEStringFloatPair且变更类型为更新的节点，其余直接跳过
                val tag = NLEStringFloatPair.dynamicCast(it.newNode)
                        ?: return@forEach
                if (it.type == NodeChangeType.CHANGE_TYPE_UPDATE) {
                    modelPaths += newComposerFilter.effectSDKFilter.resourceFile
                    tagNames += tag.first

                    values += tag.second
                }
            }

            // The batch is sent even when no node changed, in which case all three arrays are
            // empty.
            composerParam.updateMultiComposerNodes(
                    modelPaths.toTypedArray(),
                    tagNames.toTypedArray(),
                    values.toFloatArray()
            )

            val errorCode = veEditor.updateTrackFilterParam(index ?: 0, composerParam)
            if (errorCode != 0) {
                throw NLEPlaybackException("updateGlobalComposerFilter error from ve : $errorCode")
            }
        }
    }
}
