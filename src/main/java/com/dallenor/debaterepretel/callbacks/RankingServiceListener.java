/*
 * Delivers a ranking as one list of Rate entries.
 */
package com.dallenor.debaterepretel.callbacks;

import com.dallenor.debaterepretel.businessentities.Rate;

import java.util.ArrayList;

public interface RankingServiceListener {
	void didReceiveRanking(ArrayList<Rate> ranking);
}
