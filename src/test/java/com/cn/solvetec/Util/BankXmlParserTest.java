/*
 * Feeds BankXmlParser.parse GB2312-encoded bank lists and checks its static bankList: one map per
 * bank element in document order, nested ones included, and a list that fails to parse leaves the
 * previous result in place.
 */
package com.cn.solvetec.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class BankXmlParserTest {
	static void parse(String xml) throws Exception {
		// The bytes must match the encoding the XML declaration names, or the Chinese names would
		// not compare equal.
		BankXmlParser.parse(new InputSource(new ByteArrayInputStream(xml.getBytes("GB2312"))));
	}

	@Test
	public void parsesEveryBankOfAGb2312List() throws Exception {
		parse("<?xml version=\"1.0\" encoding=\"GB2312\"?><banks>"
				+ "<bank><cnname>示例银行</cnname><package>a.b</package><version>2.0</version><url>https://h:1/x/App.apk</url>"
				+ "<compatible>1.0,0.9</compatible><info>优化充值</info><info>修复移资</info></bank>"
				+ "<group><bank><appname>公交卡</appname><version>3.1</version></bank></group></banks>");
		assertEquals(2, BankXmlParser.bankList.size());
		Map first = (Map) BankXmlParser.bankList.get(0), second = (Map) BankXmlParser.bankList.get(1);
		assertEquals("示例银行", first.get("cnname"));
		assertEquals("1.0,0.9", first.get("compatible"));
		// Repeated info elements are expected to be joined as numbered lines, each ending in a
		// newline.
		assertEquals("1. 优化充值\n2. 修复移资\n", first.get("info"));
		assertEquals("公交卡", second.get("appname"));
		assertEquals("3.1", second.get("version"));
		// Elements a bank lacks stay out of its map rather than being stored as empty.
		assertFalse(second.containsKey("package"));

		parse("<banks><bank><version>9"); // a broken list leaves the last good one
		assertEquals(2, BankXmlParser.bankList.size());
	}
}
