package org.enhydra.snapper.parsers.fileparsers.parsers.powerpoint2007parser;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.enhydra.snapper.parsers.fileparsers.FileParserException;
import org.w3c.dom.Node;

/**
 * This class is used for PowerPoint 2007 to text conversion. It handles all the conversions related
 * functions.
 * 
 */
public class PowerPoint2007ToText implements PowerPoint2007Converter {

	/**
	 * The originalFile set.
	 */
	private File originalFile;

	/**
	 * The parsed text from PowerPoint.
	 */
	private String parsedText = "";

	/**
	 * The result of converting the current slide.
	 */
	StringWriter resultFile;

	/**
	 * Input stream for the file.
	 */
	ZipInputStream instream = null;

	/**
	 * used to check the file.
	 */
	ZipFile infile = null;

	/**
	 * Entry used to move to the root of the file.
	 */
	ZipEntry entry = null;

	/**
	 * Source of the currently parsed slide.
	 */
	DOMSource xmlSource = null;

	/**
	 * Reference to the parsed document.
	 */
	Node doc = null;

	/**
	 * Reference to the transformer.
	 */
	Transformer transformer = null;

	/**
	 * Stores the original file.
	 */
	public void init(File originalFile, int characterLimit, String pathToParser) throws FileParserException {
		// Only the file is kept. characterLimit and pathToParser have no effect on this converter.
		this.originalFile = originalFile;
	}

	/**
	 * The parse method transforms the originalFile format to text. Every individual slide of the
	 * file is parsed, transformed and appended to the output text.
	 */
	public String parse(final int numberOfSlides) throws FileParserException {

		int t;

		try {
			// Slides are looked up by name, slide1.xml, slide2.xml and so on. Reading stops at the
			// first missing number, so a gap ends the output. For example, numberOfSlides 3 reads
			// at most slide1 to slide3. A negative value reads nothing.
			if (numberOfSlides != 0) // limit on number of slides was given
				for (t = 1;(t <= numberOfSlides) && ((entry = infile.getEntry("ppt/slides/slide" + t + ".xml")) != null);t++) {
					resultFile = new StringWriter();
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setNamespaceAware(true);
					DocumentBuilder db = null;
					try {
						// With this feature set, any slide that contains a DOCTYPE declaration is
						// refused by the parser.
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						db = dbf.newDocumentBuilder();
					} catch (ParserConfigurationException e1) {
						throw new FileParserException(e1);
					}
					try {
						doc = db.parse(infile.getInputStream(entry));
						xmlSource = new DOMSource(doc);
					} catch (Exception ex) {
						throw new FileParserException(ex);
					}
					StreamResult result = new StreamResult(resultFile);
					try {
						// The transformer must be set before parse. It turns each slide's DOM into
						// the text appended below.
						transformer.transform(xmlSource, result);
						doc = null;
						xmlSource = null;
						result = null;
					} catch (final TransformerException e) {
						throw new FileParserException(e);
					}
					// parsedText is never reset, so a second call to parse appends to the text of
					// the first.
					parsedText += resultFile.toString();
				}
			else {
				t = 1;
				// Zip stream entries are only counted here. Each one advances the slide number by
				// one, so at most as many slides are read as the stream has entries.
				while ((entry = instream.getNextEntry()) != null) {
					// The stream entry is replaced by the slide lookup. Reading ends at the first
					// slide number that has no entry.
					entry = infile.getEntry("ppt/slides/slide" + t + ".xml");
					if (entry == null)
						break;
					resultFile = new StringWriter();
					t++;
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setNamespaceAware(true);
					DocumentBuilder db = null;
					try {
						dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						db = dbf.newDocumentBuilder();
					} catch (ParserConfigurationException e1) {
						throw new FileParserException(e1);
					}
					try {
						doc = db.parse(infile.getInputStream(entry));
						xmlSource = new DOMSource(doc);
					} catch (Exception ex) {
						throw new FileParserException(ex);
					}
					StreamResult result = new StreamResult(resultFile);
					try {
						transformer.transform(xmlSource, result);
						doc = null;
						xmlSource = null;
						result = null;
					} catch (final TransformerException e) {
						throw new FileParserException(e);
					}
					parsedText += resultFile.toString();
				}
			}
		} catch (FileParserException e) {
			throw e;
		} catch (Exception e) {
			throw new FileParserException(e);
		}

		return parsedText != null ? parsedText : "";
	}

	/**
	 * Closes all open streams and ZipStream and ZipFiles.
	 */
	public void close() {
		// Closing the zip file ends further parsing, but getPureText still returns the text
		// collected so far.
		resultFile = null;
		try {
			if (instream != null)
				instream.close();
			if (infile != null)
				infile.close();
			if (entry != null)
				entry = null;
		} catch (final IOException e) {
			// TODO handle.
			System.out.println("PowerPoint2007ToText-Unable to close all resources!!!");
		}
	}

	public String getConvertedContent() {
		// This converter only produces text, available through parse and getPureText.
		return null;
	}

	public String getExtension() {
		return "txt";
	}

	public String getPureText() {
		return parsedText;
	}

	/**
	 * Sets the ZipStream and ZipFile for the current document.
	 */
	public void setZipFile(ZipInputStream instream, ZipFile infile) {
		this.instream = instream;
		this.infile = infile;
	}

	public void setEntry(ZipEntry zEntry) {
		this.entry = zEntry;
	}

	/**
	 * Not supported by this converter; always returns null.
	 */
	public ArrayList<String> getCustomProperties() {
		return null;
	}

	public Transformer getTransformer() {
		return transformer;
	}

	/**
	 * Sets the transformer for the PowerPoint document.
	 */
	public void setTransformer(Transformer transformer) {
		this.transformer = transformer;
	}

	/**
	 * This is implementation of interface method.
	 */
	public void setTextTransformer(Transformer transformer) {
		// not implemented
	}
}
