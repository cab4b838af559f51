/*
 * List adapter that renders DebateAnswer items as candidate rows showing photo, name, party and a
 * status label. The photo URL is built from a base taken from AppSettingsHelper plus the
 * candidate's short name. Each row is inflated fresh, and the status label text is chosen from a
 * fixed set of status codes.
 */
package com.dallenor.debaterepretel.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.dallenor.debaterepretel.R;
import com.dallenor.debaterepretel.businessentities.DebateAnswer;
import com.dallenor.debaterepretel.helpers.AppSettingsHelper;

import java.util.ArrayList;

public class DebateAnswerAdapter extends ArrayAdapter {
	
	private Context context;
	private ArrayList items;
	private LayoutInflater vi;

	public DebateAnswerAdapter(Context context, ArrayList items) {
		super(context, 0, items);
		this.context = context;
		this.items = items;
		vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		// Elements of the shared list are cast to DebateAnswer; a null element returns convertView
		// unchanged.
		DebateAnswer answer = (DebateAnswer) items.get(position);
		
		if(answer != null) {
			v = vi.inflate(R.layout.debate_answer_list_item, parent, false);
			// These views are used without null checks, so the row layout must define all four
			// ids.
			ImageView  candidateImage = (ImageView)v.findViewById(R.id.CandidateImage);
			TextView CandidateNameLabel = (TextView)v.findViewById(R.id.CandidateNameLabel);
			TextView CandidateAnswerStatusLabel = (TextView)v.findViewById(R.id.CandidateAnswerStatusLabel);
			TextView CandidatePartyNameLabel = (TextView)v.findViewById(R.id.CandidatePartyNameLabel);
		
			// For example, with short name "abc" the URL is the "urlFotosCandidatos" setting
			// followed by "abc.jpg".
			String pictureURL = AppSettingsHelper.getSetting("urlFotosCandidatos") + answer.get_candidateShortName() + ".jpg";
			UrlImageViewHelper.setUrlDrawable(candidateImage, pictureURL);
			CandidateNameLabel.setText(answer.get_candidateName());
			
			// The status is trimmed and compared case-sensitively against three codes; any other
			// code leaves the label with its layout text, and a null status would throw.
			if(answer.get_status().trim().equals("VR")){
				CandidateAnswerStatusLabel.setText("Finalizó - Ir a respuesta");
			}
			if(answer.get_status().trim().equals("PEN")){
				CandidateAnswerStatusLabel.setText("Pendiente");
			}
			if(answer.get_status().trim().equals("EP")){
				CandidateAnswerStatusLabel.setText("Respondiendo - Ir a respuesta");
			}
			
			CandidatePartyNameLabel.setText(answer.get_partyName());
		}
		
		return v;
	}
}
