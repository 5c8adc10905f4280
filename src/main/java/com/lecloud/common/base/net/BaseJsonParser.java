/*
 * Turns a Volley response body into text and passes it to the subclass's parseModel. The charset
 * comes from the response's Content-Type header, with UTF-8 when none is named. An unknown charset
 * name is wrapped in a ParseDataError and thrown from parse.
 */
package com.lecloud.common.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lecloud.common.base.net.json.ResultJson;

import java.io.UnsupportedEncodingException;

/**
 * Parser of a text body: the body, in the response's charset (UTF-8 when none is named), goes to
 * parseModel.
 */
public abstract class BaseJsonParser<T> implements DataParser<ResultJson<T>> {

	@Override
	public ResultJson<T> parse(NetworkResponse response) throws VolleyError {
		try {
			return parseModel(new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new ParseDataError(e);
		}
	}

	protected abstract ResultJson<T> parseModel(String data);
}
