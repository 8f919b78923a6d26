/*
 * Stand-in for the Baidu location SDK: the location device. It hands on to Android's
 * LocationManager: requestLocation() takes the last known location (from the GPS provider when
 * the option opens the GPS, else or then from the network provider), looks up its city with
 * Android's Geocoder when the option asks for the address, and gives the registered listeners a
 * BDLocation on the main thread. So a run or a test sets the position through LocationManager.
 * When no provider knows a position the listeners get a fix with no city and both coordinates at
 * Double.MIN_VALUE, as the real SDK reports a failed fix.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context context;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	/** Stops the client: a fix asked for and not yet given reaches no listener. */
	public void stop() {
		started = false;
	}

	/** Asks for one fix; it arrives at the listeners on the main thread. Only after start(). */
	public void requestLocation() {
		if (!started) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = locate();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location last = null;
		if (option.openGps) {
			last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (last == null) {
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
		String city = null;
		if ("all".equals(option.addrType) && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(
						last.getLatitude(), last.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					city = addresses.get(0).getLocality();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new BDLocation(last.getLatitude(), last.getLongitude(), city);
	}
}
