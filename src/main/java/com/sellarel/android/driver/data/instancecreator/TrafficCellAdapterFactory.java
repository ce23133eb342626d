/*
 * Deserializes any JSON value requested as the ITrafficCell interface into a concrete
 * TrafficCellObj, so Gson can build a value for a type it cannot instantiate.
 */
package com.sellarel.android.driver.data.instancecreator;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sellarel.api.obj.geo.ITrafficCell;
import com.sellarel.api.obj.geo.TrafficCellObj;

import java.lang.reflect.Type;

public class TrafficCellAdapterFactory implements JsonDeserializer<ITrafficCell> {

    @Override
    public ITrafficCell deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A fresh default Gson is used instead of the context, so adapters registered on the outer
        // Gson do not apply inside the cell, and asking the context for ITrafficCell would route
        // back into this method.
        return new Gson().fromJson(json, TrafficCellObj.class);
    }
}
