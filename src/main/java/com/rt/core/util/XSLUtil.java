/*
 * Applies an XSL stylesheet, loaded from a URL, to an XML string and returns the result as a
 * string. The stylesheet is first parsed through XMLUtil and serialized again before JAXP compiles
 * it.
 */
package com.rt.core.util;

import com.rt.xml.XMLURIResolver;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.DocumentException;

public class XSLUtil {
	/**
	 * 使用XSL模板转换XML数据
	 * 
	 * @param xslPath
	 * @param xml
	 * @return
	 * @throws DocumentException
	 * @throws TransformerException
	 */
	public static String transformer(final URL xslPath, final String xml) throws DocumentException, TransformerException {
		StringWriter response = new StringWriter();

		Source xslSource = null;
		Source xmlSource = null;
		Transformer transformer = null;

		xmlSource = new StreamSource(new StringReader(xml));

		// The stylesheet reaches the factory as a string source with no system ID, so the factory
		// asks this resolver, built from the stylesheet's URL, for any URI the stylesheet refers
		// to.
		XMLURIResolver xmlURIResolver = new XMLURIResolver(xslPath.toString());
		TransformerFactory factory = TransformerFactory.newInstance();
		factory.setURIResolver(xmlURIResolver);

		// Reading through XMLUtil.readDocument applies that reader's settings (external entities
		// and external DTD loading off). A stylesheet that fails to parse surfaces as
		// DocumentException.
		xslSource = new StreamSource(new StringReader(XMLUtil.readDocument(xslPath.toString()).asXML()));
		transformer = factory.newTransformer(xslSource);
		// The encoding property only governs what the serializer declares and writes, because the
		// output is gathered in a StringWriter and returned as a Java string.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.transform(xmlSource, new StreamResult(response));

		return response.toString();
	}

}
