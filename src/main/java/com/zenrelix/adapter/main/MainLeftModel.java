/*
 * Describes one group of the left menu: an icon drawable resource id (used by setImageResource), a
 * title, and the list of child items MainLeftAdapter counts and shows.
 */
package com.zenrelix.adapter.main;

import java.util.ArrayList;
import java.util.List;

public class MainLeftModel {
	
	private int pic;
	private String title;
	private List<LeftItemModel> subItems;
	/**
	 * Leaves subItems null, so setSubItems must run before MainLeftAdapter calls size() on the
	 * list.
	 */
	public MainLeftModel(){}
	public MainLeftModel(int pic,String title)
	{
		this.pic = pic;
		this.title = title;
		// Starts with an empty list, so the group shows with no children until items are added.
		subItems = new ArrayList<LeftItemModel>();
	}
	public MainLeftModel(int pic,String title,List<LeftItemModel> subItems)
	{
		this.pic = pic;
		this.title = title;
		this.subItems = subItems;
	}
	public List<LeftItemModel> getSubItems() {
		return subItems;
	}
	public void setSubItems(List<LeftItemModel> subItems) {
		this.subItems = subItems;
	}
	public int getPic() {
		return pic;
	}
	public void setPic(int pic) {
		this.pic = pic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	

}
