/*
 * Robolectric tests for the card screens: main-page navigation, balance and records content, the
 * consume page, the not-enabled and unreadable-card alerts, the exit alert after the storage card
 * is removed, and the test menu's card dump. setUp prepares Host, resets SmartCard to its default
 * data and clears melvaLiaConfig.switchFlag before each test. Helpers open a page by intent, click
 * a view and follow to the next activity, read a TextView, and wait for an alert with a given
 * message.
 */
package com.cn.bravania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.cqrcbpayeasy.R;
import com.cn.solvetec.melvalia.MelvaliaTestActivity;
import com.cn.stubs.Host;
import com.cn.stubs.SmartCard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

	@Before
	public void setUp() {
		Host.prepare();
		SmartCard.reset();
		melvaLiaConfig.switchFlag = "";
	}

	private static Activity open(Class<? extends Activity> page) {
		return Host.open(new Intent(RuntimeEnvironment.getApplication(), page));
	}

	private static Activity click(Activity page, int id) {
		page.findViewById(id).performClick();
		return Host.follow(20000);
	}

	private static String text(Activity page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Waits for a showing alert with this message. */
	private static AlertDialog alert(String message) {
		AlertDialog[] found = new AlertDialog[1];
		// Scans every dialog shown so far and keeps the last showing AlertDialog with this
		// message; String.valueOf turns a null message into "null", which matches no real message.
		Host.await(() -> {
			for (android.app.Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && d instanceof AlertDialog
						&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
					found[0] = (AlertDialog) d;
			return found[0] != null;
		});
		// The result of Host.await is ignored; this null check names the message when no alert
		// appeared.
		assertNotNull("no dialog: " + message, found[0]);
		return found[0];
	}

	@Test
	public void mainPageButtonsOpenTheirPages() {
		Activity main = open(melvaLiaMainPage.class);
		assertEquals(melvaLiaBalanceQuery.class, click(main, R.id.melvalia_balancequery).getClass());
		assertTrue(main.isFinishing());
		// A fresh main page is opened for each button because each click finishes the page it came
		// from.
		assertEquals(melvaLiaRecordsQuery.class, click(open(melvaLiaMainPage.class), R.id.melvalia_recordsquery).getClass());
		assertEquals(MelvaliaConsume.class, click(open(melvaLiaMainPage.class), R.id.melvalia_consumer).getClass());
		assertEquals(melvaLiaRecharge.class, click(open(melvaLiaMainPage.class), R.id.melvalia_recharge).getClass());
		assertEquals(melvaLiaChange.class, click(open(melvaLiaMainPage.class), R.id.melvalia_change_card).getClass());
	}

	@Test
	public void balancePageShowsTheCardBalanceAndLastTransaction() {
		Activity page = open(melvaLiaBalanceQuery.class);
		// The balance loads after the page opens, so the test waits for the 元 sign in the text.
		Host.await(() -> text(page, R.id.melvalia_balance_text).contains("元"));
		// The balance 51.5 is the same one CardTransferService.getBalanceYuan returns, and the
		// last transaction shown is a 2.0 purchase.
		assertEquals("您卡中的余额：51.5元\n上次交易记录：\n2025-03-12 08:30:15\n2.0元     消费",
				text(page, R.id.melvalia_balance_text));
		assertEquals(melvaLiaMainPage.class, click(page, R.id.title_left_btn).getClass());
	}

	@Test
	public void recordsPageListsTheConsumptionRecords() {
		Activity page = open(melvaLiaRecordsQuery.class);
		ListView list = page.findViewById(R.id.records_query_list);
		// The list fills after the page opens, so the test waits for a non-empty adapter.
		Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		assertEquals(5, list.getAdapter().getCount());
		// Each item joins date, amount in yuan and type with "|"; index 2 is the 50.0 recharge.
		assertEquals("2025-03-10 19:05:44|50.0|充值", list.getAdapter().getItem(2));
	}

	@Test
	public void consumePageOpensAndGoesBack() {
		Activity page = open(MelvaliaConsume.class);
		assertEquals("消费领域", text(page, R.id.title_type));
		assertEquals(melvaLiaMainPage.class, click(page, R.id.title_left_btn).getClass());
	}

	@Test
	public void cardNotEnabledPromptsForARechargeWhoseOkOpensIt() {
		SmartCard card = SmartCard.get();
		// Two APDUs sent straight to the card change its data so that the main page finds the card
		// not enabled.
		card.transmit("00A4040009A00000000386980701");
		card.transmit("04D6950024" + "00004000202401012099123100000000000000000000000000000000000000000000" + "00000000");
		Activity main = open(melvaLiaMainPage.class);
		// Pressing OK on the not-enabled alert must open the recharge page and finish the main
		// page.
		alert("未启用宜居畅通卡，请通过充值开通").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(melvaLiaRecharge.class, Host.follow(20000).getClass());
		assertTrue(main.isFinishing());
	}

	@Test
	public void cardWithoutTheTransitApplicationShowsTheReadErrorAndItsButtonEndsTheApp() throws Exception {
		// The default card data without its appInfo entry goes to a temp file that card.data
		// points at, so SmartCard.reset loads a card lacking that application.
		File data = File.createTempFile("card", ".properties");
		try (InputStream in = SmartCard.class.getResourceAsStream("card.properties")) {
			Properties p = new Properties();
			p.load(in);
			p.remove("appInfo");
			try (OutputStream out = new FileOutputStream(data)) {
				p.store(out, null);
			}
		}
		System.setProperty("card.data", data.getPath());
		try {
			SmartCard.reset();
			Activity main = open(melvaLiaMainPage.class);
			alert("智能卡读取出错或未申请开通宜居畅通卡业务！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(Host.await(main::isFinishing));
		} finally {
			// Cleared in finally so later resets load the default card again.
			System.clearProperty("card.data");
		}
	}

	@Test
	public void cardTakenOutWhileAPageIsOpenShowsTheExitAlert() {
		// setup brings the page to resumed with the card present; pausing and resuming after
		// removing it runs the resume check, which shows the exit alert.
		ActivityController<melvaLiaRecordsQuery> controller = Robolectric.buildActivity(melvaLiaRecordsQuery.class).setup();
		Activity page = controller.get();
		Host.insertCard(false);
		controller.pause().resume();
		// Putting the card back does not remove the alert; its button still has to finish the
		// page.
		Host.insertCard(true);
		alert("检测到手机未插入智能存储卡，如果要正常使用重庆通卡应用，请确认手机已经插入智能存储卡")
				.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Host.await(page::isFinishing));
	}

	@Test
	public void testPagePrintsWhatTheCardHolds() {
		// testMode enables the test menu; it is static, so finally turns it off again.
		melvaLiaConfig.testMode = true;
		try {
			Activity main = open(melvaLiaMainPage.class);
			// Menu item 0 on the main page opens MelvaliaTestActivity.
			main.onMenuItemSelected(0, new RoboMenuItem(0));
			Activity test = Host.follow(20000);
			assertEquals(MelvaliaTestActivity.class, test.getClass());
			String[] expected = { "应用序列号：  4010000100012345", "应用启用标志：  01", "余额：  51.5",
					"交易金额：  2.0", "交易金额：  50.0", "input-pin：  8610000112345678" };
			// Item ids pair by index with the line each must print; for example item 3 must show
			// the balance 51.5.
			int[] items = { 0, 1, 3, 4, 5, 9 };
			for (int i = 0; i < items.length; i++) {
				test.onMenuItemSelected(0, new RoboMenuItem(items[i]));
				assertTrue(text(test, R.id.cmd), text(test, R.id.cmd).contains(expected[i]));
			}
			// The whole output must end with the output pin: twelve digits after the label, the
			// full-width colon and two spaces.
			assertTrue(text(test, R.id.cmd), text(test, R.id.cmd).matches("(?s).*output-pin：  \\d{12}"));
		} finally {
			melvaLiaConfig.testMode = false;
		}
	}
}
