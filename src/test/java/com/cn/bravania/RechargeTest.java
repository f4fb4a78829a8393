package com.cn.bravania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.Util.HttpFactory;
import com.cn.solvetec.Util.StorageUtil;
import com.cn.stubs.BankServer;
import com.cn.stubs.Host;
import com.cn.stubs.SmartCard;
import com.syvolio.ssd.SsdCardManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	/**
	 * BankServer's log and pending state are read by CSN, and KEY is the argument passed to
	 * queryRechargeStatus. ADF is the SELECT sent before balance and record reads, so those reads
	 * address the selected application.
	 */
	static final String CSN = "8610000112345678", KEY = "3F8A2C915D04E6B7", ADF = "00A4040009A00000000386980701";
	/**
	 * press() finds a digit by each button's text, not by its place in this array, so the lookup
	 * works whatever digit each key shows.
	 */
	static final int[] KEYS = { R.id.password_1_1, R.id.password_1_2, R.id.password_1_3, R.id.password_1_4,
			R.id.password_2_1, R.id.password_2_2, R.id.password_2_3, R.id.password_2_4, R.id.password_3_1,
			R.id.password_3_2 };

	@Before
	public void setUp() {
		Host.prepare();
		SmartCard.reset();
		BankServer.reset();
	}

	@After
	public void tearDown() {
		// These are static, so a test that set them would leak the pause or the test mode into the
		// next test.
		CardTransferService.testPauseEnabled = false;
		melvaLiaConfig.testMode = false;
	}

	@Test
	public void loadFromTheMainPage() {
		int before = balance();
		melvaLiaRecharge page = openRecharge(mainPage());
		assertEquals(View.VISIBLE, page.valueInput.getVisibility()); // status 2: nothing pending
		pay(page, "50", "123456");
		assertTrue(Host.await(() -> shows(page.messageDialog), 30000));
		assertTrue(Host.describe(page), Host.describe(page).contains("交易成功"));
		// 50 yuan is 5000 fen, so the balance in fen rises by exactly 5000.
		assertEquals(before + 5000, balance());
		// the credit's transaction record (type 02) and the load record written with 04E2
		assertTrue(card("00B201C417").startsWith("0004" + "000000" + "00001388" + "02" + "400010050797"));
		// The load record holds the new balance as six hex digits; for example, 5150 fen before
		// gives 10150, written 0027A6.
		assertTrue(card("00B201DC1B").startsWith(String.format("0004%06X0000138802", before + 5000)));
		List<String> tx = BankServer.transactions(CSN);
		// Exactly two bank messages: the 2062 for card sequence 000004 and 5000 fen, then the 2063
		// logged with /90.
		assertTrue(tx.toString(), tx.size() == 2 && tx.get(0).startsWith("2062 000004 5000 ")
				&& tx.get(1).equals("2063/90 000004"));
		// A completed load leaves no saved 2062 request, so nothing is resent on the next open.
		assertEquals("", ConfigFiles.readConfig2062());
		page.messageDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.follow(5000) instanceof melvaLiaMainPage);
	}

	@Test
	public void amountChecks() {
		melvaLiaRecharge page = openRecharge(mainPage());
		// Each rejected amount shows its toast, and assertToast also checks that the password
		// dialog was never created.
		assertToast(page, "", "金额不能为空");
		assertToast(page, "0", "金额不能为全0");
		// 501 is over the single limit of 500 that getSingleLimit reports.
		assertToast(page, "501", "金额超过单笔限额");
		credit(60000); // 651.50 yuan on the card
		// 651.50 + 400 = 1051.50 yuan passes the 1000 yuan total, while 651.50 + 300 = 951.50
		// stays under it and opens the password dialog.
		assertToast(page, "400", "您的充值金额和卡内余额累计不能超过1000元");
		page.valueInput.setText("300");
		page.submitButton.performClick();
		assertTrue(page.passwordDialog.isShowing());
	}

	@Test
	public void keypadShowsStarsAndKeepsTheDigits() {
		melvaLiaRecharge page = openRecharge(mainPage());
		page.valueInput.setText("50");
		page.submitButton.performClick();
		// The seventh digit is refused with a toast and not kept, so one back press leaves five of
		// the six digits.
		press(page, "1234567");
		assertEquals("密码长度超出6位", ShadowToast.getTextOfLatestToast());
		page.passwordView.findViewById(R.id.oldpassword_back).performClick();
		assertEquals("*****", page.passwordView.passwordDisplay.getText().toString());
		assertEquals("12345", page.passwordView.getPassword());
		// A long press on back clears every digit, so submitting finds an empty password, closes
		// the dialog and toasts.
		page.passwordView.findViewById(R.id.oldpassword_back).performLongClick();
		page.passwordView.findViewById(R.id.oldpassword_submit).performClick();
		assertFalse(page.passwordDialog.isShowing());
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadEnablesADisabledCard() {
		card(ADF);
		// A disabled flag written before launch makes the main page offer enabling through a
		// recharge.
		card("04D695010500" + "00000000"); // enable flag 00
		melvaLiaMainPage main = mainPage();
		assertTrue(main.dialog != null && main.dialog.isShowing());
		assertTrue(Host.describe(main).contains("未启用宜居畅通卡，请通过充值开通"));
		main.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's positive button leads to the recharge page, whose status query is awaited
		// as in openRecharge.
		melvaLiaRecharge page = awaitStatus((melvaLiaRecharge) Host.follow(5000));
		pay(page, "50", "123456");
		assertTrue(Host.await(() -> shows(page.messageDialog), 30000));
		card(ADF);
		// Read back after the load, the file starts with 0001, so the load also wrote the enable
		// flag.
		assertTrue(card("00B0950020").startsWith("0001"));
		// This path's confirm is logged as 2063 with /79, where a plain load logs /90.
		assertTrue(BankServer.transactions(CSN).toString().contains("2063/79"));
		page.messageDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		melvaLiaMainPage back = (melvaLiaMainPage) Host.follow(5000);
		assertFalse(Host.describe(back).contains("未启用宜居畅通卡"));
	}

	@Test
	public void loadInterruptedAfterTheBankInitIsReversedOnTheNextOpen() throws Exception {
		int before = balance();
		melvaLiaRecharge page = openRecharge(mainPage());
		melvaLiaConfig.testMode = true;
		shadowOf(page).clickMenuItem(1); // 重发2480: the load stops after the bank's init
		pay(page, "50", "123456");
		// The worker is parked in runCardTransfer after the bank took its init, so 2061 is pending
		// and the amount and card sequence are saved for a reversal.
		assertTrue(Host.await(() -> pausedLoad() != null, 30000));
		assertEquals("2061", BankServer.pendingStatus(CSN));
		assertEquals("00005000", StorageUtil.getConfig("melvalia_money"));
		assertEquals("000004", StorageUtil.getConfig("melvalia_cardSeq"));
		// Leaving and reopening runs the status query, which finds the saved init and reverses it
		// with a 2480 before the page is usable.
		page.onBackPressed();
		melvaLiaRecharge again = openRecharge((melvaLiaMainPage) Host.follow(5000));
		assertTrue(Host.describe(again).contains("上次冲正未完成，正在冲正，请稍候"));
		assertTrue(Host.describe(again), Host.describe(again).contains("冲正成功"));
		// Only the reversal is in the bank's transaction log; the paused init was never completed.
		assertEquals(List.of("2480 000004 5000"), BankServer.transactions(CSN));
		assertNull(BankServer.pendingStatus(CSN));
		assertEquals(before, balance());
		// The reversal zeroes both saved values, so a later open finds nothing to resume.
		assertEquals("00000000", StorageUtil.getConfig("melvalia_money"));
		assertEquals("000000", StorageUtil.getConfig("melvalia_cardSeq"));
		Thread paused = pausedLoad(); // let the stopped load end: it finds no init to go on with
		// The interrupt ends the worker's timed wait, and join bounds the wait at 10 s. The
		// balance check then shows the resumed worker wrote nothing to the card.
		paused.interrupt();
		paused.join(10000);
		assertEquals(before, balance());
	}

	@Test
	public void loadTheBankDoesNotAnswerAsksToRetry() {
		int before = balance();
		melvaLiaRecharge page = openRecharge(mainPage());
		// The bank stays down for the whole payment and is restarted in finally, so the checks
		// below and later tests have a bank.
		BankServer.stop();
		try {
			pay(page, "50", "123456");
			assertTrue(Host.await(() -> shows(page.messageDialog), 30000));
		} finally {
			BankServer.start();
		}
		assertTrue(Host.describe(page), Host.describe(page).contains("[请重试]"));
		assertEquals(before, balance());
		assertEquals("00005000", StorageUtil.getConfig("melvalia_money")); // kept for a resume
		assertEquals("000004", StorageUtil.getConfig("melvalia_cardSeq"));
	}

	@Test
	public void statusQueryOutcomes() throws Exception {
		mainPage();
		BankServer.stop(); // no answer: 1
		try {
			assertStatus(open(), 1, "后台服务器异常！");
		} finally {
			BankServer.start();
		}
		melvaLiaRecharge page = open(); // 2
		Host.insertCard(false); // the query again with the card unreadable: 1, not the 2 from before
		try {
			// Runs the query on this thread instead of through the page, so page.status can be
			// read right after.
			new RechargeStatusTask(page).run();
		} finally {
			Host.insertCard(true);
			SsdCardManager.getInstance().connect(); // the driver opens the card's file again for later connects
		}
		assertEquals(1, page.status);
		// An empty temp file as the bank's data, picked up by the reset below, makes the bank
		// refuse the card.
		System.setProperty("bank.data", File.createTempFile("bank", ".properties").getPath()); // knows no card
		try {
			BankServer.reset();
			assertStatus(open(), 26, "卡片未登记"); // refused: 26 with the bank's message
		} finally {
			// Cleared and reset in finally, so the later steps use the default bank data again.
			System.clearProperty("bank.data");
			BankServer.reset();
		}
		// With nothing pending, the direct query gives 2 and the limits come back as strings in
		// yuan.
		assertEquals(2, CardTransferService.queryRechargeStatus(KEY));
		assertEquals("500", CardTransferService.getSingleLimit());
		assertEquals("1000", CardTransferService.getBalanceLimit());
		// An init posted with the card's counter 000004 makes the query report 7 and sets
		// tranAmount to 5000 fen.
		bankInit("000004");
		assertEquals(7, CardTransferService.queryRechargeStatus(KEY));
		assertEquals("5000", CardTransferService.tranAmount);
		bankInit("000005"); // an init with a later counter: the bank takes the first load as credited
		assertEquals(9, CardTransferService.queryRechargeStatus(KEY));
		// runRecharge returns 0, the bank log starts with the 2062 for the first init, and nothing
		// is left pending.
		assertEquals(0, CardTransferService.runRecharge());
		assertTrue(BankServer.transactions(CSN).get(0).startsWith("2062 000004 5000"));
		assertNull(BankServer.pendingStatus(CSN));
	}

	@Test
	public void responseCodeMapping() {
		mainPage();
		// Each row gives a request type, then the expected runCardSync result for codes 0, 1 and
		// 2; for example, 2061 gives 6 for code 0, -2 for code 1 and 7 for code 2.
		String[][] cases = { { "2061", "6", "-2", "7" }, { "206187", "6", "-2", "6" }, { "2062", "0", "-2", "9" } };
		for (String[] c : cases)
			for (int code = 0; code < 3; code++) {
				// Reseeded before every call, because some outcomes zero it.
				MelvaLiaCardUtil.saveMoney2("00005000");
				assertEquals(c[0] + "/" + code, Integer.parseInt(c[code + 1]), MelvaLiaCardUtil.runCardSync(code, c[0]));
				// a confirmed 2062 and any refusal (1) clear what a resume reads; the rest keep it
				boolean cleared = code == 1 || code == 0 && c[0].equals("2062");
				assertEquals(cleared ? "00000000" : "00005000", StorageUtil.getConfig("melvalia_money"));
			}
	}

	// ---- helpers ----

	static melvaLiaMainPage mainPage() {
		melvaLiaConfig.switchFlag = ""; // the main page reads the card's enable flag again
		Host.launch();
		// Host.follow(20000) returns the main page that the launch started.
		return (melvaLiaMainPage) Host.follow(20000);
	}

	/** Opens the recharge page from the main page and waits for the status query's outcome. */
	static melvaLiaRecharge openRecharge(melvaLiaMainPage main) {
		main.findViewById(R.id.melvalia_recharge).performClick();
		return awaitStatus((melvaLiaRecharge) Host.follow(5000));
	}

	/** Opens the recharge page by its Intent and waits for the status query's outcome. */
	static melvaLiaRecharge open() {
		return awaitStatus((melvaLiaRecharge) Host.open(new Intent(RuntimeEnvironment.getApplication(), melvaLiaRecharge.class)));
	}

	static melvaLiaRecharge awaitStatus(melvaLiaRecharge page) {
		// Ready when the amount input shows (status 2), or when any alert other than the progress
		// dialog shows, which is how error statuses and reversal reports appear. The wait is
		// bounded at 30 s.
		assertTrue(Host.await(() -> page.valueInput.getVisibility() == View.VISIBLE
				|| shows(ShadowAlertDialog.getLatestAlertDialog()) && ShadowAlertDialog.getLatestAlertDialog() != page.progressDialog,
				30000));
		return page;
	}

	static melvaLiaRecharge pay(melvaLiaRecharge page, String amount, String password) {
		page.valueInput.setText(amount);
		// Submitting a valid amount opens the password dialog whose keypad press() then uses;
		// callers await the result themselves.
		page.submitButton.performClick();
		press(page, password);
		page.passwordView.findViewById(R.id.oldpassword_submit).performClick();
		return page;
	}

	/** Presses the keypad's keys by their shown digits. */
	static void press(melvaLiaRecharge page, String digits) {
		// Each character scans all ten keys and clicks the one showing it; a character that no key
		// shows is skipped without error.
		for (char c : digits.toCharArray())
			for (int id : KEYS) {
				Button key = page.passwordView.findViewById(id);
				if (key.getText().toString().equals(String.valueOf(c)))
					key.performClick();
			}
	}

	static void assertToast(melvaLiaRecharge page, String amount, String toast) {
		page.valueInput.setText(amount);
		page.submitButton.performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// This check holds only while no valid amount has been submitted on this page, since that
		// creates the password dialog.
		assertNull(page.passwordDialog);
	}

	static void assertStatus(melvaLiaRecharge page, int status, String dialogText) {
		assertEquals(status, page.status);
		assertTrue(Host.describe(page), Host.describe(page).contains(dialogText));
	}

	static boolean shows(AlertDialog d) {
		return d != null && d.isShowing();
	}

	/** The recharge worker held by the test pause after the bank's init. */
	static Thread pausedLoad() {
		// Scans every live thread for one in a timed wait with runCardTransfer on its stack. It
		// returns null until the worker reaches the pause, so callers poll it.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getState() == Thread.State.TIMED_WAITING && Arrays.stream(t.getStackTrace())
					.anyMatch(e -> e.getMethodName().equals("runCardTransfer")))
				return t;
		return null;
	}

	/** Posts a recharge init (2061/02) of 50 yuan for the card, as the load's first step does. */
	static void bankInit(String seq) throws Exception {
		// Builds the same XML as the load's init and posts it straight to the bank URL; seq is the
		// card counter that the bank's status answer depends on.
		assertNotNull(HttpFactory.request(melvaLiaConfig.airTongKaUrl, "<ebank><melvalia><MessageType>2061</MessageType>"
				+ "<TransType>02</TransType><CardCSN>" + CSN + "</CardCSN><CardSeq>" + seq + "</CardSeq>"
				+ "<ReloadBal>00005000</ReloadBal><SrcBal>00005150</SrcBal></melvalia></ebank>"));
	}

	static String card(String apdu) {
		return SmartCard.get().transmit(apdu);
	}

	static int balance() {
		card(ADF);
		// The answer begins with eight hex digits of the balance in fen.
		return Integer.parseInt(card("805C000204").substring(0, 8), 16);
	}

	/** Loads the card directly (INITIALIZE and CREDIT FOR LOAD). */
	static void credit(int fen) {
		card(ADF);
		// The amount is eight hex digits; for example, 60000 fen gives 0000EA60.
		card(String.format("805000020B01%08X400010050797", fen));
		card("805200000B" + "20250101120000" + "00000000");
	}
}
