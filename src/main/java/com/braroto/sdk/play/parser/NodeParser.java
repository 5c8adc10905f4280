/*
 * Turns a node-list JSON response into a NodeInfoList by deserializing the whole body with Gson
 * and setting it as the data of a new ResultJson.
 */
package com.braroto.sdk.play.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;
import com.braroto.sdk.play.entity.NodeInfoList;

public class NodeParser extends BaseJsonParser<NodeInfoList> {
	
	public static String TAG = "NodeParser";
	@Override
	protected ResultJson<NodeInfoList> parseModel(String response) {
		Gson gson = new Gson();
		NodeInfoList nodeList = null;
		// Gson errors are not caught here, so malformed JSON leaves this method as an exception.
		nodeList = gson.fromJson(response, new TypeToken<NodeInfoList>() {
		}.getType());
		ResultJson<NodeInfoList> result = new ResultJson<NodeInfoList>();
		result.setData(nodeList);
		return result;
	}

}
