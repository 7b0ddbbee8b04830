/*
 * Lists the kinds of material change: tree update, addition and deletion.
 */
package com.talnenor.ies.nlemediajava.constant

enum class NodeChangeType {
    /**
     * 更新某个物料树干
     */
    CHANGE_TYPE_UPDATE,


    /**
     * 新增物料
     */
    CHANGE_TYPE_ADD,

    /**
     * 删除物料
     */
    CHANGE_TYPE_DELETE
}
