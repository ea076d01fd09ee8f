/*
 * Public static, non-final fields hold the version name, numeric code and a time value.
 */
package gu.android;

final public class AppVersion {

	public static String versionName = "1.1.1";

	public static int versionCode = 111;

	public static long time = 1718849542885L;

}
