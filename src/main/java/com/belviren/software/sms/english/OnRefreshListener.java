package com.belviren.software.sms.english;

/**
 * Callback for refresh events.
 *
 */

public interface OnRefreshListener {
	/**
	 * Called when the user asks for the content to reload.
	 */
	public void onRefresh();
}
