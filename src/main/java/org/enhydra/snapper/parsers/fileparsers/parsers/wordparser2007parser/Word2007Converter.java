package org.enhydra.snapper.parsers.fileparsers.parsers.wordparser2007parser;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.transform.Transformer;

import org.enhydra.snapper.parsers.fileparsers.FileParserException;

/**
 * Basic interface to be implemented by converters.
 */
public interface Word2007Converter {

    /**
     * Method created for initialisation of converter.
     * 
     * @param originalFile
     *            - file that will be parsed.
     * @param characterLimit
     *            - maximum number of characters that will be readed from parser.
     * @param pathToParser
     *            - path to parser
     * @throws FileParserException
     */
    public void init(File originalFile, int characterLimit, String pathToParser) throws FileParserException;

    /**
     * Method that will parse file.
     * 
     * @param param - number of slides, not used by Word converters
     * @throws FileParserException
     */
    public String parse(int param) throws FileParserException;

    /**
     * Method that will close streams opened in parser class.
     */
    public void close();

    /**
     * Method to obtain text from file(used to get data after successful parsing).
     */
    public String getPureText();

    /**
     * Returns the file converted to another format. Word2007ToText returns null here.
     */
    public String getConvertedContent();

    /**
     * The extension has no leading dot, for example "txt" for Word2007ToText.
     */
    public String getExtension();

    /**
     * Sets ZipInputStream and ZipFile.
     * 
     * @param instream
     * @param infile
     */
    public void setZipFile(ZipInputStream instream, ZipFile infile);

    /**
     * Returns "name = value" strings read from docProps/custom.xml. This is null when no custom
     * properties were read.
     */
    public ArrayList<String> getCustomProperties();

    /**
     * Returns the transformer that parse applies to the document XML.
     */
    public Transformer getTransformer();

    /**
     * Sets transformer for the document.
     * 
     * @param transformer
     */
    public void setTransformer(Transformer transformer);

    /**
     * Sets text transformer.
     * 
     * @param transformer
     */
    public void setTextTransformer(Transformer transformer);

}
