/*
 * Reads BusinessType through Gson. Any value but 1, including 0 when the field is missing, marks a
 * business account.
 */
package de.galdaren.foxdox.client.model.tac

import com.google.gson.annotations.SerializedName

class TenantDetails {

    @SerializedName("BusinessType")
    private var businessType: Int = 0

    val isBusinessAccount: Boolean
        get() = businessType != BUSINESS_TYPE_PRIVATE

    companion object {
        private const val BUSINESS_TYPE_PRIVATE = 1
    }
}
