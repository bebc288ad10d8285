/*
 * Stand-in for androidx.camera (camera-core): no registry that the build reaches serves CameraX, and
 * the camera is a device. See ProcessCameraProvider for the whole stand-in. Facts of a taken picture.
 */
package androidx.camera.core;

public interface ImageInfo {

	/** How far the picture must be turned clockwise to stand upright. */
	int getRotationDegrees();
}
