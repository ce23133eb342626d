/*
 * Models one cell of a coordinate grid, keyed by a base coordinate floored to a multiple of
 * precision plus a heading snapped to one of bearingVariations directions. The constructor derives
 * that heading and a weight from the enter-to-exit vector. toString, equals and hashCode all build
 * on the same key string, which the static helpers make from floored coordinates scaled to
 * integers. The data, score, votes and multiplier slots are plain values that callers set.
 */
package com.sellarel.api.obj.geo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class TrafficCell implements ITrafficCell {

    private static final long serialVersionUID = 9012719919071765810L;

    /**
     * Pattern "0" with up to 340 fraction digits prints a double in plain positional form, so
     * decimals() can count digits by string length; use is synchronized because this shared
     * DecimalFormat keeps internal state.
     */
    private static DecimalFormat df = new DecimalFormat("0");
    static {
        df.setMaximumFractionDigits(340);
    }
    
    private TrafficCellData localData;
    private TrafficCellData trafficData;
    private TrafficCellData noTrafficData;
    private TrafficCellData mockData;
    private Long score;
    private Long votes;
    
    /**
     * These defaults hold only after the no-argument constructor, which leaves the coordinates
     * null, so toString then returns ":0.0".
     */
    private double precision = 1.0;
    private double multiplier = 0.0;
    private int bearingVariations = 8;
    private LatLng baseCoord;
    private LatLng enterCoord;
    private LatLng exitCoord;
    private double bearing;
    private double weight;
    
    public TrafficCell() {
        
    }
    
    public TrafficCell(LatLng coord, LatLng baseCoord, LatLng enterCoord, LatLng exitCoord, 
                       double precision, int bearingVariations) {
        this.precision = precision;
        this.bearingVariations = bearingVariations;
        this.baseCoord = baseCoord;
        this.enterCoord = enterCoord;
        this.exitCoord = exitCoord;
        // Bearing is computed only after bearingVariations is set, since roundBearing divides by
        // it; weight likewise needs precision.
        this.bearing = roundBearing(this.calc2DBearing());
        this.weight = calcWeight();
    }
    
    /**
     * Snaps a bearing in half-turn units to the nearest multiple of 2/bearingVariations; with 8
     * variations the step is 0.25, so 0.6 gives round(2.4)=2 and thus 0.5.
     */
    private double roundBearing(double b) {
        if (Double.isInfinite(b)) {
            b = 0.0;
        }
        // normalize to 0..2
        while (b < 0.0) b += 2.0;
        
        double div = (2.0)/bearingVariations;
        b = (int) Math.round((b/div))*div;
        if (b >= 2.0) {
            // Rounding near a full turn can land on 2.0: 1.9 gives round(7.6)=8 and 2.0, which
            // wraps to 0.0 so that heading has one key.
            b = b%2.0;
        }
        return b;
    }
    
    @Override
    public boolean equals(Object o) {
        // Equal when key strings and precisions match; hashCode uses uniqueCode, which joins both,
        // so equal cells hash alike.
        return o != null && o instanceof TrafficCell
                && ((ITrafficCell)o).toString().equals(this.toString())
                && ((ITrafficCell)o).getPrecision() == this.getPrecision();
    }
    
    @Override
    public int hashCode() {
        return this.uniqueCode().hashCode();
    }
    
    @Override
    public double getWeight() {
        return this.weight;
    }
    
    @Override
    public String toString() {
        return getCoordKey(baseCoord, this.precision)+":"+bearing;
    }
    
    @Override
    public double getPrecision() {
        return this.precision;
    }

    public void setBearing(double bearing) {
        this.bearing = roundBearing(bearing);
    }
    
    /**
     * Measures the heading with atan2(dlon, dlat), so 0 points toward rising latitude; dividing by
     * pi gives -1..1 and negatives are shifted by 2, e.g. due east gives 0.5 and due south 1.0.
     * Without both coordinates the heading stays 0.
     */
    private double calc2DBearing() {
        double b = 0.0;
        if (enterCoord != null && exitCoord != null) { 
            double dlat = exitCoord.getLat() - enterCoord.getLat();
            double dlon = exitCoord.getLon() - enterCoord.getLon();
            b = Math.atan2(dlon, dlat);
            b = b / Math.PI;
            if (b < 0) {
                b += 2.0;
            }
            // b == 0.0 also holds for -0.0, so this swaps negative zero, which atan2 can return,
            // for positive zero.
            if (b == 0.0) {
                b = 0.0;
            }
        }
        return b;
    }
    
    /**
     * Takes the larger of the lat and lon spans measured in cells, capped at 1: with precision
     * 0.01, spans 0.004 and 0.007 give 0.7, and a span of 0.02 gives 1.
     */
    private double calcWeight() {
        double w = 0.0;
        if (this.enterCoord != null && this.exitCoord != null) {
            double dlat = (Math.abs(exitCoord.getLat()-this.enterCoord.getLat())/this.precision);
            double dlon = (Math.abs(exitCoord.getLon()-this.enterCoord.getLon())/this.precision);
            w = dlat > dlon ? dlat : dlon;
            if (w > 1.0) w = 1.0;
        }
        return w;
    }
    
    @Override
    public double getMultiplier() {
        return this.multiplier;
    }
    
    @Override
    public void setMultiplier(double m) {
        this.multiplier = m;
    }
    
    @Override
    public LatLng getBaseCoord() {
        return this.baseCoord;
    }
    
    @Override
    public double getBearing() {
        return this.bearing;
    }
    
    @Override
    public LatLng getEnterCoord() {
        return this.enterCoord;
    }
    
    @Override
    public LatLng getExitCoord() {
        return this.exitCoord;
    }

    @Override
    public TrafficCellData getLocalData() {
        return localData;
    }
    
    @Override
    public void setLocalData(TrafficCellData localData) {
        this.localData = localData;
    }

    @Override
    public TrafficCellData getTrafficData() {
        return trafficData;
    }
    
    @Override
    public void setTrafficData(TrafficCellData trafficData) {
        this.trafficData = trafficData;
    }
    
    @Override
    public TrafficCellData getNoTrafficData() {
        return noTrafficData;
    }
    
    @Override
    public void setNoTrafficData(TrafficCellData noTrafficData) {
        this.noTrafficData = noTrafficData;
    }
    
    @Override
    public TrafficCellData getMockData() {
        return mockData;
    }
    
    @Override
    public void setMockData(TrafficCellData mockData) {
        this.mockData = mockData;
    }
    
    @Override
    public Long getScore() {
        return this.score;
    }
    
    @Override
    public void setScore(Long score) {
        this.score = score;
    }
    
    @Override
    public Long getVotes() {
        return this.votes;
    }
    
    @Override
    public void setVotes(Long votes) {
        this.votes = votes;
    }
    
    
    /**
     * Floors the coordinate to the grid, then scales by 10^decimals to integers: precision 0.001
     * and (40.71289, -74.00597) give "40712,-74006", since floor pushes negatives down. A null
     * coordinate gives an empty key.
     */
    public static String getCoordKey(LatLng coord, double precision) {
        if (coord == null) {
            return "";
        }
        int d = (int) Math.pow(10, decimals(precision));
        coord = getCoordRounded(coord, precision);
        int lat = (int) Math.round(coord.getLat()*d);
        int lon = (int) Math.round(coord.getLon()*d);
        return String.valueOf(lat) +","+String.valueOf(lon);
    }

    private static int decimals(double p) {
        synchronized (df) {
            // Counts fraction digits from the printed fractional part minus "0.": 0.001 gives 3,
            // 0.25 gives 2, and a whole number prints "0", so -1 is clamped to 0.
            return Math.max(0, df.format(p-((int)p)).length()-2);
        }
    }
    
    public static LatLng getCoordRounded(LatLng coord, double precision) {
        double lat = round(coord.getLat(), precision);
        double lon = round(coord.getLon(), precision);
        return new LatLng(lat, lon);
    }
    /**
     * Trims v to six decimals half-up, floors the quotient to a whole count of precision steps,
     * then multiplies back.
     */
    public static double round(double v, double precision) {
        return BigDecimal.valueOf(v)
            .setScale(6, RoundingMode.HALF_UP)
            .divide(BigDecimal.valueOf(precision), 0, RoundingMode.FLOOR)
            .multiply(BigDecimal.valueOf(precision))
            .doubleValue();
    }

    /**
     * Appends precision to the key, e.g. "40712,-74006:0.25:0.001".
     */
    public String uniqueCode() {
        return this.toString()+":"+this.getPrecision();
    }

}
