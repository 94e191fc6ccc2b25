/*
 * Plain holder for one reading: a position, a numeric value and a status flag. The database
 * handler fills it and ExportData writes it out.
 */
package injector;

public class Nilai {
	private int posisi;
	private Double nilai;
	private int status;
	
	public Nilai(){
		
	}
	
	public Nilai(int posisi,Double nilai,int status){
		this.posisi=posisi;
		this.nilai=nilai;
		this.status=status;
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

	/**
	 * Unboxes the Double field, so a value must first be set through setNilai or the
	 * three-argument constructor.
	 */
	public double getNilai() {
		return nilai;
	}

	public void setNilai(double nilai) {
		this.nilai = nilai;
	}
	
	
	
}
