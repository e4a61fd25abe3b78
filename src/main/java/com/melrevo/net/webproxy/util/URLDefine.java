/*
 * Keeps two-way tables between numeric ids and host names and between ids and URI paths, filled by
 * the static block when the class loads and extendable at runtime. ProxyHttpUtil uses the host
 * tables to send a registered host as its id and map it back; every getter returns null for an
 * unknown key.
 */
package com.melrevo.net.webproxy.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class URLDefine {
	private static Map<String, Integer> host2id = new ConcurrentHashMap<String, Integer>();
	private static Map<String, Integer> uri2id = new ConcurrentHashMap<String, Integer>();
	private static Map<Integer, String> id2host = new ConcurrentHashMap<Integer, String>();
	private static Map<Integer, String> id2uri = new ConcurrentHashMap<Integer, String>();
	
	static{
		addHost(1, "www.sample-portal.example");
        addHost(2, "static.sample-portal.example");
        addHost(3, "res.sample-portal.example");
        addHost(4, "report.sample-portal.example");
        addHost(5, "upload.sample-portal.example");
        addHost(6, "ad.sample-portal.example");
        addHost(100, "192.168.1.231");
        
        addUri(1, "/pay/common/getNewPayType");
        addUri(2, "/pay/common/getRecomItem");
        
        
	}
	/**
	 * Each call writes both directions; re-adding an id with a new name replaces its id2host entry
	 * but leaves the old name's host2id entry.
	 */
	public static void addHost(int id, String host){
		host2id.put(host, id);
		id2host.put(id, host);
	}
	public static void addUri(int id, String uri){
		uri2id.put(uri, id);
		id2uri.put(id, uri);
	}
	public static String getHostById(int hid){
		return id2host.get(hid);
	}
	public static Integer getIdOfHost(String host){
		return host2id.get(host);
	}
	public static String getUriById(int uid){
		return id2uri.get(uid);
	}
	public static Integer getIdOfUri(String uri){
		return uri2id.get(uri);
	}
}
