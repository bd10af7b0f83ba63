package com.rt.xml;

import java.net.URL;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.URIResolver;
import javax.xml.transform.stream.StreamSource;

/**
 * Resolves the href of xsl:include, xsl:import and document() against the URL of the stylesheet
 * that holds it, or against the URL given here when the stylesheet was read without one.
 */
public class XMLURIResolver implements URIResolver {

	private final String baseUrl;

	public XMLURIResolver(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public Source resolve(String href, String base) throws TransformerException {
		try {
			URL url = new URL(new URL(base == null || base.isEmpty() ? baseUrl : base), href);
			return new StreamSource(url.toString());
		} catch (Exception e) {
			throw new TransformerException(e);
		}
	}
}
