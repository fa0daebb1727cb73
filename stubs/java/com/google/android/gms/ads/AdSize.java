/*
 * Stand-in for the ads SDK (not the vendor's code): the banner size.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
