/*
 * Background step that fetches the cancel status from MelvaLiaCardUtil.send3481Request and routes
 * melvaLiaChange's next action by the result: continue with startTransfer, or dismiss the progress
 * dialog and post a message code to the screen's handler.
 */
package com.cn.bravania;

import com.cn.solvetec.Util.Logger;

final class ChangeStatusTask implements Runnable {
	ChangeStatusTask(melvaLiaChange melvaLiaChange){
		this.owner = melvaLiaChange;
		// Set to true by the only constructor.
		this.expectCancel=true;		
	}
	
	/**
	 * Picks which branch of run handles the result; it cannot change after construction.
	 */
	private final boolean expectCancel;
	
	final melvaLiaChange owner;
	
	@Override
	public final void run() {
		/* 发送3481检查撤销的状态 */
		int ifSuccess = MelvaLiaCardUtil.send3481Request();
		Logger.error("melvaLiaRecharge", "3481撤销的状态吗=="+"》"+ifSuccess);
		if(expectCancel){
			// A result of -5 from the 3481 check dismisses progress and sends message 523. Any
			// other result continues with startTransfer.
			if(ifSuccess==-5){
				owner.dismissProgress();
				owner.handler.sendEmptyMessage(523);
			}else{
				owner.startTransfer();
			}
		}else{
			if(ifSuccess==-5){
				owner.dismissProgress();
				owner.handler.sendEmptyMessage(523);
			}else{
				owner.dismissProgress();
				owner.handler.sendEmptyMessage(801);
			}
		}
	}
}
