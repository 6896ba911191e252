package org.enhydra.snapper.parsers.fileparsers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * Test helper that writes small Office 2007 zip files and builds the transformer a host hands in.
 */
public final class OfficeZips {

    private OfficeZips() {
    }

    /**
     * Writes a zip holding the given entries, given as name, content, name, content and so on.
     */
    public static File write(File file, String... namesAndContents) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndContents[i]));
                out.write(namesAndContents[i + 1].getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return file;
    }

    /**
     * The JDK's identity transformer with output method text.
     */
    public static Transformer textTransformer() throws TransformerConfigurationException {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.METHOD, "text");
        return transformer;
    }

    /**
     * A transformer whose stylesheet stops every transform with an error.
     */
    public static Transformer failingTransformer() throws TransformerConfigurationException {
        return TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(
                "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
                        + "<xsl:template match=\"/\"><xsl:message terminate=\"yes\">stop</xsl:message></xsl:template></xsl:stylesheet>")));
    }
}
