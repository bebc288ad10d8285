/*
 * Stand-in for androidx.camera (camera-core): no registry that the build reaches serves CameraX, and
 * the camera is a device. See ProcessCameraProvider for the whole stand-in. The live picture: hands
 * the bound camera's frame to its surface provider (a PreviewView), and null once unbound.
 */
package androidx.camera.core;

import android.graphics.Bitmap;

public final class Preview extends UseCase {

	/** Shows the frames of a preview; null clears the view. */
	public interface SurfaceProvider {
		void onFrame(Bitmap frame);
	}

	private SurfaceProvider surfaceProvider;

	private Preview() {
	}

	public void setSurfaceProvider(SurfaceProvider provider) {
		surfaceProvider = provider;
		if (provider != null) provider.onFrame(getFrame());
	}

	@Override
	void onFrameChanged(Bitmap frame) {
		if (surfaceProvider != null) surfaceProvider.onFrame(frame);
	}

	public static final class Builder {
		public Preview build() {
			return new Preview();
		}
	}
}
