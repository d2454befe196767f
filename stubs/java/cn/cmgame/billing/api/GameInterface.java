/* Stand-in for China Mobile's billing and sign-in service: nobody is signed in and nothing is paid
 * unless a test's own call says otherwise; the exit dialog is a plain AlertDialog. */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class GameInterface {
	private static int loginResult = 0;
	private static int payResult = 2;
	private static boolean musicEnabled = true;

	public interface ILoginCallback {
		void onResult(int resultCode, String account, Object arg2);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: the login code that setLoginListener answers. */
	public static void setLoginResult(int resultCode) {
		loginResult = resultCode;
	}

	/** For tests only: the payment code that doBilling answers. */
	public static void setPayResult(int resultCode) {
		payResult = resultCode;
	}

	/** For tests only: what isMusicEnabled answers. */
	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	/**
	 * Does nothing here, unlike the real SDK, which initializes billing.
	 */
	public static void initializeApp(Activity activity) {
	}

	public static void setLoginListener(Context context, ILoginCallback callback) {
		callback.onResult(loginResult, null, null);
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(payResult, billingIndex, null);
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context)
				.setMessage("退出游戏？")
				.setPositiveButton("退出", (dialog, which) -> callback.onConfirmExit())
				.setNegativeButton("取消", (dialog, which) -> callback.onCancelExit())
				.show();
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}
}
