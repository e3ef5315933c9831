/*
 * Plain holder for a pressure box type record, with no conversion logic.
 */
package com.jaldebex.huiranyun.entity

class PressureBoxTypeEntity {
    var id: Int? = 0
    var des: String = ""
    var name: String = ""
    var typeDes: String? = ""
    var typeName: String? = ""
    var code: String? = ""
}
