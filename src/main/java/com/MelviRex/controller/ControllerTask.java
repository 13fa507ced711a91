/*
 * Pool task that performs the blocking request held by an AsyncRequestController.
 */
package com.MelviRex.controller;

//Task created to execute the controller asynchronously
class ControllerTask implements Runnable {
	final AsyncRequestController owner;
	ControllerTask(AsyncRequestController owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Calls the wrapped controller rather than owner.execute(), which would only submit
		// another task.
		owner.controller.execute();
	}
}
