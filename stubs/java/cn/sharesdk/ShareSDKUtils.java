/* Stand-in for the ShareSDK sharing service: nothing is shared here. */
package cn.sharesdk;

public class ShareSDKUtils {

	public static void prepare() {
	}
}
