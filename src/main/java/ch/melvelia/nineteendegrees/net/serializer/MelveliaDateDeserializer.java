/*
 * Parses backend date strings as UTC times into Date objects and wraps a malformed string in a
 * JsonParseException. The format factory is shared with MelveliaDateSerializer, so both directions
 * use one pattern.
 */
package ch.melvelia.nineteendegrees.net.serializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the backend's dates, "yyyy-MM-dd HH:mm:ss" in UTC.
 */
public class MelveliaDateDeserializer implements JsonDeserializer<Date> {

    /**
     * Returns a new instance on each call because SimpleDateFormat keeps mutable state and is not
     * safe to share between threads; Locale.US keeps the digits ASCII whatever the device locale.
     */
    static DateFormat newBackendDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // DateFormat.parse reads from the start of the text and may leave trailing characters
            // unread without failing.
            return newBackendDateFormat().parse(json.getAsString());
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }
}
