/*
 * Holds one permission name string inside a nested permission class.
 */
package com.evvara.player.videos;

public final class Manifest {

    public static final class permission {

        public static final String bridge = "com.evvara.player.videos.andpermission.bridge";
    }
}
