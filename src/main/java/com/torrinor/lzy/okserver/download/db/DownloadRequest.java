/*
 * Serializable snapshot of an HTTP request's method, URL, cache settings, parameters and headers,
 * so a download request can be stored and rebuilt. getMethod maps a request subtype to a lowercase
 * method name. createRequest maps that name back to a new request for a URL. Both use the same six
 * names, so a round trip yields the same request type.
 */
package com.torrinor.lzy.okserver.download.db;

import com.torrinor.lzy.okgo.cache.CacheMode;
import com.torrinor.lzy.okgo.model.HttpHeaders;
import com.torrinor.lzy.okgo.model.HttpParams;
import com.torrinor.lzy.okgo.request.BaseRequest;
import com.torrinor.lzy.okgo.request.DeleteRequest;
import com.torrinor.lzy.okgo.request.GetRequest;
import com.torrinor.lzy.okgo.request.HeadRequest;
import com.torrinor.lzy.okgo.request.OptionsRequest;
import com.torrinor.lzy.okgo.request.PostRequest;
import com.torrinor.lzy.okgo.request.PutRequest;

import java.io.Serializable;

/**
 * 持久化Request
 */
public class DownloadRequest implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -6883956320373276785L;
    public String method;
    public String url;
    public String cacheKey;
    public HttpParams params;
    public HttpHeaders headers;
    public CacheMode cacheMode;
    public long cacheTime;

    public static String getMethod(BaseRequest request) {
        if (request instanceof GetRequest) return "get";
        if (request instanceof PostRequest) return "post";
        if (request instanceof PutRequest) return "put";
        if (request instanceof DeleteRequest) return "delete";
        if (request instanceof OptionsRequest) return "options";
        if (request instanceof HeadRequest) return "head";
        // An unrecognised request type yields an empty string, which createRequest turns into
        // null.
        return "";
    }

    /**
     * The method must be non-null and lowercase: "GET" returns null and a null method throws
     * NullPointerException.
     */
    public static BaseRequest createRequest(String url, String method) {
        if (method.equals("get")) return new GetRequest(url);
        else if (method.equals("post")) return new PostRequest(url);
        else if (method.equals("put")) return new PutRequest(url);
        else if (method.equals("delete")) return new DeleteRequest(url);
        else if (method.equals("options")) return new OptionsRequest(url);
        else if (method.equals("head")) return new HeadRequest(url);
        else return null;
    }
}
