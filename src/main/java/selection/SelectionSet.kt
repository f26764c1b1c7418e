/*
 * Holds a list of selectable items together with feature bit flags.
 */
package selection

import model.Feature

class SelectionSet {

    var items: List<SelectableItem> = ArrayList()
    var flags: Int = 0

    fun getSelectedLabel(): String {
        for (i in 0 until items.size) {
            if (items[i].isSelected)
                return items[i].value
        }
        return ""
    }

    /**
     * True only when every bit of feature.flag is set: flags 0b0110 with flag 0b0100 gives true.
     */
    fun hasFeature(feature: Feature): Boolean = flags and feature.flag == feature.flag

    fun addFlags(flags: Int) {
        this.flags = this.flags or flags
    }

}
