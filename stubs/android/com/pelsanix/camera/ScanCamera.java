// Stand-in for the phone's camera with its bar code and QR code decoder: there is no camera here. The
// scanner reads the code that a test or the user hands in with show(), at once when a scanner is open,
// else when the next one opens.
package com.pelsanix.camera;

import android.os.Handler;
import android.os.Looper;

public class ScanCamera {

	/** Gets the text of each code read, on the main thread. */
	public interface DecodeListener {
		void onDecoded(String text);
	}

	private static String shown;
	private static DecodeListener listener;

	/** Holds a code in front of the camera; null takes it away. */
	public static synchronized void show(String text) {
		shown = text;
		decode();
	}

	/** Starts the preview of a scanner, which reads codes until close(). */
	public static synchronized void open(DecodeListener decodeListener) {
		listener = decodeListener;
		decode();
	}

	public static synchronized void close() {
		listener = null;
	}

	private static void decode() {
		if (listener != null && shown != null) {
			final DecodeListener to = listener;
			final String text = shown;
			shown = null;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					to.onDecoded(text);
				}
			});
		}
	}
}
