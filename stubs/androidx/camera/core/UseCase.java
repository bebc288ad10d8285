/*
 * Stand-in for androidx.camera (camera-core): no registry that the build reaches serves CameraX, and
 * the camera is a device. See ProcessCameraProvider for the whole stand-in. What a camera is bound
 * to (Preview, ImageCapture): it holds the bound camera's frame.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

public abstract class UseCase {

	private Bitmap klatka;

	/** Set by ProcessCameraProvider: the bound camera's frame, null once unbound. */
	public final void setFrame(Bitmap frame) {
		klatka = frame;
		onFrameChanged(frame);
	}

	Bitmap getFrame() {
		return klatka;
	}

	void onFrameChanged(Bitmap frame) {
	}
}
