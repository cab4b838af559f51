package com.dallenor.debaterepretel.callbacks;

import com.dallenor.debaterepretel.businessentities.QuestionCategory;

import java.util.ArrayList;

/**
 * Delivers the debate questions grouped by category.
 */
public interface DebateQuestionsServiceListener {
	void didReceiveDebateQuestions(ArrayList<QuestionCategory> categories);
}
