/*
 * Callbacks for answer work: a fetched answer list, the current user's answer, its rates, and
 * Boolean results for registering an answer or a rate.
 */
package com.dallenor.debaterepretel.callbacks;

import com.dallenor.debaterepretel.businessentities.Answer;
import com.dallenor.debaterepretel.businessentities.AnswerRates;
import com.dallenor.debaterepretel.businessentities.MyAnswer;

import java.util.ArrayList;

public interface AnswersServiceListener {
	void didReceiveAnswers(ArrayList<Answer> answers);
	void didReceiveMyAnswer(MyAnswer answer);
	void didReceiveAnswerRates(AnswerRates rates);
	void didRegisterAnswer(Boolean result);
	void didRegisterRate(Boolean result);
}
