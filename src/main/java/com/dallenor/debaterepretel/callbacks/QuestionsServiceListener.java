package com.dallenor.debaterepretel.callbacks;

import com.dallenor.debaterepretel.businessentities.QuestionCategory;

import java.util.ArrayList;

/**
 * Delivers the question categories.
 */
public interface QuestionsServiceListener {
	void didReceiveQuestions(ArrayList<QuestionCategory> questions);
}
