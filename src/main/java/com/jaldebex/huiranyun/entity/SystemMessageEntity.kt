/*
 * Serializable system message whose getters and setters both put a placeholder in place of empty
 * values: "-" for title and msg, "0" for createTime and id, and "" for androidMsgId. The getters
 * also write the backing field, so even the "" defaults, which never pass through a setter, are
 * replaced on first read and stay replaced.
 */
package com.jaldebex.huiranyun.entity

import com.obvalin.pangpan.frame.utils.EmptyUtils

import java.io.Serializable

class SystemMessageEntity : Serializable {
    var title: String? = ""//标题
        get() {
            // Reading rewrites the field, so a new message's "" title reads as "-" and stays "-"
            // afterwards.
            if (EmptyUtils.isEmpty(field)) {
                field = "-"
            }
            return field
        }
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
        }
    var msg: String? = ""//内容
        get() {
            if (EmptyUtils.isEmpty(field)) {
                field = "-"
            }
            return field
        }
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
        }
    var createTime: String? = "0"//创建时间
        get() {
            // createTime falls back to "0" instead of "-", so a numeric string stays where a time
            // is expected.
            if (EmptyUtils.isEmpty(field)) {
                field = "0"
            }
            return field
        }
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "0"
            } else {
                field = value
            }
        }
    /**
     * targetType and targetId have no custom accessors, so their "" defaults and any assigned null
     * pass through unchanged.
     */
    var targetType: String? = ""//目标类型
    var targetId: String? = ""//目标id
    var id: String? = ""//消息id
        get() {
            // id starts as "" but reads back as "0" once it is accessed.
            if (EmptyUtils.isEmpty(field)) {
                field = "0"
            }
            return field
        }
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "0"
            } else {
                field = value
            }
        }
    var androidMsgId: String? = ""//透传消息id
        get() {
            if (EmptyUtils.isEmpty(field)) {
                // The fallback here is "", so unlike the other fields an empty push message id is
                // not replaced by "-" or "0".
                field = ""
            }
            return field
        }
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = ""
            } else {
                field = value
            }
        }
}
