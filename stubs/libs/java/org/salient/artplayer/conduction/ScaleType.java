// Stand-in for artplayer's ScaleType (org.salient.artplayer), which no registry here serves.
package org.salient.artplayer.conduction;

/**
 * How the video is fitted into its view.
 */
public enum ScaleType {
    DEFAULT
}
