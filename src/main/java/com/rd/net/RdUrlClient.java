/*
 * Sends an HTTPS POST whose parameters travel in the URL query string instead of a request body.
 * It returns the response body as text, or null on failure. Each call builds its own TLS context
 * and gives its socket factory to the connection. The connection is disconnected in the finally
 * block whenever one was opened.
 */
package com.rd.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class RdUrlClient {
    /**
     * Returns null when the status is outside 200–399, when there is no input stream, or when any
     * exception is thrown; exceptions are printed, not rethrown.
     */
    public static String post(String url, String params) {
        String content = null;
        HttpsURLConnection httpsUrlConn = null;
        try {
			final SSLContext sslContext = SSLContext.getInstance("SSL");
			// default trust managers verify the server certificate
			sslContext.init(null, null, new SecureRandom());
			SSLSocketFactory ssl = sslContext.getSocketFactory();
			if (!TextUtils.isEmpty(params)) {
				httpsUrlConn = (HttpsURLConnection) new URL(url + "?" + params).openConnection();
			} else {
				httpsUrlConn = (HttpsURLConnection) new URL(url).openConnection();
			}

			if (null != httpsUrlConn) {
				httpsUrlConn.setSSLSocketFactory(ssl);

				httpsUrlConn.setDoInput(true);
				httpsUrlConn.setUseCaches(false);
				httpsUrlConn.setRequestProperty("Content-type", "application/x-java-serialized-object");
				httpsUrlConn.setRequestMethod("POST");
				httpsUrlConn.setRequestProperty("connection", "Keep-Alive");
				httpsUrlConn.setRequestProperty("Charsert", "UTF-8");

				// A chunk length of 0 selects the platform's default chunk size.
				httpsUrlConn.setChunkedStreamingMode(0);
				// Connect and read each time out after 10000 ms, raising an exception that the
				// catch turns into a null result.
				httpsUrlConn.setConnectTimeout(10000);
				httpsUrlConn.setReadTimeout(10000);
				httpsUrlConn.connect();
				int responseCode = httpsUrlConn.getResponseCode();
				// Redirect codes (300–399) are also treated as success and their body is read.
				if (responseCode >= 200 && responseCode < 400) {

					InputStream in = httpsUrlConn.getInputStream();
					if (null != in) {
						StringBuffer stringBuffer = new StringBuffer();
						char[] charArray = new char[4096];
						// No charset is given, so the platform default charset decodes the bytes.
						InputStreamReader inputStreamReader = new InputStreamReader(in);
						int length;
						while (true) {
							// Each read fills up to 4096 chars, and only the first length of them
							// are appended; -1 marks the end of the stream.
							length = inputStreamReader.read(charArray);
							if (length == -1) {
								break;
							}
							stringBuffer.append(charArray, 0, length);
						}

						inputStreamReader.close();
						in.close();
						content = stringBuffer.toString();
					}
				} else {
					Log.e("RdUrlClient", "responseCode:" + responseCode);
				}

			}
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != httpsUrlConn) {
                httpsUrlConn.disconnect();
            }
        }
        return content;
    }
}
