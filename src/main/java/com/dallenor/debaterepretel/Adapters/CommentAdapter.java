/*
 * List adapter that renders Comment items as rows with the commenter's name, comment text and
 * Facebook profile picture. Each call to getView inflates a fresh comment_list_item row. The
 * picture is set through UrlImageViewHelper rather than DownloadImageTask.
 */
package com.dallenor.debaterepretel.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.Comment;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter{
    private Context context;
    /**
     * Backing list shared with ArrayAdapter; elements are cast to Comment in getView.
     */
    private ArrayList items;
    private LayoutInflater vi;
    
    @SuppressLint("NewApi")
	public CommentAdapter (Context context, ArrayList items) {        
    	super(context,0, items);
        this.context = context;
        this.items = items;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        View v = convertView;
        Comment item = (Comment) items.get(position);
              
        // A null item leaves convertView as the returned view.
        if (item!= null) {
           v = vi.inflate(R.layout.comment_list_item, parent, false);
           
           TextView userNameLabel =(TextView)v.findViewById(R.id.UserNameLabel);
           TextView userCommentText =(TextView)v.findViewById(R.id.UserCommentText);
            final ImageView userPicture = (ImageView)v.findViewById(R.id.UserImage);
           
          // Each view is filled only when the layout provides it.
          if (userNameLabel != null) {
              userNameLabel.setText(item.getNombre());
          }
          
          if(userCommentText != null) {
        	  userCommentText.setText(item.getTexto());
          }
          
          if (userPicture != null) {
              // URL built from the commenter's Facebook id, for example id 123 gives the Graph
              // path ending in "123/picture".
              String pictureURL = "https://graph.facebook.com/" + item.getFacebookID() + "/picture";
              // UrlImageViewHelper fetches the image for this URL and sets it on the view.
              UrlImageViewHelper.setUrlDrawable(userPicture, pictureURL);
          }
                  
          
            
        }
        
        return v;
    }
    
    

}
