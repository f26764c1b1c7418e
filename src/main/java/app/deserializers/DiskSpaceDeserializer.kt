/*
 * Gson deserializer that builds a DiskSpace from a JSON object, reading the DiskSpace field as
 * total space and UsedDiskSpace as used space through JsonFieldReader.
 */
package app.deserializers

import app.account.DiskSpace
import json.JsonFieldReader
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class DiskSpaceDeserializer : JsonDeserializer<DiskSpace> {
    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext?): DiskSpace {
        val diskSpace = DiskSpace()
        // asJsonObject throws if the element is not a JSON object, for example a JSON null.
        val reader = JsonFieldReader(json.asJsonObject)
        diskSpace.apply {
            setTotalSpace(reader.getLong("DiskSpace"))
            setUsedSpace(reader.getLong("UsedDiskSpace"))
        }
        return diskSpace
    }
}
