package org.enhydra.snapper.parsers.fileparsers;

/**
 * Checked exception thrown by the file parsers' converters from init and parse.
 */
public class FileParserException extends Exception {
}
