/*
 * Stand-in for the YouTube Android Player API: the reasons an initialisation can fail.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
