// Stand-in for the in-house debugger library (not in this tree): its library-version group.
package com.ixtafen.debugger.util

import com.ixtafen.debugger.item.Group

object DefaultGroup {
    var libGroup: Group? = null
}
