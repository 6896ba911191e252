package org.enhydra.snapper.parsers.fileparsers.parsers.powerpoint2007parser;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.transform.Transformer;

import org.enhydra.snapper.parsers.fileparsers.FileParserException;

/**
 * Basic interface to be implemented by converters<br>
 * By default a conversion class receives the following:<br>
 * <ol>
 * <li> The original file.</li>
 * <li> A number that represents the maximum number of characters that parser is allowed to
 * return. </li>
 * <li> A path showing the directory of the parser classes.(optional) </li>
 * </ol>
 * After parsing these values can be read for further information:<br>
 * - PureText:the string representing originalFile converted to text.<br>
 * - ConvertedContent:a string representing original file converted to other file format.<br>
 * - Extension:the extension of the converted output.
 * 
 */
public interface PowerPoint2007Converter {

	/**
	 * Initialises the converter.
	 * 
	 * @param originalFile
	 *            - file to be parsed by the CONVERTER
	 * @param characterLimit
	 *            - limit of the characters to be readed
	 * @param pathToParser
	 *            - path to parser
	 */
	public void init(File originalFile, int characterLimit, String pathToParser) throws FileParserException;

	/**
	 * This method will parse the originalFile.
	 * 
	 * @param numberOfSlides
	 *            - number of slides to parse, 0 for all
	 */
	public String parse(int numberOfSlides) throws FileParserException;

	/**
	 * Method used to close all resorces opened for ouput/input
	 */
	public void close();

	/**
	 * Method that returns text
	 * 
	 * @return text
	 */
	public String getPureText();

	/**
	 * Returns the original file converted to the converter's output format.
	 */
	public String getConvertedContent();

	/**
	 * Returns the extension of the parsing/converting output
	 */
	public String getExtension();

	/**
	 * Sets ZipStream and ZipFile (they are passed to parser from another source)
	 * 
	 * @param instream
	 * @param infile
	 */
	public void setZipFile(ZipInputStream instream, ZipFile infile);

	/**
	 * Returns properties from Custom file
	 */
	public ArrayList<String> getCustomProperties();

	/**
	 * Returns transformer for XML source
	 * 
	 * @return transformer
	 */
	public Transformer getTransformer();

	/**
	 * Sets transformer for XML source
	 * 
	 * @param transformer
	 */
	public void setTransformer(Transformer transformer);

	/**
	 * Sets transformer for text
	 * 
	 * @param transformer
	 */
	public void setTextTransformer(Transformer transformer);
}
