/*
 * Holds a comment as three strings: grade, message and time. HKServiceListModel keeps a list of
 * these. Because grade is text, any score arithmetic needs parsing first.
 */
package com.zenrelix.pojo.gjl;

import java.io.Serializable;

public class CommentModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String grade;
	private String message;
	private String time;

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
