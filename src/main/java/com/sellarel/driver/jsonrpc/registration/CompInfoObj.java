/*
 * Holds one company's registration settings: display name, codes, service URLs, the VPN host,
 * three separate ports and flags. The name-taking constructor derives all of these from a single
 * company name, and callers read them through the getters. The no-argument constructor sets
 * nothing, so after it every field is null, false for the two booleans, or "/JsonRPC" for jsonRpc
 * until a setter runs.
 */
package com.sellarel.driver.jsonrpc.registration;

import com.sellarel.StringUtils;

/**
 * Registration info for company.
 */
public class CompInfoObj {

	
	private String aff_type; //Enum is AffType
	
	private String url_jlimoApi;
	private String url;
	private String url_debug;
	
	
	private Integer port_voucher;
	private Integer port;
	private Integer port_gps;
	private String ws_json_debug;
	private String ws_json; 

	private  String url_path;
	private  String url_path_debug;
	
	private String name;
	
	private String comp_id;
	private String system_comp;
		
	private String vpnUrl;
	private  String url_affnetworkapp;
	private boolean driverApp;
	private boolean enabled;
	/**
	 * The only field with a declaration default, so it stays "/JsonRPC" even when the no-argument
	 * constructor is used.
	 */
	private String jsonRpc = "/JsonRPC";
	private String url_backup;
	private String shortName;


	public CompInfoObj() {
		super();
	}


	public CompInfoObj(String compName) {
		setComp_id("P");
		setDriverApp(true);
		setEnabled(true);
		setName(StringUtils.capitalizeWords(compName));
		// The URLs built below carry no port; the ports 7777, 9999 and 7979 are kept only in these
		// three fields, and callers combine them with the URL themselves.
		setPort(7777);
		setPort_gps(9999);
		setPort_voucher(7979);
		// replaceAll(" ", "") removes plain spaces only, so tabs or other whitespace in the name
		// end up in the host names.
		String urlPath = compName.replaceAll(" ", "").toLowerCase();
		setShortName(urlPath);
		setSystem_comp(compName.replaceAll(" ", "_").toUpperCase());
		setUrl("http://" + urlPath + ".fleet-service.example");
		setUrl_backup("http://" + urlPath + ".fleet-backup.example");
		setUrl_path("/DriverViewer");
		// Unlike the other URLs, this is a bare host with no scheme, and it carries a "-db1"
		// suffix.
		setVpnUrl(urlPath+"-db1.fleet-vpn.example");
		setWs_json("http://" + urlPath + ".fleet-service.example:6677/JlimoWsJson/jlimowsjson");
		// The affiliation type is stored as the enum's string form and not as the enum, so
		// setAff_type accepts any string.
		setAff_type(AffType.JLIMO.toString());
	}

	
//***************************************GETTERS and SETTERS************************************
	
	
	public String getComp_id() {
		return comp_id;
	}

	public void setComp_id(String comp_id) {
		this.comp_id = comp_id;
	}

	public String getSystem_comp() {
		return system_comp;
	}

	public void setSystem_comp(String system_comp) {
		this.system_comp = system_comp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_debug() {
		return url_debug;
	}

	public void setUrl_debug(String url_debug) {
		this.url_debug = url_debug;
	}


	public String getUrl_path() {
		return url_path;
	}


	public void setUrl_path(String url_path) {
		this.url_path = url_path;
	}


	public String getUrl_path_debug() {
		return url_path_debug;
	}


	public void setUrl_path_debug(String url_path_debug) {
		this.url_path_debug = url_path_debug;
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


	public String getJsonRpc() {
		return jsonRpc;
	}


	public void setJsonRpc(String jsonRpc) {
		this.jsonRpc = jsonRpc;
	}


	public String getVpnUrl() {
		return vpnUrl;
	}


	public void setVpnUrl(String vpnUrl) {
		this.vpnUrl = vpnUrl;
	}



	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getUrl_backup() {
		return url_backup;
	}


	public void setUrl_backup(String url_backup) {
		this.url_backup = url_backup;
	}


	public Integer getPort() {
		return port;
	}


	public void setPort(Integer port) {
		this.port = port;
	}


	public Integer getPort_gps() {
		return port_gps;
	}


	public void setPort_gps(Integer port_gps) {
		this.port_gps = port_gps;
	}


	public Integer getPort_voucher() {
		return port_voucher;
	}


	public void setPort_voucher(Integer port_voucher) {
		this.port_voucher = port_voucher;
	}


	public String getShortName() {
		return shortName;
	}


	public void setShortName(String shortName) {
		this.shortName = shortName;
	}


	public boolean isEnabled() {
		return enabled;
	}


	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}


	public boolean isDriverApp() {
		return driverApp;
	}


	public void setDriverApp(boolean driverApp) {
		this.driverApp = driverApp;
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


	public String getUrl_jlimoApi() {
		return url_jlimoApi;
	}


	public void setUrl_jlimoApi(String url_jlimoApi) {
		this.url_jlimoApi = url_jlimoApi;
	}

}
