/*
 * Publishes whether the device has a connected network as a LiveData<Boolean>. When the first
 * observer becomes active it posts the current state, then registers a callback that posts true on
 * onAvailable and false on onLost. The callback is unregistered when no observers remain.
 */
package network

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.lifecycle.LiveData

@TargetApi(Build.VERSION_CODES.LOLLIPOP) // api 21
class NetworkLiveData(private val connectivityManager: ConnectivityManager) : LiveData<Boolean>() {
	constructor(application: Application) : this(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
	override fun onActive() {
		super.onActive()
		val activeNetwork = connectivityManager.activeNetworkInfo
		val isConnected = activeNetwork != null && activeNetwork.isConnected
		postValue(isConnected)
		// registerDefaultNetworkCallback exists only from API 24, so older devices register a
		// request built with default settings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			connectivityManager.registerDefaultNetworkCallback(networkCallback)
		} else {
			val builder = NetworkRequest.Builder()
			connectivityManager.registerNetworkCallback(builder.build(), networkCallback)
		}
	}

	override fun onInactive() {
		super.onInactive()
		connectivityManager.unregisterNetworkCallback(networkCallback)
	}

	/**
	 * ConnectivityManager calls this on its own thread, which is why postValue is used rather than
	 * setValue.
	 */
	private val networkCallback = object : ConnectivityManager.NetworkCallback() {
		override fun onAvailable(network: Network) {
			postValue(true)
		}

		override fun onLost(network: Network) {
			postValue(false)
		}
	}
}
