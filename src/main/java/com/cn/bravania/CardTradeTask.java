package com.cn.bravania;

final class CardTradeTask implements Runnable {
	CardTradeTask(melvaLiaChange melvaLiaChange, int mode){
		this.owner = melvaLiaChange;
		this.mode=mode;
	}
	private final int mode;
	final melvaLiaChange owner;
	
	@Override
	public final void run() {
		// Hands the mode fixed at construction to melvaLiaChange.transferToNewCard when run.
		owner.transferToNewCard(mode);	
	}

}
