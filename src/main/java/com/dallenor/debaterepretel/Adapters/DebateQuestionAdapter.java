/*
 * List adapter that renders DebateQuestion items as rows with a numbered title, a status label,
 * the asker's name and the question text. Each call to getView inflates a new
 * debate_question_list_item row. It maps two status codes to readable labels and leaves the label
 * unchanged for any other code.
 */
package com.dallenor.debaterepretel.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.DebateQuestion;

import java.util.ArrayList;

public class DebateQuestionAdapter extends ArrayAdapter
{
		private Context context;
        /**
         * Backing list shared with ArrayAdapter; elements are cast to DebateQuestion.
         */
        private ArrayList items;
        private LayoutInflater vi;
        
		public DebateQuestionAdapter (Context context, ArrayList items){
        	super(context, 0, items);
        	this.context = context;
        	this.items = items;
        	vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
        	View v = convertView;
        	DebateQuestion question = (DebateQuestion) items.get(position);
        	
        	// A null element returns convertView, which may be null, without inflating.
        	if(question != null){
                v = vi.inflate(R.layout.debate_question_list_item, parent, false);
                
                // The views are used without null checks, so the layout must contain every id.
                TextView questionIDLabel = (TextView)v.findViewById(R.id.QuestionIDLabel);
                TextView questionStatusLabel = (TextView)v.findViewById(R.id.QuestionStatusLabel);
                TextView questionAskerNameLabel = (TextView)v.findViewById(R.id.QuestionAskerNameLabel);
                TextView questionText = (TextView)v.findViewById(R.id.QuestionText);
                
                // For example, number 3 shows "Pregunta 3".
                questionIDLabel.setText("Pregunta " + question.get_number());
                
                // The comparison trims the code and ignores case, so "vr" and " VR " both match; a
                // null status would throw.
                if(question.get_status().trim().equalsIgnoreCase("VR")){
                	questionStatusLabel.setText("Finalizada");
                }
                if(question.get_status().trim().equalsIgnoreCase("EP")){
                	questionStatusLabel.setText("En proceso");
                }
                
                // The asker comes from get_generatedBy and is shown as given.
                questionAskerNameLabel.setText(question.get_generatedBy());
                questionText.setText(question.get_text());
        	}   	
        	return v;
        }
}
