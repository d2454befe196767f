/*
 * Runs the Ball activity under Robolectric and checks its static game bridge through what it
 * leaves behind: messages under the "cocos2dcpp" and "UMGameAgent" log tags, toasts, printed
 * billing indexes, dialogs and the device-info JSON. GameInterface's static results decide each
 * login, payment and music answer, so a test sets them before calling Ball. Ball's static fields
 * and GameInterface's results both outlive a test, so reset restores them after each one.
 */
package com.game.ball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class BallTest {
	private Intent launch;
	private ActivityController<Ball> controller;
	private Ball ball;

	@Before
	public void start() {
		// setup() runs create, start and resume, so every test begins with "init" and "onResume"
		// already logged, as the exact-list assertions expect.
		Context app = RuntimeEnvironment.getApplication();
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		controller = Robolectric.buildActivity(Ball.class, launch).setup();
		ball = controller.get();
	}

	@After
	public void reset() {
		// These values match GameInterface's starting state: payment code 2, login code 0, music
		// on.
		Ball.s_productId = null;
		Ball.s_amount = 0;
		GameInterface.setPayResult(2);
		GameInterface.setLoginResult(0);
		GameInterface.setMusicEnabled(true);
	}

	/**
	 * Keeps only the message text, in logging order, so whole sequences can be compared with
	 * List.of.
	 */
	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void startsFromTheLauncherIntent() {
		assertEquals(Ball.class.getName(), launch.getComponent().getClassName());
		assertTrue(ball.getApplication() instanceof CmgameApplication);
		ViewGroup content = ball.findViewById(android.R.id.content);
		assertSame(ball.s_glSurfaceView, content.getChildAt(0));
		assertSame(ball, Ball.s_ActivityIntance);
		// Login code 0 is the default, so launching shows the same toast that
		// loginResultShowsItsToast expects for code 0.
		assertEquals("没有登录", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("UMGameAgent").contains("init"));
	}

	@Test
	public void sessionKeepsTheScreenOnAndReportsResumeAndPause() {
		int flags = ball.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		controller.pause();
		assertEquals(List.of("init", "onResume", "onPause"), logs("UMGameAgent"));
	}

	@Test
	public void paidPurchaseReachesTheGameAndTheStatistics() {
		// Payment code 1 counts as paid: the product and amount reach both the game and the
		// statistics.
		GameInterface.setPayResult(1);
		assertEquals(1, Ball.buyCommodity("life", 20));
		assertEquals(List.of("buyCommoditySuccess life 20"), logs("cocos2dcpp"));
		assertTrue(logs("UMGameAgent").contains("pay life 20"));
	}

	@Test
	public void unpaidOrCancelledPurchaseHandsTheGameNothing() {
		// Uses the default payment code 2, then code 3. Both pass an empty product and amount 0 to
		// the game, and "pay  0" shows that empty product also reaches the statistics.
		Ball.buyCommodity("time", 90);
		GameInterface.setPayResult(3);
		Ball.buyCommodity("time", 1);
		assertEquals(List.of("buyCommoditySuccess  0", "buyCommoditySuccess  0"), logs("cocos2dcpp"));
		assertTrue(logs("UMGameAgent").contains("pay  0"));
	}

	@Test
	public void purchasePicksTheBillingIndexAndKeepsTheLastProduct() {
		// The billing index is only printed to System.out, so output is captured and restored in
		// finally even if a purchase throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			String[] products = {"life", "life", "life", "time", "time", "time", "life", "gold"};
			int[] amounts = {1, 20, 90, 1, 20, 90, 5, 1};
			for (int i = 0; i < products.length; i++) {
				Ball.buyCommodity(products[i], amounts[i]);
			}
			Ball.buyCommodity("", 0);
		} finally {
			System.setOut(out);
		}
		List<String> indexes = printed.toString().lines().filter(line -> line.startsWith("billing index="))
				.map(line -> line.substring("billing index=".length())).collect(Collectors.toList());
		// Traced pairwise: life 1, 20, 90 give 004, 005, 006; time 1, 20, 90 give 001, 002, 003;
		// life 5, gold 1 and the empty call each give 000.
		assertEquals(List.of("004", "005", "006", "001", "002", "003", "000", "000", "000"), indexes);
		// The empty call comes last, yet gold and 1 remain, so an empty product does not replace
		// the stored purchase.
		assertEquals("gold", Ball.s_productId);
		assertEquals(1, Ball.s_amount);
	}

	@Test
	public void levelStatisticsReportStartFailAndFinishOnly() {
		// All four states return 1, but only three events are logged, so one state reports
		// nothing.
		for (int state = 0; state < 4; state++) {
			assertEquals(1, Ball.UMlevel("3", state));
		}
		assertEquals(List.of("init", "onResume", "startLevel 3", "failLevel 3", "finishLevel 3"),
				logs("UMGameAgent"));
	}

	@Test
	public void currencyStatisticsReportPayAndUse() {
		assertEquals(1, Ball.UMpay("gold", 5));
		assertEquals(1, Ball.UMuse("gold", 2));
		assertEquals(List.of("init", "onResume", "pay gold 5", "use gold 2"), logs("UMGameAgent"));
	}

	@Test
	public void deviceInfoPrefersTheDeviceIdThenTheMacThenAndroidId() throws Exception {
		WifiManager wifi = (WifiManager) ball.getSystemService(Context.WIFI_SERVICE);
		String mac = wifi.getConnectionInfo().getMacAddress();
		JSONObject json = new JSONObject(Ball.getDeviceInfo(ball));
		assertEquals(mac, json.getString("mac"));
		assertEquals(mac, json.getString("device_id"));

		WifiInfo noMac = ShadowWifiInfo.newInstance();
		shadowOf(noMac).setMacAddress("");
		shadowOf(wifi).setConnectionInfo(noMac);
		Settings.Secure.putString(ball.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", new JSONObject(Ball.getDeviceInfo(ball)).getString("device_id"));

		TelephonyManager phone = (TelephonyManager) ball.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		assertEquals("860000000000001", new JSONObject(Ball.getDeviceInfo(ball)).getString("device_id"));

		shadowOf(phone).setReadPhoneStatePermission(false);
		assertNull(Ball.getDeviceInfo(ball));
	}

	@Test
	public void backKeyThenConfirmLeavesTheGame() {
		// Only the key-down event is sent; it must open the exit dialog by itself.
		ball.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answerExitDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(ball.isFinishing());
	}

	@Test
	public void exitThenCancelGoesOn() {
		Ball.cm_exitGame();
		answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ball.isFinishing());
	}

	/**
	 * Idling the main looper runs whatever the button click queued, so finishing has taken effect
	 * before the caller asserts.
	 */
	private static void answerExitDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void musicStateReachesTheGame() {
		// Music on is sent to the game as 1 and off as 0.
		Ball.getGameMusic();
		GameInterface.setMusicEnabled(false);
		Ball.getGameMusic();
		assertEquals(List.of("setGameMusic 1", "setGameMusic 0"), logs("cocos2dcpp"));
	}

	@Test
	public void loginResultShowsItsToast() {
		// Codes and toasts pair by index: 1 and 2 share one toast, 11 and 22 share another.
		// chinaMobileInit registers the login listener again, and GameInterface answers at once
		// with the code just set.
		int[] codes = {1, 2, 11, 22, 0};
		String[] toasts = {"用户登录成功", "用户登录成功", "用户登录失败", "用户登录失败", "没有登录"};
		for (int i = 0; i < codes.length; i++) {
			GameInterface.setLoginResult(codes[i]);
			ball.chinaMobileInit();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
	}
}
