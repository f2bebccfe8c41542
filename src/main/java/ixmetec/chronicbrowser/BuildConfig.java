package ixmetec.chronicbrowser;

/** The build's settings: the demo build with maps. */
public final class BuildConfig {
    public static final String appID = "WGD_MAPS";
}
