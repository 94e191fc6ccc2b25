/*
 * A plain holder of a position, value and status, all ints. The constructor and setters do no
 * checks, so any int is stored as given.
 */
package brt.com;

/**
 * Integer counterpart of Nilai1. Fields default to zero, and both getters widen them to double.
 */
public class NilaiInt {
	
	private int posisi;
	private int nilai;
	private int status;
	
	public NilaiInt () {
	}
	
	public NilaiInt (int posisi, int nilai, int status) {
	this.posisi = posisi;
	this.nilai = nilai;
	this.status = status;
	}
	
	public int getPosisi() {
	return posisi;
	}
	
	public void setPosisi(int posisi) {
	this.posisi = posisi;
	}
	
	public double getStatus() {
	return status;
	}
	
	public void setStatus(int status) {
	this.status = status;
	}
	
	public double getNilai() {
	return nilai;
	}
	
	public void setNilai(int nilai) {
	this.nilai = nilai;
	}
}
