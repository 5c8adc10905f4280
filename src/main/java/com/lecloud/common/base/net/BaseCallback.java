package com.lecloud.common.base.net;

import com.lecloud.common.base.net.json.ResultJson;

/**
 * Callback of a BaseRequest: its parser's ResultJson, or the error.
 */
public interface BaseCallback<T> extends Callback<ResultJson<T>> {
}
