/*
 * Stand-in for androidx.camera (camera-core): no registry that the build reaches serves CameraX, and
 * the camera is a device. See ProcessCameraProvider for the whole stand-in. Picks a camera by the
 * side its lens faces.
 */
package androidx.camera.core;

public final class CameraSelector {

	public static final int LENS_FACING_FRONT = 0;
	public static final int LENS_FACING_BACK = 1;

	public static final CameraSelector DEFAULT_FRONT_CAMERA = new CameraSelector(LENS_FACING_FRONT);
	public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

	private final int lensFacing;

	private CameraSelector(int lensFacing) {
		this.lensFacing = lensFacing;
	}

	public int getLensFacing() {
		return lensFacing;
	}
}
