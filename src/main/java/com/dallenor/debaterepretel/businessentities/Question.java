/*
 * Immutable id and text pair that acts as a list entry through IItem and can be serialized.
 */
package com.dallenor.debaterepretel.businessentities;

import com.dallenor.debaterepretel.ListViewItems.IItem;

import java.io.Serializable;

// Entity holding a Question for a Category
public class Question implements IItem, Serializable{
	private int _id;
    private String _text;	

	public Question(int id, String text)
	    {
	        _id = id;
	        _text = text;            
	    }
	    
	    public int get_id() {
	        return _id;
	    }
	
	    public String get_text() {
	        return _text;
	    }
	    
	/**
	 * Always false, so callers treat a Question as an entry, while QuestionCategory returns true.
	 */
	@Override
	public boolean isSection() {
		return false;
	}
}
