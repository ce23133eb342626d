/*
 * Carries a list of icons that starts empty; the setter swaps in the caller's list rather than
 * copying it.
 */
package com.sellarel.ws.obj;

import java.util.ArrayList;
import java.util.List;

public class Ws_IconList extends Ws_Base
{
   private List<Ws_Icon> iconList = new ArrayList<Ws_Icon>();

   public List<Ws_Icon> getIconList()
   {
      return iconList;
   }

   public void setIconList(List<Ws_Icon> iconList)
   {
      this.iconList = iconList;
   }
}
