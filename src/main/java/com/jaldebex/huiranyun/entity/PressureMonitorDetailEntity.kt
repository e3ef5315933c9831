/*
 * Pressure monitoring sample where each setter replaces a null or blank assignment with "-". A
 * value read after assignment is therefore never null or blank.
 */
package com.jaldebex.huiranyun.entity

class PressureMonitorDetailEntity : BaseEntity() {
    /**
     * The "" default bypasses the setter, so a field that was never assigned still reads "" rather
     * than "-".
     */
    var collectTime: String? = ""//采样时间
        set(value) {
            // isNullOrBlank also catches whitespace, so an assigned "  " is stored as "-".
            if (value.isNullOrBlank()) {
                field = "-"
            } else {
                field = value
            }
        }
    var pressure: String? = ""//三分钟压力
        set(value) {
            if (value.isNullOrBlank()) {
                field = "-"
            } else {
                field = value
            }
        }
    var temperature: String? = ""//温度
        set(value) {
            if (value.isNullOrBlank()) {
                field = "-"
            } else {
                field = value
            }
        }
    /**
     * Each remaining setter repeats the collectTime rule, so a missing reading shows "-" instead
     * of empty text.
     */
    var butteryPower: String? = ""//剩余电量
        set(value) {
            if (value.isNullOrBlank()) {
                field = "-"
            } else {
                field = value
            }
        }
    var statue: String? = ""//阀门状态
        set(value) {
            if (value.isNullOrBlank()) {
                field = "-"
            } else {
                field = value
            }
        }
    var alarmType: String? = ""//报警类型
        set(value) {
            if (value.isNullOrBlank()) {
                field = "-"
            } else {
                field = value
            }
        }
    var alarmTime: String? = ""//开始时间
        set(value) {
            if (value.isNullOrBlank()) {
                field = "-"
            } else {
                field = value
            }
        }
}
