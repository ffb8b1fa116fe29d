package com.ximalaya.subting.android.service.play;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ximalaya.subting.android.model.sound.SoundInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The play service: it keeps the screens that listen to play updates. This project plays no
 * sound itself.
 */
public class LocalMediaService extends Service {

	public interface OnPlayServiceUpdateListener {
		void onSoundChanged(int playModeId);

		void onSoundInfoChanged(int playModeId, SoundInfo newSound);

		void onPlayCanceled();
	}

	/**
	 * Set while the service exists; null before onCreate and after onDestroy.
	 */
	private static LocalMediaService instance;

	/**
	 * A copy-on-write list: its iterators see a snapshot that adds and removes do not change.
	 */
	private final List<OnPlayServiceUpdateListener> listeners = new CopyOnWriteArrayList<OnPlayServiceUpdateListener>();

	/** The created service, or null before it is created. */
	public static LocalMediaService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		// Listeners go with the service and must register again with a new one.
		listeners.clear();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it is started and reached through getInstance.
		return null;
	}

	public void setOnPlayServiceUpdateListener(OnPlayServiceUpdateListener listener) {
		// A listener is held once; adding it again does nothing.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeOnPlayServiceUpdateListener(OnPlayServiceUpdateListener listener) {
		listeners.remove(listener);
	}
}
