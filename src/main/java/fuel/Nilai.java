/*
 * Holds one stored record: a value, an int position and an int status. The database handler and
 * the exporter copy these through getters and setters.
 */
package fuel;

/**
 * Stored value with its position and status
 */
public class Nilai {
	
	private int posisi;
	private Double nilai;
	private int status;
	
	public Nilai()
	{
		
	}
	
	public Nilai(int posisi, Double nilai, int status)
	{
		this.posisi = posisi;
		this.nilai = nilai;
		this.status = status;
	}
	
	public int getPosisi()
	{
		return posisi;
	}
	
	public void setPosisi(int posisi)
	{
		this.posisi = posisi;
	}
	
	public double getStatus()
	{
		return status;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
	
	/**
	 * nilai is a boxed Double that starts null in the no-argument constructor, so this unboxing
	 * throws until a value is set.
	 */
	public double getNilai()
	{
		return nilai;
	}
	
	public void setNilai(double nilai)
	{
		this.nilai = nilai;
	}

}
