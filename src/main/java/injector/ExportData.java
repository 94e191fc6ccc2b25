/*
 * Writes the readings held in StaticClass.listNilai to a file in a JUKEN folder on external
 * storage, one line per reading. Each line holds the position and the value, each encrypted with
 * EncodeDecodeAES and joined by a colon. Success shows a toast on the given activity; failures are
 * only logged or printed.
 */
package injector;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ExportData {
	/**
	 * Used only to get an application context for the toast.
	 */
	Activity thisActivity;
	
		/**
	   * Constructor
	   */
	 public ExportData(Activity ThisActivity) {
	thisActivity = ThisActivity;
	}
		
public void writeToFile(String srt) {
	String file_name;
   
    File sd = new File(Environment.getExternalStorageDirectory()
            + "/JUKEN");

    // if folder not existed
    if (!sd.exists()) {
        // create folder
        sd.mkdir();
    }

    // Strips matches of the regex .brt from the name and then appends .brt once, so data.brt
    // becomes INJ_data.brt rather than ending in .brt twice.
    file_name = "INJ_" + srt.replaceAll(".brt", "");
    file_name=file_name+".brt";
    File myFile = new File( sd+"/" + file_name);
    try {
        myFile.createNewFile();
        FileOutputStream fOut = new FileOutputStream(myFile);
        
            
        List<Nilai> listNilai=   StaticClass.listNilai;
        
            for (Nilai nilaiTabel : listNilai) {
            	String cryptoPosisi =EncodeDecodeAES.encrypt("ENCRYPTION_KEY_PLACEHOLDER", String.valueOf(nilaiTabel.getPosisi())
                );
                // Line breaks are removed from the encrypted text so each record stays on a single
                // line of the file.
                cryptoPosisi = cryptoPosisi.replaceAll("\\n", "");

                String cryptoNilai = EncodeDecodeAES.encrypt("ENCRYPTION_KEY_PLACEHOLDER", String.valueOf(nilaiTabel.getNilai())
                );
                cryptoNilai = cryptoNilai.replaceAll("\\n", "");
                fOut.write((cryptoPosisi+":"+cryptoNilai+"\n").getBytes());

			}
           

        fOut.flush();
        fOut.close();
        Toast.makeText(thisActivity.getApplicationContext(), "file saved", Toast.LENGTH_LONG).show();

    } catch (IOException e) {
        Log.e("Exception", "File write failed: " + e.toString());
    }catch(Exception e){
    	e.printStackTrace();
    }

   
}
}
