/*
 * Holds one imported value with its position and a status number; ImportDataLogger builds it
 * through the no-arg constructor and setters.
 */
package brt.com;

public class Nilai1 {
	
	private int posisi;
    private Double nilai;
    private int status;
	
    public Nilai1 () {
    }
	public Nilai1 (int posisi, Double nilai, int status) {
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
	public void setNilai(double nilai) {
	this.nilai = nilai;
	}
}
