/*
 * One host and port pair, read by Gson from "host" and "port" and parcelled as a string followed
 * by an int; WPAddressRes parcels lists of these through CREATOR.
 */
package com.lannoria.platform.model.init;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WProxyAddress implements Parcelable {

    private static final String FIELD_HOST = "host";
    private static final String FIELD_PORT = "port";

    @SerializedName(FIELD_HOST)
    private String mHost;

    /**
     * mPort is 0 when the JSON has no "port" key.
     */
    @SerializedName(FIELD_PORT)
    private int mPort;

    public void setHost(String host) {
        mHost = host;
    }

    public String getHost() {
        return mHost;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public int getPort() {
        return mPort;
    }

    public WProxyAddress() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mHost);
        dest.writeInt(mPort);
    }

    public static final Creator<WProxyAddress> CREATOR = new Creator<WProxyAddress>() {

        @Override
        public WProxyAddress createFromParcel(Parcel source) {
            return new WProxyAddress(source);
        }

        @Override
        public WProxyAddress[] newArray(int size) {
            return new WProxyAddress[size];
        }
    };

    /**
     * Reads the host and then the port, matching writeToParcel; swapping the two would read the
     * string's bytes as the int and misalign later list entries.
     */
    public WProxyAddress(Parcel in) {
        mHost = in.readString();
        mPort = in.readInt();
    }
}
