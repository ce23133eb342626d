/*
 * Result holding one Ws_CarETA per car, each with company id, car id, an affSysComp value, travel
 * time and distance. The outer list is final and created empty, so callers fill it through
 * getCarETAList instead of replacing it.
 */
package com.sellarel.ws.obj;

import java.util.ArrayList;
import java.util.List;

public class Ws_ETAMatrixResult extends Ws_Base {
    private final List<Ws_CarETA> carETAList = new ArrayList<Ws_CarETA>();

    public List<Ws_CarETA> getCarETAList() {
        return carETAList;
    }

    public static class Ws_CarETA {

        private String carId;
        private String compId;
        private String affSysComp;
        /**
         * Minutes are kept as a short and seconds as an int. Both come from the constructor, and
         * neither is derived from the other.
         */
        private short timeMin;
        private double distance;
        private int timeSec;

        /**
         * The argument order is compId then carId, the reverse of the field order. Swapping the
         * two still compiles but stores each id in the other field.
         */
        public Ws_CarETA(String compId, String carId, String affSysComp, short timeMin, double distance, int timeSec) {
            setCompId(compId);
            setCarId(carId);
            setAffSysComp(affSysComp);
            setTimeMin(timeMin);
            setDistance(distance);
            setTimeSec(timeSec);
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getCompId() {
            return compId;
        }

        public void setCompId(String compId) {
            this.compId = compId;
        }

        public String getAffSysComp() {
            return affSysComp;
        }

        public void setAffSysComp(String affSysComp) {
            this.affSysComp = affSysComp;
        }

        public short getTimeMin() {
            return timeMin;
        }

        public void setTimeMin(short timeMin) {
            this.timeMin = timeMin;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public int getTimeSec() {
            return timeSec;
        }

        public void setTimeSec(int timeSec) {
            this.timeSec = timeSec;
        }
    }
}
