package app.account

import selection.SelectionSet

class UserProfile {
    var sid: String = ""

    var firstName: String = ""
    var lastName: String = ""

    var emailAddress: String = ""

    /**
     * returns diskspace data, DiskSpace container object
     */
    var storage: DiskSpace = DiskSpace()

    /**
     * returns a reference of the internal selection set
     */
    var features: SelectionSet = SelectionSet()

    /**
     * Joins with a space only when both parts are set, so "Ann" with an empty last name gives
     * "Ann", not "Ann ".
     */
    val fullName: String
        get() = when {
            (firstName.isNotEmpty() && lastName.isNotEmpty()) -> "$firstName $lastName"
            else -> "$firstName$lastName"
        }
}
