/*
 * Target of RequestController requests; scheme and port stay http and 80 unless changed inside the
 * package.
 */
package com.MelviRex.controller;

public class ServerConfig {

	String scheme = "http";
	String host;
	int port = 80;
	String path;
	
	public ServerConfig(String host, String path){
		this.host = host;
		this.path = path;
	}
}
