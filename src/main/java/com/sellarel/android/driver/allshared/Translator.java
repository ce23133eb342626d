package com.sellarel.android.driver.allshared;

import android.content.Context;

import com.sellarel.android.driver.alerts.LngMapLoader;
import com.sellarel.android.driver.alerts.LngMapObj;
import com.sellarel.android.driver.alerts.TranslationLoader;
import com.sellarel.android.driver.alerts.TranslationObj;

/**
 * This class is used by activities that await the available languages and the translation text of a selected lang.
 * this is a connection from Mobile server to the driver activities.
 */
    /*
    Example of use case:

    "Translator.requestLangList" gets the list of available languages
    "Translator.init" gets the translation text of a certain lang.

    */

public class Translator
{


    public interface InitCallback
    {
        public void success ();
        public void error (String message);
    }

    /**
     * EN is built in: it clears the loaded data so translate returns codes unchanged, and it
     * succeeds at once without loading. lang must not be null.
     */
    public static void init (Context ctx, final String lang, boolean forceServer, final InitCallback c)
    {
        if (lang.equals ("EN"))
        {
            mTrData = null;
            mCurrentLang = lang;
            c.success ();
            return;
        }

        TranslationLoader tLoader = new TranslationLoader (ctx);
        tLoader.setTranslationLoaderListener(new TranslationLoader.TranslationLoaderListener() {
            public void loaded(TranslationObj tr) {
                // Data and language are set together under the class lock. On error, both keep
                // their previous values.
                synchronized (Translator.class) {
                    mTrData = tr;
                    mCurrentLang = lang; // set only if the translation was corrects
                }
                c.success();
            }

            public void error(String message) {
                c.error(message);
            }
        });

        tLoader.loadTranslation(lang, "ANDROID", forceServer);
    }


    private static TranslationObj mTrData;
    private static String mCurrentLang = "EN";

    public static String getCurrentLangCode() {
        return mCurrentLang;
    }

    public static String translate(String trCode) {
        // Reads the field once so a concurrent init cannot swap it between the check and the use.
        // With no data, the code itself is returned.
        TranslationObj trData = mTrData;

        if (trData != null) {
            return trData.getTranslation(trCode);

        } else {
            return  trCode;
        }
    }


    private Translator() {}



    public interface LangListCallback {
        public void loaded(LngMapObj langList);
        public void error(String message);
    }

    public static void requestLangList(Context context, final LangListCallback c) {
        LngMapLoader loader = new LngMapLoader(context);
        loader.setLngMapListener(new LngMapLoader.LngMapListener() {
            public void lngMapLoaded(LngMapObj lngMap) {
                // A loaded map can still carry an error flag. That case is reported through error,
                // not loaded.
                if (lngMap.isError() == false) {
                    c.loaded(lngMap);
                } else {
                    c.error(lngMap.getErrorMsg());
                }
            }

            public void error(String message) {
                c.error(message);
            }
        });
        loader.update();
    }
}
