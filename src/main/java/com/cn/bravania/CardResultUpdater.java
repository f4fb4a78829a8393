/*
 * Shows up to twelve card query results in the table of a melvaLiaChange screen when run is
 * called. The constructor only stores the screen and a row count. The entries themselves are read
 * from the static CardQueryData.cardResults at the moment run executes, so by then that list must
 * hold at least cardCount entries. run first resets all twelve rows. Then the single branch for
 * that count shows rows 1 to cardCount, copies each entry's CardCSN and ResponseMsg into the row's
 * number and status texts, and uses each entry's CardStatus to show the row's change button or
 * write a memo built from its ReturnAmount.
 */
package com.cn.bravania;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Fills the result table of melvaLiaChange, one numbered row per entry in
 * CardQueryData.cardResults. It changes owner's views directly, so it has to run on the thread
 * that owns those views, as Android requires for view changes.
 */
final class CardResultUpdater implements Runnable {

	/**
	 * The screen whose rows, buttons and texts run changes. Its view fields are read each time run
	 * executes, so the views it holds at that moment are the ones updated.
	 */
	final melvaLiaChange owner;
	/**
	 * How many leading rows to show and fill, fixed when the object is built. It is never checked
	 * against the size of CardQueryData.cardResults, and run reads entries 0 to cardCount - 1 on
	 * the assumption that all of them are present.
	 */
	private final int cardCount;

	/**
	 * Only stores its two arguments and touches neither a view nor cardResults. Every requirement
	 * on views and on the list therefore applies when run executes, not here, and the list
	 * contents seen are those at run time, not at construction.
	 */
	CardResultUpdater(melvaLiaChange owner, int cardCount) {
		this.owner = owner;
		this.cardCount = cardCount;
	}

	/**
	 * Works in three stages: show the table and description, reset every row, then run the one
	 * branch that matches cardCount. Each branch fills its rows in a fixed order: visibility for
	 * all its rows, then every card number, then every status message, then the per-row button or
	 * memo. Because all texts are set before any CardStatus check, a bad status on a late row
	 * still leaves every shown row with its number and message.
	 */
	@Override
	public final void run() {
		// These two views are made visible unconditionally, and nothing in this class hides them
		// again. If an exception ends run partway, they therefore stay on screen together with
		// whatever rows were already filled.
		owner.changeTable.setVisibility(View.VISIBLE);
		owner.descriptionLayout.setVisibility(View.VISIBLE);

		// Every row first goes back to the layout's state (hidden, no change button, no memo), so
		// nothing of an earlier query on this screen stays.
		View[] rows = { owner.row1, owner.row2, owner.row3, owner.row4, owner.row5, owner.row6,
				owner.row7, owner.row8, owner.row9, owner.row10, owner.row11, owner.row12 };
		// The three arrays line up by index: slot i holds row i + 1, its change button and its
		// memo. The loop below can then reset the parts of one row together. The loop bound comes
		// from rows alone, so all three arrays must keep the same length, twelve here.
		View[] buttons = { owner.changeButton1, owner.changeButton2, owner.changeButton3,
				owner.changeButton4, owner.changeButton5, owner.changeButton6, owner.changeButton7,
				owner.changeButton8, owner.changeButton9, owner.changeButton10, owner.changeButton11,
				owner.changeButton12 };
		// Only the memo text is cleared. Card number and status texts keep their old content, but
		// their rows stay hidden unless this run's branch fills them again, so stale text is never
		// shown on a visible row.
		TextView[] memos = { owner.memoText1, owner.memoText2, owner.memoText3, owner.memoText4,
				owner.memoText5, owner.memoText6, owner.memoText7, owner.memoText8, owner.memoText9,
				owner.memoText10, owner.memoText11, owner.memoText12 };
		// The loop covers all twelve slots whatever cardCount is. A run with a smaller count than
		// the previous run on the same screen therefore hides the rows that the earlier run
		// showed. For example, 5 after 8 leaves rows 6 to 8 gone.
		for (int i = 0; i < rows.length; i++) {
			rows[i].setVisibility(View.GONE);
			// Buttons are reset to INVISIBLE rather than GONE, so each row keeps the space of its
			// button and the row layout does not shift when a status "0" makes that button
			// visible.
			buttons[i].setVisibility(View.INVISIBLE);
			memos[i].setText("");
		}

		// Exactly one branch runs, chosen by cardCount. A value outside 1 to 12, including 0 and
		// negatives, shows no row at all; only the table and description are shown.
		if(cardCount == 1){

			// Rows 2 and 3 are hidden here; rows 4 to 12 stay hidden from the reset above.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.GONE);
			owner.row3.setVisibility(View.GONE);

			// Entry 0 feeds row 1, and in general row n shows entry n - 1. The entry must be a
			// HashMap for the outer cast to pass. CardCSN must be a CharSequence or absent, since
			// any other type throws ClassCastException before anything else in this branch is
			// filled.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			// ResponseMsg goes into the status text without looking at CardStatus. The message the
			// user reads and the button or memo below therefore come from two separate keys of the
			// same entry.
			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));


			// CardStatus must be a non-null String. A null throws NullPointerException, and any
			// other type throws ClassCastException, which leaves the remaining rows unfilled. Only
			// "0" and "2" change anything. Any other status leaves the row with neither button
			// nor memo, as the reset above left it.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				// Status "0" only reveals the button. No memo is written, so memoText1 keeps the
				// empty text set by the reset loop.
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				// ReturnAmount is read only on this "2" path. For any other status it may be
				// missing or malformed without any effect on the row.
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				// The stored amount is taken as whole hundredths: "12345" gives 12345 / 100.0 =
				// 123.45. parseInt accepts only an optional sign and digits, so "123.45", " 100",
				// an empty string and null all throw NumberFormatException. So does any value past
				// 2147483647, and the throw ends run at this row.
				double amount = Integer.parseInt(returnAmount)/100.0;
				// The double is appended in Java's default double-to-text form. "100" shows as
				// 1.0, "5" as 0.05 and "150" as 1.5, so amounts are not padded to two decimal
				// places.
				owner.memoText1.setText("移资金额：" + amount + "元");
			}




		}else if(cardCount == 2){
			// With two cards, rows 1 and 2 are shown and entries 0 and 1 are read, so cardResults
			// must hold at least two entries for this branch to finish.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			// Only row3 is hidden here. Rows 4 to 12 stay hidden from the reset above.
			owner.row3.setVisibility(View.GONE);

			// Numbers for both rows are set before either status text, so the table is filled
			// column by column rather than row by row. A failure on entry 1's number leaves row 1
			// with a number but no message.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			// Each entry's status is tested on its own. Row 1 can get a button while row 2 gets a
			// memo, and neither result depends on the other.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				// Example for row 1: a ReturnAmount of "-250" gives -2.5. parseInt keeps the sign,
				// and nothing here checks the amount's range.
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			// Same rule for entry 1, now writing to changeButton2 and memoText2. The list index
			// and the view number move together, since entry i always belongs to row i + 1.
			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				// A ReturnAmount of "0" still produces a memo, showing 0.0. Whether a memo appears
				// depends only on the status being "2", not on the amount.
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 3){
			// From three cards on, no row is hidden here. Rows past cardCount stay hidden from the
			// reset above.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);

			// Each branch from here repeats the branch before it and adds one more row. A change
			// to how a row is filled must be made in every branch that shows that row. Row 3, for
			// example, appears in the branches for 3 through 12.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));

			// Status texts come from ResponseMsg, and like the numbers each must be a CharSequence
			// or absent for its cast to pass.
			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			// CardStatus is looked up and cast again in the else-if, so an entry with status "2"
			// is read from its map twice. For status "0" the second lookup never runs.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				// Example for row 2: "99" gives 0.99 and "1" gives 0.01. The divisor 100.0 is a
				// double, so the division keeps the fraction that integer division by 100 would
				// drop.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			// Entry 2 drives row 3 only. equals compares the whole string exactly, so a status
			// such as "1", "02" or " 2" matches neither test and leaves row 3 with only its number
			// and message.
			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 4){
			// Making a row visible does not depend on its entry. Row 4 is shown before entry 3 is
			// read, so if entry 3's values fail a cast, the row can appear partly filled.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);

			// Only entries 0 to 3 are read. If cardResults holds more than four entries, the rest
			// are ignored, because cardCount alone decides how many rows and entries are used.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));

			// Reaching this block means all four entries were found and cast to HashMap while the
			// numbers were set, so failures from here on can only come from the values inside
			// them.
			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			// The four status checks run in row order. An exception on entry 1 also skips the
			// checks for entries 2 and 3, while entry 0's button or memo is already in place.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				// With status "2" but no ReturnAmount key, returnAmount is null and parseInt
				// throws NumberFormatException, ending run at this row.
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			// Entry 3 is the last one this branch reads, and its results go to changeButton4 and
			// memoText4.
			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				// Example: "2147483647", the largest int, gives 21474836.47. The default double
				// text prints values of ten million and above in exponent form, so the memo shows
				// 2.147483647E7.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 5){
			// Five cards: this branch has one more row and one more entry than the four-card
			// branch, with entry 4 shown on row 5.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);
			owner.row5.setVisibility(View.VISIBLE);

			// Rows appear in the order the entries hold in cardResults. Nothing here sorts or
			// filters them, so the list order is the on-screen order.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));
			owner.cardNumber5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("CardCSN"));

			// The five status messages are set in one block after the numbers. Entries with equal
			// CardCSN values are shown as separate rows, since nothing compares one entry with
			// another.
			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			owner.cardStatus5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("ResponseMsg"));
			// Status "0" and status "2" exclude each other within a row. Each row therefore ends
			// with a button, a memo or neither, but never both.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("0")){
				owner.changeButton5.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(4)).get("ReturnAmount");
				// Example for row 5: "1000000000" gives 10000000.0, which is exactly ten million,
				// so the memo shows it as 1.0E7.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText5.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 6){
			// Six cards: rows 1 to 6. Each branch names its views one by one, so the branch for n
			// touches only the views numbered 1 to n.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);
			owner.row5.setVisibility(View.VISIBLE);
			owner.row6.setVisibility(View.VISIBLE);

			// Entry 5, the sixth map, feeds cardNumber6, cardStatus6, changeButton6 and memoText6,
			// and nothing else.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));
			owner.cardNumber5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("CardCSN"));
			owner.cardNumber6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("CardCSN"));

			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			owner.cardStatus5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("ResponseMsg"));
			owner.cardStatus6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("ResponseMsg"));
			// A memo written for status "2" replaces the empty text left by the reset. Rows with
			// any other status keep that empty text.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("0")){
				owner.changeButton5.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(4)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText5.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("0")){
				owner.changeButton6.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(5)).get("ReturnAmount");
				// Example: "999999999" gives 9999999.99. That is still below ten million, so it
				// prints in plain form, unlike "1000000000", which prints as 1.0E7.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText6.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 7){
			// Seven cards: rows 1 to 7 are shown, and rows 8 to 12 keep the hidden state from the
			// reset.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);
			owner.row5.setVisibility(View.VISIBLE);
			owner.row6.setVisibility(View.VISIBLE);
			owner.row7.setVisibility(View.VISIBLE);

			// Every entry must be a HashMap instance, not merely some other Map, because each
			// lookup casts to HashMap before calling get.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));
			owner.cardNumber5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("CardCSN"));
			owner.cardNumber6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("CardCSN"));
			owner.cardNumber7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("CardCSN"));

			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			owner.cardStatus5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("ResponseMsg"));
			owner.cardStatus6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("ResponseMsg"));
			owner.cardStatus7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("ResponseMsg"));
			// For mixed results, say statuses "0", "2" and "1" in the first three entries, rows 1
			// to 3 end with a button, a memo and neither, in that order.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("0")){
				owner.changeButton5.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(4)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText5.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("0")){
				owner.changeButton6.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(5)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText6.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("0")){
				owner.changeButton7.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(6)).get("ReturnAmount");
				// Example for row 7: "+500" parses, since parseInt allows a leading plus sign, and
				// gives 5.0.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText7.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 8){
			// Eight cards: rows 1 to 8 are shown, and entries 0 to 7 must all be present.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);
			owner.row5.setVisibility(View.VISIBLE);
			owner.row6.setVisibility(View.VISIBLE);
			owner.row7.setVisibility(View.VISIBLE);
			owner.row8.setVisibility(View.VISIBLE);

			// Keys are matched exactly, including case. An entry whose key is spelled "cardCSN"
			// gives no value for this "CardCSN" lookup.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));
			owner.cardNumber5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("CardCSN"));
			owner.cardNumber6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("CardCSN"));
			owner.cardNumber7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("CardCSN"));
			owner.cardNumber8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("CardCSN"));

			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			owner.cardStatus5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("ResponseMsg"));
			owner.cardStatus6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("ResponseMsg"));
			owner.cardStatus7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("ResponseMsg"));
			owner.cardStatus8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("ResponseMsg"));
			// Each status check calls cardResults.get and HashMap.get afresh instead of reusing an
			// earlier read, so every value comes from the entry as it stands at that call.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("0")){
				owner.changeButton5.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(4)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText5.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("0")){
				owner.changeButton6.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(5)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText6.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("0")){
				owner.changeButton7.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(6)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText7.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("0")){
				owner.changeButton8.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(7)).get("ReturnAmount");
				// Example: "00150" parses as 150, since leading zeros are accepted, and the memo
				// shows 1.5.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText8.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 9){
			// Nine cards: rows 1 to 9 are shown and entries 0 to 8 are read.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);
			owner.row5.setVisibility(View.VISIBLE);
			owner.row6.setVisibility(View.VISIBLE);
			owner.row7.setVisibility(View.VISIBLE);
			owner.row8.setVisibility(View.VISIBLE);
			owner.row9.setVisibility(View.VISIBLE);

			// Entry 8 lands on row 9. Its index is one below its row number, as in every branch.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));
			owner.cardNumber5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("CardCSN"));
			owner.cardNumber6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("CardCSN"));
			owner.cardNumber7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("CardCSN"));
			owner.cardNumber8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("CardCSN"));
			owner.cardNumber9.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(8)).get("CardCSN"));

			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			owner.cardStatus5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("ResponseMsg"));
			owner.cardStatus6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("ResponseMsg"));
			owner.cardStatus7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("ResponseMsg"));
			owner.cardStatus8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("ResponseMsg"));
			owner.cardStatus9.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(8)).get("ResponseMsg"));
			// Up to nine status pairs run below. Any status other than "0" or "2" on any row is
			// passed over quietly, with no message or log.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("0")){
				owner.changeButton5.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(4)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText5.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("0")){
				owner.changeButton6.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(5)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText6.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("0")){
				owner.changeButton7.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(6)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText7.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("0")){
				owner.changeButton8.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(7)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText8.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(8)).get("CardStatus")).equals("0")){
				owner.changeButton9.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(8)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(8)).get("ReturnAmount");
				// Example: "-1" gives -0.01, and the memo shows it with its minus sign.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText9.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 10){
			// Ten cards: rows 1 to 10 are shown, and rows 11 and 12 keep the hidden state from the
			// reset.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);
			owner.row5.setVisibility(View.VISIBLE);
			owner.row6.setVisibility(View.VISIBLE);
			owner.row7.setVisibility(View.VISIBLE);
			owner.row8.setVisibility(View.VISIBLE);
			owner.row9.setVisibility(View.VISIBLE);
			owner.row10.setVisibility(View.VISIBLE);

			// Ten numbers are set before any message, so the first cast failure among the numbers
			// leaves every status text on screen from an earlier run. Those texts are still hidden
			// only if their rows were hidden.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));
			owner.cardNumber5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("CardCSN"));
			owner.cardNumber6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("CardCSN"));
			owner.cardNumber7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("CardCSN"));
			owner.cardNumber8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("CardCSN"));
			owner.cardNumber9.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(8)).get("CardCSN"));
			owner.cardNumber10.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(9)).get("CardCSN"));

			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			owner.cardStatus5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("ResponseMsg"));
			owner.cardStatus6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("ResponseMsg"));
			owner.cardStatus7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("ResponseMsg"));
			owner.cardStatus8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("ResponseMsg"));
			owner.cardStatus9.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(8)).get("ResponseMsg"));
			owner.cardStatus10.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(9)).get("ResponseMsg"));
			// Status checks start at entry 0 again after all texts are set, so the button and memo
			// column is filled last for every row.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("0")){
				owner.changeButton5.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(4)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText5.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("0")){
				owner.changeButton6.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(5)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText6.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("0")){
				owner.changeButton7.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(6)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText7.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("0")){
				owner.changeButton8.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(7)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText8.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(8)).get("CardStatus")).equals("0")){
				owner.changeButton9.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(8)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(8)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText9.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(9)).get("CardStatus")).equals("0")){
				owner.changeButton10.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(9)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(9)).get("ReturnAmount");
				// Example for row 10: "1234" gives 12.34.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText10.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 11){
			// Eleven cards: rows 1 to 11 are shown, and only row 12 keeps the hidden state from
			// the reset.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);
			owner.row5.setVisibility(View.VISIBLE);
			owner.row6.setVisibility(View.VISIBLE);
			owner.row7.setVisibility(View.VISIBLE);
			owner.row8.setVisibility(View.VISIBLE);
			owner.row9.setVisibility(View.VISIBLE);
			owner.row10.setVisibility(View.VISIBLE);
			owner.row11.setVisibility(View.VISIBLE);

			// Entry 10 is the eleventh map and feeds row 11. An eleven-entry list is the minimum
			// this branch can finish with.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));
			owner.cardNumber5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("CardCSN"));
			owner.cardNumber6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("CardCSN"));
			owner.cardNumber7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("CardCSN"));
			owner.cardNumber8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("CardCSN"));
			owner.cardNumber9.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(8)).get("CardCSN"));
			owner.cardNumber10.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(9)).get("CardCSN"));
			owner.cardNumber11.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(10)).get("CardCSN"));

			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			owner.cardStatus5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("ResponseMsg"));
			owner.cardStatus6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("ResponseMsg"));
			owner.cardStatus7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("ResponseMsg"));
			owner.cardStatus8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("ResponseMsg"));
			owner.cardStatus9.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(8)).get("ResponseMsg"));
			owner.cardStatus10.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(9)).get("ResponseMsg"));
			owner.cardStatus11.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(10)).get("ResponseMsg"));
			// Eleven independent status checks follow, each writing only to the button or memo of
			// its own row.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("0")){
				owner.changeButton5.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(4)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText5.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("0")){
				owner.changeButton6.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(5)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText6.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("0")){
				owner.changeButton7.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(6)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText7.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("0")){
				owner.changeButton8.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(7)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText8.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(8)).get("CardStatus")).equals("0")){
				owner.changeButton9.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(8)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(8)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText9.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(9)).get("CardStatus")).equals("0")){
				owner.changeButton10.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(9)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(9)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText10.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(10)).get("CardStatus")).equals("0")){
				owner.changeButton11.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(10)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(10)).get("ReturnAmount");
				// Example for row 11: "7" gives 0.07.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText11.setText("移资金额：" + amount + "元");
			}

		}else if(cardCount == 12){
			// Twelve cards is the largest count handled. Every row is shown, and every view in the
			// three reset arrays is used.
			owner.row1.setVisibility(View.VISIBLE);
			owner.row2.setVisibility(View.VISIBLE);
			owner.row3.setVisibility(View.VISIBLE);
			owner.row4.setVisibility(View.VISIBLE);
			owner.row5.setVisibility(View.VISIBLE);
			owner.row6.setVisibility(View.VISIBLE);
			owner.row7.setVisibility(View.VISIBLE);
			owner.row8.setVisibility(View.VISIBLE);
			owner.row9.setVisibility(View.VISIBLE);
			owner.row10.setVisibility(View.VISIBLE);
			owner.row11.setVisibility(View.VISIBLE);
			owner.row12.setVisibility(View.VISIBLE);

			// Entry 11 is the last entry that can be shown. A thirteenth entry, if present, never
			// appears, and a cardCount of 13 shows no row at all.
			owner.cardNumber1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("CardCSN"));
			owner.cardNumber2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("CardCSN"));
			owner.cardNumber3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("CardCSN"));
			owner.cardNumber4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("CardCSN"));
			owner.cardNumber5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("CardCSN"));
			owner.cardNumber6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("CardCSN"));
			owner.cardNumber7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("CardCSN"));
			owner.cardNumber8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("CardCSN"));
			owner.cardNumber9.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(8)).get("CardCSN"));
			owner.cardNumber10.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(9)).get("CardCSN"));
			owner.cardNumber11.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(10)).get("CardCSN"));
			owner.cardNumber12.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(11)).get("CardCSN"));

			// All twelve status texts are set here, so after this block every visible row has both
			// its number and its message.
			owner.cardStatus1.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(0)).get("ResponseMsg"));
			owner.cardStatus2.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(1)).get("ResponseMsg"));
			owner.cardStatus3.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(2)).get("ResponseMsg"));
			owner.cardStatus4.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(3)).get("ResponseMsg"));
			owner.cardStatus5.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(4)).get("ResponseMsg"));
			owner.cardStatus6.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(5)).get("ResponseMsg"));
			owner.cardStatus7.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(6)).get("ResponseMsg"));
			owner.cardStatus8.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(7)).get("ResponseMsg"));
			owner.cardStatus9.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(8)).get("ResponseMsg"));
			owner.cardStatus10.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(9)).get("ResponseMsg"));
			owner.cardStatus11.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(10)).get("ResponseMsg"));
			owner.cardStatus12.setText((CharSequence) ((HashMap) CardQueryData.cardResults.get(11)).get("ResponseMsg"));
			// As in the smaller branches, each row's button or memo is decided from that row's own
			// CardStatus alone.
			if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("0")){
				owner.changeButton1.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(0)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(0)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText1.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("0")){
				owner.changeButton2.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(1)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(1)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText2.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("0")){
				owner.changeButton3.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(2)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(2)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText3.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("0")){
				owner.changeButton4.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(3)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(3)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText4.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("0")){
				owner.changeButton5.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(4)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(4)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText5.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("0")){
				owner.changeButton6.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(5)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(5)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText6.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("0")){
				owner.changeButton7.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(6)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(6)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText7.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("0")){
				owner.changeButton8.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(7)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(7)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText8.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(8)).get("CardStatus")).equals("0")){
				owner.changeButton9.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(8)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(8)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText9.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(9)).get("CardStatus")).equals("0")){
				owner.changeButton10.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(9)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(9)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText10.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(10)).get("CardStatus")).equals("0")){
				owner.changeButton11.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(10)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(10)).get("ReturnAmount");
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText11.setText("移资金额：" + amount + "元");
			}

			if(((String) ((HashMap) CardQueryData.cardResults.get(11)).get("CardStatus")).equals("0")){
				owner.changeButton12.setVisibility(View.VISIBLE);
			}
			else if(((String) ((HashMap) CardQueryData.cardResults.get(11)).get("CardStatus")).equals("2")){
				String returnAmount = (String) ((HashMap) CardQueryData.cardResults.get(11)).get("ReturnAmount");
				// Example for row 12: "25000" gives 250.0, printed with one decimal place in the
				// memo.
				double amount = Integer.parseInt(returnAmount)/100.0;
				owner.memoText12.setText("移资金额：" + amount + "元");
			}

		}
	}
}
