/*
 * Orders membership packages ascending by type read as an integer, with missing or non-numeric
 * types first.
 */
package com.valdato.xxgreenenergy.ui.main.vip

import com.valdato.xxgreenenergy.entity.VipPackageModel

class VipTypeComparator: Comparator<VipPackageModel> {
    override fun compare(o1: VipPackageModel, o2: VipPackageModel): Int {
        return compareValues(o1.type?.toIntOrNull(), o2.type?.toIntOrNull())
    }
}
