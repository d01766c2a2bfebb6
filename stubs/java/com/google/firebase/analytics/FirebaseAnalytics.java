// Stand-in for com.google.firebase:firebase-analytics, which no reachable registry serves. An
// analytics service is not rebuilt here: this keeps the user id it is given and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {
  private static FirebaseAnalytics instance;
  private String userId;

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void setUserId(String id) {
    userId = id;
  }
}
