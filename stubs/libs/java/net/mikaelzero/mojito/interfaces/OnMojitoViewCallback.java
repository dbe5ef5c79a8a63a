// Stand-in for Mojito's OnMojitoViewCallback (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.interfaces;

/**
 * The viewer's side that a ContentLoader reports to. The stand-in viewer asks nothing of it.
 */
public interface OnMojitoViewCallback {
}
