/*
 * Stand-in for the ad network's settings, which are not part of this build: only the placement
 * that the screens name.
 */
package com.mivorio.dev623844.app687197;

public final class AdConfig {

    public enum Placement {
        CONTENT
    }
}
