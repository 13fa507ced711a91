/*
 * Plain stand-in for the Facebook Android SDK 3.x com.facebook.model.GraphUser: a user of the
 * local graph (see com.facebook.LocalGraph), as Request.newMyFriendsRequest lists them.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {

	String getId();

	String getName();
}
