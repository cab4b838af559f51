/*
 * Delivers a ranking as one list of DebateRate entries.
 */
package com.dallenor.debaterepretel.callbacks;

import com.dallenor.debaterepretel.businessentities.DebateRate;

import java.util.ArrayList;

public interface DebateRankingServiceListener {
	void didReceiveRanking(ArrayList<DebateRate> ranking);
}
