package org.enhydra.snapper.parsers.fileparsers;

/**
 * Checked exception thrown by the file parsers' converters from init and parse.
 */
public class FileParserException extends Exception {

    /**
     * Wraps the failure that stopped the conversion.
     */
    public FileParserException(Throwable cause) {
        super(cause);
    }
}
