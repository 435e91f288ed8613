/*
 * A callback passed to sdk.exit; MainActivity's version kills the process in onExitEvent.
 */
package com.jallerel.mysdk;

public interface OnExitListener {
	public void onExitEvent();
}
