// Stand-in for the Facebook Android SDK 3.x com.facebook.Request: the Graph "me" request only. It answers,
// on the main looper, with the stand-in account of an opened Session (id from its token, name and e-mail
// from the system properties betmaster.fb.name / betmaster.fb.email), or with an error when the Session
// is not open.
package com.facebook;

import com.facebook.model.GraphUser;

import java.util.HashMap;
import java.util.Map;

public class Request {

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;

    private Request(Session session, GraphUserCallback callback) {
        this.session = session;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public static void executeMeRequestAsync(Session session, GraphUserCallback callback) {
        newMeRequest(session, callback).executeAsync();
    }

    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public final void executeAsync() {
        Session.post(new Runnable() {
            @Override
            public void run() {
                if (session == null || !session.isOpened()) {
                    callback.onCompleted(null, new Response(new FacebookRequestError("session is not open")));
                } else {
                    callback.onCompleted(me(session.getAccessToken()), new Response(null));
                }
            }
        });
    }

    private static GraphUser me(String accessToken) {
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("id", accessToken.substring("fbtoken-".length()));
        properties.put("name", System.getProperty("betmaster.fb.name", "Facebook Player"));
        properties.put("email", System.getProperty("betmaster.fb.email", "fb.player@example.com"));
        return new GraphUser() {
            @Override
            public Object getProperty(String propertyName) {
                return properties.get(propertyName);
            }

            @Override
            public String getId() {
                return (String) properties.get("id");
            }

            @Override
            public String getName() {
                return (String) properties.get("name");
            }
        };
    }
}
