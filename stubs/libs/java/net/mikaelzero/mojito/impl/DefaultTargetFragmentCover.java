// Stand-in for Mojito's DefaultTargetFragmentCover (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.impl;

/**
 * Cover drawn over a page. The stand-in viewer draws none.
 */
public class DefaultTargetFragmentCover {
}
