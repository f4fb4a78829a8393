/*
 * Runs card money flows against a remote service: listing up to ten card records, loading money
 * onto the card, finishing or resending a load, reversing, and moving an amount from a listed
 * record onto the card. Each step reads the card through MelvaLiaCardSession or SscCard, builds an
 * XML request with CardQueryData.buildRequest, posts it with HttpFactory.request, parses the reply
 * into CardQueryData's trade maps and turns the highest response code into an int status through
 * runCardSync. The 2062, 3460 and 2063 requests are saved locally so a later call can post them
 * again. Callers get int status codes, and several steps return 25 on a socket timeout.
 */
package com.cn.bravania;

import com.cn.solvetec.Util.CodecUtil;
import com.cn.solvetec.Util.HttpFactory;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.Util.PinBlock;
import com.cn.solvetec.Util.StorageUtil;
import com.cn.solvetec.apdu.CardInfo;
import com.cn.solvetec.apdu.SscCard;
import com.cn.solvetec.card.CardException;
import com.cn.solvetec.melvalia.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.InputSource;

/**
 * All steps pass data through shared static fields such as appInfo, cardDetail,
 * initLoadResult, bankSession, cardCsn and statusCode, so the flows must run one at a time and in
 * the order shown; a second flow running at the same time would overwrite the first one's state.
 */
public final class CardTransferService extends MelvaLiaCardUtil
{
  public static HashMap cache = new HashMap();
  /**
   * When true, runCardTransfer sleeps for 5,000,000 ms, about 83 minutes, after initCardCharge and
   * before it checks the status.
   */
  public static boolean testPauseEnabled = false;
  /**
   * When true, runCardTransfer sleeps for the same span after the 2062 request is saved and before
   * the card-sync result is checked; the static block at the end sets it to false.
   */
  public static boolean creditLoadPauseEnabled;
  
  /**
   * Selects the applet, then reads card files 1 to 10 in order and parses each into a RecordItem.
   * Returns the records read so far, which may be an empty list, or null if any select, read or
   * parse throws. The finally block releases the session on every path.
   */
  public static ArrayList readCardRecords()
  {
    ArrayList records = new ArrayList();
    String cardData = null;
    
    int cardSeq = 1;
    try {
      MelvaLiaCardSession.selectApplet("A00000000386980701");
      
      // The bound of 11 caps the scan at ten files, so at most ten records come back.
      while (cardSeq < 11) {
        cardData = MelvaLiaCardSession.readFile(cardSeq);
        RecordItem record = new RecordItem();
        record.parse(cardData);
        // A record with no branch or a branch of "000000" marks the end and is not added.
        if ((record.branch == null) || (record.branch.equals("000000"))) {
          break;
        }
        records.add(record);
        
        cardSeq++;
      }
      
      MelvaLiaCardSession.release();
    }
    catch (Throwable e) {
      e.printStackTrace();
      // Null rather than a partial list lets callers tell a failed read from a card with no
      // records.
      records = null;
    }
    finally {
      MelvaLiaCardSession.release();
    }
    return records;
  }

  /**
   * Finishes a load. If a 2062 request is cached, it is posted again as is; otherwise a new 2062
   * report is built from the shared sysDateTime and mac2. On 0 it sends the 2063 confirmation,
   * clears status and, if the card is not yet enabled, enables it with "000000" as the PIN.
   */
  public static int runRecharge()
  {
    // Integer division drops the last two digits, e.g. tranAmount "12345" gives money "123", and
    // strDeduction becomes "000123" + "00" = "00012300".
    String money = String.valueOf(Integer.parseInt(tranAmount) / 100);
    String strDeduction = String.format("%06d00", Integer.parseInt(money));
    Logger.error("melvaliaActionhuayuanbinguan_0621", "看看此时卡里的上笔交易值money为" + money);
    int retVal = 0;

    String str2062Xml = get2062Cache();
    if ((str2062Xml == null) || (str2062Xml.equals("")))
    {
      // loadResult is rebuilt holding only the tac, because sendCardLoadConfirm reads
      // loadResult.tac when it builds the card write command.
      loadResult = new ParsedResponse();
      loadResult.tac = tac;
      Logger.error("melvaliaActionhuayuanbinguan_0621", "看看此时卡里的tac值mcli.tac为" + loadResult.tac);

      retVal = exchangeReport(sysDateTime, mac2, strDeduction, 9, 0);
    } else {
      retVal = resend2062(str2062Xml);
    }

    if (retVal == 0)
    {
      // substring(0, 6) turns "00012300" back into whole units, "000123", which
      // sendCardLoadConfirm multiplies by 100 again.
      sendCardLoadConfirm(strDeduction.substring(0, 6), sysDateTime, melvaLiaConfig.airTongKaUrl);
      resetStatus();

      if (!appInfo.enableFlag.equals("01"))
      {
        statusCode = -2;

        statusCode = enableCardPayment(sysDateTime, "000000");
      }

    }

    if (retVal == 0) {
      resetStatus();
    }
    return retVal;
  }

  /**
   * Sends the 2480 report for tranAmount, truncated to whole units as in runRecharge, and clears
   * status only on 0.
   */
  public static int runReversal()
  {
    String strDeduction = String.format("%06d00", Integer.parseInt(tranAmount) / 100);
    Logger.error("melvaliaAction", "============开始发送2480报文");

    String sDateTime = "00000000000000";
    String sMac2 = "00000000";

    // exchangeReport only logs the date and MAC arguments; the request gets transCode 7 and
    // txnType 20 instead. Its log lines name transCode 7 as 2480 and 9 as 2062.
    int retVal = exchangeReport(sDateTime, sMac2, strDeduction, 7, 20);

    if (retVal == 0) {
      resetStatus();
    }

    return retVal;
  }

  /**
   * Moves the amount of record position onto the card. It sends 2061 through sendTransferReport.
   * On 6 it stores the server time and MAC2 through initCardTime, then sends 3460 with
   * ReturnAmount, ReturnDeposit and BillNo from CardQueryData.cardResults at position. Any code
   * other than 6 from the 2061 step is returned unchanged.
   */
  public static int runTransferToCard(int position)
  {
    String strPkiNum = AppUtil.getInstance().getPkiNum(position);
    String bankCsn = AppUtil.getInstance().getBankCsn();
    String strMoney = AppUtil.getInstance().getAmount(position);

    AppUtil.getInstance().getDeposit(position);

    statusCode = 3;

    statusCode = sendTransferReport(bankCsn, strPkiNum, position, strMoney);
    Logger.error("lixiaoyu20130816", "移资发送2061后的状态码mStatus=" + statusCode);
    int retVal;
    // 3 is what sendTransferReport returns on any local exception, post failure or empty reply.
    if (3 == statusCode)
    {
      Logger.error("payeasyActionlixiaoyu20130816", "移资走到2061时的状态mStatus=" + statusCode);
      retVal = statusCode;
    }
    else
    {
      if (6 == statusCode)
      {
        retVal = initCardTime((String)CardQueryData.tradeBodyMap.get("SysDatetime"), (String)CardQueryData.tradeBodyMap.get("MAC2"));

        // initCardTime returns 7 when the time or MAC2 is missing or a step fails, or when card
        // detail had to be read again; otherwise it returns 8 and the 3460 step runs.
        if (retVal == 7)
        {
          Logger.error("payeasyActionlixiaoyu20130816", "写卡失败");
        }
        else
        {
          // position must index an existing record in CardQueryData.cardResults.
          String strReturnAmount = (String)((HashMap)CardQueryData.cardResults.get(position)).get("ReturnAmount");

          String strReturnDeposit = (String)((HashMap)CardQueryData.cardResults.get(position)).get("ReturnDeposit");
          String strBillNo = (String)((HashMap)CardQueryData.cardResults.get(position)).get("BillNo");

          retVal = sendWriteCardReport(strReturnAmount, strReturnDeposit, strBillNo);

          Logger.error("melvaliaAction", "3460发送后的状态码为-------》" + retVal);

          String strCardCsn = (String)((HashMap)CardQueryData.cardResults.get(position)).get("CardCSN");
          // The old card CSN, bill number and amount are written before the 3460 result is
          // checked, so they stay set when that result is 25.
          ConfigFiles.setConfigValue("old_card", strCardCsn);

          Logger.error("melvaliaAction", "saveOldCardNum()==" + strCardCsn);

          String strBillNo_saveBillNo = (String)((HashMap)CardQueryData.cardResults.get(position)).get("BillNo");
          ConfigFiles.setConfigValue("special_billNo", strBillNo_saveBillNo);

          Logger.error("melvaliaAction", "saveBillNo()==" + strBillNo_saveBillNo);

          String returnAmount = (String)((HashMap)CardQueryData.cardResults.get(position)).get("ReturnAmount");
          ConfigFiles.setConfigValue("old_card_amount", returnAmount);

          Logger.error("melvaliaAction", "saveOldCardNumAmount()==" + returnAmount);

          // On 25 (timeout, post failure or empty reply from sendWriteCardReport) the saved
          // configuration is kept; any other result clears it with resetConfig and
          // resetConfig3460.
          if (25 == retVal)
          {
            Logger.error("melvaliaAction", "3460不成功");
            retVal = 25;
          }
          else
          {
            ConfigFiles.resetConfig();
            ConfigFiles.resetConfig3460();

            Logger.error("payeasyActionlixiaoyu20130816", "移资写卡完成确认：3460走完");

            Logger.error("payeasyActionlixiaoyu0816", "完成移资写卡所有任务后的状态为：mStatus=" + retVal);
          }
        }
      }
      else {
        Logger.error("payeasyActionlixiaoyu20130816", "移资走到2061时后台返回的状态mStatus=" + statusCode);
        retVal = statusCode;
      }
    }return retVal;
  }
  /**
   * Builds and posts the 2061 transfer request. It reads the physical card number, opens the bank
   * card with bankCsn as session info, reads card detail and app info, and runs initKeyData with
   * reason 712. Any throwable, timeout, post failure or empty reply gives 3. Otherwise the reply
   * is parsed and judged with tag "206187".
   */
  @SuppressWarnings("unchecked")
private static int sendTransferReport(String bankCsn, String strPki, int position, String money) {
    Logger.error("payeasyActionhappy20130816", "本次要移资的金额为money=" + money);
    try
    {
      cardCsn = getPhysicalCardNo();
      Logger.error("melvaliaAction", "initAmount获取的csn" + cardCsn);

      // The command carries money in the smaller unit, e.g. "123" becomes "00012300", while
      // initKeyData with reason 712 uses "123" unchanged.
      buildCommand2061(String.format("%06d00", Integer.parseInt(money)));

      SscCard.getInstance().connectCard();

      bankSession = new CardInfo();
      bankSession.sessionInfo = bankCsn;

      cardDetail = readCardDetail();

      appInfo = readAppInfo();

      initLoadResult = initKeyData(strPki, money, 712);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return 3;
    } catch (Throwable e) {
      e.printStackTrace();
      return 3;
    }

    // EDCardId stays in the shared state and is reused by later requests in the same
    // transaction.
    EDCardId = "0000" + strPki;
    lastRequestXml = CardQueryData.buildRequest(EDCardId, cardCsn, bankSession, cardDetail, appInfo, initLoadResult, (String)((HashMap)CardQueryData.cardResults.get(position)).get("BillNo"), "87");
    Logger.error("做移资发送的报文2061", lastRequestXml);
    try
    {
      // Transfer requests go to airTongKaYiZiUrl, while load requests go to airTongKaUrl.
      lastResponseXml = HttpFactory.request(melvaLiaConfig.airTongKaYiZiUrl, lastRequestXml);

      Logger.error("payeasyActionlixiaoyu20130816", "移资走到2061返回的报文" + lastResponseXml);
    }
    catch (SocketTimeoutException e) {
      e.printStackTrace();
      return 3;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return 3;
    }

    if ((lastResponseXml == null) || (lastResponseXml.equals("")))
    {
      return 3;
    }

    Logger.error("payeasyActionlixiaoyu20130816", "移资走到2061返回的报文" + lastResponseXml);

    ByteArrayInputStream is = new ByteArrayInputStream(lastResponseXml.getBytes());
    CardQueryData.parseResponse(new InputSource(is));

    return runCardSync(getMaxResponseCodeEF(), "206187"); } 
  /**
   * Opens a bank card session whose PIN block is built from password, reads app info and runs
   * initKeyData with reason 713, which appends "00" to amount. It then posts the 2061 load-init
   * request. Local failures give 3, a timeout 25, other post failures or an empty reply 7. A
   * parsed reply is judged with tag "2061".
   */
  @SuppressWarnings("unchecked")
private static int initCardCharge(String pkiNum, String amount, String password) {
    int retVal = 3;
    try
    {
      statusCode = 3;

      cardCsn = getPhysicalCardNo();

      String commandType = buildCommand2061(String.format("%06d00", Integer.parseInt(amount)));
      SscCard.getInstance().connectCard();
      // The card is disconnected right after the session is made, before the applet-level reads in
      // readAppInfo and initKeyData.
      bankSession = SscCard.getInstance().initSession(padLeftEven(commandType), CodecUtil.bytesToHex(PinBlock.buildPinBlock(password)));
      SscCard.getInstance().disconnectCard();

      appInfo = readAppInfo();

      initLoadResult = initKeyData(pkiNum, amount, 713);
    }
    catch (Exception e) {
      e.printStackTrace();
      return retVal;
    } catch (Throwable e) {
      e.printStackTrace();
      return retVal;
    }

    lastRequestXml = CardQueryData.buildRequest(EDCardId, cardCsn, bankSession, cardDetail, appInfo, initLoadResult, "02");
    try
    {
      // statusCode is set to 7 and the amount and card serial are saved before the post, so they
      // stay recorded when the post times out or fails.
      statusCode = 7;
      saveMoney2(String.format("%06d00", Integer.parseInt(amount)));
      saveCardSeq(initLoadResult.serial);

      lastResponseXml = HttpFactory.request(melvaLiaConfig.airTongKaUrl, lastRequestXml);
    }
    catch (SocketTimeoutException e)
    {
      e.printStackTrace();
      return 25;
    } catch (Exception e) {
      e.printStackTrace();
      return 7;
    }

    if ((lastResponseXml == null) || (lastResponseXml.equals("")))
    {
      return 7;
    }
    Logger.error("payeasyActionlixiaoyu8888", "圈存初始化返回报文strInitRespXml==" + lastResponseXml);
    ByteArrayInputStream is = new ByteArrayInputStream(lastResponseXml.getBytes());
    CardQueryData.parseResponse(new InputSource(is));
    statusCode = 6;
    Logger.error("payeasyActionlixiaoyu0330", "看看checkResponse()的值：" + getMaxResponseCodeHI());
    Logger.error("payeasyActionlixiaoyu0330", "看看returnRep(checkResponse(), '2061')的值：" + runCardSync(getMaxResponseCodeHI(), "2061"));
    retVal = runCardSync(getMaxResponseCodeEF(), "2061");
    return retVal; } 
  /**
   * Posts a 2062 or 2480 report built from the shared card state. Returns 7 if the setup throws or
   * card detail had to be read again, 25 on a timeout, and 9 on other post failures, an empty
   * reply or an encoding error. Otherwise it returns runCardSync of the reply's code with tag
   * "2062", for both kinds.
   */
  @SuppressWarnings("unchecked")
private static int exchangeReport(String sDateTime, String sMacTwo, String strDeduction, int transCode, int txnType) {
    try
    {
      // Both trade maps are emptied so nothing from an earlier reply remains in them when this
      // reply is parsed.
      CardQueryData.tradeBodyMap.clear();
      CardQueryData.tradeHeadMap.clear();

      // When appInfo is null, as after a restart, card data, sequence, balance and session key
      // are rebuilt from the card and saved values.
      if (appInfo == null)
      {
        appInfo = readAppInfo();

        initLoadResult = new BalanceResponse();
        initLoadResult.loadAmount = strDeduction;
        initLoadResult.serial = getCardSeq2();
        // The balance is read as hex and re-padded in decimal, e.g. "00001F40" is 8000 and gives
        // "00008000".
        initLoadResult.amount = String.format("%08d", Integer.parseInt(readBalanceData(), 16));

        bankSession = new CardInfo();
        bankSession.sessionInfo = SscCard.getInstance().fetchSessionKey();
      }

      Logger.error("melvaliaAction", "系统中心时间为：" + sDateTime);

      if (sDateTime != null)
      {
        sDateTime.equals("");
      }

      if (sMacTwo != null)
      {
        sMacTwo.equals("");
      }
    } catch (Throwable e) {
      e.printStackTrace();
      return 7;
    }

    // If cardMainType is empty, the detail is read again and 7 is returned so the caller
    // retries; if that read throws, the request is still built and sent.
    if ((cardDetail.cardMainType == null) || (cardDetail.cardMainType.equals("")))
    {
      try
      {
        cardDetail = readCardDetail();
        return 7;
      }
      catch (Throwable e) {
        e.printStackTrace();
      }
    }

    // Here buildRequest gets bankSession.sessionInfo, so bankSession must already be set. When
    // appInfo was not null, the block above is skipped and bankSession must come from an earlier
    // step.
    String strRequestXml = CardQueryData.buildRequest(EDCardId, cardCsn, bankSession.sessionInfo, cardDetail, appInfo, initLoadResult, transCode, txnType);

    String strResponseXml;
    try
    {
      Logger.error("payeasyActionlixiaoyu0328", "2480或者2062请求报文strReqXml=test" + strRequestXml);

      strResponseXml = HttpFactory.request(melvaLiaConfig.airTongKaUrl, strRequestXml);

      if (transCode == 7)
      {
        Logger.error("payeasyActionlixiaoyu0411", "2480后台返回报文strRespXml=" + strResponseXml);
      }
      else if (transCode == 9)
      {
        Logger.error("payeasyActionlixiaoyu0411", "2062后台返回报文strRespXml=" + strResponseXml);
      }
    }
    catch (SocketTimeoutException e) {
      e.printStackTrace();
      return 25;
    } catch (Exception e) {
      e.printStackTrace();
      return 9;
    }
    if ((strResponseXml == null) || (strResponseXml.equals("")))
    {
      return 9;
    }

    Logger.error("payeasyActionlixiaoyu88889999", "2480或者2062后台返回报文strRespXml=" + strResponseXml);
    try
    {
      // The reply is decoded as UTF-8 here, while the other steps use the platform default
      // encoding.
      ByteArrayInputStream is = new ByteArrayInputStream(strResponseXml.getBytes("UTF-8"));

      CardQueryData.parseResponse(new InputSource(is));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return 9;
    }

    Logger.error("payeasyAction20130330", "看看此时returnRep(checkResponse2(), '2062')=" + runCardSync(getMaxResponseCodeEF(), "2062"));

    return runCardSync(getMaxResponseCodeEF(), "2062"); } 
  /**
   * Selects the applet, verifies the PIN for the current cardCsn, so cardCsn must be set first,
   * and starts the card's load for the amount with key pki. The parsed response carries serial,
   * balance and key data; CardException from any card call goes to the caller.
   */
  private static BalanceResponse initKeyData(String pki, String amount, int reason) throws CardException {
    MelvaLiaCardSession.selectApplet("A00000000386980701");
    makeVerifyPin(cardCsn, false, false);

    String strBalanceData = null;
    BalanceResponse initResult = new BalanceResponse();

    if (reason == 712)
    {
      // For reason 712 the amount is already in the smaller unit, e.g. "12300" gives loadAmount
      // "00012300".
      strBalanceData = MelvaLiaCardSession.initLoad(Integer.parseInt(amount), pki);
      initResult.loadAmount = String.format("%08d", Integer.parseInt(amount));
    }
    else {
      // For other reasons "00" is appended first, e.g. "50" loads 5000 and loadAmount becomes
      // "00005000".
      strBalanceData = MelvaLiaCardSession.initLoad(Integer.parseInt(amount + "00"), pki);
      initResult.loadAmount = String.format("%06d00", Integer.parseInt(amount));
    }

    initResult.parse(strBalanceData);

    // Key version and algorithm id are stored so sendCardLoadConfirm can read them back, using
    // "00" when they are empty.
    StorageUtil.setConfig("KeyVer_N2", initResult.keyVersion);
    StorageUtil.setConfig("AlgInd_N2", initResult.algorithmId);
    return initResult; }

  /**
   * Builds and posts the 3460 write-card report from the returned amount, deposit and bill number
   * to the transfer URL, then judges the reply with tag "2062".
   */
  @SuppressWarnings("unchecked")
private static int sendWriteCardReport(String returnAmount, String returnDeposit, String billNo) {
    String strRequestXml = CardQueryData.buildRequest(EDCardId, cardCsn, bankSession.sessionInfo, cardDetail, appInfo, initLoadResult, returnAmount, billNo, returnDeposit);

    // The 3460 request is saved before posting, so it can be sent again through resend3460 if no
    // reply arrives.
    save3460Response(strRequestXml);
    
    // Starting at 25 makes every failure path return 25, including other exceptions, which are not
    // printed.
    int retVal = 25;
    String strResponseXml;
    try
    {
      strResponseXml = HttpFactory.request(melvaLiaConfig.airTongKaYiZiUrl, strRequestXml);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      return 25;
    }
    catch (Exception e) {
      return retVal;
    }

    if ((strResponseXml == null) || (strResponseXml.equals("")))
    {
      return retVal;
    }

    Logger.error("payeasyActionlixiaoyu20130815", "3460后台返回报文strRespXml==" + strResponseXml);
    ByteArrayInputStream is = new ByteArrayInputStream(strResponseXml.getBytes());
    CardQueryData.parseResponse(new InputSource(is));
    retVal = runCardSync(getMaxResponseCodeEF(), "2062");
    return retVal; }

  /**
   * Sends the 2063 confirmation after a successful 2062. It refreshes the balance and card
   * challenge, restores key data, and builds a card write command from serial, balance, amount,
   * pkiNumber, currentTime and loadResult.tac. On a reply with code 0 it appends the first 8
   * characters of DicMAC and sends the command to the card. Failures are only printed; nothing is
   * returned.
   */
  private static void sendCardLoadConfirm(String money, String currentTime, String url) {
    try
    {
      String strBalanceData = readBalanceData();
      initLoadResult.amount = String.format("%08d", Integer.parseInt(strBalanceData, 16));
      initLoadResult.loadAmount = String.format("%06d00", Integer.parseInt(money));

      // money is in whole units, e.g. "123" becomes 12300, which is "0000300c" in hex.
      String hexAmount = String.format("%08x", Integer.parseInt(money) * 100);
      // The decimal serial becomes four hex digits, e.g. "27" gives "001b".
      String hexSerial = String.format("%04x", Integer.parseInt(initLoadResult.serial));

      String challenge = readChallenge();

      initLoadResult.keyVersion = getConfigOrEmpty("KeyVer_N2");
      initLoadResult.algorithmId = getConfigOrEmpty("AlgInd_N2");

      if ("".equals(initLoadResult.keyVersion))
      {
        initLoadResult.keyVersion = "00";
      }
      if ("".equals(initLoadResult.algorithmId))
      {
        initLoadResult.algorithmId = "00";
      }
      initLoadResult.cardRandom = challenge;

      // substring(2) drops the first two characters of the balance data, so that data must be at
      // least two characters long.
      initLoadResult.command = "04E200D81F" + hexSerial + strBalanceData.substring(2) + hexAmount + "02" + pkiNumber + currentTime + loadResult.tac;
      // The length of command is sent as three decimal digits, so command must stay under 1000
      // characters.
      initLoadResult.commandLength = String.format("%03d", initLoadResult.command.length());
    }
    catch (Exception e) {
      e.printStackTrace();
      return;
    }

    String strRequestXml2 = lastRequestXml = CardQueryData.buildWriteRequest(EDCardId, cardCsn, bankSession, cardDetail, appInfo, initLoadResult);

    if ((strRequestXml2 == null) || (strRequestXml2.equals("")))
    {
      return;
    }

    // The request is saved before posting, so a failed or timed-out 2063 stays in config2063.xml.
    ConfigFiles.writeConfig2063(strRequestXml2);

    Logger.error("melvaliaActionlixiaoyu——20130812", "本地保存过的上发3460报文==" + strRequestXml2);

    Logger.error("melvaliaAction", "2063上发请求报文strInitReqXml===" + strRequestXml2);
    try
    {
      lastResponseXml = HttpFactory.request(url, strRequestXml2);

      Logger.error("melvaliaAction", "2063返回报文===" + lastResponseXml);
    }
    catch (SocketTimeoutException e) {
      e.printStackTrace();
      return;
    }
    catch (Exception e) {
      e.printStackTrace();
      return;
    }

    if ((lastResponseXml == null) || (lastResponseXml.equals("")))
    {
      Logger.error("melvaliaAction", "充值写卡成功后发送确认异常===");
      return;
    }

    // The saved 2063 file is deleted only once a non-empty reply has arrived.
    com.cn.melvalia.ExternalStorage.getInstance().deleteFile("config2063.xml");
    ConfigFiles.config2063File = null;

    ByteArrayInputStream is = new ByteArrayInputStream(lastResponseXml.getBytes());
    CardQueryData.parseResponse(new InputSource(is));
    if (getMaxResponseCodeEF() == 0)
    {
      String strResMac = (String)CardQueryData.tradeBodyMap.get("DicMAC");

      // These lines are outside any try, so a missing DicMAC or one shorter than 8 characters
      // throws out of this method.
      strResMac = strResMac.substring(0, 8);

      String crrInitInfo = initLoadResult.command + strResMac;
      try
      {
        sendApdu(crrInitInfo);
      }
      catch (Throwable e)
      {
        e.printStackTrace();
        return;
      }
    }
  }
  /**
   * Loads amount onto the card. It runs initCardCharge, then runCardSync with the server time and
   * MAC2, then the 2063 confirmation. If the card is not yet enabled, it enables it with the same
   * password. The amount and card serial are saved again at each stage, so a retry can use them.
   */
  @SuppressWarnings({ "unused", "unchecked" })
public static int runCardTransfer(String amount, String password) {
    clearResponseMaps();

    // password goes into the PIN block of the bank card session; amount is in whole units, e.g.
    // "50" becomes "00005000" in saveMoney2.
    statusCode = initCardCharge(pkiNumber, amount, password);

    saveMoney2(String.format("%06d00", Integer.parseInt(amount)));

    Logger.error("payeasyActionlixiaoyu20130326", "李小雨看看卡片流水号mFli.CardSeq_N6=" + initLoadResult.serial);

    saveCardSeq(initLoadResult.serial);

    Logger.error("payeasyActionlixiaoyu0325", "晚上mStatus=" + statusCode);
    int retVal;
    if (testPauseEnabled)
    {
      try {
        Logger.error("melvaliaAction", "-----------------wait--for-testing---");
        Thread.sleep(5000000L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

    // Only a 6 from initCardCharge goes on to the card write; 7 is returned as is, and any other
    // code becomes -2.
    if (6 != statusCode)
    {
      String strResponseCode = (String)CardQueryData.tradeHeadMap.get("responseCode");

      Logger.error("payeasyAction20130322", "responseCode==+++==" + strResponseCode);
      if (7 != statusCode)
      {
        statusCode = -2;
        retVal = statusCode;
      } else {
        retVal = statusCode;
        saveMoney2(String.format("%06d00", Integer.parseInt(amount)));
        saveCardSeq(initLoadResult.serial);
      }
    }
    else
    {
      saveMoney2(String.format("%06d00", Integer.parseInt(amount)));
      saveCardSeq(initLoadResult.serial);
      retVal = statusCode;

      statusCode = 7;
      Logger.error("lixiaoyu0325", "看看此时mStatus=" + statusCode);
      Logger.error("lixiaoyu0325", "看看此时mac2=" + (String)CardQueryData.tradeBodyMap.get("MAC2"));

      saveSysCenterTime2((String)CardQueryData.tradeBodyMap.get("SysDatetime"));

      String strMacTwo = (String)CardQueryData.tradeBodyMap.get("MAC2");
      StorageUtil.setConfig("melvalia_mac2", strMacTwo);
      Logger.error("melvaliaAction", "saveMAC2()==" + strMacTwo);
      // runCardSync is called here with the server time and MAC2 rather than a response code and
      // tag.
      statusCode = runCardSync((String)CardQueryData.tradeBodyMap.get("SysDatetime"), (String)CardQueryData.tradeBodyMap.get("MAC2"));
      saveMoney2(String.format("%06d00", Integer.parseInt(amount)));
      saveCardSeq(initLoadResult.serial);

      // The 2062 request is saved so runRecharge can post it again if this run does not
      // finish.
      if ((cmd2062Xml != null) && (!cmd2062Xml.equals(""))) {
        save2062Response(cmd2062Xml);
      }

      Logger.error("9999999999999999999999lixiaoyu20130813", "SD卡保存过的2062的报文为" + get2062Cache());

      if (creditLoadPauseEnabled)
      {
        try {
          Logger.error("melvaliaAction", "-----------------wait--for-testing-creditLoadstatus--");
          Thread.sleep(5000000L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }

      if (statusCode != 0)
      {
        String strResponseCode = (String)CardQueryData.tradeHeadMap.get("responseCode");
        Logger.error("payeasyAction20130325", "responseCode==+++==" + strResponseCode);

        retVal = statusCode;

        // On 7 or 9 the 2062 request, amount and serial stay saved and the code is returned; any
        // other non-zero code clears status and gives -2.
        if ((7 == statusCode) || (9 == statusCode))
        {
          if ((cmd2062Xml != null) && (!cmd2062Xml.equals("")))
          {
            save2062Response(cmd2062Xml);
          }

          saveMoney2(String.format("%06d00", Integer.parseInt(amount)));
          saveCardSeq(initLoadResult.serial);
        }
        else
        {
          resetStatus();
          statusCode = -2;
          retVal = statusCode;
        }
      }
      else
      {
        retVal = statusCode;

        resetStatus();

        Logger.error("melvaliaActionlixiaoyu_20130624", "注意：看看2062走完之后写记录的时候变量money=" + amount);

        sendCardLoadConfirm(amount, (String)CardQueryData.tradeBodyMap.get("SysDatetime"), melvaLiaConfig.airTongKaUrl);

        // resultBuffer is compared with the literal "failture", and a match returns 27 without
        // enabling the card.
        if (resultBuffer.equals("failture"))
        {
          retVal = 27;
        }
        else
        {
          if (!appInfo.enableFlag.equals("01"))
          {
            statusCode = -2;

            String strTime = (String)CardQueryData.tradeBodyMap.get("SysDatetime");

            statusCode = enableCardPayment(strTime, password);
            Logger.error("melvaliaAction", "判断开启状态了吗？");
            Logger.error("payeasyAction20130416", "判断此时返回状态" + statusCode);
          }
          retVal = statusCode;
        }
      }
    }return retVal;
  }
  /**
   * Enables payment on the card. It opens a bank session with a zero-amount command and builds a
   * card write command from the first eight characters of currentTime. Once the server returns
   * code 0, it writes that info to the card with the first 8 characters of DicMAC. Returns 3 on
   * local failure, 25 on a timeout, -2 on other post failures, an empty reply or a non-zero code,
   * and otherwise 0.
   */
  @SuppressWarnings("unchecked")
private static int enableCardPayment(String currentTime, String password) { int retVal = 3;

    String strAppInfo = "00014000" + currentTime.substring(0, 8) + "209912310000000000000000000000000000000000000000";

    BalanceResponse enableData = new BalanceResponse();
    try
    {
      cardCsn = getPhysicalCardNo();

      // Integer.parseInt("000000") formatted with "%06d00" gives "00000000", so the command
      // carries a zero amount.
      String cmd2061 = "2061" + EDCardId + "0000" + cardDetail.cardId + "79" + cardCsn + String.format("%06d00", Integer.parseInt("000000"));

      SscCard.getInstance().connectCard();

      bankSession = SscCard.getInstance().initSession(padLeftEven(cmd2061), CodecUtil.bytesToHex(PinBlock.buildPinBlock(password)));

      appInfo = readAppInfo();

      enableData.parse("00000000000000000000000000000000");
      enableData.loadAmount = String.format("%06d00", Integer.parseInt("000000"));
      // The serial comes from initLoadResult, so a load step must have set it before this runs.
      enableData.serial = initLoadResult.serial;
      Logger.error("melvaliaAction", "----mFli.money_N8-=" + initLoadResult.loadAmount);

      enableData.cardRandom = readChallenge();
      enableData.command = "04D6950024" + strAppInfo;
      enableData.commandLength = String.format("%03d", enableData.command.length());
    }
    catch (Exception e) {
      e.printStackTrace();
      return retVal;
    } catch (Throwable e) {
      e.printStackTrace();
      return retVal;
    }

    lastRequestXml = CardQueryData.buildRequest(EDCardId, cardCsn, bankSession, cardDetail, appInfo, enableData);
    try
    {
      lastResponseXml = HttpFactory.request(melvaLiaConfig.airTongKaUrl, lastRequestXml);
    }
    catch (SocketTimeoutException e) {
      e.printStackTrace();
      return 25;
    } catch (Exception e) {
      e.printStackTrace();
      return -2;
    }

    if ((lastResponseXml == null) || (lastResponseXml.equals("")))
    {
      return -2;
    }

    Logger.error("payeasyActionlixiaoyu0416", "启用设备返回报文strInitRespXml==" + lastResponseXml);
    ByteArrayInputStream is = new ByteArrayInputStream(lastResponseXml.getBytes());
    CardQueryData.parseResponse(new InputSource(is));
    // The reply was parsed into the trade maps, so success is judged with getMaxResponseCodeEF
    // like the other reports.
    if (getMaxResponseCodeEF() != 0)
    {
      retVal = -2;
    }
    else
    {
      try {
        Logger.error("melvaliaAction", "-------------------enablePay-info=" + strAppInfo);

        String strResMac = (String)CardQueryData.tradeBodyMap.get("DicMAC");

        updateAppBaseInfo(strAppInfo, strResMac.substring(0, 8));

        melvaLiaConfig.switchFlag = getSwitchFlag();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      // 0 is returned even when updateAppBaseInfo or getSwitchFlag throws, since that catch only
      // prints.
      retVal = 0;
    }
    return retVal; }

  /**
   * Checks that the server time and MAC2 are present, builds loadResult from them and saves its
   * tac, returning 8. A missing time or MAC2, or a failure while building, gives 7. If
   * cardDetail.cardMainType is empty, detail is read again: a normal read or an Exception gives 7,
   * while another Throwable leaves 8.
   */
  private static int initCardTime(String currentTime, String mTwo) {
    int retVal = 8;
    try
    {
      Logger.error("melvaliaAction", "current time=" + currentTime);
      if ((currentTime == null) || (currentTime.equals("")))
      {
        return 7;
      }

      if ((mTwo == null) || (mTwo.equals("")))
      {
        return 7;
      }

      loadResult = buildLoadResult(currentTime, mTwo);

      saveTac2(loadResult.tac);

      statusCode = 8;
    }
    catch (Exception e) {
      e.printStackTrace();
      return 7;
    }
    catch (Throwable e) {
      e.printStackTrace();
      return 7;
    }
    if ((cardDetail.cardMainType == null) || (cardDetail.cardMainType.equals("")))
    {
      try
      {
        cardDetail = readCardDetail();
        retVal = 7;
      }
      catch (Exception e) {
        e.printStackTrace();
        retVal = 7;
      }
      catch (Throwable e)
      {
        e.printStackTrace();
      }
    }

    return retVal; } 
  /**
   * Saves the given 3460 request again, posts it to the transfer URL and returns 25 on a timeout,
   * other post failure or empty reply. Otherwise it returns runCardSync of the reply with tag
   * "2062".
   */
  public static int resend3460(String str3460Xml) { int retVal = 25;

    save3460Response(str3460Xml);
    String str3460RespXml;
    try
    {
      str3460RespXml = HttpFactory.request(melvaLiaConfig.airTongKaYiZiUrl, str3460Xml);
    } catch (SocketTimeoutException e) {
      e.printStackTrace();
      return retVal;
    }
    catch (Exception e) {
      return retVal;
    }

    if ((str3460RespXml != null) && (!str3460RespXml.equals("")))
    {
      Logger.error("payeasyActionlixiaoyu20130816", "继续发送3460后台返回报文str3460RespXml==" + str3460RespXml);
      ByteArrayInputStream is = new ByteArrayInputStream(str3460RespXml.getBytes());
      CardQueryData.parseResponse(new InputSource(is));
      retVal = runCardSync(getMaxResponseCodeEF(), "2062");
    }

    return retVal; }

  /**
   * Posts a cached 2062 request again with statusCode set to 9. A timeout, post failure, empty
   * reply or encoding error gives 9. Otherwise the UTF-8 reply is parsed and judged with tag
   * "2062".
   */
  private static int resend2062(String str2062Xml) {
    int retVal = 9;
    String strRespXml2062;
    try
    {
      statusCode = 9;

      strRespXml2062 = HttpFactory.request(melvaLiaConfig.airTongKaUrl, str2062Xml);
    } catch (SocketTimeoutException e) {
      return retVal;
    }
    catch (Exception e) {
      e.printStackTrace();
      return retVal; } 
    if ((strRespXml2062 == null) || (strRespXml2062.equals("")))
    {
      return retVal;
    }

    Logger.error("payeasyActionlixiaoyu88889999", "第二次异步获得的2062后台返回报文strRespXml_2062=" + strRespXml2062);
    try
    {
      ByteArrayInputStream is = new ByteArrayInputStream(strRespXml2062.getBytes("UTF-8"));

      CardQueryData.parseResponse(new InputSource(is));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return retVal;
    }

    Logger.error("payeasyAction20130622", "看看此时returnRep(checkResponse2(), '2062')=" + runCardSync(getMaxResponseCodeEF(), "2062"));

    retVal = runCardSync(getMaxResponseCodeEF(), "2062");
    return retVal; }
  static
  {
    creditLoadPauseEnabled = false;
  }
}
