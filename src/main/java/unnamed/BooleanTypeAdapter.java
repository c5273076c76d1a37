/*
 * Gson deserializer for Boolean that accepts a JSON boolean, a number (nonzero is true) or a
 * string ("1", or "true" in any letter case, is true, anything else false). Non-primitive elements
 * throw JsonParseException.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Reads the API's flags into Boolean: the API sends them as 0/1, sometimes as true/false.
 */
public class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (!json.isJsonPrimitive()) {
            throw new JsonParseException("Not a boolean: " + json);
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            // getAsInt truncates, so 0.5 counts as false and 2 as true.
            return primitive.getAsInt() != 0;
        }
        String value = primitive.getAsString();
        // Example: "TRUE" reads as true, while "0" and "yes" read as false.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
