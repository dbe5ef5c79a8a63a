// Stand-in for Mojito's NumIndicator (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.impl;

/**
 * Page indicator: when given, the viewer shows the page as "2/5".
 */
public class NumIndicator {
}
