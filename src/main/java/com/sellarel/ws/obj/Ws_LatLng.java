/*
 * A latitude/longitude point with an optional terminal name, accuracy, timestamp and
 * noInsidePickup flag. The constructors fill only the coordinates, or the coordinates plus
 * terminal name and flag. The remaining fields stay at 0, null or false until set.
 */
package com.sellarel.ws.obj;

public class Ws_LatLng {
   private String terminalName;

   private double lat;
   private double lon;
   private double accuracy;

   private long dateTime;

   private boolean noInsidePickup;

   public Ws_LatLng() {}

   /**
    * Latitude comes first here, unlike the graphhopper Point, which takes longitude first.
    */
   public Ws_LatLng(double latitude , double longitude) {
      this.lat = latitude;
      this.lon = longitude;
   }

   public Ws_LatLng(double latitude , double longitude , String terminalName , boolean noInsidePickup) {
      this.lat = latitude;
      this.lon = longitude;
      this.terminalName = terminalName;
      this.noInsidePickup = noInsidePickup;
   }

   public String getTerminalName() {
      return terminalName;
   }

   public void setTerminalName(String terminalName) {
      this.terminalName = terminalName;
   }

   public double getLat() {
      return lat;
   }

   public void setLat(double lat) {
      this.lat = lat;
   }

   public double getLon() {
      return lon;
   }

   public void setLon(double lon) {
      this.lon = lon;
   }

   public double getAccuracy() {
      return accuracy;
   }

   public void setAccuracy(double accuracy) {
      this.accuracy = accuracy;
   }

   public long getDateTime() {
      return dateTime;
   }

   public void setDateTime(long dateTime) {
      this.dateTime = dateTime;
   }

   public boolean isNoInsidePickup() {
      return noInsidePickup;
   }

   public void setNoInsidePickup(boolean noInsidePickup) {
      this.noInsidePickup = noInsidePickup;
   }

   /**
    * Prints latitude then longitude in parentheses, e.g. (40.5,-73.9). The terminal name, accuracy
    * and the other fields are left out.
    */
   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append( "(" );
      sb.append( lat );
      sb.append( "," );
      sb.append( lon );
      sb.append( ")" );
      return sb.toString();
   }

}
