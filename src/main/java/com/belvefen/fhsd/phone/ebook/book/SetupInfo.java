/*
 * Holds four public int settings, read and written directly without accessors.
 */
package com.belvefen.fhsd.phone.ebook.book;

public class SetupInfo {

	public int id;
	
	public int fontsize;
	
	public int rowspace;
	
	public int columnspace;
	
}
