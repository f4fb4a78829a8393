package com.cn.bravania;

final class StartProgressAnimationTask implements Runnable {
	final ShowProgressDialogTask task;

	StartProgressAnimationTask(ShowProgressDialogTask showProgressDialogTask)
	{
		this.task = showProgressDialogTask;
	}
	
	@Override
	public final void run()
	{
		// Relies on initWaitView having set progressAnimation before this runs.
		task.owner.progressAnimation.start();
	}
}
