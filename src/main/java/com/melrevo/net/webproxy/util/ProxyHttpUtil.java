/*
 * Packs an HTTP request into a compact binary form and turns such a request back into URLs.
 * UrlToPB parses a URL, replaces a host registered in URLDefine by its id, moves recognized query
 * names into HttpParams fields and keeps the rest as extra pairs, adds JSON headers and one body,
 * then serializes the resulting HttpRequest. getBaseUrl and PBtoUrl rebuild a URL from such a
 * request, the latter with a query string built from the params. cmpress and uncompress wrap gzip.
 */
package com.melrevo.net.webproxy.util;

import android.text.TextUtils;

import com.melrevo.net.webproxy.bean.HttpBody;
import com.melrevo.net.webproxy.bean.HttpParams;
import com.melrevo.net.webproxy.bean.HttpRequest;
import com.melrevo.net.webproxy.bean.KeyValue;
import com.melrevo.net.webproxy.buff.IoBuffer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ProxyHttpUtil {
	
	/**
	 * Builds everything on one HttpRequest and returns its serialized bytes; a JSONException while
	 * reading the headers returns null instead.
	 */
	public static byte[] UrlToPB(String url, JSONObject header, Map<String, String> mapBody, String strBody, byte[] byteBody){
		HttpRequest httpRequest = null;
		try {
			httpRequest = new HttpRequest();
			URL aUrl = new URL(url);
			// A registered host is sent as its id only, leaving host null:
			// "static.sample-portal.example" becomes hostId 2. Any other host goes by name with
			// hostId left at 0.
			Integer hostId = URLDefine.getIdOfHost(aUrl.getHost());
			if(hostId != null && hostId >= 0){
				httpRequest.setHostId(hostId);
			}else{
				httpRequest.setHost(aUrl.getHost());
			}
			httpRequest.setUri(aUrl.getPath());
			// protocolId 1 marks https and anything else stays 0; getPort gives -1 when the URL
			// names no port, so the default 80 is kept, even for an https URL.
			if("https".equalsIgnoreCase(aUrl.getProtocol()))
			httpRequest.setProtocolId(1);
			if(aUrl.getPort()!=-1)
			httpRequest.setPort(aUrl.getPort());

			if(header!=null){
				List<KeyValue> headers = new ArrayList<KeyValue>();
				try {
					// Each JSON value is sent as its toString text, in the order the key iterator
					// yields.
					Iterator<String> keys = header.keys();
					while(keys.hasNext()){
						KeyValue kvBuilder = new KeyValue();
						String key = keys.next();
							kvBuilder.setKey(key);
							kvBuilder.setValue(header.get(key).toString());
						headers.add(kvBuilder);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				httpRequest.setHeaders(headers);
			}
			
			HttpParams hpb = new HttpParams();
			
			String query = aUrl.getQuery();
			// Each pair is split on every "=", so "a=b=c" keeps only "b" as the value. An empty value
			// or a name without "=" gives an empty value.
			String[] kvArr = query == null ? new String[0] : query.split("&");
			for(String kv : kvArr){
				String[] kvPaire = (kv + "=").split("=", -1);
				// Names are matched after toLowerCase, so "AppId" and "APPID" both fill appId;
				// only unmatched names keep their spelling.
				if("appid".equals(kvPaire[0].toLowerCase())){
					hpb.setAppId(kvPaire[1]);
				}else if("gameid".equals(kvPaire[0].toLowerCase())){
					// Integer.valueOf here and for userid, time and embedgameid throws
					// NumberFormatException on an empty or non-numeric value; only
					// MalformedURLException is caught below, so it reaches the caller.
					hpb.setGameId(Integer.valueOf(kvPaire[1]));
				}else if("channel".equals(kvPaire[0].toLowerCase())){
					hpb.setChannel(kvPaire[1]);
				}else if("userid".equals(kvPaire[0].toLowerCase())){
					hpb.setUserId(Integer.valueOf(kvPaire[1]));
				}else if("apkversion".equals(kvPaire[0].toLowerCase()) || "version".equals(kvPaire[0].toLowerCase())){
					hpb.setApkVersion(kvPaire[1]);
				}else if("sdkversion".equals(kvPaire[0].toLowerCase())){
					hpb.setSdkVersion(kvPaire[1]);
				}else if("gameversion".equals(kvPaire[0].toLowerCase())){
					hpb.setGameVersion(kvPaire[1]);
				}else if("imei".equals(kvPaire[0].toLowerCase())){
					hpb.setImei(kvPaire[1]);
				}else if("imsi".equals(kvPaire[0].toLowerCase())){
					hpb.setImsi(kvPaire[1]);
				}else if("iccid".equals(kvPaire[0].toLowerCase())){
					hpb.setIccid(kvPaire[1]);
				}else if("carrier".equals(kvPaire[0].toLowerCase())){
					hpb.setCarrier(kvPaire[1]);
				}else if("network".equals(kvPaire[0].toLowerCase())){
					hpb.setNetwork(kvPaire[1]);
				}else if("networksubtype".equals(kvPaire[0].toLowerCase())){
					hpb.setNetworkSubtype(kvPaire[1]);
				}else if("device".equals(kvPaire[0].toLowerCase())){
					hpb.setDevice(kvPaire[1]);
				}else if("osinfo".equals(kvPaire[0].toLowerCase())){
					hpb.setOsInfo(kvPaire[1]);
				}else if("mfr".equals(kvPaire[0].toLowerCase())){
					hpb.setMfr(kvPaire[1]);
				}else if("dpi".equals(kvPaire[0].toLowerCase())){
					hpb.setDpi(kvPaire[1]);
				}else if("addr".equals(kvPaire[0].toLowerCase())){
					hpb.setAddr(kvPaire[1]);
				}else if("radius".equals(kvPaire[0].toLowerCase())){
					hpb.setRadius(kvPaire[1]);
				}else if("latitude".equals(kvPaire[0].toLowerCase())){
					hpb.setLatitude(kvPaire[1]);
				}else if("lontitude".equals(kvPaire[0].toLowerCase())){
					hpb.setLontitude(kvPaire[1]);
				}else if("mcc".equals(kvPaire[0].toLowerCase())){
					hpb.setMcc(kvPaire[1]);
				}else if("mnc".equals(kvPaire[0].toLowerCase())){
					hpb.setMnc(kvPaire[1]);
				}else if("cid".equals(kvPaire[0].toLowerCase())){
					hpb.setcId(kvPaire[1]);
				}else if("lac".equals(kvPaire[0].toLowerCase())){
					hpb.setLac(kvPaire[1]);
				}else if("devicetoken".equals(kvPaire[0].toLowerCase())){
					hpb.setDeviceToken(kvPaire[1]);
				}else if("key".equals(kvPaire[0].toLowerCase())){
					hpb.setKey(kvPaire[1]);
				}else if("time".equals(kvPaire[0].toLowerCase())){
					hpb.setTime(Integer.valueOf(kvPaire[1]));
				}else if("embedgameid".equals(kvPaire[0].toLowerCase())){
					hpb.setEmbedGameId(Integer.valueOf(kvPaire[1]));
				}else if("supporttype".equals(kvPaire[0].toLowerCase())){
					hpb.setSupportType(kvPaire[1]);
				}else{
					// Unmatched names are appended to the params' extra pairs in query order, with
					// their original case.
					KeyValue kvBuilder = new KeyValue();
					kvBuilder.setKey(kvPaire[0]);
					kvBuilder.setValue(kvPaire.length>1? kvPaire[1] : "");
					List<KeyValue> kvs = hpb.getKvs();
					kvs.add(kvBuilder);
					hpb.setKvs(kvs);
				}
			}
			httpRequest.setParams(hpb);
			
			// At most one body is kept: byteBody is set first, a non-empty strBody replaces it
			// with hbb, and a non-empty mapBody sets hbb again, so string and map share one body
			// while bytes survive only when both are absent. For strBody "x" with bytes also
			// given, only "x" is sent.
			HttpBody hBody = null;
			if(byteBody != null){
				hBody = new HttpBody();
				hBody.setBval(byteBody);
			}
			if(hBody != null){
				httpRequest.setBody(hBody);
			}
			HttpBody hbb = new HttpBody();
			if(!TextUtils.isEmpty(strBody)){
				hbb.setSval(strBody);
				httpRequest.setBody(hbb);
			}
			if(mapBody != null && !mapBody.isEmpty()){
				Set<String> keys = mapBody.keySet();
				Iterator<String> itKey = keys.iterator();
				while(itKey.hasNext()){
					String key = itKey.next();
					KeyValue kvBuilder = new KeyValue();
					kvBuilder.setKey(key);
					kvBuilder.setValue(mapBody.get(key));
					List<KeyValue> kvs = hbb.getKys();
					// The pair list starts null in a new HttpBody, so it is created on the first
					// key.
					if(kvs == null)kvs = new ArrayList<KeyValue>(); 
					kvs.add(kvBuilder);
					hbb.setKys(kvs);
				}
				httpRequest.setBody(hbb);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// The buffer starts at 8 bytes and grows as write needs.
		IoBuffer buffer = IoBuffer.allocate(8);
		buffer.setAutoExpand(true);
		return httpRequest.write(buffer) ? buffer.array() : null;
	}
	
	public static String getBaseUrl(HttpRequest hr){
		StringBuilder urlSb = new StringBuilder();
		if(hr.getProtocolId() == 1){
			urlSb.append("https");
		}else{
			urlSb.append("http");
		}
		urlSb.append("://");
		if(URLDefine.getHostById(hr.getHostId()) != null){
			urlSb.append(URLDefine.getHostById(hr.getHostId()));
		}else{
			urlSb.append(hr.getHost());
		}
		
		if(hr.getPort() != 80){
			urlSb.append(":").append(hr.getPort());
		}
		urlSb.append(hr.getUri());
		return urlSb.toString();
	}
	/**
	 * Unlike getBaseUrl, the host is looked up only by id, and "?" is always appended, so a
	 * request with no parameters ends in "?".
	 */
	public static String PBtoUrl(HttpRequest hr){
		StringBuilder urlSb = new StringBuilder();
		if(hr.getProtocolId() == 1){
			urlSb.append("https");
		}else{
			urlSb.append("http");
		}
		urlSb.append("://");
		urlSb.append(URLDefine.getHostById(hr.getHostId()));
		if(hr.getPort() != 80){
			urlSb.append(":").append(hr.getPort());
		}
		urlSb.append(hr.getUri());
		urlSb.append("?");
		// A HashMap collects the parameters, so their order in the query is unspecified and can
		// differ from the URL that was packed; values are appended as stored, with no encoding.
		Map<String, String> params = new HashMap<String, String>();
		HttpParams hp = hr.getParams();
		if(!TextUtils.isEmpty(hp.getAppId())) params.put("appId", hp.getAppId());
		// Numeric fields equal to 0 and empty text fields count as absent and are left out.
		if(hp.getGameId() != 0) params.put("gameId", hp.getGameId()+"");
		if(!TextUtils.isEmpty(hp.getChannel())) params.put("channel", hp.getChannel());
		if(hp.getUserId() != 0)params.put("userId", hp.getUserId()+"");
		if(!TextUtils.isEmpty(hp.getApkVersion()))params.put("apkVersion", hp.getApkVersion());
		if(!TextUtils.isEmpty(hp.getSdkVersion()))params.put("sdkVersion", hp.getSdkVersion());
		if(!TextUtils.isEmpty(hp.getGameVersion()))params.put("gameVersion", hp.getGameVersion());
		if(!TextUtils.isEmpty(hp.getImei()))params.put("imei", hp.getImei());
		if(!TextUtils.isEmpty(hp.getImsi()))params.put("imsi", hp.getImsi());
		if(!TextUtils.isEmpty(hp.getIccid()))params.put("iccid", hp.getIccid());
		if(!TextUtils.isEmpty(hp.getCarrier()))params.put("carrier", hp.getCarrier());
		if(!TextUtils.isEmpty(hp.getNetwork()))params.put("network", hp.getNetwork());
		if(!TextUtils.isEmpty(hp.getNetworkSubtype()))params.put("networkSubtype", hp.getNetworkSubtype());
		if(!TextUtils.isEmpty(hp.getDevice()))params.put("device", hp.getDevice());
		if(!TextUtils.isEmpty(hp.getOsInfo()))params.put("osInfo", hp.getOsInfo());
		if(!TextUtils.isEmpty(hp.getMfr()))params.put("mfr", hp.getMfr());
		if(!TextUtils.isEmpty(hp.getDpi()))params.put("dpi", hp.getDpi());
		if(!TextUtils.isEmpty(hp.getAddr()))params.put("addr", hp.getAddr());
		if(!TextUtils.isEmpty(hp.getRadius()))params.put("radius", hp.getRadius());
		if(!TextUtils.isEmpty(hp.getLatitude()))params.put("latitude", hp.getLatitude());
		if(!TextUtils.isEmpty(hp.getLontitude()))params.put("lontitude", hp.getLontitude());
		if(!TextUtils.isEmpty(hp.getMcc()))params.put("mcc", hp.getMcc());
		if(!TextUtils.isEmpty(hp.getMnc()))params.put("mnc", hp.getMnc());
		if(!TextUtils.isEmpty(hp.getcId()))params.put("cId", hp.getcId());
		if(!TextUtils.isEmpty(hp.getLac()))params.put("lac", hp.getLac());
		if(!TextUtils.isEmpty(hp.getDeviceToken()))params.put("deviceToken", hp.getDeviceToken());
		if(!TextUtils.isEmpty(hp.getKey()))params.put("key", hp.getKey());
		if(hp.getTime() != 0)params.put("time", hp.getTime()+"");
		if(hp.getEmbedGameId() != 0)params.put("embedGameId", hp.getEmbedGameId()+"");
		if(!TextUtils.isEmpty(hp.getSupportType()))params.put("supportType", hp.getSupportType());
		List<KeyValue> kvs = hp.getKvs();
		// Extra pairs are put after the named fields, so a pair whose key equals one of them, such
		// as "channel", replaces that value.
		for(KeyValue kv:kvs){
			params.put(kv.getKey(), kv.getValue());
		}
		// isFirst puts "&" only between pairs, never before the first.
		boolean isFirst = true;
		Iterator<String> keysIt = params.keySet().iterator();
		while(keysIt.hasNext()){
			String key = keysIt.next();
			if(isFirst){
				isFirst = false;
			}else{
				urlSb.append("&");
			}
			urlSb.append(key).append("=").append(params.get(key));
		}
		return urlSb.toString();
		
	}
	
	/**
	 * 压缩
	 * @param bytes 需要压缩的byte[]
	 * @return  压缩后的byte[]
	 */
	public static byte[] cmpress (byte[] bytes){
		// finish writes the gzip trailer before the bytes are taken; an IOException leaves dest
		// null, which is returned.
		ByteArrayOutputStream destByte = new ByteArrayOutputStream();
		byte[] dest = null;
		try {
			GZIPOutputStream zip = new GZIPOutputStream(destByte);
			zip.write(bytes);
			zip.finish();
			zip.flush();
			zip.close();
			dest = destByte.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dest;
	}
	/**
	 * 解压
	 * @param bytes 需要解压的gzip压缩后的byte[]
	 * @return 解压后的数组
	 * @throws IOException
	 */
	public static byte[] uncompress(byte[] bytes) throws IOException {

        // Null and empty input come back unchanged without reaching the gzip reader.
        if (bytes == null || bytes.length == 0) {
            return bytes;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        ByteArrayInputStream in = new ByteArrayInputStream(bytes);

        // The constructor reads the gzip header, so input that is not gzip throws IOException
        // here.
        GZIPInputStream gunzip = new GZIPInputStream(in);

        byte[] buffer = new byte[256];

        int n;

        // read returns -1 at the end of the stream; each pass copies at most 256 decompressed
        // bytes.
        while ((n = gunzip.read(buffer)) >= 0) {

            out.write(buffer, 0, n);

        }

        return out.toByteArray();
	}
}
