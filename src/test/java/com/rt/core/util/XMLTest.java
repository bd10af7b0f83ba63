/*
 * Tests XMLUtil parsing, building, XPath selection and removal, processing instructions,
 * formatting and XSL transforms. It also tests LogicUtil's conversion between dom4j elements and
 * Property beans. Files are written into a TemporaryFolder that is new for each test. One test
 * checks that all four read paths leave a DOCTYPE entity that points at such a file unexpanded.
 */
package com.rt.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.json.JSONArray;
import com.json.JSONObject;
import com.rt.beans.Property;
import com.rt.logic.util.LogicUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XMLTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates parent directories so that nested names such as "parts/item.xsl" can be written, and
	 * encodes the text as UTF-8.
	 */
	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * One bean has <prop> children keyed by id; the other has attributes and text with surrounding
	 * spaces.
	 */
	private static final String BEANS = "<beans>"
			+ "<bean id=\"db\" class=\"x.Db\"><prop id=\"url\">jdbc:x</prop><prop id=\"user\">sa</prop></bean>"
			+ "<bean id=\"mail\" host=\"smtp\"> text </bean>"
			+ "</beans>";

	@Test
	public void configBeansToPropertiesAndBack() throws Exception {
		Document config = XMLUtil.buildDocument(BEANS);
		Element db = LogicUtil.findElementById(config, "db");
		// The element name becomes the QName and the attributes become entries. The <prop>
		// children are gathered into a map under "prop", keyed by id, each holding its text as the
		// value.
		Property p = LogicUtil.elementToProperty(db, null);
		assertEquals("bean", p.getQName());
		assertEquals("db", p.getId());
		assertEquals("x.Db", p.get("class"));
		Map props = p.getJSONObject("prop");
		assertEquals("jdbc:x", ((Property) props.get("url")).getValueToString());
		assertEquals("sa", ((Property) props.get("user")).getValueToString());

		Property mail = LogicUtil.elementToProperty(LogicUtil.findElementById(config, "mail"), null);
		// Surrounding whitespace in the text is kept.
		assertEquals(" text ", mail.getValueToString());
		// On the way back, db_table_name must be dropped. A JSONArray becomes one child element
		// per JSONObject, and the plain string entry is skipped.
		mail.put("db_table_name", "t");
		JSONObject row = new JSONObject();
		row.put("name", "r1");
		mail.put("row", new JSONArray(Arrays.asList(row, "skipped")));
		// Writes into the given element and returns it; with a null target the result is null.
		Element back = LogicUtil.propertyToElement(mail, XMLUtil.createElement("bean"));
		assertEquals("mail", back.attributeValue("id"));
		assertEquals("smtp", back.attributeValue("host"));
		assertNull(back.attributeValue("db_table_name"));
		assertEquals(" text ", back.getText());
		assertEquals(1, back.elements("row").size());
		assertEquals("r1", back.element("row").attributeValue("name"));

		assertNull(LogicUtil.findElementById(config, "none"));
		assertNull(LogicUtil.propertyToElement(mail, null));
	}

	@Test
	public void readsDocumentsWithoutExternalEntities() throws Exception {
		File secret = write("secret.txt", "SECRET");
		String xml = "<!DOCTYPE r [<!ENTITY ext SYSTEM \"" + secret.toURI() + "\">]><r><a>1</a>&ext;</r>";
		File file = write("doc.xml", xml);
		try (InputStream in = new FileInputStream(file)) {
			// The four entry points are a string, a stream, a path and a URL, and each must behave
			// the same.
			for (Document doc : new Document[] { XMLUtil.buildDocument(xml), XMLUtil.readDocument(in),
					XMLUtil.readDocument(file.getPath()), XMLUtil.readDocument(file.toURI().toURL()) }) {
				assertEquals("1", doc.getRootElement().elementText("a"));
				assertFalse(doc.asXML().contains("SECRET"));
			}
		}
		// A URL to a missing file yields null instead of an exception.
		assertNull(XMLUtil.readDocument(new File(folder.getRoot(), "none.xml").toURI().toURL()));
	}

	@Test
	public void createsSelectsRemovesAndFormats() throws Exception {
		Document doc = XMLUtil.createDocument("users");
		for (String name : new String[] { "a", "b", "c" }) {
			doc.getRootElement().addElement("user").addAttribute("name", name);
		}
		assertEquals(3, XMLUtil.selectElement(doc, "/users/user").size());
		// XPath positions start at 1, so //user[2] is "b".
		assertEquals("b", XMLUtil.selectSingleElement(doc, "//user[2]").attributeValue("name"));
		// Every match is removed, including matches under different parents, as the nested
		// document shows.
		XMLUtil.removeElement(doc, "//user[@name!='c']");
		assertEquals(1, XMLUtil.selectElement(doc, "//user").size());
		Document nested = XMLUtil.buildDocument("<r><a><x/></a><b><x/></b></r>");
		XMLUtil.removeElement(nested, "//x");
		assertEquals(0, XMLUtil.selectElement(nested, "//x").size());

		Map params = new LinkedHashMap();
		params.put("href", "/a.xsl");
		XMLUtil.processingInstruction(doc, "xml-stylesheet", params);
		params.put("href", "/b.xsl");
		// A second instruction with the same target replaces the first, so one instruction
		// remains, holding the second href.
		XMLUtil.processingInstruction(doc, "xml-stylesheet", params);
		assertEquals("/b.xsl", doc.processingInstruction("xml-stylesheet").getValue("href"));
		assertEquals(1, XMLUtil.selectElement(doc, "//processing-instruction()").size());

		// false gives output without line breaks; true indents nested elements by two spaces.
		String compact = XMLUtil.format(doc, false);
		assertTrue(compact, compact.contains("<users><user name=\"c\"/></users>"));
		assertTrue(compact, compact.contains("<?xml-stylesheet href=\"/b.xsl\"?><users>"));
		String pretty = XMLUtil.format(doc, true);
		assertTrue(pretty, pretty.contains("<users>\n  <user name=\"c\"/>\n</users>"));
	}

	@Test
	public void transformsWithRelativeIncludes() throws Exception {
		String xsl = "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">";
		File main = write("main.xsl", xsl + "<xsl:include href=\"parts/item.xsl\"/>"
				+ "<xsl:template match=\"/list\"><ul><xsl:apply-templates/></ul></xsl:template></xsl:stylesheet>");
		write("parts/item.xsl", xsl + "<xsl:include href=\"text.xsl\"/>"
				+ "<xsl:template match=\"item\"><li><xsl:call-template name=\"text\"/></li></xsl:template></xsl:stylesheet>");
		write("parts/text.xsl", xsl + "<xsl:template name=\"text\"><xsl:value-of select=\".\"/></xsl:template></xsl:stylesheet>");
		// Loading the stylesheet from a URL lets each include resolve against its including file:
		// parts/item.xsl pulls in text.xsl from parts/.
		String out = XMLUtil.xslTransformer(main.toURI().toURL(), "<list><item>a</item><item>b</item></list>");
		assertTrue(out, out.endsWith("<ul><li>a</li><li>b</li></ul>"));
	}
}
