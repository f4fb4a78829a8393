/*
 * Robolectric tests for CardQueryData's request builders and response parsers and for
 * CardTransferService's card file readers. The first test builds each request XML from fixed card,
 * session and response objects and checks its root element, message codes and selected fields; the
 * second feeds a truncated reply to every parser and expects no codes or cards recorded; the third
 * reads the default SmartCard files after Host.prepare and checks the decoded values.
 */
package com.cn.bravania;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cn.solvetec.apdu.CardInfo;
import com.cn.solvetec.melvalia.util.AppUtil;
import com.cn.stubs.Host;
import com.cn.stubs.SmartCard;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class CardQueryDataTest {

	/** Root name, then the children of melvalia and bank by name ("bank." before the bank's). */
	private static Map<String, String> fields(String xml) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		Map<String, String> m = new HashMap<>();
		m.put("root", root.getNodeName());
		// Walks only two levels: the root's children are sections and their element children
		// become keys, so deeper nesting is not collected, and same-named children of two non-bank
		// sections overwrite each other.
		for (Node part = root.getFirstChild(); part != null; part = part.getNextSibling())
			for (Node n = part.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					m.put((part.getNodeName().equals("bank") ? "bank." : "") + n.getNodeName(), n.getTextContent());
		return m;
	}

	/**
	 * The three codes are joined with "/", and a missing element reads as "null" in its slot; for
	 * example root "solvetec", "2062", "0", null expects "2062/0/null", meaning no CardOprType
	 * element.
	 */
	private static void assertMessage(String xml, String root, String type, String transType, String oprType)
			throws Exception {
		Map<String, String> m = fields(xml);
		assertEquals(root, m.get("root"));
		// The whole XML is the failure message, so a mismatch prints the request that was built.
		assertEquals(xml, type + "/" + transType + "/" + oprType,
				m.get("MessageType") + "/" + m.get("TransType") + "/" + m.get("CardOprType"));
	}

	@Test
	public void eachRequestCarriesItsMessageAndTheCardsData() throws Exception {
		// AppUtil.getInstance is called with a live activity before any builder runs.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppUtil.getInstance(activity);
		CardDetail detail = new CardDetail();
		detail.cityCode = "4010";
		detail.cardId = "4010000100012345";
		detail.deposit = "00001000";
		AppInfo info = new AppInfo();
		info.cardValDate = "20991231";
		CardInfo session = new CardInfo();
		session.sessionInfo = "3F8A2C915D04E6B7";
		session.cardNo = "0612345FFFFFFFFF";
		BalanceResponse init = new BalanceResponse();
		init.parse("0000141E000401020A0B0C0D01020304");
		// Set after parse, so it replaces whatever parse assigned to loadAmount.
		init.loadAmount = "00005000";
		ParsedResponse load = new ParsedResponse();
		load.detail = new RechargeResponse();
		load.detail.parse("000300157C0000138802400010050797202503101905441A2B3C4D");
		String ed = "0000400010050797", csn = "8610000112345678";

		// The recharge request with operation "02" is checked field by field: ReloadBal is the
		// loadAmount set above, SrcBal and CardSeq are the values expected from init, bank.epin is
		// session.cardNo and bank.csn is session.sessionInfo.
		String recharge = CardQueryData.buildRequest(ed, csn, session, detail, info, init, "02");
		assertMessage(recharge, "ebank", "2061", "02", "2062");
		Map<String, String> m = fields(recharge);
		assertEquals("00005000 00005150 000004 0612345FFFFFFFFF 3F8A2C915D04E6B7", m.get("ReloadBal") + " "
				+ m.get("SrcBal") + " " + m.get("CardSeq") + " " + m.get("bank.epin") + " " + m.get("bank.csn"));
		// Each overload is expected to give its own MessageType/TransType/CardOprType triple: a
		// trailing "87" gives 2061/87/3460, no extra arguments 2063/79/0000, and buildWriteRequest
		// 2063/90/2062.
		assertMessage(CardQueryData.buildRequest(ed, csn, session, detail, info, init, "250301000001", "87"), "ebank",
				"2061", "87", "3460");
		assertMessage(CardQueryData.buildRequest(ed, csn, session, detail, info, init), "ebank", "2063", "79", "0000");
		assertMessage(CardQueryData.buildWriteRequest(ed, csn, session, detail, info, init), "ebank", "2063", "90", "2062");
		// The overloads taking a session string build solvetec-rooted messages without
		// CardOprType; in the two-int form the second int becomes TransType (0 and 20 here) while
		// the first changes MessageType.
		assertMessage(CardQueryData.buildRequest(ed, csn, "3F8A", detail, info, init, 9, 0), "solvetec", "2062", "0", null);
		assertMessage(CardQueryData.buildRequest(ed, csn, "3F8A", detail, info, init, 7, 20), "solvetec", "2480", "20", null);
		assertMessage(CardQueryData.buildRequest(ed, csn, "3F8A", detail, info, init, "2500", "250301000001", "1000"),
				"solvetec", "3460", "87", null);
		// The confirmation copies the last load from load.detail, so LastTxnType, LastTxnAmt and
		// Lasttac are expected to match what that parse produced.
		String confirm = CardQueryData.build2062Xml(ed, csn, load, "3F8A", detail, info, init);
		assertMessage(confirm, "solvetec", "2062", "0", null);
		m = fields(confirm);
		assertEquals("0002 00005000 1A2B3C4D", m.get("LastTxnType") + " " + m.get("LastTxnAmt") + " " + m.get("Lasttac"));
		// The 3480, 3481 and POS-info builders are ebank-rooted; the POS-info message carries only
		// MessageType 0000.
		assertMessage(CardQueryData.build3480Xml(csn, "3F8A", detail), "ebank", "3480", "87", null);
		assertMessage(CardQueryData.build3481Xml(csn, detail.cardId, "3F8A"), "ebank", "3481", "87", null);
		assertMessage(CardQueryData.buildPosInfoXml(csn, "3F8A", detail), "ebank", "0000", null, null);
	}

	@Test
	public void aReplyCutShortLeavesNoCodesAndNoCards() {
		// The reply ends in the middle of a tag, so every parser meets malformed XML.
		String cut = "<ebank><melvalia><responseCode>0</respo";
		CardQueryData.parseResponse(new InputSource(new StringReader(cut)));
		CardQueryData.parsePosInfoResponse(new InputSource(new StringReader(cut)));
		CardQueryData.parse3480Response(new InputSource(new StringReader(cut)));
		// After the failed parses both response-code maxima are expected to read 2 and cardResults
		// stays empty.
		assertEquals(2, MelvaLiaCardUtil.getMaxResponseCodeEF());
		assertEquals(2, MelvaLiaCardUtil.getMaxResponseCodeHI());
		assertEquals(0, CardQueryData.cardResults.size());
	}

	@Test
	public void cardFilesAreReadAtTheirOffsets() throws Exception {
		// Host.prepare and SmartCard.reset load the card's default data before the readers run.
		Host.prepare();
		SmartCard.reset();
		CardDetail detail = CardTransferService.readCardDetail();
		assertEquals("4010 4010000100012345 01 00 00001000", detail.cityCode + " " + detail.cardId + " "
				+ detail.cardMainType + " " + detail.cardSubType + " " + detail.deposit);
		AppInfo info = CardTransferService.readAppInfo();
		assertEquals("00 01 20991231", info.cardVerNo + " " + info.enableFlag + " " + info.cardValDate);
		// Five records are read, and the first one returned is the one checked.
		ArrayList records = CardTransferService.readCardRecords();
		RecordItem last = (RecordItem) records.get(0);
		assertEquals("5 000007 00000200 06 20250312083015",
				records.size() + " " + last.branch + " " + last.amount + " " + last.type + " " + last.dateTime);
		// getDepositRecords holds RechargeResponse entries; the first is checked.
		RechargeResponse load = (RechargeResponse) CardTransferService.getDepositRecords().get(0);
		assertEquals("0002 00005000 00005500 1A2B3C4D",
				load.transactionType + " " + load.txnAmount + " " + load.balanceAfter + " " + load.tac);
		// The balance comes back as a yuan string, the same "51.5" the balance page shows in
		// MainPagesTest.
		assertEquals("51.5", CardTransferService.getBalanceYuan());
	}
}
