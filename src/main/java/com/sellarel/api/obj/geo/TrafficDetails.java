/*
 * Holds the results of one traffic estimate as a serializable bean with no logic of its own: two
 * integer times, a Double multiplier, several descriptive strings, a polyline string and a
 * collection of traffic cells. Every field is a nullable wrapper or reference, so an unset value
 * stays null rather than zero.
 */
package com.sellarel.api.obj.geo;

import java.io.Serializable;
import java.util.Collection;

public class TrafficDetails implements Serializable {
    /**
     * A fixed id keeps serialization's class-version check stable; changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = -7000942233833443443L;
    
    private Integer origTime;
    private Integer predictedTime;
    private Double multiplier;
    private String model;
    private Integer legs;
    private Integer turns;
    private String modelTitle;
    private String source;
    private String algorithm;
    private String traffic;
    private String cache;
    private String polyline;
    
    /**
     * Declared as the Collection interface; serializing this object succeeds only if the runtime
     * collection and each cell in it are serializable.
     */
    private Collection<ITrafficCell> cells;

    /**
     * The getter and setter pass the collection reference through uncopied, so later changes by
     * either side show in this object.
     */
    public Collection<ITrafficCell> getCells() {
        return cells;
    }
    public void setCells(Collection<ITrafficCell> cells) {
        this.cells = cells;
    }
    public Integer getOrigTime() {
        return origTime;
    }
    public void setOrigTime(Integer origTime) {
        this.origTime = origTime;
    }
    public Integer getPredictedTime() {
        return predictedTime;
    }
    public void setPredictedTime(Integer predictedTime) {
        this.predictedTime = predictedTime;
    }
    public Double getMultiplier() {
        return multiplier;
    }
    public void setMultiplier(Double multiplier) {
        this.multiplier = multiplier;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public Integer getLegs() {
        return legs;
    }
    public void setLegs(Integer legs) {
        this.legs = legs;
    }
    public Integer getTurns() {
        return turns;
    }
    public void setTurns(Integer turns) {
        this.turns = turns;
    }
    public String getModelTitle() {
        return modelTitle;
    }
    public void setModelTitle(String modelTitle) {
        this.modelTitle = modelTitle;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public String getAlgorithm() {
        return algorithm;
    }
    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }
    public String getTraffic() {
        return traffic;
    }
    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }
    public String getCache() {
        return cache;
    }
    public void setCache(String cache) {
        this.cache = cache;
    }
    public String getPolyline() {
        return polyline;
    }
    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }
    
    
}
