/*
 * Writes the shared in-memory list to a text file in the same JUKEN folder that the other exporter
 * uses, with an IT_ prefix instead. Each record becomes one line: the encrypted position, a colon,
 * then the encrypted value. The toast appears only after every write and the close succeed;
 * exceptions are logged or printed instead.
 */
package ignition;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportData {
	Activity thisActivity;
	public ExportData(Activity ac)
	{
		this.thisActivity = ac;
	}
	public void writeToFile(String srt) 
	{
        File sdcard = new File(Environment.getExternalStorageDirectory()+"/JUKEN");
        if(!sdcard.exists())
        {
        	sdcard.mkdir();
        }
        // This is a regular expression. For example, srt "test.brt" becomes "test", and the file
        // is named IT_test.brt.
        String temp = srt.replaceAll(".brt","");
        String nama = "IT_"+temp+".brt";
        File file = new File(sdcard+"/"+nama);	
        try {
        	// An existing file is not an error, because the stream below truncates it and the
        	// export overwrites it.
        	file.createNewFile();
        	FileOutputStream fOs = new FileOutputStream(file);
        	
        	String toInsert = " ";
        	String cryptoPosisi = "";
        	String cryptoNilai = "";
		    for(Nilai nilaiTabel : StaticClass.listNilai)
		    {
		    	// Removing newlines from the encrypted strings keeps one record per line, with the
		    	// colon as the only separator.
		    	cryptoPosisi = EncodeDecodeAES.encrypt("YOUR_AES_KEY", String.valueOf(nilaiTabel.getPosisi())).replaceAll("\\n","");
		    	cryptoNilai = EncodeDecodeAES.encrypt("YOUR_AES_KEY", String.valueOf(nilaiTabel.getNilai())).replaceAll("\\n","");		    	
		    	toInsert = cryptoPosisi+":"+cryptoNilai+"\n";
		    	fOs.write(toInsert.getBytes());

		    }	
    		fOs.flush();
    		fOs.close();
    		Toast.makeText(this.thisActivity.getApplicationContext(), "file saved", Toast.LENGTH_LONG).show();
        }
        
        catch(IOException e)
        {
		   Log.e("Exception", "File write failed: " + e.toString());
		}	
        catch (Exception e) {
			e.printStackTrace();
		}

	}
}
