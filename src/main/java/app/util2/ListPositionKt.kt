/*
 * Marks each item's corner position by its index: a lone item gets TOP_BOTTOM, the first TOP, the
 * last BOTTOM and the rest NONE. It changes the items in place and returns the same list.
 */
package app.util2

import app.contacts.EditableContact
import model.CornerPosition

fun <RVM : EditableContact> List<RVM>.assignItemPositions(): List<RVM> {
        for (i in 0 until size) {
            this[i].kind =
                if (i == 0 && i == this@assignItemPositions.size - 1) CornerPosition.TOP_BOTTOM
                else if (i == 0) CornerPosition.TOP
                else if (i == this@assignItemPositions.size - 1) CornerPosition.BOTTOM
                else CornerPosition.NONE
        }
        return this
    }
