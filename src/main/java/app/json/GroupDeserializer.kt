/*
 * Gson deserializer that turns a document-type JSON object into a DocumentTypeWithAttributes. It
 * reads Id, Name and IsSystem into a DocumentSortKey, then parses the Attributes array into
 * DocumentAttribute definitions. The group id reaches each attribute through the singleton
 * parser's parentId, which is set before the list is read.
 */
package app.json

import app.document2.DocumentAttribute
import app.document2.DocumentSortKey
import app.documents2.DocumentTypeWithAttributes
import json.JsonFieldReader
import json.JsonValueParser
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class GroupDeserializer : JsonDeserializer<DocumentTypeWithAttributes> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): DocumentTypeWithAttributes {

        if (json is JsonNull)
            throw JsonParseException("JSON is empty")

        val fields = JsonFieldReader(json.asJsonObject)
        val group = DocumentSortKey(fields.getString("Id"))
        group.sortName = fields.getString("Name")
        group.isFolder = fields.getBoolean("IsSystem")
        // Must run before getList below, otherwise the attributes would take the previous group's
        // id or the empty initial value.
        GroupAttributeParser.parentId = group.id

        val attributes = fields.getList("Attributes", GroupAttributeParser)

        val result = DocumentTypeWithAttributes(group)
        result.attributes = attributes
        return result
    }

    object GroupAttributeParser : JsonValueParser<DocumentAttribute> {
        var parentId: String = ""
        override fun parse(json: String): DocumentAttribute {
            val fields = JsonFieldReader(json)
            // parentId goes straight into the constructor, so it holds the id set by the latest
            // deserialize call.
            val attr = DocumentAttribute(fields.getString("Id"), parentId)
            attr.name = fields.getString("Name")
            attr.order = fields.getInt("DataType")
            attr.rank = fields.getInt("Length")
            attr.weight = fields.getInt("Rows")
            return attr
        }
    }
}
