/*
 * Holds one reading: a value, the position it belongs to and a status flag, which DatabaseHandler3
 * fills from a row's NILAI, POSITION and STATUS columns.
 */
package base_map;

public class Nilai {

    private int posisi;
    private Double nilai;
    private int status;


    /**
     * metode konstruktor
     */
    public Nilai(){

    }
    /**
     * Sets all three fields at once; the no-argument constructor leaves nilai null until setNilai
     * is called.
     */
    public Nilai(int posisi, Double nilai, int status) {
        this.posisi = posisi;
        this.nilai = nilai;
        this.status = status;

    }

    //---------------------Setter&Getter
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
