/*
 * Collects tracker fields through chained setters and builds the query map for ActionTracker.
 * Every value passes through getTrimData, so null or empty becomes "-", which TrackerParamMap then
 * drops. build starts from fixed defaults plus device id, time and network type, then adds fields
 * that depend on ac and ty. sort reorders the result by Constant.BI.PARAMS_KEY. Call setContext
 * before build, since the defaults read the context.
 */
package com.braroto.sdk.bi;

import android.content.Context;

import com.lecloud.common.base.util.Logger;
import com.braroto.sdk.bi.util.DataUtils;
import com.braroto.sdk.play.Constant;
import com.braroto.sdk.play.util.NetworkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamsBuilder {
	private String sid;
	private String tc;
	private String ac;
	private String bt;
	private String st;
	private String err;
	private String pt;
	private String ty;
	private String lc;
	private String uuid;
	private String cid;
	private String vid;
	private String lid;
	private String ut;
	private String ch;
	private String vlen;
	private String ap;
	private String ref;
	private String url;
	private String vt;
	private String ry;

	private Context mContext;

	public ParamsBuilder setSid(String sid) {
		this.sid = getTrimData(sid);
		return this;
	}

	public ParamsBuilder setTc(String tc) {
		this.tc = getTrimData(tc);
		return this;
	}


	public ParamsBuilder setAc(String ac) {
		this.ac = getTrimData(ac);
		return this;
	}

	public ParamsBuilder setBt(String bt) {
		this.bt = getTrimData(bt);
		return this;
	}

	public ParamsBuilder setTy(String ty) {
		this.ty = getTrimData(ty);
		return this;
	}

	public ParamsBuilder setErr(String err) {
		this.err = getTrimData(err);
		return this;
	}
	
	public ParamsBuilder setPt(String pt) {
		this.pt = getTrimData(pt);
		return this;
	}
	
	public ParamsBuilder setLc(String lc) {
		this.lc = getTrimData(lc);
		return this;
	}
	
	public ParamsBuilder setUuid(String uuid) {
		this.uuid = getTrimData(uuid);
		return this;
	}

	public ParamsBuilder setCid(String cid) {
		this.cid = getTrimData(cid);
		return this;
	}

	public ParamsBuilder setVid(String vid) {
		this.vid = getTrimData(vid);
		return this;
	}

	public ParamsBuilder setLid(String lid) {
		this.lid = getTrimData(lid);
		return this;
	}

	public ParamsBuilder setVlen(String vlen) {
		this.vlen = getTrimData(vlen);
		return this;
	}

	public ParamsBuilder setCh(String ch) {
		this.ch = getTrimData(ch);
		return this;
	}

	public ParamsBuilder setRy(String ry) {
		this.ry = getTrimData(ry);
		return this;
	}

	public ParamsBuilder setVt(String vt) {
		this.vt = getTrimData(vt);
		return this;
	}

	public ParamsBuilder setUrl(String url) {
		this.url = getTrimData(url);
		return this;
	}

	public ParamsBuilder setRef(String ref) {
		this.ref = getTrimData(ref);
		return this;
	}

	public ParamsBuilder setAp(String ap) {
		this.ap = getTrimData(ap);
		return this;
	}

	public void setContext(Context context) {
		this.mContext = context;
	}

	public Map<String, String> build() {
		TrackerParamMap params = buildDefaultParams();
		// 替换版本号名称
		params.put("pv", "Example_Android_SDK_3.0");
		// pt is sent only for "time" heartbeats; for other actions any value given to setPt is
		// left out.
		if (getTrimData(ac).equals("time")) {
			params.put("pt", getTrimData(pt));
		}
		// ch gets the "bcloud_" prefix unless ty is unset; e.g. ty "0" with ch "abc" gives
		// "bcloud_abc", while a null ch gives "bcloud_-".
		if (!getTrimData(ty).equals("-")) {
			params.put("ch",
					"bcloud_" + getTrimData(ch));
		} else {
			params.put("ch", getTrimData(ch));
		}
		params.put("ap", getTrimData(ap));
		// st and ut have no setter, so they read as "-" and TrackerParamMap leaves them out.
		params.put("st", getTrimData(st));
		params.put("ref", getTrimData(ref));
		params.put("url", getTrimData(url));
		params.put("vt", getTrimData(vt));
		params.put("ry", getTrimData(ry));
		params.put("ty", getTrimData(ty));
		params.put("vlen", getTrimData(vlen));
		params.put("vid", getTrimData(vid));
		params.put("lid", getTrimData(lid));
		params.put("cid", getTrimData(cid));
		params.put("ac", getTrimData(ac));
		params.put("err", getTrimData(err));
		params.put("ut", getTrimData(ut));
		params.put("lc", getTrimData(lc));
		params.put("uuid", getTrimData(uuid));
		if (getTrimData(ac).equals("block")) {
			params.put("bt", getTrimData(bt));
			Logger.e("", "bt:" + bt);
		}
		if (getTrimData(ac).equals("play")) {
			params.put("tc", getTrimData(tc));
			Logger.e("", "tc:" + tc);
		}
		// sid is added only for ty "1", just as bt and tc above are added only for "block" and
		// "play".
		if (getTrimData(ty).equals("1")) {
			params.put("sid", getTrimData(sid));
		}

		return sort(params);
	}

	private TrackerParamMap buildDefaultParams() {
		TrackerParamMap params = new TrackerParamMap();
		params.put("ver", "2.0");
		params.put("p1", "3");
		params.put("p2", "32");
		params.put("p3", "322");
		params.put("auid", DataUtils.getData(DataUtils
				.generateDeviceId(mContext)));
		params.put("weid", "-");
		params.put("r", System.currentTimeMillis() + "");
		params.put("nt",
				getTrimData(NetworkUtils.getNetType(mContext)));
		return params;
	}

	private Map<String, String> sort(Map<String, String> data) {
		Map<String, String> mapOrdered = new LinkedHashMap<String, String>();
		// Keys missing from PARAMS_KEY are dropped and the rest follow its order.
		for (String keyView : Constant.BI.PARAMS_KEY) {
			if (data.containsKey(keyView)) {
				mapOrdered.put(keyView, data.get(keyView));
			}
		}
		return mapOrdered;
	}

	public String getTrimData(String data) {
		// Whitespace-only input passes the length check and trims to "", which TrackerParamMap
		// also drops.
		return (data != null && data.length() > 0) ? data.trim() : "-";
	}

}
