/*
 * Writes a prepared balance string into the query page's text view; BalanceQueryTask posts it to
 * the UI thread.
 */
package com.cn.bravania;

final class BalanceTextUpdater implements Runnable {
	 
	 final BalanceQueryTask parent;
	 private final String text;
	 
	 BalanceTextUpdater(BalanceQueryTask task, String text) {
        parent = task;
        this.text = text;
    }
	 
    public final void run()
    {
    	parent.query.balanceText.setText(text);
    }
  }
