/*
 * Plain-field implementation of ITrafficCell, filled by JSON reading. The getters return the
 * stored values unchanged, and only the multiplier, the data slots, the score and the votes can be
 * set afterwards. Weight, precision, bearing and the three coordinates have no setter, so their
 * values come only from the JSON that was read.
 */
package com.sellarel.api.obj.geo;

/**
 * Plain traffic cell read from JSON (TrafficCellAdapterFactory maps every ITrafficCell onto it).
 * The field names are TrafficCell's, so a TrafficCell written as JSON reads back here; nothing is
 * recomputed, the bearing and weight are taken as sent.
 */
public class TrafficCellObj implements ITrafficCell {

    /**
     * A fixed version id keeps serialized cells readable across class changes that keep the fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The data slots stay null until they are set or read from JSON.
     */
    private TrafficCellData localData;
    private TrafficCellData trafficData;
    private TrafficCellData noTrafficData;
    private TrafficCellData mockData;
    /**
     * The score and votes are boxed, so a field absent from the JSON stays null rather than 0.
     */
    private Long score;
    private Long votes;

    /**
     * The primitive fields default to 0.0 when the JSON lacks them.
     */
    private double precision;
    private double multiplier;
    private LatLng baseCoord;
    private LatLng enterCoord;
    private LatLng exitCoord;
    private double bearing;
    private double weight;

    @Override
    public double getWeight() {
        return weight;
    }

    @Override
    public double getPrecision() {
        return precision;
    }

    @Override
    public double getMultiplier() {
        return multiplier;
    }

    @Override
    public void setMultiplier(double m) {
        // The multiplier is the only geometry value that can change after reading.
        this.multiplier = m;
    }

    @Override
    public LatLng getBaseCoord() {
        return baseCoord;
    }

    @Override
    public double getBearing() {
        return bearing;
    }

    @Override
    public LatLng getEnterCoord() {
        return enterCoord;
    }

    @Override
    public LatLng getExitCoord() {
        return exitCoord;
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
        return score;
    }

    @Override
    public void setScore(Long score) {
        this.score = score;
    }

    @Override
    public Long getVotes() {
        return votes;
    }

    @Override
    public void setVotes(Long votes) {
        this.votes = votes;
    }
}
