// Stand-in for Mojito's DefaultPercentProgress (net.mikaelzero.mojito), which no registry here serves.
package net.mikaelzero.mojito.impl;

/**
 * Loading progress of a page. The stand-in viewer draws none.
 */
public class DefaultPercentProgress {
}
