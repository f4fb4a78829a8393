package com.cn.bravania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.Util.Logger;
import com.cn.solvetec.melvalia.util.AppUtil;
import com.cn.stubs.BankServer;
import com.cn.stubs.Host;
import com.cn.stubs.SmartCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Card transfer (移资): the old-card list, a transfer onto this card, its result page and the resend of an unanswered confirm. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	// bank.properties: old card 1 of the card, transferable, 2500 fen
	private static final String OLD1 = "8610000100001111", BILL1 = "250301000001";
	// card.properties: the card's physical CSN and its security applet's session key (80 41)
	private static final String CSN = "8610000112345678", SESSION_KEY = "3F8A2C915D04E6B7";
	/**
	 * Result text for old card 1, whose 2500 fen shows as 25元.
	 */
	private static final String RESULT1 = "移资成功，本次移资金额：\n25元，移入卡号：" + OLD1 + "请查询\n余额核实移资充值记录。";

	/**
	 * The log stream from before the test, restored in tearDown because whenLogged replaces it.
	 */
	private PrintStream log;

	@Before
	public void setUp() {
		log = ShadowLog.stream;
		Host.prepare();
		SmartCard.reset();
		BankServer.reset();
		// the saved transfer state lives in the storage the main page hands to ExternalStorage
		Host.open(new Intent(RuntimeEnvironment.getApplication(), melvaLiaMainPage.class));
		// Clears any saved transfer state and saved 3460 request, which later checks expect to be
		// empty.
		ConfigFiles.resetConfig();
		ConfigFiles.resetConfig3460();
	}

	@After
	public void tearDown() {
		// Undoes everything a test may change: the log hook and level, substituted data files and
		// a stopped bank.
		ShadowLog.stream = log;
		Logger.setLogLevel(melvaLiaConfig.mode);
		System.clearProperty("card.data");
		System.clearProperty("bank.data");
		SmartCard.reset();
		BankServer.reset();
		BankServer.start();
	}

	@Test
	public void transferFromTheMainPage() {
		int before = balance();
		melvaLiaChange page = listPage();
		// Rows follow each old card's bank status. Only transferable rows show a button, and a
		// transferred row shows its amount.
		assertRow(page, 1, OLD1, "可移资", "", true);
		assertRow(page, 2, "8610000100002222", "可移资", "", true);
		assertRow(page, 3, "8610000100003333", "已移资", "移资金额：30.0元", false);
		assertRow(page, 4, "8610000100004444", "挂失处理中，暂不可移资", "", false);
		// Four old cards fill rows one to four, so row five stays hidden.
		assertEquals(View.GONE, page.findViewById(R.id.tablerow5).getVisibility());

		page.findViewById(R.id.btn_change1).performClick();
		assertEquals(RESULT1, resultText());
		// The card gains the old card's 2500 fen, and the bank marks its bill with status 2.
		assertEquals(before + 2500, balance());
		assertEquals("2", BankServer.oldCardStatus(BILL1));

		// the next visit: the bank lists the card as transferred, with its amount and no button
		assertRow(listPage(), 1, OLD1, "已移资", "移资金额：25.0元", false);
	}

	@Test
	public void rowsPastTheFifthTransferTheirOwnCard() throws IOException {
		// Adds old cards 5 to 7. Status 1 hides the button and status 0 shows it, and these rows
		// show the bank's msg as their status text.
		useData("bank.data", "bank.properties", oldCard(5, "1"), oldCard(6, "1"), oldCard(7, "0"));
		melvaLiaChange page = listPage();
		assertRow(page, 6, "8610000100000006", "第6张", "", false);
		assertRow(page, 7, "8610000100000007", "第7张", "", true);
		assertEquals(View.GONE, page.findViewById(R.id.tablerow8).getVisibility());
		// Row 7's 700 fen is moved onto the card, shown as 7元, and its bill becomes status 2.
		page.findViewById(R.id.btn_change7).performClick();
		assertEquals("移资成功，本次移资金额：\n7元，移入卡号：8610000100000007请查询\n余额核实移资充值记录。", resultText());
		assertEquals("2", BankServer.oldCardStatus("260100000007"));
	}

	@Test
	public void aShorterListLeavesNoEarlierRows() {
		melvaLiaChange page = listPage();
		// Dropping the first three results leaves card 4444 alone, so showResult must rewrite row
		// 1 and hide the rows the longer list had filled.
		CardQueryData.cardResults.subList(0, 3).clear(); // a later list: the fourth card alone
		page.showResult(1);
		assertRow(page, 1, "8610000100004444", "挂失处理中，暂不可移资", "", false);
		assertEquals(View.GONE, page.findViewById(R.id.tablerow4).getVisibility());
	}

	@Test
	public void savedConfirmOfACardNotListedShowsTheList() {
		// A saved confirm whose bill and old card are not in the bank's list: opening the page
		// shows the list instead of a result.
		ConfigFiles.writeConfig3460("<BillNo>260100000009</BillNo>");
		ConfigFiles.setConfigValue("old_card", "8610000100000009");
		assertRow(listPage(), 1, OLD1, "可移资", "", true);
	}

	@Test
	public void transferPastTheTotalLimitIsRefused() throws IOException {
		// 495000 fen on the card, which is 4950 yuan.
		useData("card.data", "card.properties", new String[] { "balance", "495000" }); // 4950 元
		melvaLiaChange page = listPage();
		page.findViewById(R.id.btn_change2).performClick(); // 88 元: 5038 > 5000
		assertTrue(Host.await(() -> "您的移资金额和卡内余额累计不能超过1000元！".equals(dialogMessage())));
		// Nothing was written or confirmed: the balance is unchanged and the bill is still status
		// 0.
		assertEquals(495000, balance());
		assertEquals("0", BankServer.oldCardStatus("250301000002"));
		((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the refusal closes the page and returns to the main page.
		assertTrue(Host.await(page::isFinishing));
		assertEquals(melvaLiaMainPage.class.getName(), Host.follow(1000).getClass().getName());
	}

	@Test
	public void unansweredConfirmIsSentAgainOnTheNextOpen() {
		int before = balance();
		leaveConfirmUnanswered();
		// what the app keeps for the resend
		assertEquals(OLD1, ConfigFiles.getConfigValue("old_card"));
		assertEquals(BILL1, ConfigFiles.getConfigValue("special_billNo"));
		assertEquals("2500", ConfigFiles.getConfigValue("old_card_amount"));
		assertTrue(ConfigFiles.readConfig3460().contains("<BillNo>" + BILL1 + "</BillNo>"));
		// The card already holds the 2500 fen, while the bank has the bill at 3, not the 2 of a
		// confirmed transfer.
		assertEquals(before + 2500, balance());
		assertEquals("3", BankServer.oldCardStatus(BILL1));

		BankServer.start();
		// With the bank back, opening the page resends the saved 3460. The balance stays at +2500,
		// so the card is not credited twice.
		transferPage();
		assertEquals(RESULT1, resultText());
		assertEquals("2", BankServer.oldCardStatus(BILL1));
		assertEquals(before + 2500, balance());
		// Success clears the saved request and resets the old card number to ten zeros.
		assertEquals("", ConfigFiles.readConfig3460());
		assertEquals("0000000000", CardTransferService.getOldCardNo());
	}

	@Test
	public void confirmTheBankAlreadyHasIsNotCountedTwice() {
		leaveConfirmUnanswered();
		BankServer.start();
		// an earlier resend reached the bank, its answer never handled
		assertEquals(0, CardTransferService.resend3460(CardTransferService.get3460ReqXml()));
		assertEquals("2", BankServer.oldCardStatus(BILL1));

		transferPage();
		assertEquals(RESULT1, resultText());
		assertEquals(1, BankServer.transactions(CSN).stream().filter(t -> t.startsWith("3460 " + BILL1)).count());
		assertEquals("", CardTransferService.get3460ReqXml());
	}

	@Test
	public void oldCardListAndTheirStates() {
		AppUtil.getInstance(RuntimeEnvironment.getApplication());
		// 2 is a successful list query, which fills CardQueryData.cardResults with one map per old
		// card.
		assertEquals(2, CardTransferService.getAmount(SESSION_KEY));
		assertEquals(4, CardQueryData.cardResults.size());
		HashMap first = (HashMap) CardQueryData.cardResults.get(0);
		assertEquals(OLD1, first.get("CardCSN"));
		assertEquals("2500", first.get("ReturnAmount"));
		assertEquals("1000", first.get("ReturnDeposit"));
		assertEquals(BILL1, first.get("BillNo"));
		assertEquals("400010050797", first.get("PkiNum"));
		assertEquals("查询成功", CardTransferService.getTransferMessage());
		// A listed card gives its bank status, an unlisted one an empty string, and an empty card
		// number null.
		assertEquals("0", CardQueryData.getCardState(OLD1));
		assertEquals("2", CardQueryData.getCardState("8610000100003333"));
		assertEquals("1", CardQueryData.getCardState("8610000100004444"));
		assertEquals("", CardQueryData.getCardState("8610000100009999"));
		assertEquals(null, CardQueryData.getCardState(""));

		BankServer.stop();
		// With no bank, the list query returns -3.
		assertEquals(-3, CardTransferService.getAmount(SESSION_KEY));
	}

	@Test
	public void transferThatEndsBeforeTheConfirmChangesNothingOnTheCard() {
		AppUtil.getInstance(RuntimeEnvironment.getApplication());
		int before = balance();
		assertEquals(2, CardTransferService.getAmount(SESSION_KEY));
		// refused by the bank: the page shows the bank's message (801)
		assertEquals(-2, CardTransferService.runTransferToCard(2));
		assertEquals("该卡已移资", CardTransferService.getResultMessage());
		// the card reset between the bank's answer and the write
		whenLogged("移资走到2061返回的报文", () -> SmartCard.get().powerOn());
		assertEquals(7, CardTransferService.runTransferToCard(0));
		// The write failed, so the bank keeps the bill at status 3.
		assertEquals("3", BankServer.oldCardStatus(BILL1));
		// the bank unreachable
		BankServer.stop();
		// An unreachable bank gives 3.
		assertEquals(3, CardTransferService.runTransferToCard(1));
		// None of these failures changed the balance or left a saved confirm or old card number
		// behind.
		assertEquals(before, balance());
		assertEquals("0000000000", CardTransferService.getOldCardNo());
		assertEquals("", CardTransferService.get3460ReqXml());
	}

	/** Transfers old card 1 with the network gone after the card write: the confirm goes unanswered (25). */
	private static void leaveConfirmUnanswered() {
		melvaLiaChange page = listPage();
		// The bank stops as soon as the app logs that it saved the 3460, so the card write is done
		// but the confirm finds no server.
		whenLogged("本地保存过的上发3460报文", BankServer::stop);
		page.findViewById(R.id.btn_change1).performClick();
		assertTrue(Host.await(() -> "连接服务器失败，移资确认失败！".equals(dialogMessage())));
	}

	/** The transfer page as the main page's button opens it. */
	private static melvaLiaChange transferPage() {
		// A fresh main page each time, so the transfer page runs its open-time checks, including
		// the resend.
		Activity main = Host.open(new Intent(RuntimeEnvironment.getApplication(), melvaLiaMainPage.class));
		main.findViewById(R.id.melvalia_change_card).performClick();
		return (melvaLiaChange) Host.follow(5000);
	}

	/** The transfer page once it shows the bank's list. */
	private static melvaLiaChange listPage() {
		melvaLiaChange page = transferPage();
		// The table is shown only once the list query has answered.
		assertTrue(Host.await(() -> page.changeTable.isShown()));
		return page;
	}

	/** The text of the result page the app opens next. */
	private static String resultText() {
		// The result page may start only after the confirm's network round trip, hence the 20 s
		// wait, and it fills its text after starting.
		Activity next = Host.follow(20000);
		assertNotNull(next);
		TextView text = next.findViewById(R.id.melvalia_change_text);
		assertTrue(Host.await(() -> text.getText().length() > 0));
		return text.getText().toString();
	}

	private static void assertRow(Activity page, int n, String cardNo, String status, String memo, boolean button) {
		assertEquals(View.VISIBLE, view(page, "tablerow", n).getVisibility());
		assertEquals(cardNo, ((TextView) view(page, "cardnum", n)).getText().toString());
		assertEquals(status, ((TextView) view(page, "cardstatus", n)).getText().toString());
		assertEquals(memo, ((TextView) view(page, "memo", n)).getText().toString());
		// isShown rather than visibility, so a button inside a hidden row counts as not shown.
		assertEquals(button, view(page, "btn_change", n).isShown());
	}

	private static View view(Activity page, String name, int n) {
		// Ids are resolved by name; for example, ("cardnum", 3) finds R.id.cardnum3, so any row
		// number works without a table of ids.
		return page.findViewById(page.getResources().getIdentifier(name + n, "id", page.getPackageName()));
	}

	private static String dialogMessage() {
		Dialog d = Host.dialog();
		// Gives null when the current dialog is not an AlertDialog, so await loops keep polling.
		return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
	}

	/** The card's balance in fen, as the card stand-in answers GET BALANCE. */
	private static int balance() {
		SmartCard card = SmartCard.get();
		card.transmit("00A4040009A00000000386980701");
		return Integer.parseInt(card.transmit("805C000204").substring(0, 8), 16);
	}

	/** Runs action on the app's thread the first time the app logs a line holding text. */
	private static void whenLogged(String text, Runnable action) {
		// A one-slot array lets the anonymous stream flip it, so the action runs at most once.
		boolean[] done = { false };
		Logger.setLogLevel(1); // the hook needs the app's log, which its configuration (mode 0) silences
		// Each log line reaches this println, so the action runs on the logging thread at the
		// logged step, before the app goes on.
		ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
			@Override
			public void println(String line) {
				if (!done[0] && line.contains(text)) {
					done[0] = true;
					action.run();
				}
			}
		};
	}

	/** Old card n of card 1 in the bank's data: n yuan, named 第n张. */
	private static String[] oldCard(int n, String status) {
		// Keys follow the bank data's card.1.old.n. layout. n must be one digit to give the
		// 16-digit CSN and 12-digit bill number, and n00 fen is n yuan.
		String k = "card.1.old." + n + ".";
		return new String[] { k + "csn", "861000010000000" + n, k + "status", status, k + "msg", "第" + n + "张",
				k + "returnAmount", n + "00", k + "returnDeposit", "1000", k + "billNo", "26010000000" + n,
				k + "pkiNum", "400010050797" };
	}

	/** Restarts the stand-in read by property from its data file with these keys changed. */
	private static void useData(String property, String resource, String[]... changes) throws IOException {
		Properties p = new Properties();
		try (InputStream in = SmartCard.class.getResourceAsStream(resource)) {
			p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		for (String[] change : changes)
			for (int i = 0; i < change.length; i += 2)
				p.setProperty(change[i], change[i + 1]);
		File f = File.createTempFile("transfer", ".properties");
		f.deleteOnExit();
		try (OutputStream out = new FileOutputStream(f)) {
			// store on a byte stream writes ISO 8859-1 with unicode escapes, so the Chinese values
			// load back intact.
			p.store(out, null);
		}
		System.setProperty(property, f.getPath());
		SmartCard.reset();
		BankServer.reset();
	}
}
