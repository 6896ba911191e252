/*
 * Checks PowerPoint2007ToText the way a host drives it: each test writes a .pptx with open, where
 * each slide holds one text run, then calls parse on the shared converter and compares the
 * returned text. The converter gets init, then setZipFile, then setTransformer before parse, in
 * the host's order. The @After hook closes it, and a test that reopens it closes it first. With
 * the identity text transformer, the slide texts come back joined with no separator.
 */
package org.enhydra.snapper.parsers.fileparsers.parsers.powerpoint2007parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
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
 * Drives PowerPoint2007ToText as a host does, on small .pptx files written by the test.
 */
public class PowerPoint2007ToTextTest {

	/**
	 * Slide markup up to the run's text, with no whitespace before or after a:t, so the
	 * transformer's output is exactly the given texts.
	 */
	private static final String SLIDE_START = "<p:sld xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\""
			+ " xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><p:cSld><p:spTree><p:sp><p:txBody><a:p><a:r><a:t>";

	private static final String SLIDE_END = "</a:t></a:r></a:p></p:txBody></p:sp></p:spTree></p:cSld></p:sld>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final PowerPoint2007Converter converter = new PowerPoint2007ToText();

	@After
	public void close() {
		converter.close();
	}

	/**
	 * Writes a .pptx whose slide n holds the n-th text, or is missing where that text is null,
	 * and hands it to the converter.
	 */
	private void open(String... texts) throws Exception {
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < texts.length; i++) {
			if (texts[i] != null) {
				// Slide numbers follow the argument position, so a null leaves a gap: open("One",
				// null, "Three") writes only slide1.xml and slide3.xml.
				entries.add("ppt/slides/slide" + (i + 1) + ".xml");
				entries.add(SLIDE_START + texts[i] + SLIDE_END);
			}
		}
		File file = OfficeZips.write(folder.newFile(), entries.toArray(new String[0]));
		converter.init(file, 0, null);
		converter.setZipFile(new ZipInputStream(new FileInputStream(file)), new ZipFile(file));
		converter.setTransformer(OfficeZips.textTransformer());
	}

	@Test
	public void parseNReadsTheFirstNSlides() throws Exception {
		open("One", "Two", "Three");
		// parse(2) stops after slide2, so "Three" is left out.
		assertEquals("OneTwo", converter.parse(2));
	}

	@Test
	public void parseZeroReadsAllSlidesInOrder() throws Exception {
		open("One", "Two", "Three");
		assertEquals("OneTwoThree", converter.parse(0));
		assertEquals("OneTwoThree", converter.getPureText());
	}

	@Test
	public void parseZeroStopsAtTheFirstMissingSlide() throws Exception {
		open("One", null, "Three");
		// Slide2 is absent, so reading ends after slide1 even though slide3 exists.
		assertEquals("One", converter.parse(0));
	}

	@Test
	public void parseThrowsWhenASlideCannotBeConverted() throws Exception {
		// A broken slide, a missing transformer and a failing transformer each stop the parse.
		open("One", "Two<", "Three");
		// The "<" in the text makes slide2 malformed XML, so the exception's cause is the parser's
		// SAXException.
		assertTrue(assertThrows(FileParserException.class, () -> converter.parse(0)).getCause() instanceof SAXException);
		converter.close();

		open("One");
		// With no transformer set, parse fails even on a well-formed slide.
		converter.setTransformer(null);
		assertThrows(FileParserException.class, () -> converter.parse(0));
		converter.setTransformer(OfficeZips.failingTransformer());
		// This transformer's stylesheet stops every transform, so even parse(1) on a single good
		// slide fails.
		assertThrows(FileParserException.class, () -> converter.parse(1));
	}
}
