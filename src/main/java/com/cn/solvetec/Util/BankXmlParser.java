/*
 * Parses an XML document of bank entries into the static bankList, with one HashMap per bank
 * element. parse sets up a DOM parser that has external entities and external DTD loading turned
 * off. It then copies the text of selected child tags into each map, keyed by tag name. Callers
 * read bankList after parse returns, and each successful parse replaces it with a new list.
 */
package com.cn.solvetec.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Bank信息
 */
public final class BankXmlParser {

	private static final String logTag = config.LOG_TAG+"/XmlParser";

	/**
	 * Starts null and gets a fresh list on each parse that gets past the document stage; a parse
	 * that fails while reading the document leaves the previous list in place.
	 */
	public static ArrayList bankList = null;
	
	/**
	 * 解析XML
	 * @param is
	 */
	public static void parse(InputSource is) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				disableExternalEntities(factory);
				Document document = factory.newDocumentBuilder().parse(is);
				Element element = document.getDocumentElement();
				// getElementsByTagName searches all descendants in document order, so bank
				// elements nested at any depth are picked up too.
				NodeList nodeList = element.getElementsByTagName("bank");
				bankList = new ArrayList();
				Logger.error("readBankinfoXML", "nodeList size="+ nodeList.getLength());
				for (int i =0; i < nodeList.getLength(); i++) {
					element = (Element)nodeList.item(i);
					Logger.error(logTag, "nodeList-----i="+i);
					// A key is put only when its tag exists, so readers must expect missing keys;
					// for a repeated tag, only the first occurrence's text is kept.
					HashMap bankMap = new HashMap();
					NodeList nodes = element.getElementsByTagName("cnname");
					if ((nodes != null)&&(nodes.getLength() > 0)) {
						bankMap.put("cnname", nodes.item(0).getTextContent());
					}
					nodes = element.getElementsByTagName("appname");
					if ((nodes != null)&&(nodes.getLength() > 0)) {
						bankMap.put("appname", nodes.item(0).getTextContent());
					}
					nodes = element.getElementsByTagName("version");
					if ((nodes != null)&&(nodes.getLength() > 0)) {
						bankMap.put("version", nodes.item(0).getTextContent());
						Logger.error(logTag, "nodeList--version-="+nodes.item(0).getTextContent());
					}
					nodes = element.getElementsByTagName("url");
					if ((nodes != null)&&(nodes.getLength() > 0)) {
						bankMap.put("url", nodes.item(0).getTextContent());
					}
					nodes = element.getElementsByTagName("package");
					if ((nodes != null)&&(nodes.getLength() > 0)) {
						bankMap.put("package", nodes.item(0).getTextContent());
					}
					nodes = element.getElementsByTagName("compatible");
					if ((nodes != null)&&(nodes.getLength() > 0)) {
						bankMap.put("compatible", nodes.item(0).getTextContent());
					}
					nodes = element.getElementsByTagName("info");
					if ((nodes != null)&&(nodes.getLength() > 0)) {
						String info = "";
						int index = 0;
						// Every info element is numbered in order: two info texts "a" and "b" give
						// "1. a\n2. b\n", with the final line break kept.
						for (; index < nodes.getLength(); index++) {
							info = info + (index+1) + ". " + nodes.item(index).getTextContent() + "\n";
						}
						bankMap.put("info", info);
					}
					bankList.add(bankMap);
					Logger.error(logTag, "bankList.size()=="+bankList.size());
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e1) {
				
			} catch (ParserConfigurationException e2) {
				
			}
	}

	/**
	 * Each feature is turned off on its own, so a parser that rejects one still gets the others.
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
}
