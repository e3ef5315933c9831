/*
 * Serializable device record for a pressure box, where most text setters turn an empty input into
 * the placeholder "-". Two pairs of fields mirror each other, code with deviceCode and id with
 * deviceId, so a source that fills only one name still fills both. Fields without a custom setter,
 * such as latitude, typeDes or the pressure and customer counts, keep exactly what is assigned,
 * and their defaults never pass through any setter.
 */
package com.jaldebex.huiranyun.entity

import com.obvalin.pangpan.frame.utils.EmptyUtils

import java.io.Serializable

class PressureChangeBoxEntity : Serializable {

    //设备图谱编码
    var code: String = "-"
        set(value) {
            // Empty input stores "-". The mirror step below passes on the raw value, so the
            // deviceCode setter normalizes it in the same way.
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
            // Example: code = "A" while deviceCode is "-" sets deviceCode to "A". That setter then
            // finds code already "A" and stops, so the two setters end after one round.
            if (field != deviceCode) {
                deviceCode = value
            }
        }
    var deviceCode: String = "-"
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
            // Same check from the other side: assigning "" to deviceCode while code is "B" stores
            // "-" here. Code then receives "" and also becomes "-".
            if (code != field) {
                code = value
            }
        }//设备型号
    var categoryDes: String? = "-"//摘要
    var des: String? = "-"
        set(value) {
            // Stored as "-" when EmptyUtils reports the value empty, the same as the other
            // formatted fields.
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
        }//描述
    var categoryCode: String? = "-"//设备类型
    var deptId: String? = ""//所属单位id
    var typeId: String? = ""//设备型号
    var typeDes: String = "-"//名称
    var eqStatus: String? = "-"//设备状态
    var managementName: String = "-"//运维单位
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
        }
    var subCompanyName: String = "-"//所属单位
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
        }
    var qrCode: String = "-"// 设备二维码
    var manageUserName: String = "-"//责任人
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
        }
    var manageUserId: String? = ""
    var usingDate: String = "0"//投入使用时间, 时间戳
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                // Empty falls back to "0" rather than "-", so this timestamp field keeps a numeric
                // string.
                field = "0"
            } else {
                field = value
            }
        }
    var installAddress: String = "-"//安装地址
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
        }
    var latitude: String = "-"//纬度
    var longitude: String = "-"//经度
    var prodFactoryDes: String = "-"//生产厂家
        set(value) {
            if (EmptyUtils.isEmpty(value)) {
                field = "-"
            } else {
                field = value
            }
        }
    //无format
    var id: String = "-"
        set(value) {
            // Unlike the fields above, id is stored as given, with no "-" fallback, and then
            // copied to deviceId. The equality check ends the mirroring after one round.
            field = value
            if (value != deviceId) {
                deviceId = value
            }
        }//设备id
    var deviceId: String = "-"
        set(value) {
            field = value
            if (id != value) {
                id = value
            }
        }//设备id
    var runingPressure: String = "-"//运行压力（KPa）
    var mainClosePressure: String = "-"//主用压力报警（KPa）
    var secondClosePressure: String = "-"//备用压力报警（KPa）
    var offPressure: String = "-"//关闭压力（KPa）
    var escapePressure: String = "-"//泄压压力（KPa）
    var safetyDevice: String = ""//安全装置
    var safetyDeviceDes: String = "-"//安全装置
    var pegCount: String = "-"// 关联桩号
    var residentCustomerCount: String = "-"//居民客户数（个）
    var commercialCustomerCount: String = "-"//商业客户数（个）
    var collectiveCustomerCount: String = "-"//集体客户数（个）
    var industrialCustomerCount: String = "-"//工业客户数（个）
    var otherCustomerCount: String = "-"//其他客户数（个）
    var cardCreateTime: String = "-"//数据更新时间
}
