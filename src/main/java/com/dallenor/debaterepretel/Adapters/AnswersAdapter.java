/*
 * List adapter that turns Answer items into rows showing the author's name, the answer text and
 * the author's Facebook profile picture. Each call to getView inflates a new answer_list_item row
 * and starts an asynchronous image download for it.
 */
package com.dallenor.debaterepretel.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallenor.debaterepretel.DownloadImageTask;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Answer;

import java.util.ArrayList;

public class AnswersAdapter extends ArrayAdapter{
    private Context context;
    /**
     * The same list passed to ArrayAdapter; getView reads it directly and casts each element to
     * Answer.
     */
    private ArrayList items;
    private LayoutInflater vi;
    
    public AnswersAdapter (Context context, ArrayList items) {
        super(context,0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        Answer item = (Answer) items.get(position);
              
        // For a null item the method returns convertView unchanged, which may itself be null.
        if (item!= null) {
           // A new row is inflated on every call instead of reusing convertView.
           v = vi.inflate(R.layout.answer_list_item, parent, false);
           
           TextView userNameLabel =(TextView)v.findViewById(R.id.UserNameLabel);
           TextView answerTextLabel =(TextView)v.findViewById(R.id.AnswerText);
            final ImageView userPicture = (ImageView)v.findViewById(R.id.UserImage);
           
          // Each view is filled only if the layout contains it, so a missing id is skipped rather
          // than throwing.
          if (userNameLabel != null) {
              userNameLabel.setText(item.get_userName());
          }
          
          if (userPicture != null) {
              // The picture URL is the Facebook Graph picture path for the author's Facebook id.
              String pictureURL = "https://graph.facebook.com/" + item.get_facebookId() + "/picture";
              new DownloadImageTask(userPicture).execute(pictureURL);
          }
                  
          if(answerTextLabel != null)
          {
        	  answerTextLabel.setText(item.get_answerText());
          }
            
        }
        
        return v;
    }
    
    

}
