package com.dallenor.debaterepretel;

import android.app.Activity;

import com.dallenor.debaterepretel.businessentities.User;
import com.dallenor.debaterepretel.callbacks.FacebookSuccessListener;
import com.dallenor.debaterepretel.callbacks.UserServiceListener;
import com.dallenor.debaterepretel.servicelayer.UserServiceManager;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

/**
 * The app's shared state: the debate service's base URL and the signed-in Facebook user, with the
 * Facebook calls that the screens make.
 */
public class AppContext {

	private static String _baseURL;
	private static User _user = new User("", "");

	public static void setBaseURL(String baseURL) {
		_baseURL = baseURL;
	}

	/**
	 * The system property "debate.baseURL", where it is set, points the app at another service.
	 */
	public static String getBaseURL() {
		return System.getProperty("debate.baseURL", _baseURL);
	}

	/**
	 * Never null: before sign-in the user's id and name are empty.
	 */
	public static User getUser() {
		return _user;
	}

	/**
	 * Opens the active Facebook session, with Facebook's login screen where there is no usable
	 * session; once it is open, asks Facebook for the user. The login screen's result reaches the
	 * session through the activity's onActivityResult.
	 */
	public static void verifyFacebookSession(final Activity activity) {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			requestUser(activity, session);
		} else {
			Session.openActiveSession(activity, true, new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						requestUser(activity, session);
					}
				}
			});
		}
	}

	private static void requestUser(final Activity activity, Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user != null) {
					didReceiveFacebookUser(activity, user);
				}
			}
		}).executeAsync();
	}

	/**
	 * Facebook's answer to the me-request: keeps the user, registers it with the service and then
	 * tells the activity that the login succeeded.
	 */
	public static void didReceiveFacebookUser(final Activity activity, GraphUser user) {
		_user = new User(user.getId(), user.getName());
		UserServiceManager manager = new UserServiceManager();
		manager.set_Listener(new UserServiceListener() {
			@Override
			public void didRegisterUser(Boolean result) {
				((FacebookSuccessListener) activity).OnLoginSuccess();
			}
		});
		manager.RegisterUser(_user.getFacebookID(), _user.getName());
	}

	/**
	 * Shows Facebook's feed dialog for the active session with the given fields.
	 */
	public static void publishFeedDialog(Activity activity, String name, String caption, String description,
			String link, String picture) {
		new WebDialog.FeedDialogBuilder(activity, Session.getActiveSession())
				.setName(name)
				.setCaption(caption)
				.setDescription(description)
				.setLink(link)
				.setPicture(picture)
				.build()
				.show();
	}
}
