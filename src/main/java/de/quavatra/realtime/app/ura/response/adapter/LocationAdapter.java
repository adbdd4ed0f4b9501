package de.quavatra.realtime.app.ura.response.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import de.quavatra.realtime.app.ura.response.data.UraResponseEntity;

import java.lang.reflect.Type;

/**
 * Writes the fields of the concrete entity plus its kind (the class name), so a receiver can tell a stop
 * from an address.
 */
public class LocationAdapter implements JsonSerializer<UraResponseEntity> {

    public static final String KIND = "kind";

    @Override
    public JsonElement serialize(UraResponseEntity aEntity, Type aType, JsonSerializationContext aContext) {
        JsonObject json = aContext.serialize(aEntity, aEntity.getClass()).getAsJsonObject();
        json.addProperty(KIND, aEntity.getClass().getSimpleName());
        return json;
    }
}
