package com.rt.core.util;

import com.rt.core.log.Log;

import java.io.CharArrayWriter;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.dom4j.Branch;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XML文档处理
 */
public class XMLUtil {
	private static Log log = Log.getLog(XMLUtil.class);

	/**
	 * 创建不加载外部实体的SAXReader
	 * 
	 * @return
	 */
	private static SAXReader createSAXReader() {
		// Every parse in this class goes through this reader so that external entities and
		// external DTDs are not loaded.
		SAXReader saxReader = new SAXReader();
		try {
			// If the parser rejects one of these features, the error is only logged and the reader
			// is still returned. The entity resolver below still applies.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			log.error(e.toString());
		}
		// Any external entity that still gets resolved is replaced by empty input, so nothing is
		// fetched from its system or public id.
		saxReader.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return saxReader;
	}

	/**
	 * 构建XML文档
	 * 
	 * @param str
	 *            XML文档字符串
	 * @return
	 * @throws DocumentException
	 */
	public static Document buildDocument(final String str) throws DocumentException {
		// The string is read as characters, so an encoding declared inside it does not affect
		// decoding.
		return createSAXReader().read(new InputSource(new StringReader(str)));
	}

	/**
	 * 读取文件流
	 * 
	 * @param inputStream
	 * @return
	 * @throws DocumentException
	 */
	public static Document readDocument(final InputStream inputStream) throws DocumentException {
		SAXReader saxReader = createSAXReader();
		return saxReader.read(inputStream);
	}

	/**
	 * 读取文件
	 * 
	 * @param path
	 *            文件路径
	 * @return
	 * @throws DocumentException
	 */
	public static Document readDocument(final String path) throws DocumentException {
		SAXReader saxReader = createSAXReader();
		return saxReader.read(path);
	}

	/**
	 * 以美化格式输出XML文档
	 * 
	 * @param doc
	 * @return
	 */
	public static String prettyFormat(final Document doc) {
		return format(doc, OutputFormat.createPrettyPrint());
	}

	/**
	 * 重新格式化XML文档.去除文档中不必要的格式字符(包括：tab,回车，换行).
	 * 
	 * @param doc
	 * @return
	 */
	public static String compactFormat(final Document doc) {
		return format(doc, OutputFormat.createCompactFormat());
	}

	/**
	 * 按美化格式或紧凑格式输出XML文档
	 * 
	 * @param doc
	 * @param prettyFormat
	 * @return
	 */
	public static String format(final Document doc, final boolean prettyFormat) {
		return prettyFormat ? prettyFormat(doc) : compactFormat(doc);
	}

	/**
	 * 按指定格式(UTF-8编码)输出XML文档
	 * 
	 * @param doc
	 * @param outputFormat
	 * @return
	 */
	public static String format(final Document doc, OutputFormat outputFormat) {
		XMLWriter writer = null;
		CharArrayWriter charOut = new CharArrayWriter();
		try {
			// The writer emits characters, so UTF-8 only sets the encoding named in the XML
			// declaration.
			outputFormat.setEncoding("UTF-8");
			writer = new XMLWriter(charOut, outputFormat);
			writer.write(doc);
			writer.close();
		} catch (Exception e) {
			// On any failure the error is only logged, and whatever was written so far is
			// returned, possibly an empty string.
			log.error(e.toString());
		} finally {
			// Closing a CharArrayWriter keeps its buffer, so toString after close still returns
			// the content.
			charOut.close();
		}
		return charOut.toString();
	}

	/**
	 * 得到选择节点中的元素
	 * 
	 * @param node
	 * @param xPath
	 * @return
	 */
	public static List selectElement(final Branch node, final String xPath) {
		return node.selectNodes(xPath);
	}

	/**
	 * 得到选择节点中的元素
	 * 
	 * @param node
	 * @param xPath
	 * @return
	 */
	public static Element selectSingleElement(final Branch node, final String xPath) {
		// Returns null when nothing matches. Throws ClassCastException if the first match is not
		// an element, such as an attribute or text node.
		return (Element) node.selectSingleNode(xPath);
	}

	/**
	 * 删除XPATH节点中的元素
	 * 
	 * @param node
	 * @param xPath
	 */
	public static void removeElement(final Branch node, String xPath) {
		List nodes = node.selectNodes(xPath);
		if (nodes.size() > 0) {
			// 获取要删除的节点的父节点
			Element parent = ((Element) nodes.get(0)).getParent();
			if (parent == null)
				return;
			// 循环迭代节点，根据节点对象删除元素
			for (int i = 0; i < nodes.size(); i++) {
				((Element) nodes.get(i)).detach();
			}
		}
	}

	/**
	 * 处理节点指令
	 * <p>
	 * 例如：在生成的XML文档头部加入一行指令 <br>
	 * &lt;?xml-stylesheet href="/QueryAllUser.xsl" type="text/xsl" charset="UTF-8"?&gt;<br>
	 * 可以这样添加： processingInstruction(Document, "xml-stylesheet", Map)
	 * </p>
	 * 
	 * @param doc
	 *            文档
	 * @param target
	 *            指令名称
	 * @param params
	 *            参数
	 */
	public static void processingInstruction(final Document doc, final String target, final Map params) {
		if (doc.processingInstruction(target) == null) {
			doc.content().add(0, DocumentHelper.createProcessingInstruction(target, params));
		} else {
			doc.processingInstruction(target).setValues(params);
		}
	}

	/**
	 * 读取文档
	 * 
	 * @param url
	 *            文档URL
	 * @return
	 */
	public static Document readDocument(final URL url) {
		// Unlike the other readers, a parse failure here is logged and null is returned instead of
		// an exception.
		try {
			SAXReader saxReader = createSAXReader();
			return saxReader.read(url);
		} catch (DocumentException e) {
			log.error(e.toString());
		}
		return null;
	}

	/**
	 * 创建带根节点的XML文档
	 * 
	 * @param rootName
	 * @return
	 */
	public static Document createDocument(final String rootName) {
		Document doc = DocumentHelper.createDocument();
		doc.addElement(rootName);
		return doc;
	}

	/**
	 * 创建空的XML文档
	 * 
	 * @return
	 */
	public static Document createDocument() {
		return DocumentHelper.createDocument();
	}

	/**
	 * 一个节点
	 * 
	 * @param eleName
	 * @return
	 */
	public static Element createElement(final String eleName) {
		// The element is the root of a throwaway document, so it must be detached before being
		// added to another parent.
		Document doc = DocumentHelper.createDocument();
		return doc.addElement(eleName);
	}

	/**
	 * XSL模板转化
	 * 
	 * @param xslPath
	 *            模板路径
	 * @param xml
	 *            XML数据源
	 * @return
	 * @throws DocumentException
	 * @throws TransformerException
	 */
	public static String xslTransformer(final URL xslPath, final String xml) throws DocumentException, TransformerException {
		return XSLUtil.transformer(xslPath, xml);
	}
}
