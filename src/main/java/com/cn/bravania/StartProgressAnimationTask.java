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
		// Relies on initProgressView having set progressAnimation before this runs.
		task.owner.progressAnimation.start();
	}
}
