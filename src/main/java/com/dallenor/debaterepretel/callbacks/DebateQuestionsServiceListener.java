/*
 * One callback that receives all DebateQuestion objects together in a single list.
 */
package com.dallenor.debaterepretel.callbacks;

import com.dallenor.debaterepretel.businessentities.DebateQuestion;

import java.util.ArrayList;

/**
 * Delivers the debate questions.
 */
public interface DebateQuestionsServiceListener {
	void didReceiveDebateQuestions(ArrayList<DebateQuestion> questions);
}
