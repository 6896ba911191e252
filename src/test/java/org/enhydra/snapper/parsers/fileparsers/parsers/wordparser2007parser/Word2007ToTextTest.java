/*
 * Checks Word2007ToText the way a host drives it: open writes a .docx from name and content pairs
 * and hands it to the shared converter, then each test calls parse and reads the text or the
 * custom properties. Custom properties come from docProps/custom.xml as "name = value" strings and
 * are read during parse, so getCustomProperties is checked after it. The @After hook closes the
 * converter, and a test that reopens it closes it first.
 */
package org.enhydra.snapper.parsers.fileparsers.parsers.wordparser2007parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.enhydra.snapper.parsers.fileparsers.FileParserException;
import org.enhydra.snapper.parsers.fileparsers.OfficeZips;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

/**
 * Drives Word2007ToText as a host does, on small .docx files written by the test.
 */
public class Word2007ToTextTest {

    /**
     * A body of two paragraphs; the identity text transformer joins their text with nothing
     * between, giving "First paragraphSecond paragraph".
     */
    private static final String DOCUMENT = "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">"
            + "<w:body><w:p><w:r><w:t>First paragraph</w:t></w:r></w:p>"
            + "<w:p><w:r><w:t>Second paragraph</w:t></w:r></w:p></w:body></w:document>";

    /**
     * Root start tag of custom.xml with the namespaces the property entries use; each test appends
     * its properties and the closing tag, or leaves the tag off to break the file.
     */
    private static final String CUSTOM_START = "<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/custom-properties\""
            + " xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\">";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Word2007Converter converter = new Word2007ToText();

    @After
    public void close() {
        converter.close();
    }

    /**
     * Writes a .docx of the given entries and hands it to the converter.
     */
    private void open(String... namesAndContents) throws Exception {
        File file = OfficeZips.write(folder.newFile(), namesAndContents);
        converter.init(file, 0, null);
        converter.setZipFile(new ZipInputStream(new FileInputStream(file)), new ZipFile(file));
        converter.setTransformer(OfficeZips.textTransformer());
    }

    @Test
    public void parseReturnsTheParagraphsText() throws Exception {
        open("word/document.xml", DOCUMENT);
        assertEquals("First paragraphSecond paragraph", converter.parse(0));
        assertEquals("First paragraphSecond paragraph", converter.getPureText());
    }

    @Test
    public void customPropertiesAreNameValueEntriesInDocumentOrder() throws Exception {
        // Owner and Status are expected back as "Owner = Team A" and "Status = Draft", in the
        // order they appear; the fmtid and pid attributes show up nowhere in the result.
        open("word/document.xml", DOCUMENT, "docProps/custom.xml", CUSTOM_START
                + "<property fmtid=\"{D5CDD505-2E9C-101B-9397-08002B2CF9AE}\" pid=\"2\" name=\"Owner\"><vt:lpwstr>Team A</vt:lpwstr></property>"
                + "<property fmtid=\"{D5CDD505-2E9C-101B-9397-08002B2CF9AE}\" pid=\"3\" name=\"Status\"><vt:lpwstr>Draft</vt:lpwstr></property>"
                + "</Properties>");
        converter.parse(0);
        assertEquals(Arrays.asList("Owner = Team A", "Status = Draft"), converter.getCustomProperties());
    }

    @Test
    public void documentWithoutCustomXmlHasNoCustomProperties() throws Exception {
        open("word/document.xml", DOCUMENT);
        converter.parse(0);
        // A missing custom.xml leaves the list null, not empty, which is why ConvertToText checks
        // for null before printing.
        assertNull(converter.getCustomProperties());
    }

    @Test
    public void customPropertiesRules() throws Exception {
        // Another root gives an empty list; an empty value element gives an empty value.
        open("word/document.xml", DOCUMENT, "docProps/custom.xml",
                "<Other><property name=\"Owner\"><vt:lpwstr>Team A</vt:lpwstr></property></Other>");
        converter.parse(0);
        // The property sits under Other rather than Properties, so none is collected.
        assertTrue(converter.getCustomProperties().isEmpty());
        converter.close();

        open("word/document.xml", DOCUMENT, "docProps/custom.xml",
                CUSTOM_START + "<property name=\"Owner\"><vt:lpwstr/></property></Properties>");
        converter.parse(0);
        // The empty vt:lpwstr still yields an entry: the name, the separator, and nothing after
        // it.
        assertEquals(Arrays.asList("Owner = "), converter.getCustomProperties());
    }

    @Test
    public void parseThrowsWhenAPartCannotBeConverted() throws Exception {
        // A broken body, broken custom properties and a failing transformer each stop the parse.
        open("word/document.xml", DOCUMENT.replace("</w:body>", ""));
        // Dropping </w:body> leaves w:body unclosed, so the parser rejects the document and its
        // SAXException is the cause.
        assertTrue(assertThrows(FileParserException.class, () -> converter.parse(0)).getCause() instanceof SAXException);
        converter.close();

        open("word/document.xml", DOCUMENT, "docProps/custom.xml", CUSTOM_START + "<property name=\"Owner\">");
        // custom.xml ends after an opening property tag while the body is well-formed, so the
        // failure comes from reading the properties.
        assertThrows(FileParserException.class, () -> converter.parse(0));
        converter.close();

        open("word/document.xml", DOCUMENT);
        converter.setTransformer(OfficeZips.failingTransformer());
        // The body is valid but the transformer stops every transform, so the failure comes from
        // the transform step.
        assertThrows(FileParserException.class, () -> converter.parse(0));
    }
}
