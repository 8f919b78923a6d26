/*
 * Declares what an activity hosting a sliding menu must offer: setting the behind view by layout
 * id or view, getting the SlidingMenu, and switching visible panes.
 */
package com.zenrelix.view.slidingmenu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v, ViewGroup.LayoutParams params);

	public void setBehindContentView(View v);

	public SlidingMenu getSlidingMenu();
	
	public void toggle();
	
	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();
	
	public void setSlidingActionBarEnabled(boolean b);
}
