// Stand-in for the Gensee video-on-demand SDK (not served by a public registry).
// The app only releases it on exit; no video player runs here, so there is nothing to release.
package com.gensee.vod;

public class VodSite {
    public static void release() {
    }
}
