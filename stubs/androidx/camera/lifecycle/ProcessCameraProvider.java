/*
 * Stand-in for androidx.camera (camera-core, camera-lifecycle, camera-view): no registry that the
 * build reaches serves CameraX, and the camera is a device. Written from its one caller,
 * okna/OknoWeryfikacjaKierowcy (the driver's photo), with the members it calls. The provider of the
 * process's cameras: a camera is there when the device declares it (PackageManager
 * FEATURE_CAMERA_FRONT for the front lens, FEATURE_CAMERA for the back one); binding one to use cases
 * gives them its frame, a small plain picture (320x240, solid grey) that the Preview shows and
 * ImageCapture takes as JPEG; unbindAll, or the lifecycle owner's end, takes the frame away.
 * getInstance's future (Guava's ListenableFuture, com.google.guava:listenablefuture) is ready at once.
 */
package androidx.camera.lifecycle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public final class ProcessCameraProvider {

	private static final ProcessCameraProvider instancja = new ProcessCameraProvider();

	private Context kontekst;
	private final ArrayList<UseCase> podlaczone = new ArrayList<>();

	private ProcessCameraProvider() {
	}

	public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
		// One provider for the process; it asks the latest application about its cameras.
		instancja.kontekst = context.getApplicationContext();
		return new GotowaPrzyszlosc<>(instancja);
	}

	public boolean hasCamera(CameraSelector cameraSelector) {
		String cecha = cameraSelector.getLensFacing() == CameraSelector.LENS_FACING_FRONT
				? PackageManager.FEATURE_CAMERA_FRONT : PackageManager.FEATURE_CAMERA;
		return kontekst.getPackageManager().hasSystemFeature(cecha);
	}

	public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
		if (!hasCamera(cameraSelector)) throw new IllegalArgumentException("No camera matches the selector");
		Bitmap klatka = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		klatka.eraseColor(Color.GRAY);
		for (UseCase u : useCases) {
			u.setFrame(klatka);
			podlaczone.add(u);
		}
		lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (zrodlo, zdarzenie) -> {
			if (zdarzenie == Lifecycle.Event.ON_DESTROY) unbindAll();
		});
	}

	public void unbindAll() {
		for (UseCase u : podlaczone) u.setFrame(null);
		podlaczone.clear();
	}

	/** A future whose value is there from the start. */
	private static final class GotowaPrzyszlosc<V> implements ListenableFuture<V> {
		private final V wartosc;

		GotowaPrzyszlosc(V wartosc) {
			this.wartosc = wartosc;
		}

		@Override
		public void addListener(Runnable listener, Executor executor) {
			executor.execute(listener);
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			return false;
		}

		@Override
		public boolean isCancelled() {
			return false;
		}

		@Override
		public boolean isDone() {
			return true;
		}

		@Override
		public V get() {
			return wartosc;
		}

		@Override
		public V get(long timeout, TimeUnit unit) {
			return wartosc;
		}
	}
}
