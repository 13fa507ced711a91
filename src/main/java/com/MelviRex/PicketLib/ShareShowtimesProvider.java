package com.MelviRex.PicketLib;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ActionProvider;
import android.view.SubMenu;
import android.view.View;

import com.MelviRex.concurrent.ExecutorSingleton;
import com.MelviRex.log.AppLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Has no action view of its own. It lists share targets in a submenu: at most four are shown
 * directly, and when there are more, every target appears under a "show all" entry.
 */
@SuppressLint("NewApi")
public class ShareShowtimesProvider extends ActionProvider {

	private static final String TAG = "ShareShowtimesProvider";

	private ShareShowtimesInterface mShareShowtimesInterface;

	private int mMaxShownActivityCount = 4;

	List<AppInfo> mListApps = new ArrayList<AppInfo>();

	private ShareItemClickListener mOnMenuItemClickListener = new ShareItemClickListener(this);

	Comparator<AppInfo> mComparator = new AppComparator(this);

	Context mContext;

	public ShareShowtimesProvider(Context context) {
		super(context);

		AppLog.debug(TAG, "ShareShowtimesProvider ENTER");

		this.mContext = context;

		// Obtener la lista de Activities Lazy
		initList();
		

		AppLog.debug(TAG, "ShareShowtimesProvider EXIT");
	}

	@Override
	public View onCreateActionView() {
		// Sin vista propia, solo submenu
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public synchronized void onPrepareSubMenu(SubMenu subMenu) {

		// Cleared on each prepare so items do not pile up when the menu is opened again.
		subMenu.clear();

		// mMaxShownActivityCount: 4
		final int activityCount = mListApps.size();
		// For example, 6 apps give items 0 to 3 plus a "show all" submenu at id 4 that holds all
		// 6. Item ids are indexes into mListApps.
		final int maxShownActivityCount = Math.min(activityCount, mMaxShownActivityCount);

		// Mostrar primeros items // mMaxShownActivityCount

		for (int i = 0; i < maxShownActivityCount; i++) {

			AppInfo appInfo = mListApps.get(i);
			subMenu.add(0, i, i, appInfo.label).setIcon(appInfo.icon).setOnMenuItemClickListener(mOnMenuItemClickListener);
		}

		if (maxShownActivityCount < activityCount) {

			// Para mostrar nombre del submenu "Ver Mas" "All"
			SubMenu subMenuShowAll = subMenu.addSubMenu(0, maxShownActivityCount, maxShownActivityCount, StringResources.ShowAll);

			// Mostrar todos en "Ver Mas" > "All"
			for (int i = 0; i < activityCount; i++) {

				AppInfo appInfo = mListApps.get(i);
				subMenuShowAll.add(0, i, i, appInfo.label).setIcon(appInfo.icon).setOnMenuItemClickListener(mOnMenuItemClickListener);
			}
		}
	}

	private void initList() {

		AppLog.debug(TAG, "initList() ENTER");

		// The list loads once, off the main thread. A menu opened before loading finishes shows no
		// targets.
		if (mListApps.size() == 0) {

			// Ejecutar la carga de lista en un Thread
			ExecutorSingleton.getInstance().execute(new AppListLoader(this));

		}

		AppLog.debug(TAG, "initList() EXIT");
	}

	/**
	 * Returns the host's share intent pinned to the app at index which, a valid index into
	 * mListApps. setShareShowtimesInterface must be called before the first pick.
	 */
	final Intent chooseActivity(int which) {

		AppInfo info = mListApps.get(which);
		ComponentName name = new ComponentName(info.packageName, info.activityName);

		com.google.analytics.tracking.android.EasyTracker.getTracker().sendEvent("Compartir horarios", "Aplicacion", info.packageName, 0L);

		Intent intent = mShareShowtimesInterface.getShareIntent();

		// A copy pinned to the chosen component, so the system chooser is skipped.
		Intent newIntent = new Intent(intent);
		newIntent.setComponent(name);

		return newIntent;
	}

	public void setShareShowtimesInterface(ShareShowtimesInterface mShareShowtimesInterface) {
		this.mShareShowtimesInterface = mShareShowtimesInterface;
	}
}
