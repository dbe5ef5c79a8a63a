// Stand-in for Mojito's OnTapCallback (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.loader;

/**
 * Tap callback handed to a ContentLoader. The stand-in viewer hands none.
 */
public interface OnTapCallback {
}
