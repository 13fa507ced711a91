package com.MelviRex.PicketLib;

import com.MelviRex.PicketLib.model.CinemaModel;

class DataInitRunnable implements Runnable {
	final MainAct activity;
	private final CinemaModel dataManager;
	
	DataInitRunnable(MainAct mainAct, CinemaModel cinemaDataManager) {
		activity = mainAct;
		dataManager = cinemaDataManager;
	}
	
	@Override
	public void run() {
		// The server sync runs before the app update check, both on the thread that runs this.
		dataManager.syncWithServerFirstTime(false);
		dataManager.checkForAppUpdate(activity.getApplicationContext());
	}
}
