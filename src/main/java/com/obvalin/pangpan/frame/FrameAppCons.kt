/*
 * Holds process-wide mutable values in a companion object that any caller can share.
 */
package com.obvalin.pangpan.frame

class FrameAppCons {

    companion object {
        var no_permission_count = 0
        var uat = ""
    }
}
