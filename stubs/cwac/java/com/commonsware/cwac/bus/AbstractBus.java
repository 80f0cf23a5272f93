/*
 * Stand-in for the CommonsWare cwac-bus library (com.commonsware.cwac.bus), which the app vendored
 * but the first commit lacks and no registry serves: only what the app and its thumbnail cache use.
 */
package com.commonsware.cwac.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A message bus: receivers register under a key, and a message sent is delivered, on the sending
 * thread, to every receiver whose key is the message's key.
 */
public abstract class AbstractBus<M, K> {

	public interface Receiver<M> {
		void onReceive(M message);
	}

	private final Map<Receiver<M>, K> receivers = new LinkedHashMap<Receiver<M>, K>();

	public abstract M createMessage(K key);

	protected abstract K getKey(M message);

	public synchronized void register(K key, Receiver<M> receiver) {
		receivers.put(receiver, key);
	}

	public synchronized void unregister(Receiver<M> receiver) {
		receivers.remove(receiver);
	}

	public void send(M message) {
		K key = getKey(message);
		List<Receiver<M>> matched = new ArrayList<Receiver<M>>();
		synchronized (this) {
			for (Map.Entry<Receiver<M>, K> e : receivers.entrySet()) {
				if (e.getValue() == null ? key == null : e.getValue().equals(key)) {
					matched.add(e.getKey());
				}
			}
		}
		for (Receiver<M> r : matched) {
			r.onReceive(message);
		}
	}
}
