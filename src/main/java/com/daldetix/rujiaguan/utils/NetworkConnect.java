/*
 * Sends Volley JSON requests through the queue from MyApplication and routes each result to a
 * callback registered under the request URL. Every send method first stores its callback in
 * callHashMap keyed by URL. It then builds a JsonObjectRequest whose listeners look that callback
 * up again when the result arrives, so a later send to the same URL replaces the earlier callback
 * and results for both requests go to the newer one. Replies are decoded as UTF-8 JSON. GET drops
 * replies whose "stat" is 301, the POST with a body drops "rc" 301 only when an activity is
 * passed, and the POST without a body adds device headers and forwards replies unfiltered. cancel
 * and removeCallBack both key on the URL, which is also each request's tag.
 */
package com.daldetix.rujiaguan.utils;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daldetix.rujiaguan.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送网络请求类
 * 
 */
public class NetworkConnect {
	/**
	 * call back 回调方法
	 * 
	 */
	public  interface NetworkResoponeInterface {
		/**
		 * Gets the parsed reply once it passes the sending method's status check, where that
		 * method has one.
		 */
		public void onResponse(JSONObject response);

		/**
		 * Gets Volley's network errors, and a ParseError when the body is not JSON or the status
		 * field the sender expects is missing or not an integer.
		 */
		public void onErrorResponse(VolleyError error);
	}

	/**
	 * Created on the first GetInstance call and returned by every later call; the constructor is
	 * also public, and each instance built directly has its own callback map.
	 */
	private static NetworkConnect g_Instance = null;// 单例模式
	private RequestQueue networkQueue = null;// 异步请求队列
	/**
	 * Maps a URL to its latest callback; a null value, as stored by the overloads without a
	 * callback, makes both listeners skip the reply.
	 */
	private HashMap<String, NetworkResoponeInterface> callHashMap = null;// 响应方法集合

	public NetworkConnect() {
		networkQueue = MyApplication.getQueue();
		callHashMap = new HashMap<String, NetworkConnect.NetworkResoponeInterface>();
	}

	public static NetworkConnect GetInstance() {
		if (null == g_Instance) {
			g_Instance = new NetworkConnect();
		}

		return g_Instance;
	}

	/**
	 *
	 * @param url
	 *            http地址
	 * @param requestBody
	 *            请求数据
	 */
	public void postNetwork(String url, JSONObject requestBody) {
		// Stores a null callback for this URL, replacing any one already registered, so this reply
		// and any others still pending for the URL are only logged.
		postNetwork(url, requestBody, null, null);
		
	}
	public void postNetwork(String url, JSONObject requestBody,Activity activity) {
		postNetwork(url, requestBody, null, activity);
		
	}
	public void postNetwork(String url, JSONObject requestBody,NetworkResoponeInterface requestfunc) {
		// With a null activity, every response that has an integer "rc" reaches the callback, 301
		// included; one without goes to the error callback.
		postNetwork(url, requestBody, requestfunc,null);
		
	}
	
	/**
	 *
	 * @param url
	 *            http地址
	 * @param requestfunc
	 *            回调方法
	 */
	public void getNetwork(final String url, NetworkResoponeInterface requestfunc) {
		Logger.i(url);
		// 执行异步网络请求操作
		callHashMap.put(url, requestfunc);// 回调方法是一一对应的

		JsonObjectRequest jsObjectRequest = new JsonObjectRequest(
				Request.Method.GET, url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The callback is read at delivery time, not captured when sending, so
						// removeCallBack or a later request to the same URL changes who receives
						// this reply.
						NetworkResoponeInterface networkfunc = callHashMap
								.get(url);						
						Logger.d("数据返回:" + response.toString());
						// If "stat" is missing or not an integer, the error callback gets a
						// ParseError. A stat of 301 is skipped.
						if (null != networkfunc) {
							try {
								// 状态码为301时不回调
								if (response.getInt("stat") != 301) {
									networkfunc.onResponse(response);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								networkfunc.onErrorResponse(new ParseError(e));
							}
							
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						NetworkResoponeInterface networkfunc = callHashMap.get(url);						
						if (null != networkfunc) {
							Logger.i(error.toString());
							networkfunc.onErrorResponse(error);
						}
					}
				}) {

			// 解析服务器返回的数据
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				// Decodes the body as UTF-8 whatever charset the response headers name; any
				// failure, including invalid JSON, becomes a ParseError that Volley hands to the
				// error listener.
				Response<JSONObject> ret = null;
				try {
					String jsonString = new String(response.data,
							"UTF-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					ret = Response
							.success(
									jsonObject,
									HttpHeaderParser
											.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					ret = Response.error(new ParseError(e));
				}catch (Exception e) {
					ret = Response.error(new ParseError(e));
				}
				return ret;
			}

			// 请求头
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return new HashMap<>();
			}
		};

		jsObjectRequest.setShouldCache(false);// 关闭缓存
		// Tagging with the URL lets cancel(url) drop every queued request sent to that address.
		jsObjectRequest.setTag(url);
		// DefaultRetryPolicy takes initial timeout in ms, retry count and backoff multiplier: one
		// attempt that may wait up to 500000 ms, that is 500 s, with no retries.
		jsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));// 超时与重试
		networkQueue.add(jsObjectRequest);
	}
	
	
	
	/**
	 *
	 * @param url
	 *            http地址
	 * @param requestBody
	 *            请求数据
	 */
	public void postNetwork(final String url, JSONObject requestBody,
			NetworkResoponeInterface requestfunc,final Activity activity) {
		Logger.i(url);
		// requestBody must not be null, because toString() here throws before the callback is
		// stored or anything is queued.
		Logger.i(requestBody.toString());
		// 执行异步网络请求操作
		callHashMap.put(url, requestfunc);// 回调方法是一一对应的

		JsonObjectRequest jsObjectRequest = new JsonObjectRequest(
				Request.Method.POST, url, requestBody,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						NetworkResoponeInterface networkfunc = callHashMap
								.get(url);						
						Logger.d("数据返回:" + response.toString());
						if (null != networkfunc) {
							try {
								// 传入activity且状态码为301时不回调
								if (response.getInt("rc") != 301 || activity == null) {
									networkfunc.onResponse(response);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
								networkfunc.onErrorResponse(new ParseError(e));
							}
							
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						NetworkResoponeInterface networkfunc = callHashMap.get(url);						
						if (null != networkfunc) {
							Logger.i(error.toString());
							networkfunc.onErrorResponse(error);
						}
					}
				}) {

			// 解析服务器返回的数据
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				Response<JSONObject> ret = null;
				try {
					String jsonString = new String(response.data,
							"UTF-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					ret = Response
							.success(
									jsonObject,
									HttpHeaderParser
											.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					ret = Response.error(new ParseError(e));
				}catch (Exception e) {
					ret = Response.error(new ParseError(e));
				}
				return ret;
			}

			// 请求头
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return new HashMap<>();
			}
		};

		jsObjectRequest.setShouldCache(false);// 关闭缓存
		jsObjectRequest.setTag(url);
		jsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));// 超时与重试
		networkQueue.add(jsObjectRequest);
	}

	/**
	 *
	 * @param url
	 *            http地址
	 * @param requestfunc
	 *            回调方法
	 */
	public void postNetwork(final String url,
			NetworkResoponeInterface requestfunc) {
		Logger.i(url);
		// 执行异步网络请求操作
		callHashMap.put(url, requestfunc);// 回调方法是一一对应的

		// Posts with no request body and, unlike the other senders, forwards every parsed reply
		// without looking at any status field.
		JsonObjectRequest jsObjectRequest = new JsonObjectRequest(
				Request.Method.POST, url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						NetworkResoponeInterface networkfunc = callHashMap
								.get(url);						
						Logger.d("数据返回:" + response.toString());
						if (null != networkfunc) {
							networkfunc.onResponse(response);
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						NetworkResoponeInterface networkfunc = callHashMap.get(url);						
						if (null != networkfunc) {
							Logger.i(error.toString());
							networkfunc.onErrorResponse(error);
						}
					}
				}) {

			// 解析服务器返回的数据
			@Override
			protected Response<JSONObject> parseNetworkResponse(
					NetworkResponse response) {
				Response<JSONObject> ret = null;
				try {
					String jsonString = new String(response.data,
							"UTF-8");
					JSONObject jsonObject = new JSONObject(jsonString);
					ret = Response
							.success(
									jsonObject,
									HttpHeaderParser
											.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					ret = Response.error(new ParseError(e));
				}catch (Exception e) {
					ret = Response.error(new ParseError(e));
				}
				return ret;
			}

			// 请求头
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Built anew each time Volley asks for headers, so the device values below are
				// read from CommonUtil for every request.
				HashMap<String, String> headers = new HashMap<>();
				headers.put("client_type", "1");
				String imei = CommonUtil.getImei(MyApplication.getInstance().
						getApplicationContext());
					Logger.d("imei == " + imei);
					headers.put("client_imei", imei);
				headers.put("version", CommonUtil
						.getVersion(MyApplication.getInstance().
								getApplicationContext()));
				headers.put("getui_token", CommonUtil
						.getClientId(MyApplication.getInstance().
								getApplicationContext()));
				headers.put("channelsid", CommonUtil
						.getChannelsid(MyApplication.getInstance().
								getApplicationContext()));
				headers.put("sys_version", CommonUtil.getVersionMobile());
				headers.put("machinemodel", CommonUtil.getMachinemodel());
				headers.put("source", "1");
				return headers;
			}
		};

		jsObjectRequest.setShouldCache(false);// 关闭缓存
		jsObjectRequest.setTag(url);
		jsObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));// 超时与重试
		networkQueue.add(jsObjectRequest);
	}

	// 取消联网请求
	public void cancel(String tag) {
		// Every request here is tagged with its URL, so this cancels by URL; a cancelled request
		// reaches neither listener, but its callback stays in callHashMap until removeCallBack.
		networkQueue.cancelAll(tag);
	}

	// 解除绑定的接口
	public void removeCallBack(String url) {
		// After removal, replies still pending for the URL are logged and dropped because both
		// listeners find no callback.
		callHashMap.remove(url);
	}
	
}
