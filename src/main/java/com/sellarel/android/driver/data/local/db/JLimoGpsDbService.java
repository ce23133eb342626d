/*
 * Wraps the shared GPS database for injection, opening it once at construction and handing out its
 * DAO on request.
 */
package com.sellarel.android.driver.data.local.db;

import android.content.Context;

import com.sellarel.android.driver.data.local.dao.GpsLocationDao;

import javax.inject.Inject;

/**
 * Service program for JLimoGpsDb
 */
public class JLimoGpsDbService {
    private JLimoGpsDb jLimoGpsDb;

    @Inject
    public JLimoGpsDbService(Context context) {
        jLimoGpsDb = JLimoGpsDb.getInstance(context);
    }

    public GpsLocationDao getGpsLocationDao() {
        return jLimoGpsDb.getGpsLocationDao();
    }
}
