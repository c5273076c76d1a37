// Stand-in for firebase-database's DataSnapshot (see FirebaseDatabase). getValue() gives the value as the
// client does: objects as Map, arrays as ArrayList, whole numbers as Long, other numbers as Double, then
// String, Boolean, or null when nothing is stored at the location.
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataSnapshot {
    private final JsonElement json;

    DataSnapshot(JsonElement json) {
        this.json = json;
    }

    public Object getValue() {
        return toValue(json);
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement item : array) list.add(toValue(item));
            return list;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        return primitive.getAsString();
    }
}
