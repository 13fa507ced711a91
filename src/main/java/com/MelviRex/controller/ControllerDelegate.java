/*
 * Base decorator that forwards every RequestApi call to a wrapped RequestController; subclasses
 * override only the calls they change.
 */
package com.MelviRex.controller;

public abstract class ControllerDelegate implements RequestApi {
	/**
	 * Package-private so ControllerTask can reach the wrapped controller directly.
	 */
	RequestController controller;

	public ControllerDelegate(RequestController controller) {
		this.controller = controller;
	}

	@Override
	public void execute() {
		controller.execute();
	}

	@Override
	public void addParam(String name, String value) {
		controller.addParam(name, value);
	}

	@Override
	public void addListener(ResponseListener callback) {
		controller.addListener(callback);

	}

}
