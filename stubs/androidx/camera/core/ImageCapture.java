/*
 * Stand-in for androidx.camera (camera-core): no registry that the build reaches serves CameraX, and
 * the camera is a device. See ProcessCameraProvider for the whole stand-in. Takes a picture: the
 * bound camera's frame compressed to JPEG, handed to the callback on the given executor as an image
 * with one plane that holds the JPEG bytes, upright (rotation 0). Unbound, the callback gets onError.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

	public abstract static class OnImageCapturedCallback {
		public void onCaptureSuccess(ImageProxy image) {
		}

		public void onError(ImageCaptureException exception) {
		}
	}

	private ImageCapture() {
	}

	public void takePicture(Executor executor, OnImageCapturedCallback callback) {
		Bitmap klatka = getFrame();
		if (klatka == null) {
			executor.execute(() -> callback.onError(new ImageCaptureException("Not bound to a camera")));
			return;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		klatka.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Image obraz = new ObrazJpeg(jpeg.toByteArray(), klatka.getWidth(), klatka.getHeight());
		ImageInfo info = () -> 0;
		ImageProxy zdjecie = new ImageProxy() {
			@Override
			public Image getImage() {
				return obraz;
			}

			@Override
			public ImageInfo getImageInfo() {
				return info;
			}

			@Override
			public void close() {
				obraz.close();
			}
		};
		executor.execute(() -> callback.onCaptureSuccess(zdjecie));
	}

	public static final class Builder {
		public ImageCapture build() {
			return new ImageCapture();
		}
	}

	/** A JPEG picture as an android.media.Image: one plane holding the compressed bytes. */
	private static final class ObrazJpeg extends Image {
		private final int szerokosc, wysokosc;
		private final long czas = System.nanoTime();
		private final Plane[] plaszczyzny;

		ObrazJpeg(byte[] jpeg, int szerokosc, int wysokosc) {
			this.szerokosc = szerokosc;
			this.wysokosc = wysokosc;
			ByteBuffer bufor = ByteBuffer.wrap(jpeg);
			plaszczyzny = new Plane[]{new Plane() {
				@Override
				public int getRowStride() {
					return 0;
				}

				@Override
				public int getPixelStride() {
					return 0;
				}

				@Override
				public ByteBuffer getBuffer() {
					return bufor;
				}
			}};
		}

		@Override
		public int getFormat() {
			return ImageFormat.JPEG;
		}

		@Override
		public int getWidth() {
			return szerokosc;
		}

		@Override
		public int getHeight() {
			return wysokosc;
		}

		@Override
		public long getTimestamp() {
			return czas;
		}

		public int getTransform() {
			return 0;
		}

		public int getScalingMode() {
			return 0;
		}

		@Override
		public Plane[] getPlanes() {
			return plaszczyzny;
		}

		@Override
		public void close() {
		}
	}
}
