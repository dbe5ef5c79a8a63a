// Stand-in for Mojito's SketchImageLoadFactory (net.mikaelzero.mojito), which no registry here
// serves.
package net.mikaelzero.mojito.view.sketch;

/**
 * Makes the zoomable page views in the library. The stand-in viewer uses plain ImageViews.
 */
public class SketchImageLoadFactory {
}
