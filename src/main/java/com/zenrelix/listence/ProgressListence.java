/*
 * Callback pair reporting a task's progress and its final success or failure.
 */
package com.zenrelix.listence;

public interface ProgressListence {
	public int complited(int progress);
	public void onResult(boolean isSuccess);
}
