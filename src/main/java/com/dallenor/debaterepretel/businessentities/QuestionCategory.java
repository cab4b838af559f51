package com.dallenor.debaterepretel.businessentities;

import com.dallenor.debaterepretel.ListViewItems.IItem;

/*
 * Category of questions.
 * An Item may be a Section or an Entry (Question). 
 */

public class QuestionCategory  implements IItem{
	/**
	 * Acts as the section header that groups its questions in a sectioned list.
	 */
	private int _id;
	private String _description;
   
	public QuestionCategory(int id, String description)
    {
        _id = id;
        _description = description;
    }
    
    public int get_id() {
        return _id;
    }

    public String get_description() {
        return _description;
    }
    
	/**
	 * Always a section header, which is how the list tells it apart from a Question.
	 */
	@Override
	public boolean isSection() {
		return true;
	}
	
}
