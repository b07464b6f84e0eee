/*
 * Listens for Wi-Fi and connectivity broadcasts, logs each change, and acts on the playing JC
 * video player when the network changes under it. Wi-Fi state and network-state broadcasts are
 * only logged. On a connectivity broadcast, a new mobile connection while media is playing clicks
 * the current player's start button and broadcasts "NOWIFI" both globally and locally. A Wi-Fi
 * link that is lost while playing clicks the same button and sends "NONETWORK" locally only.
 */
package com.daldetix.rujiaguan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	Context mContext = null;

	public NetworkConnectChangedReceiver() {
		super();
	}

	public NetworkConnectChangedReceiver(Context c) {
		mContext = c;
	}

	/**
	 * Gives a label for mobile or Wi-Fi only; any other type yields an empty string, so its log
	 * lines read just "连上" or "断开".
	 */
	private String getConnectionType(int type) {
		String connType = "";
		if (type == ConnectivityManager.TYPE_MOBILE) {
			connType = "3G网络数据";
		} else if (type == ConnectivityManager.TYPE_WIFI) {
			connType = "WIFI网络";
		}
		return connType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {

			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			Logger.e( "wifiState:" + wifiState);

			switch (wifiState) {

			case WifiManager.WIFI_STATE_DISABLED:

				break;

			case WifiManager.WIFI_STATE_DISABLING:

				break;

			}

		}

		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {

			Parcelable parcelableExtra = intent

			.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

			if (null != parcelableExtra) {

				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;

				NetworkInfo.State state = networkInfo.getState();

				boolean isConnected = state
						== NetworkInfo.State.CONNECTED;

				Logger.e("isConnected:"
						+ isConnected);

			}

		}

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

			NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			if(info!= null) {

				// Counts as connected only when the state is CONNECTED and the network is
				// available; any other combination takes the disconnect branch, where only Wi-Fi
				// leads to any action.
				if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
					if (info.getType() ==ConnectivityManager.TYPE_WIFI) {
					//connected
					Logger.i(getConnectionType(info.getType()) + "连上");
					}else if(info.getType() ==ConnectivityManager.TYPE_MOBILE){
						Logger.i(getConnectionType(info.getType()) + "连上");
						// Acts only when the shared media player reports playing; the cast
						// requires the current player listener to be a JCVideoPlayerStandard.
						if (JCMediaManager.instance().mediaPlayer.isPlaying()) {
							((JCVideoPlayerStandard)JCVideoPlayerManager.
									listener()).
									startButton.performClick();
							context.sendBroadcast(new Intent("NOWIFI"));
							LocalBroadcastManager.
									getInstance(context).
									sendBroadcast(new 	Intent("NOWIFI"));
						}	
					}

				} else {

					//unconnected
					Logger.i(getConnectionType(info.getType()) + "断开");
					if (info.getType() ==ConnectivityManager.TYPE_WIFI
							&& JCMediaManager.
							instance().mediaPlayer.
							isPlaying()) {
						((JCVideoPlayerStandard)JCVideoPlayerManager.
								listener()).
								startButton.performClick();
						LocalBroadcastManager.
								getInstance(context).
								sendBroadcast(new Intent("NONETWORK"));
					}
				}

			}

		}

	}

}
