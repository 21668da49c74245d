package linking

import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.JsonPrimitive

/** Adds each string of [items] to the array as a JSON primitive. */
internal class JsonStringArrayBuilder(private val items: List<String>) : (JsonArrayBuilder) -> Unit {
    override fun invoke(builder: JsonArrayBuilder) {
        // Keeps the order of items; duplicates are added and an empty list adds nothing.
        items.forEach { builder.add(JsonPrimitive(it)) }
    }
}
