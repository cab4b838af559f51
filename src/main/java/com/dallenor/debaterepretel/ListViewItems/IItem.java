/*
 * Single-method contract: Question answers isSection with false and QuestionCategory with true.
 */
package com.dallenor.debaterepretel.ListViewItems;

public interface IItem {
	public boolean isSection();
}
