/*
 * Mutable holder for one selectable option and its selected state.
 */
package selection

class SelectableItem {

    var value: String = ""
    var label: String = ""
    var isSelected: Boolean = false
    var extra: String = ""
}
