/*
 * Holds process-wide app identity. loadAppInfo copies the package name and version name from a
 * Context into static fields, and EventLogger, SessionTracker and TrackManager stamp those fields
 * onto their records. The two byte arrays are passed to CryptoUtil.decrypt elsewhere to build
 * request addresses.
 */
package com.jalnoren.stats;

import android.content.Context;

/**
 * 应用信息
 */
class AppInfo {
    /**
     * Passed with a derived key to CryptoUtil.decrypt by EventLogger and TrackManager to get the
     * base address for the log path.
     */
    public static final byte[] cipherKeyA = new byte[] { (byte) 81, (byte) 42, (byte) 105, (byte) 165, (byte) 59, (byte) 202, (byte) 74, (byte) 194, (byte) 243, (byte) 231, (byte) 124, (byte) 9, (byte) 221, (byte) 252, (byte) 208, (byte) 123, (byte) 20, (byte) 149, (byte) 61, (byte) 35, (byte) 88, (byte) 252, (byte) 254, (byte) 92, (byte) 49, (byte) 45, (byte) 40, (byte) 183, (byte) 181, (byte) 143, (byte) 253, (byte) 86 } ;
    /**
     * Decrypted the same way by RegionInfo to get its lookup address.
     */
    public static final byte[] cipherKeyB = new byte[] { (byte) 174, (byte) 233, (byte) 181, (byte) 225, (byte) 163, (byte) 0, (byte) 168, (byte) 51, (byte) 36, (byte) 6, (byte) 229, (byte) 229, (byte) 90, (byte) 73, (byte) 203, (byte) 85, (byte) 107, (byte) 255, (byte) 53, (byte) 142, (byte) 132, (byte) 115, (byte) 199, (byte) 44 } ;
	public static String packageName = "未设置";
	/**
	 * Stays "未设置" until loadAppInfo succeeds, so records built earlier carry that value.
	 */
	public static String versionName = "未设置";

	public static void loadAppInfo(Context context) {
		try {
			packageName = context.getPackageName();
			versionName = context
					.getPackageManager()
					.getPackageInfo(
							packageName,
							0).versionName;

		} catch (Exception e) {
			// A failed package lookup is rethrown unchanged, and any field already assigned keeps
			// its new value.
			throw sneakyThrow(e);
		}
	}

	// 不声明受检异常，原样向上抛出
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable e) throws E {
		throw (E) e;
	}

}
