/*
 * Carries the shared request fields of the proxy binary protocol and converts them to and from
 * bytes with the Bean helpers. write emits twenty-six strings, then four ints, then a short count,
 * then each KeyValue inline. read consumes them in the same sequence, so adding, removing or
 * reordering a field means changing both methods together. Null strings survive the round trip as
 * length -1.
 */
package com.melrevo.net.webproxy.bean;

import com.melrevo.net.webproxy.buff.IoBuffer;

import java.util.ArrayList;
import java.util.List;

/**
 * Common request parameters of the proxy wire form: the strings, then the numbers, then the extra
 * pairs. read follows the same order.
 */
public class HttpParams extends Bean {
	/**
	 * The string fields are written in declaration order, which is also their order on the wire.
	 */
	private String appId;
	private String channel;
	private String apkVersion;
	private String sdkVersion;
	private String gameVersion;
	private String imei;
	private String imsi;
	private String iccid;
	private String carrier;
	private String network;
	private String networkSubtype;
	private String device;
	private String osInfo;
	private String mfr;
	private String dpi;
	private String addr;
	private String radius;
	private String latitude;
	private String lontitude;
	private String mcc;
	private String mnc;
	private String cId;
	private String lac;
	private String deviceToken;
	private String key;
	private String supportType;
	/**
	 * These four ints follow all of the strings on the wire.
	 */
	private int gameId;
	private int userId;
	private int time;
	private int embedGameId;
	/**
	 * Starts empty rather than null, because write calls kvs.size() directly; the list must stay
	 * non-null for write to work.
	 */
	private List<KeyValue> kvs = new ArrayList<KeyValue>();
	/**
	 * The accessors read and write fields with no checks; only write and read define the wire
	 * form.
	 */
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getApkVersion() {
		return apkVersion;
	}
	public void setApkVersion(String apkVersion) {
		this.apkVersion = apkVersion;
	}
	public String getSdkVersion() {
		return sdkVersion;
	}
	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
	public String getGameVersion() {
		return gameVersion;
	}
	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getImsi() {
		return imsi;
	}
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
	public String getIccid() {
		return iccid;
	}
	public void setIccid(String iccid) {
		this.iccid = iccid;
	}
	public String getCarrier() {
		return carrier;
	}
	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public String getNetwork() {
		return network;
	}
	public void setNetwork(String network) {
		this.network = network;
	}
	public String getNetworkSubtype() {
		return networkSubtype;
	}
	public void setNetworkSubtype(String networkSubtype) {
		this.networkSubtype = networkSubtype;
	}
	public String getDevice() {
		return device;
	}
	public void setDevice(String device) {
		this.device = device;
	}
	public String getOsInfo() {
		return osInfo;
	}
	public void setOsInfo(String osInfo) {
		this.osInfo = osInfo;
	}
	public String getMfr() {
		return mfr;
	}
	public void setMfr(String mfr) {
		this.mfr = mfr;
	}
	public String getDpi() {
		return dpi;
	}
	public void setDpi(String dpi) {
		this.dpi = dpi;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getRadius() {
		return radius;
	}
	public void setRadius(String radius) {
		this.radius = radius;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLontitude() {
		return lontitude;
	}
	public void setLontitude(String lontitude) {
		this.lontitude = lontitude;
	}
	public String getMcc() {
		return mcc;
	}
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	public String getMnc() {
		return mnc;
	}
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	public String getcId() {
		return cId;
	}
	public void setcId(String cId) {
		this.cId = cId;
	}
	public String getLac() {
		return lac;
	}
	public void setLac(String lac) {
		this.lac = lac;
	}
	public String getDeviceToken() {
		return deviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getSupportType() {
		return supportType;
	}
	public void setSupportType(String supportType) {
		this.supportType = supportType;
	}
	public int getGameId() {
		return gameId;
	}
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public int getEmbedGameId() {
		return embedGameId;
	}
	public void setEmbedGameId(int embedGameId) {
		this.embedGameId = embedGameId;
	}
	/**
	 * Returns the live list, so callers can add pairs in place before write.
	 */
	public List<KeyValue> getKvs() {
		return kvs;
	}
	/**
	 * Stores the given list itself, so later changes to it show up in the next write.
	 */
	public void setKvs(List<KeyValue> kvs) {
		this.kvs = kvs;
	}
	@Override
	public boolean write(IoBuffer buf) {
		writeString(buf, appId);
		writeString(buf, channel);
		writeString(buf, apkVersion);
		writeString(buf, sdkVersion);
		writeString(buf, gameVersion);
		writeString(buf, imei);
		writeString(buf, imsi);
		writeString(buf, iccid);
		writeString(buf, carrier);
		writeString(buf, network);
		writeString(buf, networkSubtype);
		writeString(buf, device);
		writeString(buf, osInfo);
		writeString(buf, mfr);
		writeString(buf, dpi);
		writeString(buf, addr);
		writeString(buf, radius);
		writeString(buf, latitude);
		writeString(buf, lontitude);
		writeString(buf, mcc);
		writeString(buf, mnc);
		writeString(buf, cId);
		writeString(buf, lac);
		writeString(buf, deviceToken);
		writeString(buf, key);
		writeString(buf, supportType);
		// Ints come after all the strings, and the order gameId, userId, time, embedGameId must
		// match read.
		writeInt(buf, gameId);
		writeInt(buf, userId);
		writeInt(buf, time);
		writeInt(buf, embedGameId);
		// The pair count is written as a short, so only counts up to 32767 read back as written; a
		// larger size wraps in writeShort.
		writeShort(buf, kvs.size());
		for (KeyValue kv : kvs) {
			// Each pair is written inline, with no length of its own.
			writeBean(buf, kv);
		}
		return true;
	}
	@Override
	public boolean read(IoBuffer buf) {
		appId = readString(buf);
		channel = readString(buf);
		apkVersion = readString(buf);
		sdkVersion = readString(buf);
		gameVersion = readString(buf);
		imei = readString(buf);
		imsi = readString(buf);
		iccid = readString(buf);
		carrier = readString(buf);
		network = readString(buf);
		networkSubtype = readString(buf);
		device = readString(buf);
		osInfo = readString(buf);
		mfr = readString(buf);
		dpi = readString(buf);
		addr = readString(buf);
		radius = readString(buf);
		latitude = readString(buf);
		lontitude = readString(buf);
		mcc = readString(buf);
		mnc = readString(buf);
		cId = readString(buf);
		lac = readString(buf);
		deviceToken = readString(buf);
		key = readString(buf);
		supportType = readString(buf);
		gameId = readInt(buf);
		userId = readInt(buf);
		time = readInt(buf);
		embedGameId = readInt(buf);
		// A negative count, which sign extension can produce, makes the loop below run zero times.
		int len = readShort(buf);
		kvs = new ArrayList<KeyValue>();
		for (int i = 0; i < len; i ++) {
			// readBean returns null on failure, so the list can hold null entries; casting null to
			// KeyValue does not throw.
			kvs.add((KeyValue) readBean(buf, KeyValue.class));
		}
		// The result is true whatever was read.
		return true;
	}
}
