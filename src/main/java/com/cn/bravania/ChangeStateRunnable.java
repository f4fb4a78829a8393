package com.cn.bravania;

final class ChangeStateRunnable implements Runnable {
	ChangeStateRunnable(melvaLiaChange melvaLiaChange, int mode){
		this.owner = melvaLiaChange;
		this.mode=mode;
	}
	private final int mode;
	final melvaLiaChange owner;
	
	@Override
	public final void run() {
		// Hands the mode fixed at construction to melvaLiaChange.access$4600 when run.
		melvaLiaChange.access$4600(owner, mode);	
	}

}
