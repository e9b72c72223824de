/*
 * Stand-in for the YouTube Android Player API: the reasons an initialisation can fail (none here).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
