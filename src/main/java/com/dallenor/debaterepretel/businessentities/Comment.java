/*
 * A plain holder for one comment's ID, FacebookID, Nombre and Texto. Each field is read and
 * written through a getter and setter with no checks, and unset fields keep Java's defaults of 0
 * and null.
 */
package com.dallenor.debaterepretel.businessentities;

/**
 * A user's comment on a candidate's debate answer.
 */
public class Comment {
	private int ID;
	private String FacebookID;
	private String Nombre;
	private String Texto;

	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public String getFacebookID() {
		return FacebookID;
	}
	public void setFacebookID(String facebookID) {
		FacebookID = facebookID;
	}
	public String getNombre() {
		return Nombre;
	}
	public void setNombre(String nombre) {
		Nombre = nombre;
	}
	public String getTexto() {
		return Texto;
	}
	public void setTexto(String texto) {
		Texto = texto;
	}
}
