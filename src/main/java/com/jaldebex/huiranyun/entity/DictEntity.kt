/*
 * Holds a dictionary entry whose des and name fill each other: setting either one copies the value
 * into the other while the other is still empty.
 */
package com.jaldebex.huiranyun.entity

import com.obvalin.pangpan.frame.utils.EmptyUtils

class DictEntity {
    var code: String = ""

    var des: String = ""
        set(value) {
            field = value
            // A non-empty des is copied into name only while name is empty, so a name set earlier
            // is kept. The name setter then finds des filled and stops there.
            if (EmptyUtils.isEmpty(name) && !EmptyUtils.isEmpty(value)) {
                name = value
            }
        }
    var id: String = ""
    var name: String = ""
        set(value) {
            field = value
            if (EmptyUtils.isEmpty(des) && !EmptyUtils.isEmpty(value)) {
                des = value
            }
        }
    var typeDes: String = ""
    var typeName: String = ""

    constructor()
    /**
     * For example, DictEntity("Gas", "3") leaves name as "Gas" through the des setter.
     */
    constructor(des: String, id: String) {
        this.des = des
        this.id = id
    }

}
