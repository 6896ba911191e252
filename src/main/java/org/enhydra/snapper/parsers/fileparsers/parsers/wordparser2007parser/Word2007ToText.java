package org.enhydra.snapper.parsers.fileparsers.parsers.wordparser2007parser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is used for converting Word2007 files to text. It handles all the conversions related
 * functions. Parse method does the conversion from the Word2007 files to Text. The input files are
 * parsed with the help of a parser.
 */
public class Word2007ToText implements Word2007Converter {

    /**
     * The file set.
     */
    private File originalFile;

    /**
     * The parsed text from files..
     */
    private String parsedText = "";

    /**
     * The instance of ArrayList used to populate Custom Properties for specific document.
     */
    private ArrayList<String> customProperties;

    /**
     * xsl file stream.
     */
    public static InputStream xslFile = null;

    /**
     * Reference to the result document.
     */
    StringWriter resultFile;

    /**
     * Stream passed in through setZipFile, closed in close.
     */
    public InputStream xmlFile;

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
     * Reference to the transformer.
     */
    Transformer transformer = null;

    /**
     * Stores the original file.
     */
    public void init(final File originalFile, final int characterLimit, final String pathToParser) throws FileParserException {
        // Only the file is kept. characterLimit and pathToParser have no effect on this converter.
        this.originalFile = originalFile;
    }

    /**
     * The parse method transforms the originalFile format to text.
     */
    public String parse(final int param) throws FileParserException {

        // Custom properties are read before the body. Without docProps/custom.xml,
        // customProperties keeps its earlier value, which is null on the first call.
        entry = infile.getEntry("docProps/custom.xml");
        if (entry != null) // if exists.
            customProperties = getProperties(entry);

        // infile must be set and must contain word/document.xml, since getEntry gives null for a
        // missing entry.
        entry = infile.getEntry("word/document.xml");
        if (entry.getName().equals("word/document.xml")) {
            resultFile = new StringWriter();

            StreamResult result = new StreamResult(resultFile);
            DOMSource xmlSource = null;
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            DocumentBuilder db = null;
            try {
                // With this feature set, a document that contains a DOCTYPE declaration is refused
                // by the parser.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                db = dbf.newDocumentBuilder();
            } catch (ParserConfigurationException e1) {
                throw new FileParserException(e1);
            }
            Node doc = null;
            try {
                doc = db.parse(infile.getInputStream(entry));
                xmlSource = new DOMSource(doc);
            } catch (Exception ex) {
                throw new FileParserException(ex);
            }
            try {
                transformer.transform(xmlSource, result);
                doc = null;
                xmlSource = null;
                result = null;
            } catch (final TransformerException e) {
                throw new FileParserException(e);
            }
            // The result replaces parsedText, so each call returns only the current document's
            // text.
            parsedText = resultFile.toString();
        }
        return (parsedText != null) ? parsedText : "";
    }

    /**
     * Closes all open streams and ZipStream and ZipFiles.
     */
    public void close() {
        resultFile = null;
        try {
            // The stream passed to setZipFile is kept in xmlFile, so it is closed here.
            if (xmlFile != null)
                xmlFile.close();
            if (instream != null)
                instream.close();
            if (infile != null)
                infile.close();
        } catch (final IOException e) {
            // TODO handle.
            System.out.println("Word2007ToText-Unable to close all resources!!!");
        }
    }

    public String getConvertedContent() {
        return null;
    }

    public String getExtension() {
        return "txt";
    }

    public String getPureText() {
        return parsedText;
    }

    /**
     * Settor for Zip file.
     */
    public void setZipFile(ZipInputStream instream, ZipFile infile) {

        // The stream is stored in xmlFile, not instream. close releases it through xmlFile.
        this.xmlFile = instream;
        this.infile = infile;
    }

    /**
     * Settor for file Entry
     */
    public void setEntry(ZipEntry zEntry) {
        this.entry = zEntry;
    }

    /**
     * Gettor for CustomProperties
     */
    public ArrayList<String> getCustomProperties() {
        // This is null until parse has found docProps/custom.xml.
        return customProperties;
    }

    /**
     * Method for getting Custom properties If they exist in document.
     * 
     * @param zEntry
     * @return list of "name = value" entries
     */
    private ArrayList<String> getProperties(ZipEntry zEntry) throws FileParserException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, node names are compared as written, prefix included. This
        // means the root must be named Properties with no prefix.
        dbf.setNamespaceAware(false);
        DocumentBuilder db = null;
        Document doc = null;
        NodeList nList = null;
        String name = "";
        String value = "";
        ArrayList<String> parts = new ArrayList<String>();

        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            db = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
            throw new FileParserException(e1);
        }
        try {
            doc = db.parse(infile.getInputStream(zEntry));
        } catch (SAXException e) {
            throw new FileParserException(e);
        } catch (IOException e) {
            throw new FileParserException(e);
        }
        Element root = doc.getDocumentElement();
        // The root name is matched ignoring case. Any other root leaves the list empty.
        if (root.getNodeName().equalsIgnoreCase("Properties"))
            nList = root.getElementsByTagName("property");
        if (nList != null) {
            for (int i = 0; i < nList.getLength(); i++) {
                Element property = (Element) nList.item(i);
                name = property.getAttribute("name");
                // The value is the text of the first element inside the property element; a
                // property with no such element gives an empty value. For example, a property
                // named "Owner" holding a single value element with text "Team A" becomes
                // "Owner = Team A".
                Node valueNode = property.getElementsByTagName("*").item(0);
                value = "";
                if (valueNode != null)
                    value = valueNode.getTextContent();
                // Each property gives one entry, in document order. Duplicate names are kept as
                // separate entries.
                parts.add(name + " = " + value);
            }
        }
        return parts;
    }

    /**
     * Gettor for Transformer.
     */
    public Transformer getTransformer() {
        return transformer;
    }

    /**
     * Settor for transformer.
     */
    public void setTransformer(Transformer transformer) {
        this.transformer = transformer;
    }

    /**
     * This method is implementation of interface-method.
     */
    public void setTextTransformer(Transformer tranformer) {
        // not implemented
    }
}
