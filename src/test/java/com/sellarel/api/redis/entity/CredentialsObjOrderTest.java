/*
 * Plain Gson reads a CredentialsObj whose three order lists hold code objects, and each
 * to*ApiOrder turns its list into enum constants in the server's order.
 */
package com.sellarel.api.redis.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class CredentialsObjOrderTest {

    @Test
    public void apiOrdersFromServerJsonKeepOrderAndDropUnknownCodes() {
        CredentialsObj c = new Gson().fromJson("{\"dirsOrder\":[{\"code\":\"MAPBOX\"},{\"code\":\"bogus\"},"
                + "{\"code\":\"GOOGLE\"}],\"placesOrder\":[{\"code\":\"APPLE\"},{\"code\":\"LS_API\"}],"
                + "\"geocodeOrder\":[{\"code\":\"LS_API_FETCH\"}]}", CredentialsObj.class);

        // The code "bogus" names no DirsApi constant, so it is left out while MAPBOX still comes
        // before GOOGLE.
        assertEquals(Arrays.asList(DirsApi.MAPBOX, DirsApi.GOOGLE), c.toDirsApiOrder());
        assertEquals(Arrays.asList(PlacesApi.APPLE, PlacesApi.LS_API), c.toPlacesApiOrder());
        assertEquals(Collections.singletonList(GeocodeApi.LS_API_FETCH), c.toGeocodeApiOrder());
    }
}
