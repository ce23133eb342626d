/*
 * Response object carrying a list of TownItem entries, a list of PuDoLocType entries, and a
 * ListType tag. The tag starts as EMPTY and both lists start empty, so the getters return non-null
 * values until a setter passes null. The tag and the two lists are set independently, and nothing
 * here keeps them consistent.
 */
package com.sellarel.ws.obj;

import java.util.ArrayList;
import java.util.List;

public class Ws_BTHTownList extends Ws_Base
{
   public enum ListType
   {
      TOWN,
      AREA,
      EMPTY
   }

   /**
    * Immutable town entry: all three String fields are final and set only by the constructor.
    */
   public static class TownItem
   {
      private final String townName;
      private final String townDisplayId;
      private final String areaCd;

      public TownItem(String townName, String townDisplayId, String areaCd)
      {
         this.townName = townName;
         this.townDisplayId = townDisplayId;
         this.areaCd = areaCd;
      }
      public String getTownName()
      {
         return townName;
      }

      public String getTownDisplayId()
      {
         return townDisplayId;
      }

      public String getAreaCd()
      {
         return areaCd;
      }
   }


   /**
    * Immutable entry holding a code, a description and a zone id. zoneId is an Integer, so it can
    * be null.
    */
   public static class PuDoLocType
   {
      private final String code;
      private final String description;
      private final Integer zoneId;

      public PuDoLocType(String code, String description, Integer zoneId) {
         this.code = code;
         this.description = description;
         this.zoneId = zoneId;
      }

      public String getCode() {
         return code;
      }

      public String getDescription() {
         return description;
      }

      public Integer getZoneId() {
         return zoneId;
      }
   }


   private ListType listType = ListType.EMPTY;

   private List<TownItem> townList = new ArrayList<>();

   private List<PuDoLocType> areaList = new ArrayList<>();

   public ListType getListType() {
      return listType;
   }

   public void setListType(ListType listType) {
      this.listType = listType;
   }

   public List<TownItem> getTownList() {
      return townList;
   }

   public void setTownList(List<TownItem> townList) {
      this.townList = townList;
   }

   public List<PuDoLocType> getAreaList() {
      return areaList;
   }

   public void setAreaList(List<PuDoLocType> areaList) {
      this.areaList = areaList;
   }
}
