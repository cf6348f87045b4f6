/*
 * Builds requests for the get, post, put, patch, delete, download and upload entry points on top of one
 * shared OkHttpClient and reports each outcome to an HttpResponse. Every entry point resolves the
 * address with buildUrl, then applyRequestParams adds headers, query parameters, cache rules, tag
 * and priority, and then the entry point adds its own body. Finished requests go to
 * dispatchResult, which picks a parse mode from ResultType and posts the results through
 * AppHandler. Downloads instead use their own progress and completion listeners. The static block
 * runs on first use of the class, so the client and library are set up before any request is
 * built.
 */
package com.ixrotro.android.tapai.data.http.httpwrapper;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.common.RequestBuilder;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interceptors.HttpLoggingInterceptor;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.OkHttpResponseAndBitmapRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONArrayRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndJSONObjectRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseAndStringRequestListener;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.ixrotro.android.tapai.AppConfig;
import com.ixrotro.android.tapai.TapaiApplication;
import com.ixrotro.android.tapai.data.http.HttpConfigs;
import com.ixrotro.android.tapai.data.http.model.request.BaseRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.DownloadRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostFormRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.PostRequestParams;
import com.ixrotro.android.tapai.data.http.model.request.UploadRequestParams;
import com.ixrotro.android.tapai.data.network.base.HttpClient;
import com.ixrotro.android.tapai.utils.AppHandler;
import com.ixrotro.android.tapai.utils.CollectionUtils;
import com.ixrotro.android.tapai.utils.LogUtil;
import com.ixrotro.android.tapai.utils.StringUtil;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static and uses the client built in the static block; no instance of this final
 * class is ever created here.
 */
public final class FANOkHtppWrapper {
	static final String TAG = FANOkHtppWrapper.class.getSimpleName();
	/**
	 * Built once and handed to HttpClient.setOkHttpClient and to AndroidNetworking.initialize, so
	 * all three share the same connection pool, timeouts and Chuck interceptor.
	 */
	static final OkHttpClient httpClient;

	static {
		// Logging is switched on only when AppConfig.debugMode is true at class load; changing the
		// flag later has no effect here.
		if (AppConfig.debugMode) AndroidNetworking.enableLogging(HttpLoggingInterceptor.Level.BASIC);

		// Connect, read and write timeouts are 30 seconds each, and the pool keeps up to 5 idle
		// connections for 3 minutes. TapaiApplication.getInstance() is called here, so this class
		// must first be touched only after that call can return the application.
		httpClient = new OkHttpClient
                .Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 3, TimeUnit.MINUTES))
                .addInterceptor(new ChuckInterceptor(TapaiApplication.getInstance()))
                .build();

		//添加HttpClient
		HttpClient.setOkHttpClient(httpClient);
		//初始化 FAN
		AndroidNetworking.initialize(TapaiApplication.getInstance(), httpClient);
	}

	/**
	 * 将RequestPriority转换为Android Priority
	 */
	public static final Priority toAndroidPriority(BaseRequestParams.RequestPriority requestPriority) {
		// IMMEDIATE and HIGH are matched first and keep their own level; any value that none of
		// the checks match, null included, falls through to MEDIUM.
		return requestPriority == BaseRequestParams.RequestPriority.IMMEDIATE ? Priority.IMMEDIATE
				: (requestPriority == BaseRequestParams.RequestPriority.HIGH ? Priority.HIGH
				: (requestPriority == BaseRequestParams.RequestPriority.LOW ? Priority.LOW
				: Priority.MEDIUM));
	}

	/**
	 * Get请求
	 */
	public static final void get(final BaseRequestParams requestParams,
								 final HttpResponse httpResponse)
	{
		ANRequest.GetRequestBuilder getRequestBuilder = AndroidNetworking.get(buildUrl(requestParams));
		// Must come before the request is built: besides setting headers and cache rules, it hands
		// requestParams to httpResponse so every later callback can read them.
		applyRequestParams(requestParams, getRequestBuilder, httpResponse);

        // The analytics listener only logs the time taken, the bytes sent and received, and
        // whether the response came from cache; it never calls httpResponse.
        final ANRequest anRequest = getRequestBuilder.build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                LogUtil.debug(TAG, "http:=====>"
                        + "isFromCache : " + isFromCache
                        + " timeTakenInMillis : " + timeTakenInMillis
                        + ", bytesSent : " + bytesSent + ", bytesReceived : " + bytesReceived);
            }
        });

        // When isPrefetch is true, dispatchResult is skipped, so httpResponse gets no success or
        // failure callback for this request.
        if (requestParams.isPrefetch()) {
		    //预加载
		    anRequest.prefetch();
        } else {
		    //根据调用者从期望的类型解析响应数据,并进行回调
		    dispatchResult(requestParams.getResultType(), anRequest, httpResponse);
        }
	}

	/**
	 * Post请求
	 */
	public static final void post(final PostRequestParams requestParams,
								  final HttpResponse httpResponse)
	{
		//创建请求
		ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.post(buildUrl(requestParams));
		// post, put, patch and delete differ only in the builder they create; the body handling and
		// dispatch after that are shared in executePost.
		executePost(requestParams, httpResponse, postRequestBuilder);
	}

	/**
	 * Put请求
	 */
	public static final void put(final PostRequestParams requestParams,
								 final HttpResponse httpResponse)
	{
		//创建请求
		ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.put(buildUrl(requestParams));
		executePost(requestParams, httpResponse, postRequestBuilder);
	}

	/**
	 * Patch请求
	 */
	public static final void patch(final PostRequestParams requestParams,
								   final HttpResponse httpResponse)
	{
		//创建请求
		ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.patch(buildUrl(requestParams));
		executePost(requestParams, httpResponse, postRequestBuilder);
	}

	/**
	 * Delete请求
	 */
	public static final void delete(final PostRequestParams requestParams,
									final HttpResponse httpResponse)
	{
		//创建请求
		ANRequest.PostRequestBuilder postRequestBuilder = AndroidNetworking.delete(buildUrl(requestParams));
		executePost(requestParams, httpResponse, postRequestBuilder);
	}

	private static void executePost(final PostRequestParams requestParams,
									final HttpResponse httpResponse,
									final ANRequest.PostRequestBuilder postRequestBuilder)
	{
		applyRequestParams(requestParams, postRequestBuilder, httpResponse);

		//设置请求参数
		//1.普通的字符串请求参数方式
		Map<String, String> stringMap = requestParams.getStringBodyParamMap();
		// A null or empty string map is skipped rather than passed to the builder.
		if (stringMap != null && stringMap.size() > 0) {
			postRequestBuilder.addBodyParameter(stringMap);
		}
		//2.进行Post请求时,设置请求实体
		if (requestParams instanceof PostFormRequestParams) {
			//2.1 Post FormUrlEncoded 方式的请求
			PostFormRequestParams formRequestParams = (PostFormRequestParams) requestParams;
			// A PostFormRequestParams body comes only from its form map; any post entities it may
			// hold are never read in this branch.
			postRequestBuilder.addUrlEncodeFormBodyParameter(formRequestParams.getFormParamMap());
		} else {
			//2.2 如果没有,则尝试获取Post可用请求参数格式
			List<Object> entitySet = requestParams.getPostEntitys();
			// getPostEntitys must not return null, because size() is called on it directly. Each
			// entity is added in list order and routed by its runtime type, and anything unmatched
			// goes to the generic c(entity) call.
			for (int index = 0; index < entitySet.size(); index ++) {
				final Object entity = entitySet.get(index);
				if (entity instanceof String) {
					postRequestBuilder.addStringBody((String) entity);
				} else if (entity instanceof JSONObject) {
					postRequestBuilder.addJSONObjectBody((JSONObject) entity);
				} else if (entity instanceof JSONArray) {
					postRequestBuilder.addJSONArrayBody((JSONArray) entity);
				} else if (entity instanceof byte[]) {
					postRequestBuilder.addByteBody((byte[]) entity);
				} else if (entity instanceof File) {
					postRequestBuilder.addFileBody((File) entity);
				} else {
					postRequestBuilder.addApplicationJsonBody(entity);
				}
			}
		}

		final ANRequest anRequest = postRequestBuilder.build().setAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onReceived(long timeTakenInMillis, long bytesSent, long bytesReceived, boolean isFromCache) {
                LogUtil.debug(TAG, "http:=====>"
                        + "isFromCache : " + isFromCache
                        + " timeTakenInMillis : " + timeTakenInMillis
                        + ", bytesSent : " + bytesSent + ", bytesReceived : " + bytesReceived);
            }
        });

        // Same prefetch rule as in get: a prefetched post, put or patch triggers no HttpResponse
        // callbacks.
        if (requestParams.isPrefetch()) {
		    //预加载
		    anRequest.prefetch();
        } else {
		    //根据调用者从期望的类型解析响应数据,并进行回调
		    dispatchResult(requestParams.getResultType(), anRequest, httpResponse);
        }
	}

	@NonNull
	private static String buildUrl(BaseRequestParams requestParams) {
		// A URL starting with "http" (so "https" too) is used unchanged. Any other value is
		// appended to HttpConfigs.baseHost as a plain string: "user/info" becomes baseHost +
		// "user/info". A null URL throws NullPointerException.
		return requestParams.getUrl().startsWith("http") ? requestParams.getUrl()
                : HttpConfigs.baseHost + requestParams.getUrl();
	}

	/**
	 * 根据调用者从期望的类型解析响应数据,并进行回调
	 */
	private static void dispatchResult(ResultType resultType, ANRequest anRequest,
									   final HttpResponse httpResponse) {
		// A null resultType takes the same path as None, the final else branch. The
		// RuntimeException is thrown only for a value that none of the four checks name.
		if (resultType != null && resultType != ResultType.None) {
			if (resultType == ResultType.JsonObj) {
				anRequest.getAsOkHttpResponseAndJSONObject(new OkHttpResponseAndJSONObjectRequestListener() {
					@Override
					public void onResponse(final Response response, final JSONObject jsonObject) {
						// The callback work is handed to AppHandler.post instead of running inside
						// the library listener. On success the httpResponse null check is made
						// inside the runnable; on error it is made before posting.
						AppHandler.post(new Runnable() {
							@Override
							public void run() {
								// The bundle exposes the raw OkHttp Response under the key
								// "okHttpResponse"; failure callbacks receive a null bundle
								// instead.
								Map<String, Object> bundle = new HashMap<>(1);
								bundle.put("okHttpResponse", response);
								if (httpResponse != null) {
									// onByteSuccess always fires before the typed callback. Its
									// bytes are the JSON re-serialized by toString and encoded in
									// the platform default charset, so they can differ from the
									// exact bytes the server sent.
									httpResponse.onByteSuccess(response.code(), jsonObject.toString().getBytes(), bundle);
									httpResponse.onJsonObjectSuccess(response.code(), jsonObject, bundle);
								}
							}
						});
					}

					@Override
					public void onError(final ANError anError) {
						if (httpResponse != null) {
							AppHandler.post(new Runnable() {
								@Override
								public void run() {
									// A null or empty anError.getErrorBody() becomes a zero-length array, so
									// getBytes is never called on null. The status code passed on
									// is anError.getErrorCode().
									httpResponse.onFailure(anError.getErrorCode(),
                                            TextUtils.isEmpty(anError.getErrorBody()) ? new byte[0] : anError.getErrorBody().getBytes(),
                                            anError, null);
								}
							});
						}
					}
				});
			} else if (resultType == ResultType.JsonArr) {
				// Follows the JsonObj branch step for step, with JSONArray parsing and
				// onJsonArraySuccess as the typed callback.
				anRequest.getAsOkHttpResponseAndJSONArray(new OkHttpResponseAndJSONArrayRequestListener() {
					@Override
					public void onResponse(final Response response, final JSONArray jsonArray) {
						AppHandler.post(new Runnable() {
							@Override
							public void run() {
								Map<String, Object> bundle = new HashMap<>(1);
								bundle.put("okHttpResponse", response);
								if (httpResponse != null) {
									httpResponse.onByteSuccess(response.code(), jsonArray.toString().getBytes(), bundle);
									httpResponse.onJsonArraySuccess(response.code(), jsonArray, bundle);
								}
							}
						});
					}

					@Override
					public void onError(final ANError anError) {
						if (httpResponse != null) {
							AppHandler.post(new Runnable() {
								@Override
								public void run() {
									httpResponse.onFailure(anError.getErrorCode(),
                                            TextUtils.isEmpty(anError.getErrorBody()) ? new byte[0] : anError.getErrorBody().getBytes(),
                                            anError, null);
								}
							});
						}
					}
				});
			} else if (resultType == ResultType.Str) {
				anRequest.getAsOkHttpResponseAndString(new OkHttpResponseAndStringRequestListener() {
					@Override
					public void onResponse(final Response response, final String s) {
						AppHandler.post(new Runnable() {
							@Override
							public void run() {
								Map<String, Object> bundle = new HashMap<>(1);
								bundle.put("okHttpResponse", response);
								if (httpResponse != null) {
									// Here the bytes are the body string itself, encoded in the
									// platform default charset.
									httpResponse.onByteSuccess(response.code(), s.getBytes(), bundle);
									httpResponse.onStringSuccess(response.code(), s, bundle);
								}
							}
						});
					}

					@Override
					public void onError(final ANError anError) {
						if (httpResponse != null) {
							AppHandler.post(new Runnable() {
								@Override
								public void run() {
									httpResponse.onFailure(anError.getErrorCode(),
                                            TextUtils.isEmpty(anError.getErrorBody()) ? new byte[0] : anError.getErrorBody().getBytes(),
                                            anError, null);
								}
							});
						}
					}
				});
			} else if (resultType == ResultType.Bitmap) {
				anRequest.getAsOkHttpResponseAndBitmap(new OkHttpResponseAndBitmapRequestListener() {
					@Override
					public void onResponse(final Response response, final Bitmap bitmap) {
						AppHandler.post(new Runnable() {
							@Override
							public void run() {
								Map<String, Object> bundle = new HashMap<>(1);
								bundle.put("okHttpResponse", response);
								if (httpResponse != null) {
									// Bitmap results never call onByteSuccess: onStringSuccess
									// first receives bitmap.toString(), then onBitmapSuccess
									// receives the decoded Bitmap.
									httpResponse.onStringSuccess(response.code(), bitmap.toString(), bundle);
									httpResponse.onBitmapSuccess(response.code(), bitmap, bundle);
								}
							}
						});
					}

					@Override
					public void onError(final ANError anError) {
						if (httpResponse != null) {
							AppHandler.post(new Runnable() {
								@Override
								public void run() {
									httpResponse.onFailure(anError.getErrorCode(),
                                            TextUtils.isEmpty(anError.getErrorBody()) ? new byte[0] : anError.getErrorBody().getBytes(),
                                            anError, null);
								}
							});
						}
					}
				});
			} else {
				throw new RuntimeException("非法ResultType：" + resultType);
			}
		} else {
			// With None or null, the body is not parsed: callers get an empty byte array and a new
			// empty JSONObject, along with the real status code and the Response in the bundle.
			anRequest.getAsOkHttpResponse(new OkHttpResponseListener() {
				@Override
				public void onResponse(final Response response) {
					AppHandler.post(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> bundle = new HashMap<>(1);
							bundle.put("okHttpResponse", response);
							if (httpResponse != null) {
								httpResponse.onByteSuccess(response.code(),
                                        new byte[0], bundle);
								httpResponse.onJsonObjectSuccess(response.code(),
                                        new JSONObject(),
                                        bundle);
							}
						}
					});
				}

				@Override
				public void onError(final ANError anError) {
					if (httpResponse != null) {
						AppHandler.post(new Runnable() {
							@Override
							public void run() {
								httpResponse.onFailure(anError.getErrorCode(),
                                        TextUtils.isEmpty(anError.getErrorBody()) ? new byte[0] : anError.getErrorBody().getBytes(),
                                        anError, null);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * 设置Http通用参数
	 */
	private static void applyRequestParams(BaseRequestParams requestParams,
                                            RequestBuilder requestBuilder, HttpResponse httpResponse)
	{
		LogUtil.debug(TAG, "★★★★★-=>requestParams:" + requestParams);
		// Stored before the request is built, so even a failure that arrives at once sees these
		// parameters.
		if (httpResponse != null) httpResponse.setRequestParams(requestParams);

		//设置请求头
		Map<String, String> headerMap = requestParams.getHeaderMap();
		if (headerMap != null && headerMap.size() > 0) {
			// sanitizeMap runs on the caller's own map object before it is passed on, so whatever
			// it changes stays changed in the caller's map.
			CollectionUtils.filterNullValues(headerMap);
			requestBuilder.addHeaders(headerMap);
		}
		//设置URL请求参数
		Map<String, String> urlParamsMap = requestParams.getUrlParamsMap();
		if (urlParamsMap != null && urlParamsMap.size() > 0) {
			CollectionUtils.filterNullValues(urlParamsMap);
			requestBuilder.addQueryParameter(urlParamsMap);
		}

		//设置是否缓存
		if (!requestParams.isCanCache()) {
			//不缓存
			requestBuilder.doNotCacheResponse();
		} else {
			// A negative maxAge or maxStale skips that setting, while 0 is applied. Both values
			// are ignored entirely when isCanCache is false.
			if (requestParams.getMaxAge() >= 0) {
				//设置缓存时间
				requestBuilder.setMaxAgeCacheControl(requestParams.getMaxAge(), TimeUnit.SECONDS);
			}

			if (requestParams.getMaxStale() >= 0) {
				//设置失效时间
				requestBuilder.setMaxStaleCacheControl(requestParams.getMaxStale(), TimeUnit.SECONDS);
			}
		}

		// This choice is made whatever isCanCache says, so a request that may not be cached still
		// takes one of these two branches.
		if (requestParams.isGetDataFromCache()) {
			requestBuilder.getResponseOnlyIfCached();
		} else {
			requestBuilder.getResponseOnlyFromNetwork();
		}

		//设置请求标记和优先级
		requestBuilder.setTag(requestParams.getTag()).setPriority(toAndroidPriority(requestParams.getPriority()));
	}

	/**
	 * 下载文件
	 */
	public static final void download(final DownloadRequestParams requestParams,
									  final HttpResponse httpResponse)
	{
		ANRequest.DownloadBuilder downloadRequestBuilder = AndroidNetworking
				.download(buildUrl(requestParams), requestParams.getDirPath(),
                        requestParams.getFileName());
		// A download gets the same headers, query parameters, cache rules, tag and priority as
		// every other request.
		applyRequestParams(requestParams, downloadRequestBuilder, httpResponse);
		downloadRequestBuilder
				.build()
				.setDownloadProgressListener(new DownloadProgressListener() {
					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						// Progress is a percentage: 512 of 2048 bytes gives 512 / 2048 * 100 =
						// 25.0. Because this is float division, a totalSize of 0 gives Infinity or
						// NaN instead of throwing.
						float progress = bytesWritten * 1.0F / totalSize * 100;
						if (httpResponse != null) {
							httpResponse.onProgress(bytesWritten, totalSize, progress);
						}
					}
				})
				.startDownload(new DownloadListener() {
					@Override
					public void onDownloadComplete() {
						// Download callbacks skip dispatchResult and AppHandler and are called
						// directly from the library listener. Completion always reports status
						// 200.
						if (httpResponse != null) {
							// The File is made from getDirPath() as parent and getFileName() as
							// child, the same way in both the success and the error callback.
							httpResponse.onFileSuccess(200,
                                    new File(requestParams.getDirPath(), requestParams.getFileName()),
                                    null);
						}
					}

					@Override
					public void onError(ANError anError) {
						if (httpResponse != null) {
							httpResponse.onFileFailure(anError.getErrorCode(), anError,
                                    new File(requestParams.getDirPath(), requestParams.getFileName()), null);
						}
					}
				});
	}

	/**
	 * 上传文件(或文件流)
	 */
	public static final void upload(final UploadRequestParams requestParams,
									final HttpResponse httpResponse)
	{
		ANRequest.MultiPartBuilder multiPartBuilder = AndroidNetworking.upload(buildUrl(requestParams));
		applyRequestParams(requestParams, multiPartBuilder, httpResponse);

		Map<String, String> multPartParamMap = requestParams.getMultPartParamMap();
		if (multPartParamMap != null && multPartParamMap.size() > 0) {
			multiPartBuilder.addMultipartParameter(multPartParamMap);
		}
		// The content type is set only when StringUtil.isEmpty reports it as non-empty.
		if (!StringUtil.isEmpty(requestParams.getContentType())) {
			multiPartBuilder.setContentType(requestParams.getContentType());
		}

		// The upload file is always added under getFileKey(), after the optional multipart string
		// parameters.
		multiPartBuilder.addMultipartFile(requestParams.getFileKey(), requestParams.getUploadFile());

		ANRequest anRequest = multiPartBuilder.build()
				.setUploadProgressListener(new UploadProgressListener() {
					@Override
					public void onProgress(long bytesWritten, long totalSize) {
						// Uses the same percentage formula as download progress, with the same
						// result when totalSize is 0.
						float progress = bytesWritten * 1.0F / totalSize * 100;
						if (httpResponse != null) {
							httpResponse.onProgress(bytesWritten, totalSize, progress);
						}
					}
				});

		// upload has no prefetch branch, so its result always goes through dispatchResult.
		dispatchResult(requestParams.getResultType(), anRequest, httpResponse);
	}

}
