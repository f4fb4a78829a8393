/*
 * Builds flat XML request strings for card operations and copies XML replies into static maps and
 * a list. Each builder gets an empty DOM from getDoc and adds a root with melvalia and bank
 * children through appendElement, in output order. It fills them from the passed card and balance
 * objects plus fixed literals, then serializes the tree with toFlatString. Replies go through
 * parse and are copied child by child: parseResponse fills the trade maps, parsePosInfoResponse
 * the posInfo maps, and parse3480Response fills cardResults and queryHeadMap, which getCardState
 * searches by CSN. All state is static and shared, so each map holds whatever the last matching
 * parse left there.
 */
package com.cn.bravania;

import android.util.Log;

import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.apdu.CardInfo;
import com.cn.solvetec.melvalia.util.AppUtil;

import java.io.IOException;
import java.io.StringWriter;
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public final class CardQueryData
{
  public static HashMap res = null;

  public static HashMap cardMsg = null;

  /**
   * Holds one map per melvalia element of the last reply given to parse3480Response, keyed by
   * child tag name with the child's text as value. getCardState reads CardCSN and CardStatus from
   * these maps.
   */
  public static ArrayList cardResults = new ArrayList();

  public static HashMap reloadRes = null;

  /**
   * Tag-to-text pairs from the first melvalia element of replies given to parsePosInfoResponse;
   * posInfoHeadMap below holds the same for the first bank element.
   */
  public static HashMap posInfoBodyMap = new HashMap();

  public static HashMap posInfoHeadMap = new HashMap();

  /**
   * Tag-to-text pairs from the bank children of the root in replies given to parse3480Response.
   */
  public static HashMap queryHeadMap = new HashMap();
  /**
   * Tag-to-text pairs from the first melvalia element of replies given to parseResponse;
   * tradeHeadMap below holds the bank element's pairs.
   */
  public static HashMap tradeBodyMap = new HashMap();

  public static HashMap tradeHeadMap = new HashMap();

  /**
   * Returns null for a null or empty CSN, "" when no entry matches, otherwise the CardStatus of
   * the first matching entry. Every map in cardResults must hold a String under "CardCSN", or the
   * cast and equals throw.
   */
  public static String getCardState(String cardCSN)
  {
    String str = null;

    if ((cardCSN == null) || (cardCSN.equals("")))
      return str;
    int i = cardResults.size();
    int j = 0;
    // Scans in list order, so with duplicate CSNs the earliest card wins. Example: with cards A
    // then B, getCardState("B") misses at j 0, matches at j 1 and returns B's CardStatus.
    // getCardState("C") runs j up to the size 2 and returns "". A matching map without CardStatus
    // yields null, the same as an empty CSN.
    while (true)
    {
      if (j >= i)
      {
        str = "";
        break;
      }
      if (((String)((HashMap)cardResults.get(j)).get("CardCSN")).equals(cardCSN))
      {
        str = (String)((HashMap)cardResults.get(j)).get("CardStatus");
        break;
      }
      j++;
    }
    return str;
  }

  /**
   * Builds a 2063 message with CardOprType 0000 and TransType 79. OrigAmt and ReloadBal are fixed
   * at eight zeros, while SrcBal, the counters, the key data and the CommandLen and Commander pair
   * come from cardCharge. Only bankSession.sessionInfo is used, as bank/csn. cardDetail, appInfo,
   * cardCharge and bankSession must all be non-null, since their fields are read directly.
   */
  public static String buildRequest(String edId, String cardCSN, CardInfo bankSession, CardDetail cardDetail, AppInfo appInfo, BalanceResponse cardCharge)
  {
    Document document = getDoc();
    // A null parent makes ebank the document element, and the later calls hang everything below
    // it. The order of these calls is the order of the elements in the output string.
    Element root = appendElement(null, "ebank", "", document);
    Element melvalia = appendElement(root, "melvalia", "", document);
    Element bank = appendElement(root, "bank", "", document);
    appendElement(melvalia, "MessageType", "2063", document);
    appendElement(melvalia, "EDCardId", edId, document);
    appendElement(melvalia, "CardOprType", "0000", document);
    appendElement(melvalia, "CItyCode", cardDetail.cityCode, document);
    appendElement(melvalia, "CardId", cardDetail.cardId, document);
    appendElement(melvalia, "CardMType", cardDetail.cardMainType, document);
    appendElement(melvalia, "CardSType", cardDetail.cardSubType, document);
    appendElement(melvalia, "CardModel", "1", document);
    appendElement(melvalia, "TransType", "79", document);
    appendElement(melvalia, "CardCSN", cardCSN, document);
    appendElement(melvalia, "Deposit", cardDetail.deposit, document);
    appendElement(melvalia, "OrigAmt", "00000000", document);
    appendElement(melvalia, "ReloadBal", "00000000", document);
    appendElement(melvalia, "CardValDate", appInfo.cardValDate, document);
    appendElement(melvalia, "SrcBal", cardCharge.amount, document);
    appendElement(melvalia, "CardSeq", cardCharge.serial, document);
    appendElement(melvalia, "KeyVer", cardCharge.keyVersion, document);
    appendElement(melvalia, "AlgInd", cardCharge.algorithmId, document);
    appendElement(melvalia, "CardRand", cardCharge.cardRandom, document);
    appendElement(melvalia, "CommandLen", cardCharge.commandLength, document);
    appendElement(melvalia, "Commander", cardCharge.command, document);
    appendElement(bank, "csn", bankSession.sessionInfo, document);
    return toFlatString(document);
  }

  /**
   * flag drives three things: it is sent as TransType, it picks CardOprType ("02" gives 2062, any
   * other value 3460), and it decides whether bank gets rand, epin, version and sign before csn.
   * Example: flag "02" gives CardOprType 2062 and five bank children; flag "01" gives 3460 and
   * only csn. A null flag throws at equalsIgnoreCase before any melvalia field is appended.
   */
  public static String buildRequest(String edId, String cardCSN, CardInfo bankSession, CardDetail appInfo, AppInfo apduResult, BalanceResponse cardCharge, String flag)
  {
    Document document = getDoc();
    Element root = appendElement(null, "ebank", "", document);
    Element melvalia = appendElement(root, "melvalia", "", document);
    Element bank = appendElement(root, "bank", "", document);
    String oprType = "3460";
    if (flag.equalsIgnoreCase("02"))
      oprType = "2062";
    appendElement(melvalia, "MessageType", "2061", document);
    appendElement(melvalia, "EDCardId", edId, document);
    appendElement(melvalia, "CardOprType", oprType, document);
    appendElement(melvalia, "CItyCode", appInfo.cityCode, document);
    appendElement(melvalia, "CardId", appInfo.cardId, document);
    appendElement(melvalia, "CardMType", appInfo.cardMainType, document);
    appendElement(melvalia, "CardSType", appInfo.cardSubType, document);
    appendElement(melvalia, "CardModel", "1", document);
    appendElement(melvalia, "TransType", flag, document);
    appendElement(melvalia, "CardCSN", cardCSN, document);
    appendElement(melvalia, "Deposit", appInfo.deposit, document);
    // OrigAmt and ReloadBal are both filled from loadAmount.
    appendElement(melvalia, "OrigAmt", cardCharge.loadAmount, document);
    appendElement(melvalia, "ReloadBal", cardCharge.loadAmount, document);
    appendElement(melvalia, "CardValDate", apduResult.cardValDate, document);
    appendElement(melvalia, "SrcBal", cardCharge.amount, document);
    appendElement(melvalia, "CardSeq", cardCharge.serial, document);
    appendElement(melvalia, "KeyVer", cardCharge.keyVersion, document);
    appendElement(melvalia, "AlgInd", cardCharge.algorithmId, document);
    appendElement(melvalia, "CardRand", cardCharge.cardRandom, document);
    appendElement(melvalia, "MAC1", cardCharge.mac1, document);
    // equals here and equalsIgnoreCase above agree for "02", since the string has no letters.
    if ("02".equals(flag))
    {
      // bankSession's status, cardNo, serialNumber and sessionKey go to rand, epin, version and
      // sign in that order; csn is appended after them either way.
      appendElement(bank, "rand", bankSession.status, document);
      appendElement(bank, "epin", bankSession.cardNo, document);
      appendElement(bank, "version", bankSession.serialNumber, document);
      appendElement(bank, "sign", bankSession.sessionKey, document);
    }
    appendElement(bank, "csn", bankSession.sessionInfo, document);
    return toFlatString(document);
  }

  /**
   * Follows the same flag rules as the seven-argument overload, so flag "02" again adds the four
   * extra bank children and a null flag throws. billId is written verbatim and passed straight to
   * createTextNode.
   */
  public static String buildRequest(String edId, String cardCSN, CardInfo bankSession, CardDetail appInfo, AppInfo apduResult, BalanceResponse cardCharge, String billId, String flag)
  {
    Document document = getDoc();
    Element root = appendElement(null, "ebank", "", document);
    Element melvalia = appendElement(root, "melvalia", "", document);
    Element bank = appendElement(root, "bank", "", document);
    String oprType = "3460";
    if (flag.equalsIgnoreCase("02"))
      oprType = "2062";
    appendElement(melvalia, "MessageType", "2061", document);
    appendElement(melvalia, "EDCardId", edId, document);
    appendElement(melvalia, "CardOprType", oprType, document);
    appendElement(melvalia, "CItyCode", appInfo.cityCode, document);
    appendElement(melvalia, "CardId", appInfo.cardId, document);
    appendElement(melvalia, "CardMType", appInfo.cardMainType, document);
    appendElement(melvalia, "CardSType", appInfo.cardSubType, document);
    appendElement(melvalia, "CardModel", "1", document);
    appendElement(melvalia, "TransType", flag, document);
    appendElement(melvalia, "CardCSN", cardCSN, document);
    // Same as buildRequest except for the added BillNo element after CardCSN.
    appendElement(melvalia, "BillNo", billId, document);
    appendElement(melvalia, "Deposit", appInfo.deposit, document);
    appendElement(melvalia, "OrigAmt", cardCharge.loadAmount, document);
    appendElement(melvalia, "ReloadBal", cardCharge.loadAmount, document);
    appendElement(melvalia, "CardValDate", apduResult.cardValDate, document);
    appendElement(melvalia, "SrcBal", cardCharge.amount, document);
    appendElement(melvalia, "CardSeq", cardCharge.serial, document);
    appendElement(melvalia, "KeyVer", cardCharge.keyVersion, document);
    appendElement(melvalia, "AlgInd", cardCharge.algorithmId, document);
    appendElement(melvalia, "CardRand", cardCharge.cardRandom, document);
    appendElement(melvalia, "MAC1", cardCharge.mac1, document);
    if ("02".equals(flag))
    {
      appendElement(bank, "rand", bankSession.status, document);
      appendElement(bank, "epin", bankSession.cardNo, document);
      appendElement(bank, "version", bankSession.serialNumber, document);
      appendElement(bank, "sign", bankSession.sessionKey, document);
    }
    appendElement(bank, "csn", bankSession.sessionInfo, document);
    return toFlatString(document);
  }

  /**
   * Builds a solvetec-rooted 2062 message with TransType 0. The current card state comes from
   * cardDetail, appInfo and balance, and the Last* fields copy parsedResponse.detail, which must
   * be non-null. balance.serial is sent twice, as CardCnt and CardSeq, and csn goes into bank/csn
   * as passed.
   */
  public static String build2062Xml(String edId, String cardCSN, ParsedResponse parsedResponse, String csn, CardDetail cardDetail, AppInfo appInfo, BalanceResponse balance)
  {
	  Document document = getDoc();
	    // The root is "solvetec" here, not "ebank" as in the init, reload, bind and query requests.
	    Element root = appendElement(null, "solvetec", "", document);
	    Element melvalia = appendElement(root, "melvalia", "", document);
	    Element bank = appendElement(root, "bank", "", document);
	    appendElement(melvalia, "MessageType", "2062", document);
	    appendElement(melvalia, "TransType", "0", document);
	    appendElement(melvalia, "EDCardId", edId, document);
	    appendElement(melvalia, "CardId", cardDetail.cardId, document);
	    appendElement(melvalia, "CardCnt", balance.serial, document);
	    appendElement(melvalia, "CardMKnd", cardDetail.cardMainType, document);
	    appendElement(melvalia, "CardSKind", cardDetail.cardSubType, document);
	    appendElement(melvalia, "CardModel", "1", document);
	    appendElement(melvalia, "BefBalance", balance.amount, document);
	    appendElement(melvalia, "OrigAmt", balance.loadAmount, document);
	    appendElement(melvalia, "TxnAmt", balance.loadAmount, document);
	    appendElement(melvalia, "HandingCharge", "00000000", document);
	    appendElement(melvalia, "Deposit", cardDetail.deposit, document);
	    appendElement(melvalia, "CardValDate", appInfo.cardValDate, document);
	    appendElement(melvalia, "CityCode", cardDetail.cityCode, document);
	    appendElement(melvalia, "CardVerNo", appInfo.cardVerNo, document);
	    appendElement(melvalia, "LastTxnType", parsedResponse.detail.transactionType, document);
	    appendElement(melvalia, "LastPosId", parsedResponse.detail.posId, document);
	    appendElement(melvalia, "LastTxnAmt", parsedResponse.detail.txnAmount, document);
	    appendElement(melvalia, "LastCrdCnt", parsedResponse.detail.cardCount, document);
	    appendElement(melvalia, "LastTxnTime", parsedResponse.detail.dateTime, document);
	    appendElement(melvalia, "Lastaftamt", parsedResponse.detail.balanceAfter, document);
	    appendElement(melvalia, "Lasttac", parsedResponse.detail.tac, document);
	    // A null TAC becomes eight zeros, and the value is written back into parsedResponse, so
	    // the caller's object also holds 00000000 after this call.
	    if (parsedResponse.tac == null)
	      parsedResponse.tac = "00000000";
	    appendElement(melvalia, "TAC", parsedResponse.tac, document);
	    appendElement(melvalia, "CardCSN", cardCSN, document);
	    appendElement(melvalia, "CardSeq", balance.serial, document);
	    appendElement(bank, "csn", csn, document);
	    return  toFlatString(document);
  }

  /**
   * Besides building a 3480 request with TransType 87, this saves the melvalia CSN, card id and
   * bank CSN through AppUtil. Each call therefore overwrites those saved values, even if the
   * returned string is never sent. cardDetail must be non-null because its toString and cardId are
   * read first.
   */
  public static String build3480Xml(String melvaliaCSN, String bankCsn, CardDetail cardDetail)
  {
    Logger.error("melvalia_CSN", melvaliaCSN);
    Logger.error("bank_CSN", bankCsn);
    Logger.error("cbi", cardDetail.toString());

    Document document = getDoc();
    Element root = appendElement(null, "ebank", "", document);
    Element melvalia = appendElement(root, "melvalia", "", document);
    Element bank = appendElement(root, "bank", "", document);
    appendElement(melvalia, "MessageType", "3480", document);
    appendElement(melvalia, "TransType", "87", document);
    appendElement(melvalia, "CardCSN", melvaliaCSN, document);
    AppUtil.getInstance().saveCardCSN(melvaliaCSN);
    appendElement(melvalia, "CardId", cardDetail.cardId, document);
    AppUtil.getInstance().saveCardId(cardDetail.cardId);
    appendElement(bank, "csn", bankCsn, document);
    AppUtil.getInstance().saveBankCsn(bankCsn);
    return toFlatString(document);
  }

  /**
   * Same layout as build3480Xml with MessageType 3481, but the card id arrives as a string and
   * nothing is logged or saved through AppUtil.
   */
  public static String build3481Xml(String cardCSN, String cardID, String csn)
  {
    Document document = getDoc();
    Element root = appendElement(null, "ebank", "", document);
    Element melvalia = appendElement(root, "melvalia", "", document);
    Element bank = appendElement(root, "bank", "", document);
    appendElement(melvalia, "MessageType", "3481", document);
    appendElement(melvalia, "TransType", "87", document);
    appendElement(melvalia, "CardCSN", cardCSN, document);
    appendElement(melvalia, "CardId", cardID, document);
    appendElement(bank, "csn", csn, document);
    return toFlatString(document);
  }

  /**
   * Uses the same element layout as build2062Xml, with the bank CSN passed as a string and
   * cardCharge.serial sent as CardCnt.
   */
  public static String buildRequest(String edId, String cardCSN, String bankCsn, CardDetail appInfo, AppInfo apduResult, BalanceResponse cardCharge, int inCnt, int txnType)
  {
    Document document = getDoc();
    Element root = appendElement(null, "solvetec", "", document);
    Element melvalia = appendElement(root, "melvalia", "", document);
    Element bank = appendElement(root, "bank", "", document);
    String messageType;
    // inCnt above 7 selects 2062 and 7 or below selects 2480. For example, inCnt 8 gives 2062,
    // inCnt 7 gives 2480, and a negative count also gives 2480.
    if (7 < inCnt)
      messageType = "2062";
    else {
    	messageType = "2480";
    }
    appendElement(melvalia, "MessageType", messageType, document);
    // String.valueOf writes txnType in decimal without padding, so 87 becomes "87" and 5 becomes
    // "5".
    appendElement(melvalia, "TransType", String.valueOf(txnType), document);
    appendElement(melvalia, "EDCardId", edId, document);
    appendElement(melvalia, "CardId", appInfo.cardId, document);
    appendElement(melvalia, "CardCnt", cardCharge.serial, document);
    appendElement(melvalia, "CardMKnd", appInfo.cardMainType, document);
    appendElement(melvalia, "CardSKind", appInfo.cardSubType, document);
    appendElement(melvalia, "CardModel", "1", document);
    appendElement(melvalia, "BefBalance", cardCharge.amount, document);
    appendElement(melvalia, "OrigAmt", cardCharge.loadAmount, document);
    appendElement(melvalia, "TxnAmt", cardCharge.loadAmount, document);
    appendElement(melvalia, "HandingCharge", "00000000", document);
    appendElement(melvalia, "Deposit", appInfo.deposit, document);
    // CardValDate, TAC and CardSeq come from static fields of MelvaLiaCardUtil, so they must be set
    // before this is called; otherwise the previous values are sent.
    appendElement(melvalia, "CardValDate", MelvaLiaCardUtil.cardValidDate, document);
    appendElement(melvalia, "CityCode", appInfo.cityCode, document);
    appendElement(melvalia, "CardVerNo", apduResult.cardVerNo, document);
    // The Last* fields are always zero-filled here; build2062Xml is the builder that fills them
    // from a parsed response.
    appendElement(melvalia, "LastTxnType", "0000", document);
    appendElement(melvalia, "LastPosId", "000000000000", document);
    appendElement(melvalia, "LastTxnAmt", "00000000", document);
    appendElement(melvalia, "LastCrdCnt", "000000", document);
    appendElement(melvalia, "LastTxnTime", "00000000000000", document);
    appendElement(melvalia, "Lastaftamt", "00000000", document);
    appendElement(melvalia, "Lasttac", "00000000", document);
    appendElement(melvalia, "TAC", MelvaLiaCardUtil.tac, document);
    appendElement(melvalia, "CardCSN", cardCSN, document);
    appendElement(melvalia, "CardSeq", MelvaLiaCardUtil.cardSeq, document);
    appendElement(bank, "csn", bankCsn, document);
    return toFlatString(document);
  }

  /**
   * Builds a 3460 request with TransType 87, writing ReturnAmount, ReturnDeposit and BillNo
   * exactly as passed, with no padding or check. Unlike the other solvetec builders, it sends the
   * validity date under the tag CardVal and writes no OrigAmt, TxnAmt or TAC. It uses
   * cardCharge.serial for both CardCnt and CardSeq.
   */
  public static String buildRequest(String edId, String cardCSN, String bankCsn, CardDetail appInfo, AppInfo apduResult, BalanceResponse cardCharge, String returnAmount, String billNo, String returnDeposit)
  {
    Document document = getDoc();
    Element root = appendElement(null, "solvetec", "", document);
    Element melvalia = appendElement(root, "melvalia", "", document);
    Element bank = appendElement(root, "bank", "", document);
    appendElement(melvalia, "MessageType", "3460", document);
    appendElement(melvalia, "TransType", "87", document);
    appendElement(melvalia, "EDCardId", edId, document);
    appendElement(melvalia, "CardId", appInfo.cardId, document);
    appendElement(melvalia, "CardCnt", cardCharge.serial, document);
    appendElement(melvalia, "CardMKnd", appInfo.cardMainType, document);
    appendElement(melvalia, "CardSKind", appInfo.cardSubType, document);
    appendElement(melvalia, "CardModel", "1", document);
    appendElement(melvalia, "BefBalance", cardCharge.amount, document);
    appendElement(melvalia, "Deposit", appInfo.deposit, document);
    appendElement(melvalia, "BillNo", billNo, document);
    appendElement(melvalia, "CityCode", appInfo.cityCode, document);
    appendElement(melvalia, "CardVal", apduResult.cardValDate, document);
    appendElement(melvalia, "ReturnAmount", returnAmount, document);
    appendElement(melvalia, "ReturnDeposit", returnDeposit, document);
    appendElement(melvalia, "CardCSN", cardCSN, document);
    appendElement(melvalia, "CardSeq", cardCharge.serial, document);
    appendElement(bank, "csn", bankCsn, document);
    return toFlatString(document);
  }

  /**
   * Same layout as the six-argument buildRequest, MessageType 2063 with CommandLen and Commander.
   * It differs in CardOprType 2062, TransType 90, and OrigAmt and ReloadBal both taken from
   * cardCharge.loadAmount instead of fixed zeros.
   */
  public static String buildWriteRequest(String edId, String cardCSN, CardInfo bankSession, CardDetail appInfo, AppInfo apduResult, BalanceResponse cardCharge)
  {
    Document document = getDoc();
    Element root = appendElement(null, "ebank", "", document);
    Element melvalia = appendElement(root, "melvalia", "", document);
    Element bank = appendElement(root, "bank", "", document);
    appendElement(melvalia, "MessageType", "2063", document);
    appendElement(melvalia, "EDCardId", edId, document);
    appendElement(melvalia, "CardOprType", "2062", document);
    appendElement(melvalia, "CItyCode", appInfo.cityCode, document);
    appendElement(melvalia, "CardId", appInfo.cardId, document);
    appendElement(melvalia, "CardMType", appInfo.cardMainType, document);
    appendElement(melvalia, "CardSType", appInfo.cardSubType, document);
    appendElement(melvalia, "CardModel", "1", document);
    appendElement(melvalia, "TransType", "90", document);
    appendElement(melvalia, "CardCSN", cardCSN, document);
    appendElement(melvalia, "Deposit", appInfo.deposit, document);
    appendElement(melvalia, "OrigAmt", cardCharge.loadAmount, document);
    appendElement(melvalia, "ReloadBal", cardCharge.loadAmount, document);
    appendElement(melvalia, "CardValDate", apduResult.cardValDate, document);
    appendElement(melvalia, "SrcBal", cardCharge.amount, document);
    appendElement(melvalia, "CardSeq", cardCharge.serial, document);
    appendElement(melvalia, "KeyVer", cardCharge.keyVersion, document);
    appendElement(melvalia, "AlgInd", cardCharge.algorithmId, document);
    appendElement(melvalia, "CardRand", cardCharge.cardRandom, document);
    appendElement(melvalia, "CommandLen", cardCharge.commandLength, document);
    appendElement(melvalia, "Commander", cardCharge.command, document);
    appendElement(bank, "csn", bankSession.sessionInfo, document);
    return toFlatString(document);
  }

  /**
   * The shortest request: MessageType 0000 with only CardCSN and CardId under melvalia and the
   * bank CSN under bank; carddetail must be non-null.
   */
  public static String buildPosInfoXml(String cardCSN, String bankCsn, CardDetail carddetail)
  {
		Document document = getDoc();
		Element root = appendElement(null, "ebank", "", document);
		Element melvalia = appendElement(root, "melvalia", "", document);
		Element bank = appendElement(root, "bank", "", document);
		appendElement(melvalia, "MessageType", "0000", document);
		appendElement(melvalia, "CardCSN", cardCSN, document);
		appendElement(melvalia, "CardId", carddetail.cardId, document);
		appendElement(bank, "csn", bankCsn, document);
		return toFlatString(document);
  }
  
  /**
   * Only the first melvalia and bank elements are read, and getElementsByTagName matches them at
   * any depth. Both must exist, or item(0) is null and the loop throws.
   */
  public static void parseResponse(InputSource doc){
	  Document document = parse(doc);
	  // A reply that does not parse leaves both maps empty, so callers read it as a reply without
	  // response codes.
	  if (document == null) {
		  tradeBodyMap.clear();
		  tradeHeadMap.clear();
		  return;
	  }
	  Element root = document.getDocumentElement();
	  NodeList melvaliaNodes = root.getElementsByTagName("melvalia");
	  Log.d("ParseXML", "melvalia nodeList size=" + melvaliaNodes.getLength());
	  Element melvalia = (Element) melvaliaNodes.item(0);
	  NodeList melvaliaChildren = melvalia.getChildNodes();

	  // getChildNodes returns text nodes as well as elements, and a text node's name is #text, so
	  // whitespace between tags is stored under the key #text. Repeated tags overwrite each other
	  // and the last one wins. Example: an indented melvalia holding A with text 00 ends with A
	  // mapped to 00 and #text mapped to the final whitespace.
	  for (int i = 0; i < melvaliaChildren.getLength(); ++i) {
	      Node node = melvaliaChildren.item(i);
	      String nodeName = node.getNodeName();
	      // getTextContent joins the text of all descendants, so a child that itself holds
	      // elements is stored as one concatenated string.
	      String textContent = node.getTextContent();
	      // The maps are static and cleared here only for a reply that does not parse, so keys
	      // from earlier responses stay until overwritten.
	      tradeBodyMap.put(nodeName, textContent);
	  }
	  NodeList bankNodes = root.getElementsByTagName("bank");
	  Logger.debug("ParseXML", "bank nodeList size=" + bankNodes.getLength());
	  Element bank = (Element) bankNodes.item(0);
	  NodeList bankChildren = bank.getChildNodes();

	  // Bank children follow the same rules: whitespace goes under #text and a repeated tag keeps
	  // its last value.
	  for (int j = 0; j < bankChildren.getLength(); ++j) {
		  Node node = bankChildren.item(j);
		  String nodeName = node.getNodeName();
		  String textContent = node.getTextContent();
		  tradeHeadMap.put(nodeName, textContent);
	   }
	  Logger.error("XmlHelperPE", "看看报文节点的值bank029004:" + tradeBodyMap.toString());
	  Logger.error("XmlHelperPE", "看看报文节点的值bank029004:" + tradeHeadMap.toString());
  }

  public static void parse3480Response(InputSource doc)
  {
    Document document = parse(doc);
    // A reply that does not parse leaves the list empty as well.
    if (document == null)
    {
      cardResults.clear();
      return;
    }
    Element root = document.getDocumentElement();
    // The list is emptied before the root name is checked. A reply whose root is not ebank
    // therefore leaves cardResults empty, and getCardState then returns "" for any non-empty CSN.
    if (cardResults.size() > 0)
      cardResults.clear();
    if (root.getNodeName().equals("ebank"))
    {
      NodeList children = root.getChildNodes();
      Logger.error("XmlHelperPE", "root.getLength:" + children.getLength());
      // Only direct children of the root are examined. Each melvalia child becomes its own map, so
      // cardResults gets one entry per card.
      for (int i = 0; i < children.getLength(); i++)
      {
        Node child = children.item(i);
        Logger.error("XmlHelperPE", "------cn.hasChildNodes()--" + child.hasChildNodes());
        Logger.error("XmlHelperPE", "------cn.getNodeName()--" + child.getNodeName());
        // hasChildNodes skips an empty melvalia or bank element. The tag match ignores case here,
        // unlike the exact getElementsByTagName lookups in parseResponse. Whitespace inside a card
        // again becomes a #text entry in that card's map.
        if ((child.hasChildNodes()) && (child.getNodeName().equalsIgnoreCase("melvalia")))
        {
          NodeList cardNodes = child.getChildNodes();
          HashMap card = new HashMap();
          for (int j = 0; j < cardNodes.getLength(); j++)
          {
            Node cardNode = cardNodes.item(j);
            card.put(cardNode.getNodeName(), cardNode.getTextContent());
          }
          cardResults.add(card);
        }
        else if ((child.hasChildNodes()) && (child.getNodeName().equalsIgnoreCase("bank")))
        {
          NodeList bankNodes = child.getChildNodes();
          for (int k = 0; k < bankNodes.getLength(); k++)
          {
            Node bankNode = bankNodes.item(k);
            String nodeName = bankNode.getNodeName();
            String textContent = bankNode.getTextContent();
            // Entries from every bank element are merged into queryHeadMap, which is never cleared, so a
            // later bank element overwrites earlier keys.
            queryHeadMap.put(nodeName, textContent);
            Logger.error("XmlHelperPE", "name=" + nodeName + "    &value=" + textContent);
          }
        }
      }
    }
  }

  /**
   * Returns null instead of throwing on any configuration, parse or I/O error, after printing the
   * stack trace. Each parse* caller treats null as an empty reply and clears its maps or list.
   */
  private static Document parse(InputSource xml)
  {
    Document document = null;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      //放开命名空间
      factory.setNamespaceAware(true);
      try
      {
        // Asks the parser to refuse any document that contains a DOCTYPE declaration, so such a
        // reply parses to null and is handled like any other parse failure. When the feature is
        // unsupported, parsing goes ahead without it.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      }
      catch (ParserConfigurationException unsupported)
      {
        // the platform parser does not know this feature
      }
     
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.parse(xml);
    }
    catch (ParserConfigurationException e)
    {
      e.printStackTrace();
    }
    catch (SAXException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return document;
  }

  /**
   * Returns null if the transform fails, so every builder may return null. The output is UTF-8,
   * starts with the XML declaration the transformer writes by default, and is indented and then
   * flattened.
   */
  private static String toFlatString(Document doc)
  {
	String xml = null;
	try {
	  TransformerFactory transFactory = TransformerFactory
	  .newInstance();
	  Transformer transformer = transFactory.newTransformer();

		  // 设置输出结果采用UTF-8编码
	  transformer.setOutputProperty("encoding", "UTF-8");
	  // 是否自动添加额外的空白
	  transformer.setOutputProperty("indent", "yes");
	  StringWriter sw = new StringWriter();
	  DOMSource source = new DOMSource(doc);
	  StreamResult result = new StreamResult(sw);
	  transformer.transform(source, result);
	  xml = sw.toString();
	  Logger.error("XmlHelperPE", xml + "devname0314");
	  // Every \n is removed, not only those added by indenting, so a value containing a line break
	  // is sent without it. Carriage returns and any indent spaces the transformer adds stay in
	  // the string.
	  xml = sw.toString().replace("\n", "");
	}catch (TransformerException e) {
		  e.printStackTrace();
	}
	return  xml;
  }

  /**
   * Gives an empty DOM for one request, or null if no DocumentBuilder can be configured; unlike
   * parse, it sets no features on the factory.
   */
  private static Document getDoc()
  {
    Document document = null;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      document = builder.newDocument();
    }
    catch (ParserConfigurationException e)
    {
      e.printStackTrace();
    }
    return document;
  }

  /**
   * Creates the element with one text child and attaches it under parent, or as the document
   * element when parent is null. It returns the element so callers can nest more under it.
   * Children keep the order of the calls, which fixes the element order of every request.
   */
  private static Element appendElement(Element parent, String name, String text, Document document)
  {
	  Element element = document.createElement(name);
	    // A text node is added even for "", so container elements such as melvalia also get one.
	    element.appendChild(document.createTextNode(text));
	    if (parent != null)
	      parent.appendChild(element);
	    else
	      document.appendChild(element);
	    return element;
  }

  /**
   * Requires both a melvalia and a bank element; the maps are static and keep keys from earlier
   * calls unless the reply does not parse.
   */
  public static void parsePosInfoResponse(InputSource source)
  {
	  Document document = parse(source);
	  // As in parseResponse, a reply that does not parse leaves both maps empty.
	  if (document == null) {
		  posInfoBodyMap.clear();
		  posInfoHeadMap.clear();
		  return;
	  }
	  Element root = document.getDocumentElement();
    // Same layout as parseResponse, but it fills the posinfo maps instead of the trade maps.
    NodeList melvaliaNodes = root.getElementsByTagName("melvalia");
    Log.d("ParseXML", "melvalia nodeList size=" + melvaliaNodes.getLength());
    Element melvalia = (Element)melvaliaNodes.item(0);
    NodeList melvaliaChildren = melvalia.getChildNodes();
    // As in parseResponse, whitespace between tags lands under #text and a repeated tag keeps its
    // last value. The log line runs once per child node, text nodes included.
    for (int i = 0; i < melvaliaChildren.getLength(); i++)
    {
    	Node node = melvaliaChildren.item(i);
    	String nodeName = node.getNodeName();
    	String textContent = node.getTextContent();
    	Logger.error("XmlHelperPE0318","看看每个节点被解析的值" + nodeName+ "分别为：" + textContent);
    	posInfoBodyMap.put(nodeName, textContent);
    }
    NodeList bankNodes = root.getElementsByTagName("bank");
    Logger.debug("ParseXML", "bank nodeList size=" + bankNodes.getLength());
    Element bank = (Element)bankNodes.item(0);
    NodeList bankChildren = bank.getChildNodes();
    for (int j = 0; j < bankChildren.getLength(); j++)
    {
    	Node node = bankChildren.item(j);
    	String nodeName = node.getNodeName();
    	String textContent = node.getTextContent();
    	posInfoHeadMap.put(nodeName, textContent);
    }
  }
}
