/*
 * Callbacks for a list of DebateAnswer entries, one CandidateAnswer, a bare answer text, and a
 * Boolean telling whether a candidate rate was registered.
 */
package com.dallenor.debaterepretel.callbacks;

import com.dallenor.debaterepretel.businessentities.CandidateAnswer;
import com.dallenor.debaterepretel.businessentities.DebateAnswer;

import java.util.ArrayList;

public interface DebateAnswersServiceListener {
	void didReceiveDebateAnswer(ArrayList<DebateAnswer> answers);
	void didReceiveCandidateAnswer(CandidateAnswer answer);
	void didReceiveCandidateAnswerText(String answerText);
	void didRegisterRateForCandidate(Boolean ranked);
}
