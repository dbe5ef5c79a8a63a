// Stand-in for Mojito's OnLongTapCallback (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.loader;

/**
 * Long-tap callback handed to a ContentLoader. The stand-in viewer hands none.
 */
public interface OnLongTapCallback {
}
