package com.fenlerix.android.icoyotehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.com.evvevel.opst.stubs.SerwerHttpStandIn;

/** The helper library: partner key from the web service (HTTP stand-in), then the launch broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ICoyoteHelperTest {

	private static final String AKCJA = "com.fenlerix.android.LAUNCH_BACKGROUND";

	private final SerwerHttpStandIn serwer = new SerwerHttpStandIn();
	private final Application kontekst = RuntimeEnvironment.getApplication();
	private final Sluchacz sluchacz = new Sluchacz();

	@Before
	public void setUp() throws Exception {
		serwer.start();
		System.setProperty(WSPartner.WS_PARTNER_URL_PROPERTY,
				"http://127.0.0.1:" + serwer.getPort() + "/webservice/tr/b2b/get_authentication_key/");
	}

	@After
	public void tearDown() {
		System.clearProperty(WSPartner.WS_PARTNER_URL_PROPERTY);
		serwer.stop();
	}

	@Test
	public void initDajeKluczAStartICoyoteWysylaGoBroadcastem() throws Exception {
		ResolveInfo vOdbiornik = new ResolveInfo();
		vOdbiornik.activityInfo = new ActivityInfo();
		vOdbiornik.activityInfo.packageName = "com.fenlerix.android";
		// Registers a receiving package for the launch action so the helper finds an app to send
		// to. The not-installed test leaves this out and gets COYOTE_APP_NOT_INSTALLED.
		shadowOf(kontekst.getPackageManager()).addResolveInfoForIntent(new Intent(AKCJA), vOdbiornik);
		ICoyoteHelper vHelper = zainicjowany();

		assertEquals(ICoyoteHelper.ICoyoteHelperResult.OK, vHelper.startICoyote());
		List<Intent> vWyslane = shadowOf(kontekst).getBroadcastIntents();
		assertEquals(1, vWyslane.size());
		assertEquals(AKCJA, vWyslane.get(0).getAction());
		assertEquals(UUID.nameUUIDFromBytes("klient-7/b2b-3".getBytes(StandardCharsets.UTF_8)).toString(),
				vWyslane.get(0).getStringExtra("partner_authentication_key"));
		assertEquals(kontekst.getPackageName(), vWyslane.get(0).getStringExtra("partner_package"));
	}

	@Test
	public void bezAplikacjiObslugujacejIntentStartICoyoteOdpowiadaNotInstalled() throws Exception {
		ICoyoteHelper vHelper = zainicjowany();

		assertEquals(ICoyoteHelper.ICoyoteHelperResult.COYOTE_APP_NOT_INSTALLED, vHelper.startICoyote());
		assertTrue(shadowOf(kontekst).getBroadcastIntents().isEmpty());
	}

	@Test
	public void nieosiagalnaUslugaDajeBladPrzezSluchacza() throws Exception {
		// With the server stopped the key request fails. The listener then gets
		// ERROR_COULD_NOT_GET_RESPONSE and startICoyote refuses with NOT_INITIALIZED.
		serwer.stop();
		ICoyoteHelper vHelper = new ICoyoteHelper(kontekst, sluchacz);

		assertEquals(ICoyoteHelper.ICoyoteHelperResult.OK, vHelper.init("klient-7", "b2b-3", "tajny"));
		assertTrue(sluchacz.koniec.await(30, TimeUnit.SECONDS));
		assertEquals(ResultCode.ERROR_COULD_NOT_GET_RESPONSE, sluchacz.blad);
		assertEquals(ICoyoteHelper.ICoyoteHelperResult.NOT_INITIALIZED, vHelper.startICoyote());
		serwer.start();
		// The URL is set again from getPort after the restart, so it names the running server and
		// not the stopped one.
		System.setProperty(WSPartner.WS_PARTNER_URL_PROPERTY,
				"http://127.0.0.1:" + serwer.getPort() + "/webservice/tr/b2b/get_authentication_key/");

		// after the failure a new init asks again and succeeds
		sluchacz.koniec = new CountDownLatch(1);
		// A CountDownLatch cannot be reset once it reaches zero, and blad still holds the first
		// error, so both are renewed before the second init.
		sluchacz.blad = null;
		assertEquals(ICoyoteHelper.ICoyoteHelperResult.OK, vHelper.init("klient-7", "b2b-3", "tajny"));
		assertTrue(sluchacz.koniec.await(30, TimeUnit.SECONDS));
		assertEquals(null, sluchacz.blad);
	}

	private ICoyoteHelper zainicjowany() throws InterruptedException {
		ICoyoteHelper vHelper = new ICoyoteHelper(kontekst, sluchacz);
		assertEquals(ICoyoteHelper.ICoyoteHelperResult.OK, vHelper.init("klient-7", "b2b-3", "tajny"));
		assertTrue(sluchacz.koniec.await(30, TimeUnit.SECONDS));
		assertEquals(null, sluchacz.blad);
		return vHelper;
	}

	private static class Sluchacz implements ICoyoteHelperListener {
		/**
		 * These fields are volatile because the callbacks may run on another thread while the test
		 * thread reads them after await.
		 */
		volatile CountDownLatch koniec = new CountDownLatch(1);
		volatile ResultCode blad;

		@Override public void onStartInitialization() {}
		@Override public void onInitializationDone(ICoyoteHelper helper) { koniec.countDown(); }
		@Override public void onInitializationError(ICoyoteHelper helper, ResultCode resultCode) { blad = resultCode; koniec.countDown(); }
		@Override public void onStartCoyote() {}
		@Override public void onCoyoteStarted() {}
	}
}
