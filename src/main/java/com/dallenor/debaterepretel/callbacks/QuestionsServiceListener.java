package com.dallenor.debaterepretel.callbacks;

import java.util.ArrayList;

/**
 * Delivers the question categories, each followed by its questions.
 */
public interface QuestionsServiceListener {
	void didReceiveQuestions(ArrayList<Object> questions);
}
