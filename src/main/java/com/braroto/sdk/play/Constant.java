/*
 * Shared network constants: the live stream base address, a request path template, and the ordered
 * key lists for the two BI parameter sets.
 */
package com.braroto.sdk.play;

public class Constant {
    public static String LIVE_STREAM_URL = "http://api.live.example";
    /**
     * liveIdParams, keyValue and playTypeValue are literal tokens that LiveAuth swaps out with
     * String.replace.
     */
    public static String URL_GET_LIVE_STREAM = "/v3/rtmp/rtmplive/playInfo?liveIdParams&keyType=2&key=keyValue&playType=playTypeValue";

    public interface BI {
        String[] ENV_PARAMS_KEY = new String[]{"p1", "p2", "p3", "uuid", "mac", "nt", "os", "osv", "app", "bd", "xh", "ro", "r"};
        String[] PARAMS_KEY = new String[]{"ver", "p1", "p2", "p3", "ac", "err", "pt", "ut", "uid", "lc", "auid", "uuid", "cid", "pid", "vid", "vlen", "ch", "ry", "ty", "vt", "url", "ref", "pv", "py", "st", "ilu", "pcode", "weid", "ap", "prg", "zid", "lid", "nt", "utyp", "bt", "tc", "sid"};
    }
}
