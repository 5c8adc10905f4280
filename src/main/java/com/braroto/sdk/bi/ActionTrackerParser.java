/*
 * Parser for tracker responses whose parseModel returns null for any input, so no model is built.
 */
package com.braroto.sdk.bi;

import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.json.ResultJson;

public class ActionTrackerParser extends BaseJsonParser<String> {

    @Override
    protected ResultJson<String> parseModel(String data) {
        return null;
    }


}
