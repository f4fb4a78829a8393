/*
 * Reads and writes single text values in an XML file addressed by XPath. Both public methods parse
 * the whole file with a namespace-aware DOM parser that has external entities off, then select
 * nodes with XPath. writeXmlValue also edits the tree, serializes it to an indented UTF-8 string
 * and overwrites the file. Parse and XPath failures are printed and returned as null.
 */
package com.cn.solvetec.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class XmlUtil {
	
	private static final String logTag = config.LOG_TAG;

	public static HashMap nodeCacheA = null;
	public static HashMap nodeCacheB = null;
	public static HashMap stringMap = null;
	public static ArrayList nameList = null;
	public static ArrayList valueList = null;
	public static HashMap indexMap = null;
	public static HashMap textMap = null;
	public static HashMap pathMap = null;
	
	static {
		stringMap = new HashMap();
		nameList = new ArrayList();
		valueList = new ArrayList();
		textMap = new HashMap();
		pathMap = new HashMap();
	}

	/**
	 * 写入XML节点内容
	 * @param xmlFile 节点文件
	 * @param parentPath 父节点
	 * @param nodeName 节点
	 * @param value 节点值
	 * @return
	 */
	public static Boolean writeXmlValue(File xmlFile, String parentPath, String nodeName,
			String value) {
		// The file is read as UTF-8 whatever its XML declaration says, because the parser is given
		// a character Reader rather than bytes.
		try (InputStream inputStream = new FileInputStream(xmlFile)) {
			InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
			Document document = parseDocument(new InputSource(reader));
			// A file that fails to parse is not written.
			if (document == null) {
				return false;
			}
			// parentPath must end with '/', because it is joined directly to nodeName:
			// "/solvetec/config/" + "ip" selects "/solvetec/config/ip".
			NodeList nodes = selectNodes(document, parentPath + nodeName);
			if ((nodes != null) && (nodes.getLength() > 0)) {
				// Only the first match is changed. Its content, empty or not, becomes the new value.
				nodes.item(0).setTextContent(value);
			} else {
				// The trailing '/' is removed to select the parent, so "/solvetec/config/" becomes
				// "/solvetec/config". If nothing matches, item(0) is null and the new element is
				// appended to the root element, as a document has only one.
				Element parent = (Element)selectNodes(
						document, parentPath.substring(0, parentPath.length() - 1)).item(0);
				// The new element holds one text node and is added as the last child of its
				// parent.
				Element element = document.createElement(nodeName);
				element.appendChild(document.createTextNode(value));
				if (parent != null) {
					parent.appendChild(element);
				} else {
					document.getDocumentElement().appendChild(element);
				}
			}
			
			String xmlString = documentToString(document);
			Logger.error("xml", xmlString);
			// The file is rewritten from the start, not appended to, with the whole serialized
			// tree.
			FileOutputStream outputStream = new FileOutputStream(xmlFile, false);
			outputStream.write(xmlString.getBytes("UTF-8"));
			outputStream.flush();
			outputStream.close();
			
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Reached after any I/O error while reading or writing the file.
		return false;
	}

	/**
	 * 读取XML节点内容
	 * @param xmlFile 文件
	 * @param xpath 节点
	 * @return
	 */
	public static String readXmlValue(File xmlFile, String xpath) {
		String retValue = null;
		if (xmlFile != null) {
			try (InputStream inputStream = new FileInputStream(xmlFile)) {
				Logger.error(logTag, xmlFile.toString());
				InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
				Document document = parseDocument(new InputSource(reader));
				// If parsing failed, document is null; XPath then evaluates against an empty
				// document, so nothing matches and null is returned.
				NodeList nodes = selectNodes(document, xpath);
				if ((nodes != null) && (nodes.getLength() > 0)) {
					// Takes the first match's text, "" for an empty element. retValue stays
					// null for a null file, an I/O error or no match.
					retValue = nodes.item(0).getTextContent();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return retValue;
	}

	private static String documentToString(Document document) {
		String result = null;
		try {
			// Indenting reformats the saved file rather than keeping its original whitespace, and
			// the declared UTF-8 encoding matches the bytes writeXmlValue writes.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty("encoding", "UTF-8");
			transformer.setOutputProperty("indent", "yes");
			DOMSource source = new DOMSource(document);
			StringWriter writer = new StringWriter();
			StreamResult streamResult = new StreamResult(writer);
			transformer.transform(source, streamResult);
			result = writer.toString();
		} catch (TransformerException te) {
			te.printStackTrace();
		}
		
		return result;
	}
	
	private static Document parseDocument(InputSource source) {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Being namespace-aware means an element in a default namespace is not matched by an
			// unprefixed XPath name such as /solvetec/config/ip.
			documentBuilderFactory.setNamespaceAware(true);
			disableExternalEntities(documentBuilderFactory);
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			return documentBuilder.parse(source);
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException sae) {
			sae.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
		
		// Returns null on any failure; writeXmlValue checks for it, and readXmlValue relies on
		// XPath finding nothing.
		return null;
	}

	/**
	 * Each feature is set separately, so one the parser does not support is skipped without
	 * stopping the rest.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性
			}
		}
	}

	/**
	 * Builds a new XPath and compiles the expression on every call; an invalid expression prints
	 * its error and yields null.
	 */
	private static NodeList selectNodes(Document doc, String xpath) {
		NodeList nodes = null;
		XPath path = XPathFactory.newInstance().newXPath();
		try {
			nodes = (NodeList)path.compile(xpath).evaluate(doc,
					XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		
		return nodes;
	}
}
