package com.MelviRex.PicketLib.request;

import com.MelviRex.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running TablesRequesters so callers can test for or cancel a table; all methods share
 * one lock because completion arrives from executor threads.
 */
public class TablesRequestsTracker implements TablesRequesterListener
{
	private List<TablesRequester> trackedRequests = new ArrayList<TablesRequester>();
	private boolean isShutdown = false;

	public TablesRequestsTracker()
	{
		super();
	}

	/**
	 * <p>
	 * Adds the given requester to the list of tracked requests and registers itself so that it can be removed when
	 * completed.
	 * <p>
	 * Does nothing if this tracker has been shutdown in which case the request is cancelled.
	 * 
	 * @param requester
	 */
	public synchronized void trackRequest(TablesRequester requester)
	{
		if (!isShutdown)
		{
			requester.addCompletionListener(this);
			trackedRequests.add(requester);
		}
		else
		{
			// After shutdown, requests are cancelled instead of tracked, so they never enter the
			// list.
			requester.cancel();
		}
	}

	/**
	 * Removes the request from the list of tracked requests
	 */
	@Override
	public synchronized void onRequestFinished(TablesRequester requester)
	{
		// Called from the requester's thread when it reports completion.
		trackedRequests.remove(requester);
	}

	public synchronized boolean isTableRequested(String table)
	{
		for (TablesRequester request : trackedRequests)
		{
			for (String requestedTable : request.getTables())
			{
				if (requestedTable.contentEquals(table))
				{
					AppLog.log("TablesRequestsTracker", "Request in progress for table " + table);
					return true;
				}
			}
		}
		AppLog.log("TablesRequestsTracker", "No request in progress for table " + table);
		return false;
	}

	public synchronized void cancelTable(String table)
	{
		// cancel() only sets a flag, so the list is not changed during this loop; cancelled
		// requests leave it when they report completion.
		int count = 0;
		for (TablesRequester request : trackedRequests)
		{
			for (String requestedTable : request.getTables())
			{
				if (requestedTable.contentEquals(table))
				{
					// A cancelled request stops only at its next cancellation check; an HTTP call
					// already running is not interrupted.
					request.cancel();
					count++;
				}
			}
		}

		AppLog.log("TablesRequestsTracker", count + " requests fueron cancelados para tabla " + table);
	}

	/**
	 * Cancels this trackers requests if they haven't finished and sets it as shutdown. From this point on
	 * all {@link TablesRequester} tracked will get cancelled.
	 */
	public synchronized void shutdown()
	{
		// Set first so requests tracked after this point are cancelled at once.
		isShutdown = true;

		AppLog.log("TablesRequestsTracker", "Enter shutdown() ");
		for (TablesRequester requester : trackedRequests)
		{
			AppLog.log("TablesRequestsTracker", "Cancelling " + requester);
			requester.cancel();
		}
		// Cleared here because cancelled requests may never report completion to this tracker.
		trackedRequests.clear();
	}
}
