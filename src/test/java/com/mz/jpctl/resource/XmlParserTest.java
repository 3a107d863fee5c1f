/*
 * Checks three XmlParser rules on an in-memory document under Robolectric. A var element defines
 * $dir for later attributes, ? in a value becomes the element's name attribute, and a missing
 * attribute yields the supplied default.
 */
package com.mz.jpctl.resource;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.NamedNodeMap;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

	@Test
	public void varsAndDefaultNameAreReplaced() {
		String xml = "<root><var dir=\"road\"/><model name=\"car\" file=\"$dir/?.ser\" texture=\"?.png\"/></root>";
		// getBytes uses the platform charset; the document is plain ASCII, so the charset makes no
		// difference.
		XmlParser parser = new XmlParser(new ByteArrayInputStream(xml.getBytes()));
		NamedNodeMap attrs = parser.getNodes("model").item(0).getAttributes();
		assertEquals("road/car.ser", parser.getAttributeValue(attrs, "file", true));
		assertEquals("car.png", parser.getAttributeValue(attrs, "texture", true));
		assertEquals("x", parser.getAttributeValue(attrs, "missing", "x"));
	}
}
