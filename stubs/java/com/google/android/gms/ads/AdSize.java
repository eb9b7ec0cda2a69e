// Stand-in for Google's ads SDK (not served here; ad services are not rebuilt): the banner size constant only.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
