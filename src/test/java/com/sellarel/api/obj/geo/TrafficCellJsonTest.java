/*
 * A TrafficCell written by plain Gson inside a MatrixRes reply is read back through provideGson's
 * Gson, which must build TrafficCellObj for the interface-typed cells and keep bearing, weight,
 * precision, base coordinate and score.
 */
package com.sellarel.api.obj.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.sellarel.android.driver.di.networking.JlimoRetroServiceModule;
import com.sellarel.driver.utils.MatrixRes;

import org.junit.Test;

public class TrafficCellJsonTest {

    @Test
    public void matrixResCellsReadBackAsTrafficCellObj() {
        TrafficCell cell = new TrafficCell(null, new LatLng(40.7589, -73.9851),
                new LatLng(40.75, -73.99), new LatLng(40.754, -73.983), 0.01, 8);
        cell.setScore(3L);
        String json = "{\"status\":\"OK\",\"matrix\":[{\"jobId\":\"7\",\"trafficDetails\":{\"cells\":["
                + new Gson().toJson(cell) + "]}}]}";

        Gson gson = JlimoRetroServiceModule.provideGson();
        MatrixRes res = gson.fromJson(json, MatrixRes.class);

        // The cells are typed as ITrafficCell, so provideGson's Gson has to choose a concrete
        // class; the next line checks that it chose TrafficCellObj.
        ITrafficCell read = res.getMatrix()[0].getTrafficDetails().getCells().iterator().next();
        assertTrue(read instanceof TrafficCellObj);
        assertEquals(cell.getBearing(), read.getBearing(), 0.0);
        assertEquals(cell.getWeight(), read.getWeight(), 0.0);
        // 0.01 is the precision passed to the constructor above.
        assertEquals(0.01, read.getPrecision(), 0.0);
        assertEquals(cell.getBaseCoord(), read.getBaseCoord());
        assertEquals(Long.valueOf(3), read.getScore());
    }
}
