/*
 * Receives a CDE node list response and forwards the first node's location to every observer
 * registered on the CDEHelper, or one CDN error code on any failure. The observer list is taken
 * once in the constructor, and both the success and failure paths report through it.
 */
package com.braroto.sdk.play.cde;

import android.content.Context;

import com.android.volley.VolleyError;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.cde.CDEHelper;
import com.braroto.sdk.play.entity.Node;
import com.braroto.sdk.play.entity.NodeInfoList;

import java.util.List;

public class NodeCallBack implements BaseCallback<NodeInfoList> {
    private CDEHelper mCDEHelper;
    private Context mContext;
    private List<CDEHelper.CallBack> mObservers;

    public NodeCallBack(Context context, CDEHelper cdeHelper) {
        this.mCDEHelper = cdeHelper;
        // Read once here; onSuccess and trackError both iterate this same reference.
        this.mObservers = this.mCDEHelper.getObserver();
        this.mContext = context;
    }

    public void onSuccess(ResultJson<NodeInfoList> response) {
        if (response == null) {
            trackError(-1);
            return;
        }
        NodeInfoList nodeInfoList = response.getData();
        buildLog("nodeList:" + nodeInfoList);
        if (nodeInfoList == null) {
            trackError(-1);
            return;
        }
        List<Node> nodes = nodeInfoList.getNodelist();
        // A null response, null data or an empty node list all count as failure; only index 0 is
        // used, and any further nodes are ignored.
        if (nodes == null || nodes.size() < 1) {
            trackError(-1);
            return;
        }
        String url = nodes.get(0).getLocation();
        buildLog("url:" + url);
        if (this.mObservers != null && this.mObservers.size() > 0) {
            for (CDEHelper.CallBack cb : this.mObservers) {
                cb.getUrlSuceeful(url);
            }
        }
    }

    public void onFail(VolleyError error) {
        trackError(-1);
    }

    /**
     * Every failure reports CDEHelper.ERROR_CODE_CDN_GET_URL to each observer; with no observers
     * nothing happens.
     */
    private void trackError(int error) {
        if (this.mObservers != null && this.mObservers.size() > 0) {
            for (CDEHelper.CallBack cb : this.mObservers) {
                cb.getUrlFailed(CDEHelper.ERROR_CODE_CDN_GET_URL);
            }
        }
    }

    private void buildLog(String log) {
        LogUtils.buildLog(log, this.mContext);
    }
}
