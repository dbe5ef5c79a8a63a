/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.lanvolix.life_assistant.backup;

public class BackupManager {}
