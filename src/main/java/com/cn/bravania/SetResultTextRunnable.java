package com.cn.bravania;

/**
 * Carries the text built by TransferResultTask into resultView on the UI thread.
 */
final class SetResultTextRunnable implements Runnable {

	final TransferResultTask owner;

	private final String text;

	SetResultTextRunnable(TransferResultTask transferresulttask, final String text) {

		this.text = text;

		this.owner = transferresulttask;

	}

	@Override
	public final void run() {

		owner.owner.resultView.setText(text);

	}

}
