/*
 * Holds one company's registration settings in the older layout, where each port is written into
 * its own URL string. The name-taking constructor derives every value from a single company name.
 * There are no enabled, driverApp or jsonRpc fields, and main_db_vpn exists only here. After the
 * no-argument constructor every field is null except main_db_vpn, which is an empty string.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.StringUtils;

public class CompInfoObjLegacy {

	private  String name  ;
	private  String url;
	private  String gps_url;
	private  String voucher_url;
	private  String url_path;
	private  String url_debug;
	private   String url_path_debug;
	private  String system_comp;
	private  String comp_id;
	private  String vpnUrl;
	private  String ws_json;
	private  String ws_json_debug;
	/**
	 * Starts as an empty string and not null, and no constructor changes it.
	 */
	private  String main_db_vpn = "" ;
	private String shortName;
	private  String url_affnetworkapp;
	private String aff_type;

	
	
	public CompInfoObjLegacy() {
		super();
	}


	public CompInfoObjLegacy(String compName) {
		setComp_id("P");
		setName(StringUtils.capitalizeWords(compName));
		String urlPath = compName.replaceAll(" ", "").toLowerCase();
		setShortName(urlPath);
		setSystem_comp(compName.replaceAll(" ", "_").toUpperCase());
		setUrl("http://" + urlPath + ".fleet-service.example:" + 7777);
		setGps_url("http://" + urlPath + ".fleet-service.example:" + 9999);
		setVoucher_url("http://" + urlPath + ".fleet-service.example:" + 7979);
		setUrl_path("/DriverViewer");
		setVpnUrl(urlPath+".fleet-vpn.example");
		setWs_json("http://" + urlPath + ".fleet-service.example:6677/JlimoWsJson/jlimowsjson");
		// Stores the enum constant's declared name, whereas CompInfoObj stores its toString()
		// result.
		setAff_type(AffType.JLIMO.name());
	}


//***************************************GETTERS and SETTERS************************************

	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public String getGps_url() {
		return gps_url;
	}


	public void setGps_url(String gps_url) {
		this.gps_url = gps_url;
	}


	public String getVoucher_url() {
		return voucher_url;
	}


	public void setVoucher_url(String voucher_url) {
		this.voucher_url = voucher_url;
	}


	public String getUrl_path() {
		return url_path;
	}


	public void setUrl_path(String url_path) {
		this.url_path = url_path;
	}


	public String getUrl_debug() {
		return url_debug;
	}


	public void setUrl_debug(String url_debug) {
		this.url_debug = url_debug;
	}


	public String getUrl_path_debug() {
		return url_path_debug;
	}


	public void setUrl_path_debug(String url_path_debug) {
		this.url_path_debug = url_path_debug;
	}


	public String getSystem_comp() {
		return system_comp;
	}


	public void setSystem_comp(String system_comp) {
		this.system_comp = system_comp;
	}


	public String getComp_id() {
		return comp_id;
	}


	public void setComp_id(String comp_id) {
		this.comp_id = comp_id;
	}


	public String getVpnUrl() {
		return vpnUrl;
	}


	public void setVpnUrl(String vpnUrl) {
		this.vpnUrl = vpnUrl;
	}


	public String getWs_json() {
		return ws_json;
	}


	public void setWs_json(String ws_json) {
		this.ws_json = ws_json;
	}


	public String getWs_json_debug() {
		return ws_json_debug;
	}


	public void setWs_json_debug(String ws_json_debug) {
		this.ws_json_debug = ws_json_debug;
	}


	public String getMain_db_vpn() {
		return main_db_vpn;
	}


	public void setMain_db_vpn(String main_db_vpn) {
		this.main_db_vpn = main_db_vpn;
	}


	public String getShortName() {
		return shortName;
	}


	/**
	 * The parameter is spelled shortname, but it sets the shortName field.
	 */
	public void setShortName(String shortname) {
		this.shortName = shortname;
	}


	public String getUrl_affnetworkapp() {
		return url_affnetworkapp;
	}


	public void setUrl_affnetworkapp(String url_affnetworkapp) {
		this.url_affnetworkapp = url_affnetworkapp;
	}


	public String getAff_type() {
		return aff_type;
	}


	public void setAff_type(String aff_type) {
		this.aff_type = aff_type;
	}

}
