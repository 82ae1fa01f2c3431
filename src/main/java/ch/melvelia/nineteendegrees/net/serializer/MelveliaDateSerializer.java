/*
 * Formats a Date with the deserializer's own format factory, so a written date reads back to the
 * same second.
 */
package ch.melvelia.nineteendegrees.net.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Writes dates in the format MelveliaDateDeserializer reads.
 */
public class MelveliaDateSerializer implements JsonSerializer<Date> {

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        // The output is in UTC whatever the device's time zone; the pattern drops milliseconds.
        return new JsonPrimitive(MelveliaDateDeserializer.newBackendDateFormat().format(src));
    }
}
