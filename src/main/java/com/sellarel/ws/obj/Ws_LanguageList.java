package com.sellarel.ws.obj;

/**
 * The language list of Ws_GetInitParamResult; nothing here reads its contents.
 */
public class Ws_LanguageList {
}
