/*
 * Wraps a RequestController so that execute runs it on the shared pool instead of the caller's
 * thread. Listener callbacks then arrive on a pool thread.
 */
package com.MelviRex.controller;

import com.MelviRex.concurrent.ExecutorSingleton;

public class AsyncRequestController extends ControllerDelegate{

	private ExecutorSingleton executor; 				//Executor singleton instance
	
	public AsyncRequestController(RequestController controller) {
		super(controller);
		executor = ExecutorSingleton.getInstance();
	}
	
	@Override
	public void execute() {
			executor.execute(new ControllerTask(this));
	}
}
