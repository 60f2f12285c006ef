/*
 * Four access token and secret pairs, matched by index; HomeActivity passes tokens[i] with
 * secrets[i], so both arrays must stay aligned.
 */
package com.velrarix;

public class TokenInfo {
	
	public  static final String[] tokens = 
		new String[]{
			"YOUR_ACCESS_TOKEN_1", 
			"YOUR_ACCESS_TOKEN_2", 
			"YOUR_ACCESS_TOKEN_3", 
			"YOUR_ACCESS_TOKEN_4"
		};
	
	public  static final String[] secrets = 
		new String[]{
			"YOUR_ACCESS_SECRET_1", 
			"YOUR_ACCESS_SECRET_2", 
			"YOUR_ACCESS_SECRET_3", 
			"YOUR_ACCESS_SECRET_4"
		};
}
