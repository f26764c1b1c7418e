/*
 * Gson deserializer that turns a JSON object into a SelectionSet. Its FeatureSets array becomes
 * the selectable items, each built by the nested parser. Its Features array then adds flags to the
 * same set. Each feature id is mapped through Feature.fromId, and each recognised feature adds its
 * own flag.
 */
package app.deserializers

import model.Feature
import json.JsonFieldReader
import json.JsonValueParser
import selection.SelectableItem
import selection.SelectionSet
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class FeatureSetDeserializer : JsonDeserializer<SelectionSet> {

    object FeatureSetParser : JsonValueParser<SelectableItem> {

        override fun parse(json: String): SelectableItem =
                JsonFieldReader(json).run {
                    // Id goes to label and Name goes to value, and IsMainFeatureSet marks the item
                    // as selected.
                    SelectableItem().apply {
                        label = getString("Id")
                        value = getString("Name")
                        extra = getString("Description")
                        isSelected = getBoolean("IsMainFeatureSet")
                    }
                }
    }

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): SelectionSet {
        val selectionSet = SelectionSet()
        val reader = JsonFieldReader(json.asJsonObject)

        val items = reader.getList("FeatureSets", FeatureSetParser)
        // A null result from getList leaves the set with an empty list rather than null.
        selectionSet.items = items ?: ArrayList()

        // The Features array is required; the non-null assertion throws if getJsonArray returns
        // null.
        val features = reader.getJsonArray("Features")!!
        for (element in features) {
            val featureReader = JsonFieldReader(element.asJsonObject)
            val feature = Feature.fromId(featureReader.getString("Id"))
            when (feature) {

                Feature.AUDIT_PROOF -> selectionSet.addFlags(Feature.AUDIT_PROOF.flag)

                Feature.OFFLINE -> selectionSet.addFlags(Feature.OFFLINE.flag)

                Feature.ENHANCED_ENCRYPTION -> selectionSet.addFlags(Feature.ENHANCED_ENCRYPTION.flag)

                Feature.NONE -> selectionSet.addFlags(Feature.NONE.flag)
            }
        }

        return selectionSet
    }

}
