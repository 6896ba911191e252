import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.enhydra.snapper.parsers.fileparsers.parsers.powerpoint2007parser.PowerPoint2007Converter;
import org.enhydra.snapper.parsers.fileparsers.parsers.powerpoint2007parser.PowerPoint2007ToText;
import org.enhydra.snapper.parsers.fileparsers.parsers.wordparser2007parser.Word2007Converter;
import org.enhydra.snapper.parsers.fileparsers.parsers.wordparser2007parser.Word2007ToText;

/**
 * Does the host's part: opens a .docx or .pptx, hands the converter its zip file, zip stream and
 * an XSLT transformer, parses it and prints the text (and a Word file's custom properties).
 * Run it as: java -cp target/classes example/ConvertToText.java FILE [SLIDES]
 */
public class ConvertToText {

    /**
     * Text output with a line break after each paragraph (Word's w:p, the slides' a:p). The
     * built-in templates copy the rest of the text.
     */
    private static final String STYLESHEET = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
            + "<xsl:output method=\"text\"/><xsl:strip-space elements=\"*\"/>"
            + "<xsl:template match=\"*[local-name()='p']\"><xsl:apply-templates/><xsl:text>&#10;</xsl:text></xsl:template>"
            + "</xsl:stylesheet>";

    /**
     * Converts FILE; SLIDES, 0 by default, limits the slides read from a .pptx.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println("usage: java -cp target/classes example/ConvertToText.java FILE [SLIDES]");
            return;
        }
        File file = new File(args[0]);
        ZipFile zipFile = new ZipFile(file);
        ZipInputStream stream = new ZipInputStream(new FileInputStream(file));
        Transformer transformer = TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(STYLESHEET)));
        if (file.getName().endsWith(".pptx")) {
            PowerPoint2007Converter converter = new PowerPoint2007ToText();
            converter.init(file, 0, null);
            converter.setZipFile(stream, zipFile);
            converter.setTransformer(transformer);
            System.out.print(converter.parse(args.length > 1 ? Integer.parseInt(args[1]) : 0));
            converter.close();
        } else {
            Word2007Converter converter = new Word2007ToText();
            converter.init(file, 0, null);
            converter.setZipFile(stream, zipFile);
            converter.setTransformer(transformer);
            System.out.print(converter.parse(0));
            if (converter.getCustomProperties() != null) {
                for (String property : converter.getCustomProperties()) {
                    System.out.println(property);
                }
            }
            converter.close();
        }
    }
}
