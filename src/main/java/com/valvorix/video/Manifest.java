/*
 * Declares the C2D_MESSAGE permission name, a string beginning with the application id.
 */
package com.valvorix.video;

public final class Manifest {
	public static final class permission {
    	public static final String C2D_MESSAGE="com.dabofun.video.tv_downloading_v2.permission.C2D_MESSAGE";
	}
	
}
