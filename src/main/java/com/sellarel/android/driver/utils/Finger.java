/*
 * Collects the points of one finger record in order; getRecord returns the live list, so later
 * addPoint and clear calls show through it.
 */
package com.sellarel.android.driver.utils;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/*
    A single finger record
 */
public class Finger {

    private List<Point> record;

    public Finger(){
        this.record = new ArrayList<>();
    }

    public void addPoint(Point point){
        this.record.add(point);
    }

    public List<Point> getRecord(){
        return this.record;
    }

    public void clear(){
        this.record.clear();
    }
}
