/*
 * Declares an empty subclass of Ws_Base, so every field and behaviour it has comes from Ws_Base.
 */
package com.sellarel.ws.obj.profile;

import com.sellarel.ws.obj.Ws_Base;

public class Ws_SaveUsernamePasswordResult extends Ws_Base {

}
