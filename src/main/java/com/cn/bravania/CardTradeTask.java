/*
 * Runnable that carries one card index into melvaLiaChange.transferToNewCard, so the transfer runs
 * on whichever thread executes it.
 */
package com.cn.bravania;

final class CardTradeTask implements Runnable {
	CardTradeTask(melvaLiaChange melvaLiaChange, int cardIndex){
		this.owner = melvaLiaChange;
		this.cardIndex=cardIndex;
	}
	private final int cardIndex;
	final melvaLiaChange owner;
	
	@Override
	public final void run() {
		// Hands the card index fixed at construction to melvaLiaChange.transferToNewCard when run.
		owner.transferToNewCard(cardIndex);	
	}

}
