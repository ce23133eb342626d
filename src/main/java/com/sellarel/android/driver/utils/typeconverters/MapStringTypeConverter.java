package com.sellarel.android.driver.utils.typeconverters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * A {@code TypeConverter} for the Room Db
 * This is used to convert {@link HashMap} instances to/from String for DB storage
 */
public class MapStringTypeConverter {
    @TypeConverter
    public HashMap<String, String> stringToMap(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    @TypeConverter
    public String mapToString(HashMap<String, String> stringMap) {
        Gson gson = new Gson();
        Type type = new TypeToken<HashMap<String, String>>() {}.getType();
        return gson.toJson(stringMap, type);
    }
}
