/*
 * Holds one flag that tells whether an item is a topic; it is true until cleared.
 */
package com.zenrelix.pojo.gjl;

public class NeighborCircleModel
{
	//是否是话题判断
	private boolean isTopic=true;

	public boolean isTopic() {
		return isTopic;
	}

	public void setTopic(boolean isTopic) {
		this.isTopic = isTopic;
	}
}
