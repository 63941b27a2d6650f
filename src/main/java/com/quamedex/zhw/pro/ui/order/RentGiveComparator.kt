/*
 * Orders items by their rent value, casting each one to RentGiveVO first.
 */
package com.quamedex.zhw.pro.ui.order

import com.quamedex.zhw.pro.vo.RentGiveVO

class RentGiveComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as RentGiveVO).rent, (o2 as RentGiveVO).rent)
    }
}
