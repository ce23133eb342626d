/*
 * Picks the server addresses for one company record and passes them to Config.initUrls in a single
 * call. The debug flag chooses between the debug and release URL and path fields. The main, GPS
 * and voucher addresses each get their own port unless the URL already has one. Backup addresses
 * are built only outside debug, and only when a backup host is set.
 */
package com.sellarel.android.driver.login.utils;

import android.net.Uri;

import com.sellarel.android.driver.Config;
import com.sellarel.driver.jsonrpc.registration.CompInfoObj;

public class CompUrlConfiguration {
    private CompInfoObj comp;
    public CompUrlConfiguration(CompInfoObj comp) {
        this.comp = comp;
    }

    public void buildCompUrl() {
        if (comp != null) {
            String url;
            String gpsUrl;
            String voucherUrl;
            String url_path;

            String backup_url;
            String backup_gpsUrl;
            String backup_voucherUrl;

            url = (Config.IS_DEBUG) ? comp.getUrl_debug() : comp.getUrl();
            Uri uri = Uri.parse(url);
            if (uri.getPort() != -1) {
                gpsUrl=url;
                voucherUrl=url;
            } else {
                gpsUrl = url + ":" + comp.getPort_gps();
                voucherUrl = url + ":" + comp.getPort_voucher();
                url = url + ":" + comp.getPort();
            }

            url_path = (Config.IS_DEBUG) ? comp.getUrl_path_debug() : comp.getUrl_path();

            // Debug mode, or a null or empty backup host, leaves all three backup addresses null.
            if  (Config.IS_DEBUG || comp.getUrl_backup() == null || "".equals(comp.getUrl_backup())){
                backup_url = null;
                backup_gpsUrl = null;
                backup_voucherUrl = null;
            } else {
                backup_gpsUrl =  comp.getUrl_backup() + ":" + comp.getPort_gps();
                backup_voucherUrl = comp.getUrl_backup() + ":" + comp.getPort_voucher();
                backup_url = comp.getUrl_backup() + ":" + comp.getPort();
            }

            Config.initUrls(  comp.getName(), url, gpsUrl, voucherUrl, backup_url, backup_gpsUrl, backup_voucherUrl , url_path);
        }
    }
}
