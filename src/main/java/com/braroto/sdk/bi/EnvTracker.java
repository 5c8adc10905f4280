/*
 * Collects device and environment values and sends them as one GET request for each trackEnv call.
 * The values are network type, OS level, model, screen size, device id and the shared tracker
 * UUID. Each getter reads its value fresh, stores it in its field and returns it. buildParams
 * gathers them, and sort keeps only the keys in Constant.BI.ENV_PARAMS_KEY, in that order. No
 * callback or parser is attached, so the result is not observed.
 */
package com.braroto.sdk.bi;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.android.volley.Request;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.braroto.sdk.bi.util.DataUtils;
import com.braroto.sdk.play.Constant;
import com.braroto.sdk.play.util.NetworkUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EnvTracker {

    private String uuid;
    private String nt;
    private String os;
    private String osv;
    private String app;
    private String mac;
    private String bd;
    private String xh;
    private String ro;
    private String r;
    private Context mContext;

    /** Constructor. */
    public EnvTracker(Context context) {
        mContext = context;
    }

    public String getUuid() {
        // Reads the static value ActionTracker sets; it is null until refreshUUID has run, and the
        // HashMap stores that null as is.
        uuid = ActionTracker.mUUID;
        return uuid;
    }

    public String getMac() {
        mac = DataUtils.getData(DataUtils.generateDeviceId(mContext));
        return mac;
    }

    public String getNt() {
        nt = NetworkUtils.getNetType(mContext);
        return nt;
    }

    public String getOs() {
        os = "android";
        return os;
    }

    public String getOsv() {
        // Build.VERSION.SDK holds the API level as a string, e.g. "28".
        osv = Build.VERSION.SDK;
        return osv;
    }

    public String getApp() {
        app = "Example_Android_SDK_3.0";
        return app;
    }

    public String getBd() {
        bd = Build.MODEL;
        return bd;
    }

    public String getXh() {
        xh = Build.MODEL;
        return xh;

    }

    public String getRo() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int heightPixels = dm.heightPixels;
        int widthPixels = dm.widthPixels;
        // Width comes first, e.g. 1080 by 1920 pixels gives "1080_1920"; the values follow the
        // current orientation.
        ro = new StringBuilder().append(widthPixels).append("_").append(heightPixels).toString();
        return ro;
    }

    public String getR() {
        r = String.valueOf(System.currentTimeMillis());
        return r;
    }

    /** build params. */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("p1", "3");
        params.put("p2", "32");
        params.put("p3", "322");
        params.put("uuid", getUuid());
        params.put("mac", getMac());
        params.put("nt", getNt());
        params.put("os", getOs());
        params.put("osv", getOsv());
        params.put("app", getApp());
        params.put("bd", getBd());
        params.put("xh", getXh());
        params.put("ro", getRo());
        params.put("r", getR());
        return params;
    }

    public void trackEnv() {
        Map<String, String> params = sort(buildParams());
        BaseRequest request =
                new BaseRequest.Builder().setParameters(params).setUrl("http://tracker.example/env/")
                        .setMethod(Request.Method.GET).build();
        VolleyExecutor.getInstance(mContext).submit(request);
    }

    /**
     * 对传入的参数集合中的参数进行排序
     * 
     * @param data 待排序的数据集合
     * @return 排序完成后的数据集合
     */
    private Map<String, String> sort(Map<String, String> data) {
        Map<String, String> mapOrdered = new LinkedHashMap<String, String>();
        // Keys absent from ENV_PARAMS_KEY are dropped, and the LinkedHashMap keeps the list's
        // order in the query.
        for (String keyView : Constant.BI.ENV_PARAMS_KEY) {
            if (data.containsKey(keyView)) {
                mapOrdered.put(keyView, data.get(keyView));
            }
        }
        return mapOrdered;
    }

}
