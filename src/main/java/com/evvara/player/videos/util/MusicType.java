/*
 * Source-only annotation whose int flags tag music as local or online.
 */
package com.evvara.player.videos.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MusicType {
    int local = 0x1;
    int online = 0x2;
}
