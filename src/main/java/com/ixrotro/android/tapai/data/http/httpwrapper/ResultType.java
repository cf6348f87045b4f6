/*
 * Chooses how dispatchResult parses a response; None or null means the body is ignored.
 */
package com.ixrotro.android.tapai.data.http.httpwrapper;

public enum ResultType {
	None,
	Str,
	JsonObj,
	JsonArr,
	Bitmap
}
