package com.sellarel.android.driver.utils.typeconverters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellarel.android.driver.data.model.ClickUrlParams;

import java.lang.reflect.Type;

/**
 * A {@code TypeConverter} for the Room Db
 * This is used to convert {@link ClickUrlParams} instances to/from String for DB storage
 */
public class ClickUrlParamTypeConverter {
    @TypeConverter
    public ClickUrlParams stringToClickUrlParams(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<ClickUrlParams>() {}.getType();
        return gson.fromJson(json, type);
    }

    @TypeConverter
    public String clickUrlParamToString(ClickUrlParams clickUrlParams) {
        Gson gson = new Gson();
        Type type = new TypeToken<ClickUrlParams>() {}.getType();
        return gson.toJson(clickUrlParams, type);
    }
}
