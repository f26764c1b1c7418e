package de.galdaren.foxdox.client.model.tac

import com.google.gson.annotations.SerializedName

/** A terms-and-conditions text, HTML, as the server sends it. */
class Legal {

    /**
     * Gson fills this from the JSON key "Text"; it stays null when the key is absent.
     */
    @SerializedName("Text")
    var text: String? = null
}
