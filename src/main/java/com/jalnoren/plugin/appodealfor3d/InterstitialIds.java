/*
 * Opaque event keys for the analytics tracker. The interstitial callbacks in PluginAppodealFor3D
 * pass five of them to AdSender.trackEvent, one for each stage of an interstitial ad's life
 * (loaded, failed, shown, clicked, closed).
 */
package com.jalnoren.plugin.appodealfor3d;

public class InterstitialIds {
    public static final String INTERSTITIAL_SHOWN = "21A8BA4808C5149456A7255DF02AF718";
    public static final String INTERSTITIAL_CLICKED = "0C7A0289AF0D2B826524E8E43EE992F7";
    public static final String INTERSTITIAL_EXTRA = "F29322AC9C8ADE7A73286EA37E6BCFBC";
    public static final String INTERSTITIAL_CLOSED = "79083D230C80D85AC9B7D8850F46C33C";
    public static final String INTERSTITIAL_LOADED = "A73E01C5C34C52A64E4E8A4ABF252A71";
    public static final String INTERSTITIAL_FAILED_TO_LOAD = "4A07774D419891A40B8A89D57336AFD4";
}
